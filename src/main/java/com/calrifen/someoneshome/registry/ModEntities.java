/*
 * Registers the houseguest entity type in the MONSTER category, with HouseguestEntity::new as the
 * factory for new instances.
 */
package com.calrifen.someoneshome.registry;

import com.calrifen.someoneshome.SomeonesHome;
import com.calrifen.someoneshome.entity.HouseguestEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, SomeonesHome.MODID);

    /**
     * The final builder call repeats the id in namespace:path form as its own string. Renaming the
     * registry entry here does not change that string.
     */
    public static final RegistryObject<EntityType<HouseguestEntity>> HOUSEGUEST = ENTITY_TYPES.register("houseguest",
        () -> EntityType.Builder.m_20704_(HouseguestEntity::new, MobCategory.MONSTER)
            .m_20699_(0.7F, 2.25F)
            .m_20702_(10)
            .m_20717_(3)
            .m_20712_("someoneshome:houseguest")
    );

    private ModEntities() {
    }
}
