// Stand-in for the Minecraft client and its integrated server: one single-player session of the stand-in game.
// It loads the mods as Forge does, holds the world and the player, runs ticks and frames, and carries out the
// player's actions. The launcher (net.minecraft.client.main.Main) and the tests drive it.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Game {
    private static String modId;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders;
    private static Map<Block, BlockColor> blockColors;
    /** The HUD layers drawn each frame (vignette, crosshair, hotbar, health, food, experience, item name, chat). */
    private static final int HUD_LAYERS = 8;

    public final Path gameDir;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public ServerPlayer player;
    public LocalPlayer localPlayer;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public float[] fogColor = new float[3];
    public float fogNear;
    public float fogFar;
    public int grassTint;
    public int waterTint;
    public List<String> guiDrawn = List.of();

    /** Loads the mod (once per process, as the game does at start-up), then opens the world in gameDir/world. */
    public static Game start(Path gameDir) {
        loadMods(gameDir);
        return new Game(gameDir);
    }

    /** Loading as Forge does: construct the mod, registries, attributes, config, creative tabs, client set-up, commands. */
    public static synchronized void loadMods(Path gameDir) {
        if (modId != null) return;
        Blocks.f_50069_.m_49966_();
        Items.f_42516_.toString();
        EntityType.PLAYER.id();
        String id = readModId();
        // Forge also posts FMLCommonSetupEvent and FMLClientSetupEvent during loading; this stub
        // posts neither, so listeners on them never run.
        ModLoading.constructMod(id);
        ModLoading.fireRegistries();
        ModLoading.postModBus(new EntityAttributeCreationEvent());
        for (var mod : ModLoading.mods()) ModLoading.loadConfigs(mod, gameDir.resolve("config"));
        ModLoading.creativeTabContents().forEach((tab, entries) ->
            GameLog.log("[tab] " + tab.m_135782_() + ": " + entries));
        EntityRenderersEvent.RegisterRenderers renderersEvent = new EntityRenderersEvent.RegisterRenderers();
        ModLoading.postModBus(renderersEvent);
        rendererProviders = renderersEvent.getRenderers();
        RegisterColorHandlersEvent.Block colorsEvent = new RegisterColorHandlersEvent.Block();
        ModLoading.postModBus(colorsEvent);
        blockColors = colorsEvent.getBlockColors();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        modId = id;
        GameLog.log("[game] loaded mod " + id);
    }

    private static String readModId() {
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/mods.toml on the class path: is the mod jar on it?");
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CommandDispatcher<CommandSourceStack> dispatcher() { return dispatcher; }

    private Game(Path gameDir) {
        this.gameDir = gameDir;
        Path world = gameDir.resolve("world");
        // The seed is fixed here, whereas the game reads it from the saved level or picks a new
        // one.
        this.server = new MinecraftServer(world, 20261217L);
        this.level = server.m_129783_();
        // The UUID is hashed from the bare name, while the game's offline-mode UUID hashes the
        // name with an "OfflinePlayer:" prefix.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        this.player = new ServerPlayer(server, level, profile);
        CompoundTag saved = readTag(world.resolve("playerdata").resolve(profile.getId() + ".dat"));
        if (saved != null) player.load(saved);
        server.addPlayer(player);
        // Other entities come from one entities.dat in the world folder, which save writes; the
        // game keeps them in region files under the world's entities folder instead.
        CompoundTag entities = readTag(world.resolve("entities.dat"));
        if (entities != null) {
            for (String key : entities.getAllKeys()) {
                EntityType.create(entities.m_128469_(key), level).ifPresent(level::m_7967_);
            }
        }
        this.clientLevel = new ClientLevel(level);
        this.localPlayer = new LocalPlayer(clientLevel, profile);
        Minecraft.m_91087_().f_91073_ = clientLevel;
        Minecraft.m_91087_().f_91074_ = localPlayer;
        BlockItem.placeHook = (placer, lvl, pos, state) ->
            MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(lvl, pos, state, placer));
        localPlayer.copyFrom(player);
    }

    // ---- time ----

    /** One game tick: the server with its Forge tick events, then the client tick and one frame. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        // Forge fires PlayerTickEvent from inside each player's own tick, on both logical sides;
        // here it is posted around the whole server tick, and only for server players.
        for (ServerPlayer p : List.copyOf(server.getPlayers())) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        server.tick();
        for (ServerPlayer p : List.copyOf(server.getPlayers())) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        localPlayer.copyFrom(player);
        // The client tick here does no work between its START and END events and runs on the same
        // thread right after the server tick, whereas the game runs client and integrated server
        // on separate threads.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        frame();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** One rendered frame: fog colour and distance, the HUD (an overlay event after each layer, then one for the whole HUD), block tints, and each entity through its renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame() {
        float sky = level.skyLightLevel() / 15.0f;
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(0.0, 0.02f + 0.73f * sky, 0.02f + 0.83f * sky, 0.05f + 0.95f * sky);
        MinecraftForge.EVENT_BUS.post(color);
        fogColor = new float[] {color.getRed(), color.getGreen(), color.getBlue()};
        // Fog distances start fixed at 176 to 192 here; the game derives them from the render
        // distance.
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(0.0, 176.0f, 192.0f);
        boolean changed = MinecraftForge.EVENT_BUS.post(fog);
        fogNear = changed ? fog.getNearPlaneDistance() : 176.0f;
        fogFar = changed ? fog.getFarPlaneDistance() : 192.0f;
        GuiGraphics gui = new GuiGraphics();
        for (int layer = 0; layer < HUD_LAYERS; layer++) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, 0.0f));
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, 0.0f));
        guiDrawn = gui.drawn();
        BlockPos at = localPlayer.m_20183_();
        BlockColor grass = blockColors.get(Blocks.f_50440_);
        BlockColor water = blockColors.get(Blocks.f_49990_);
        grassTint = grass == null ? -1 : grass.getColor(Blocks.f_50440_.m_49966_(), clientLevel, at, 0);
        waterTint = water == null ? -1 : water.getColor(Blocks.f_49990_.m_49966_(), clientLevel, at, 0);
        // Only entities within 64 blocks are drawn, with partial tick 0 and one frame per tick;
        // the game culls by view frustum and entity render distance and draws frames at its own
        // rate.
        for (Entity entity : List.copyOf(clientLevel.entities())) {
            if (entity.m_20280_(localPlayer) > 64 * 64) continue;
            EntityRenderer renderer = rendererFor(entity.getType());
            if (renderer != null) renderer.render(entity, entity.m_146908_(), 0.0f);
        }
    }

    public EntityRenderer<?> rendererFor(EntityType<?> type) {
        EntityRendererProvider<?> provider = rendererProviders.get(type);
        if (provider == null) return null;
        // Renderers are built lazily on first use, whereas the game builds all of them together on
        // resource reload.
        return renderers.computeIfAbsent(type, t -> provider.create(new EntityRendererProvider.Context()));
    }

    // ---- the player's actions ----

    /** A chat command typed by the player (with or without the leading slash). */
    public int command(String line) {
        // Commands always run at permission level 4 here; in single player the game grants that
        // only with cheats allowed.
        return Commands.performCommand(dispatcher, CommandSourceStack.forPlayer(player, 4), line.startsWith("/") ? line.substring(1) : line);
    }

    /** What tab completion offers for a partial command. */
    public List<String> suggest(String partial) {
        String line = partial.startsWith("/") ? partial.substring(1) : partial;
        List<String> out = new ArrayList<>();
        for (Suggestion s : dispatcher.getCompletionSuggestions(dispatcher.parse(line, CommandSourceStack.forPlayer(player, 4))).join().getList()) {
            out.add(s.getText());
        }
        return out;
    }

    public void setBlock(BlockPos pos, String state) {
        level.m_7731_(pos, BlockState.parse(state), 3);
    }

    /** Right-click on a block with the main hand: the Forge event first, then the held item's use on it, then the block's own use. */
    public InteractionResult useBlock(BlockPos pos, Direction face) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, face);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        BlockState state = level.m_8055_(pos);
        // As in the game, the block's use runs first unless the player sneaks while holding
        // something, but only the main hand is checked here, Forge's onItemUseFirst is never
        // called and there is no off-hand attempt.
        if (!player.m_6144_() || held.m_41619_()) {
            InteractionResult result = state.m_60734_().use(state, level, pos, player, InteractionHand.MAIN_HAND);
            if (result.consumesAction()) return result;
        }
        return held.m_41619_() ? InteractionResult.PASS : held.getItem().useOn(level, player, InteractionHand.MAIN_HAND, pos, face);
    }

    /** Right-click in the air with the held item. */
    public InteractionResult useItem() {
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = held.getItem().m_7203_(level, player, InteractionHand.MAIN_HAND);
        if (result.getObject() != held) player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        return result.getResult();
    }

    /** Puts a stack into the selected hotbar slot. */
    public void give(String itemId, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + itemId);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    public List<String> tooltip() {
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        List<Component> lines = new ArrayList<>();
        held.getItem().m_7373_(held, level, lines, TooltipFlag.NORMAL);
        List<String> out = new ArrayList<>();
        out.add(held.getHoverName().getString());
        for (Component c : lines) out.add(c.getString());
        return out;
    }

    public void putInSlot(BlockPos pos, int slot, String itemId, int count) {
        if (!(level.m_7702_(pos) instanceof Container container)) throw new IllegalArgumentException("No container at " + pos);
        container.m_6836_(slot, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId)), count));
    }

    public void teleport(double x, double y, double z, float yaw, float pitch) {
        player.m_7678_(x, y, z, yaw, pitch);
        localPlayer.copyFrom(player);
    }

    /** Summons an entity by id; a wolf is tamed by the player, "minecraft:player" joins a second player. */
    public Entity summon(String id, double x, double y, double z, String name) {
        Entity entity;
        if (id.equals("minecraft:player") || id.equals("player")) {
            String n = name == null ? "Guest" : name;
            ServerPlayer other = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(n.getBytes(StandardCharsets.UTF_8)), n));
            other.m_7678_(x, y, z, 0.0f, 0.0f);
            server.addPlayer(other);
            return other;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
        if (type == null || (entity = type.m_20615_(level)) == null) throw new IllegalArgumentException("Unknown entity: " + id);
        entity.m_7678_(x, y, z, player.m_146908_() + 180.0f, 0.0f);
        if (entity instanceof Wolf wolf) wolf.setOwnerUUID(player.m_20148_());
        level.m_7967_(entity);
        return entity;
    }

    /** The player hits the nearest entity of that type, from wherever the player stands. */
    public boolean hurtNearest(String typeId, float amount) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(typeId));
        Entity nearest = null;
        for (Entity e : level.entities()) {
            if (e.getType() == type && e.m_6084_() && (nearest == null || e.m_20280_(player) < nearest.m_20280_(player))) nearest = e;
        }
        if (nearest == null) return false;
        return nearest.m_6469_(DamageSource.playerAttack(player), amount);
    }

    /** Dies (if still alive) and respawns as a new player entity, as the game does; PlayerEvent.Clone carries data over. */
    public void dieAndRespawn() {
        ServerPlayer old = player;
        if (old.m_6084_()) old.m_6469_(DamageSource.generic(), Float.MAX_VALUE);
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        // Forge also posts PlayerRespawnEvent after a respawn; this stub posts only Clone.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        server.removePlayer(old);
        old.m_146870_();
        server.addPlayer(fresh);
        player = fresh;
        localPlayer.copyFrom(fresh);
        GameLog.log("[game] " + fresh + " respawned at " + fresh.m_20183_().m_123341_() + " " + fresh.m_20183_().m_123342_() + " " + fresh.m_20183_().m_123343_());
    }

    // ---- what the player can look at ----

    public String describeBlock(BlockPos pos) {
        StringBuilder sb = new StringBuilder(level.m_8055_(pos).toString());
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SignBlockEntity sign) {
            List<String> text = new ArrayList<>();
            for (int i = 0; i < 4; i++) text.add(sign.m_277142_().getMessage(i).getString());
            sb.append(" sign ").append(text);
        }
        if (be instanceof Container c) {
            List<String> slots = new ArrayList<>();
            for (int i = 0; i < c.m_6643_(); i++) {
                if (!c.m_8020_(i).m_41619_()) slots.add(i + "=" + c.m_8020_(i));
            }
            sb.append(" slots ").append(slots);
        }
        return sb + " light " + level.m_46803_(pos);
    }

    public List<String> describeEntities() {
        List<String> out = new ArrayList<>();
        for (Entity e : level.entities()) {
            CompoundTag tag = new CompoundTag();
            e.saveWithoutId(tag);
            tag.m_128473_("ForgeData");
            String animation = "";
            if (e instanceof software.bernie.geckolib.core.animatable.GeoAnimatable geo) {
                for (var controller : geo.getAnimatableInstanceCache().getManagerForId(e.getId()).getAnimationControllers().values()) {
                    animation += " animation " + controller.getCurrentRawAnimation();
                }
            }
            out.add(String.format("%s at %.1f %.1f %.1f%s %s", e, e.m_20185_(), e.m_20186_(), e.m_20189_(), animation, tag));
        }
        return out;
    }

    public String describePlayer() {
        return String.format("%s at %.2f %.2f %.2f look %.0f %.0f health %.1f sneaking %s sprinting %s sleeping %s hand %s day %d game %d raining %s persistent %s",
            player, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.getXRot(), player.getHealth(),
            player.m_6144_(), player.m_20142_(), player.m_5803_(), player.m_21120_(InteractionHand.MAIN_HAND),
            level.m_46468_(), level.m_46467_(), level.m_46471_(), player.getPersistentData());
    }

    public String describeClient() {
        return String.format("fog colour %.3f %.3f %.3f, fog %.1f..%.1f, grass tint #%06X, water tint #%06X, gui %s",
            fogColor[0], fogColor[1], fogColor[2], fogNear, fogFar, grassTint & 0xFFFFFF, waterTint & 0xFFFFFF, guiDrawn);
    }

    // ---- saving ----

    /** On quit: the level's blocks and saved data, the player (with its persistent data) and every other entity. */
    public void save() {
        server.saveAll();
        Path world = server.getWorldDir();
        CompoundTag playerTag = new CompoundTag();
        player.saveWithoutId(playerTag);
        writeTag(playerTag, world.resolve("playerdata").resolve(player.m_20148_() + ".dat"));
        CompoundTag entities = new CompoundTag();
        int i = 0;
        for (Entity e : level.entities()) {
            if (e instanceof Player || !e.m_6084_()) continue;
            CompoundTag tag = new CompoundTag();
            e.save(tag);
            entities.m_128365_(Integer.toString(i++), tag);
        }
        writeTag(entities, world.resolve("entities.dat"));
        GameLog.log("[game] saved the world to " + world);
    }

    private static CompoundTag readTag(Path file) {
        try {
            return NbtIo.read(file);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void writeTag(CompoundTag tag, Path file) {
        try {
            NbtIo.write(tag, file);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Deletes the saved world, for a fresh start. */
    public static void deleteWorld(Path gameDir) throws IOException {
        Path world = gameDir.resolve("world");
        if (!Files.exists(world)) return;
        try (var paths = Files.walk(world)) {
            paths.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
