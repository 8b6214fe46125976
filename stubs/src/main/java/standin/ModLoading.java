// Stand-in game's Forge mod loader: finds a mod's @Mod class on the class path, builds it and feeds its buses.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoading {
    private static final byte[] MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUB_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
    private static final List<ModContainer> MODS = new ArrayList<>();

    private ModLoading() {
    }

    /** Each creative tab's entries as the loaded mods add them (BuildCreativeModeTabContentsEvent per tab). */
    public static Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabContents() {
        Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
        for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.keys()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            postModBus(event);
            tabs.put(key, event.getEntries());
        }
        return tabs;
    }

    public static List<ModContainer> mods() {
        return Collections.unmodifiableList(MODS);
    }

    /** Finds the @Mod class, calls its constructor with this mod active, then registers its @EventBusSubscriber classes. */
    public static ModContainer constructMod(String modId) {
        Set<String> modClasses = new TreeSet<>();
        Set<String> subscribers = new TreeSet<>();
        // Forge finds annotated classes by parsing class files; this stub only searches the raw
        // bytes for the annotation descriptor, then confirms each hit by reading the annotation at
        // run time.
        scan(modClasses, subscribers);
        Class<?> modClass = null;
        for (String name : modClasses) {
            Class<?> c = load(name);
            Mod m = c.getAnnotation(Mod.class);
            if (m != null && m.value().equals(modId)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found on the class path");
        ModContainer container = new ModContainer(modId);
        ModLoadingContext ctx = ModLoadingContext.get();
        ctx.setActiveContainer(container);
        try {
            modClass.getDeclaredConstructor().newInstance();
            for (String name : subscribers) {
                Class<?> c = load(name);
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
                if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(c);
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + modId + " could not be constructed", e);
        } finally {
            ctx.setActiveContainer(null);
        }
        MODS.add(container);
        return container;
    }

    /** Loads every config the mod registered from configDir/<modid>-<type>.toml and posts ModConfigEvent.Loading. */
    public static void loadConfigs(ModContainer mod, Path configDir) {
        for (ModConfig config : mod.getConfigs()) {
            // Every config type is read from configDir here; Forge loads SERVER configs per world,
            // from the world's serverconfig folder, when the server starts.
            config.getSpec().load(configDir.resolve(config.getFileName()));
            mod.getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    /** Posts RegisterEvent for each registry, in vanilla order, to every loaded mod. */
    public static void fireRegistries() {
        // Forge posts RegisterEvent for every registry; this stub covers only these four, so
        // listeners for block entity types, menus, creative tabs or any other registry get no
        // event.
        List<IForgeRegistry<?>> order = List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.BLOCKS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.ITEMS);
        for (IForgeRegistry<?> registry : order) postModBus(new RegisterEvent(registry));
    }

    /** Posts an event on every loaded mod's own bus; true when it ended canceled. */
    public static boolean postModBus(Event event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
        return event.isCanceled();
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, ModLoading.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Class-path entries holding META-INF/mods.toml, or every entry when none does. */
    private static void scan(Set<String> modClasses, Set<String> subscribers) {
        List<Path> entries = classPath();
        List<Path> modEntries = entries.stream().filter(ModLoading::hasModsToml).toList();
        for (Path entry : modEntries.isEmpty() ? entries : modEntries) {
            try {
                if (Files.isDirectory(entry)) {
                    try (Stream<Path> files = Files.walk(entry)) {
                        for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                            check(entry.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f), modClasses, subscribers);
                        }
                    }
                } else if (Files.isRegularFile(entry)) {
                    try (JarFile jar = new JarFile(entry.toFile())) {
                        for (var e : Collections.list(jar.entries())) {
                            if (!e.getName().endsWith(".class")) continue;
                            try (InputStream in = jar.getInputStream(e)) {
                                check(e.getName(), in.readAllBytes(), modClasses, subscribers);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static void check(String file, byte[] bytes, Set<String> modClasses, Set<String> subscribers) {
        if (file.equals("module-info.class")) return;
        String name = file.substring(0, file.length() - 6).replace('/', '.');
        if (contains(bytes, MOD_DESC)) modClasses.add(name);
        if (contains(bytes, SUB_DESC)) subscribers.add(name);
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }

    private static boolean hasModsToml(Path entry) {
        if (Files.isDirectory(entry)) return Files.exists(entry.resolve("META-INF/mods.toml"));
        try (JarFile jar = new JarFile(entry.toFile())) {
            return jar.getEntry("META-INF/mods.toml") != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** java.class.path plus the Class-Path of manifest-only jars (as surefire uses). */
    private static List<Path> classPath() {
        Set<Path> out = new LinkedHashSet<>();
        for (String s : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (s.isEmpty()) continue;
            Path p = Paths.get(s).toAbsolutePath();
            out.add(p);
            if (!Files.isRegularFile(p)) continue;
            try (JarFile jar = new JarFile(p.toFile())) {
                Manifest mf = jar.getManifest();
                String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                if (cp == null) continue;
                for (String ref : cp.trim().split("\\s+")) {
                    try {
                        out.add(Paths.get(p.getParent().toUri().resolve(ref)));
                    } catch (RuntimeException ignored) {
                        // not a file URL
                    }
                }
            } catch (IOException ignored) {
                // not a jar
            }
        }
        return new ArrayList<>(out);
    }
}
