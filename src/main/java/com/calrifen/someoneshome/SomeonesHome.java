/*
 * Bootstraps the mod and routes game events into its haunting, door-lock, advancement and
 * client-effect code. The constructor attaches the block, entity, item and sound registries, the
 * creative-tab listener, networking, GeckoLib and the common config, then subscribes a ForgeEvents
 * instance to the Forge bus. ForgeEvents forwards server ticks, once-per-20-ticks player work,
 * right-clicks, salt-line placement, player cloning and command registration to their managers.
 * ModEvents and ClientEvents are found through their annotations: one supplies houseguest
 * attributes, the other registers the houseguest renderer and the grass and water tint callbacks
 * that ClientHauntEffects darkens.
 */
package com.calrifen.someoneshome;

import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.client.ClientHauntEffects;
import com.calrifen.someoneshome.client.renderer.HouseguestRenderer;
import com.calrifen.someoneshome.command.SomeonesHomeCommands;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.door.DoorLockManager;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.network.ModNetwork;
import com.calrifen.someoneshome.registry.ModBlocks;
import com.calrifen.someoneshome.registry.ModEntities;
import com.calrifen.someoneshome.registry.ModItems;
import com.calrifen.someoneshome.registry.ModSounds;
import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.GrassColor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import software.bernie.geckolib.GeckoLib;

@Mod(SomeonesHome.MODID)
public class SomeonesHome {
    public static final String MODID = "someoneshome";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SomeonesHome() {
        // The deferred registers and the creative-tab listener have to join the mod bus during
        // construction, before that bus fires its registration events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.BLOCKS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        modEventBus.addListener(ModItems::addCreative);
        ModNetwork.register();
        GeckoLib.initialize();
        ModLoadingContext.get()
            .registerConfig(ModConfig.Type.COMMON, SomeonesHomeConfig.SPEC);

        // An instance is registered, so Forge subscribes ForgeEvents' non-static @SubscribeEvent
        // methods; a static handler added to this class would not be picked up this way.
        MinecraftForge.EVENT_BUS.register(new ForgeEvents());
    }

    public static class ForgeEvents {
        @SubscribeEvent
        public void onServerTick(TickEvent.ServerTickEvent event) {
            // Haunt logic runs once per server tick, in the END phase only, so it sees the state
            // left by that tick.
            if (event.phase == TickEvent.Phase.END) {
                HomeHauntManager.serverTick(event.getServer());
            }
        }

        @SubscribeEvent
        public void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Work happens only on the server copy of the player, and only in the END phase.
            if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
                return;
            }
            // The tick count modulo 20 limits this to one tick in 20; for example, tick 40 runs it
            // and tick 41 does not. A sleep is recorded only when m_5803_ is true and m_21257_
            // yields a position, and it is recorded before playerSecondTick runs in that same
            // tick.
            if (player.f_19797_ % 20 == 0 && player.m_5803_()) {
                player.m_21257_().ifPresent(pos -> HomeHauntManager.recordSleep(player, pos));
            }
            if (player.f_19797_ % 20 == 0) {
                HomeHauntManager.playerSecondTick(player);
            }
        }

        @SubscribeEvent
        public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
            // The event can fire once per hand, so only the main hand is handled, and nothing runs
            // when m_5776_ reports true.
            if (event.getHand() != InteractionHand.MAIN_HAND || event.getLevel().m_5776_()) {
                return;
            }
            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }
            if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
                return;
            }
            // A door-lock interaction takes precedence: once handled, the click is consumed and
            // the bed check below never runs.
            if (DoorLockManager.handlePlayerRightClick(player, serverLevel, event.getPos())) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                return;
            }
            // Only blocks whose m_60734_ result is a BedBlock go on to the sleep check.
            if (!(event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof BedBlock)) {
                return;
            }
            // An empty Optional leaves the normal bed use alone; a present message cancels the use
            // with SUCCESS and shows the text through m_5661_ with true.
            Optional<Component> refusal = HomeHauntManager.getSleepRefusalMessage(player);
            if (refusal.isPresent()) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                player.m_5661_(refusal.get(), true);
            }
        }

        @SubscribeEvent
        public void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
            if (event.getLevel().m_5776_()) {
                return;
            }
            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }
            // The salt-line advancement is awarded only when a server player places a block that
            // m_60713_ matches to SALT_LINE.
            if (event.getPlacedBlock().m_60713_(ModBlocks.SALT_LINE.get())) {
                ModAdvancements.award(player, ModAdvancements.SALT_LINE);
            }
        }

        @SubscribeEvent
        public void onPlayerClone(PlayerEvent.Clone event) {
            // Haunting data moves from the old player object to its replacement, so it is not lost
            // when Forge rebuilds the player.
            HomeData.copyBetweenPlayers(event.getOriginal(), event.getEntity());
        }

        @SubscribeEvent
        public void onRegisterCommands(RegisterCommandsEvent event) {
            SomeonesHomeCommands.register(event.getDispatcher());
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void onEntityAttributes(EntityAttributeCreationEvent event) {
            // The builder from createAttributes is finished with m_22265_ and bound to the
            // houseguest type; Forge needs these attributes for a living entity type before any
            // can spawn.
            event.put(ModEntities.HOUSEGUEST.get(), HouseguestEntity.createAttributes().m_22265_());
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.HOUSEGUEST.get(), HouseguestRenderer::new);
        }

        @SubscribeEvent
        public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
            // When level or pos is null, the grass color falls back to GrassColor.m_46415_(0.5,
            // 1.0). Either result goes through tintGrass for the five blocks listed.
            event.register((state, level, pos, tintIndex) -> ClientHauntEffects.tintGrass(level != null && pos != null
                    ? BiomeColors.m_108793_(level, pos)
                    : GrassColor.m_46415_(0.5, 1.0)),
                Blocks.f_50440_,
                Blocks.f_50034_,
                Blocks.f_50359_,
                Blocks.f_50035_,
                Blocks.f_50360_);
            // Water uses the fixed color 0x3F76E4 when no level or position is given, then passes
            // through tintWater.
            event.register((state, level, pos, tintIndex) -> ClientHauntEffects.tintWater(level != null && pos != null
                    ? BiomeColors.m_108811_(level, pos)
                    : 0x3F76E4), Blocks.f_49990_);
        }
    }
}
