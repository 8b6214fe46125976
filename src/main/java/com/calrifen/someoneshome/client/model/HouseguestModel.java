/*
 * Tells GeckoLib where the Houseguest's geometry, texture and animation files live in this mod's
 * namespace. Each of the three getters returns the same fixed path for every entity and ignores
 * the animatable passed in.
 */
package com.calrifen.someoneshome.client.model;

import com.calrifen.someoneshome.SomeonesHome;
import com.calrifen.someoneshome.entity.HouseguestEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HouseguestModel extends GeoModel<HouseguestEntity> {

    @Override
    public ResourceLocation getModelResource(HouseguestEntity animatable) {
        return new ResourceLocation(SomeonesHome.MODID, "geo/houseguest.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HouseguestEntity animatable) {
        return new ResourceLocation(SomeonesHome.MODID, "textures/entity/houseguest.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HouseguestEntity animatable) {
        return new ResourceLocation(SomeonesHome.MODID, "animations/houseguest.animation.json");
    }
}
