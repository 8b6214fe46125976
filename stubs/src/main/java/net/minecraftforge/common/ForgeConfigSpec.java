// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec (the real Forge is not available here).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;
import standin.GameLog;

/** A list of typed, commented values kept in a TOML file through night-config. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reads the file (writing it with defaults and comments when missing); invalid values go back to their default. */
    public synchronized void load(Path file) {
        // Forge's own spec has no method like this and reads no file itself; Forge loads the
        // values once the spec is registered with the mod loading context.
        CommentedConfig read = null;
        boolean rewrite = !Files.exists(file);
        if (!rewrite) {
            try (Reader r = Files.newBufferedReader(file)) {
                read = new TomlParser().parse(r);
            } catch (Exception e) {
                GameLog.log("[config] " + file.getFileName() + " could not be read (" + e.getMessage() + "); rewritten with defaults");
                rewrite = true;
            }
        }
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            if (!v.accept(raw)) {
                if (read != null) GameLog.log("[config] " + String.join(".", v.path) + (raw == null ? " missing" : " = " + raw + " is invalid") + ", set to default " + v.def);
                rewrite = true;
            }
        }
        this.file = file;
        this.loaded = true;
        if (rewrite) save();
    }

    /** Writes every value with its comment to the file this spec was loaded from. */
    public synchronized void save() {
        if (file == null) throw new IllegalStateException("Config is not loaded from a file");
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.value);
            if (!v.comment.isEmpty()) out.setComment(v.path, v.comment);
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                new TomlWriter().write(out, w);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            StringBuilder sb = new StringBuilder();
            for (String line : lines) sb.append(sb.length() > 0 ? "\n " : " ").append(line);
            comment = sb.toString();
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(path), defaultValue, comment, null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, comment, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, comment, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }

        private List<String> path(String path) {
            return List.of(path.split("\\."));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values) {
                if (v.path.equals(value.path)) throw new IllegalStateException("Config value " + value.path + " defined twice");
            }
            values.add(value);
            comment = "";
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T def;
        final String comment;
        ForgeConfigSpec spec;
        T value;

        ConfigValue(List<String> path, T def, String comment, String range) {
            this.path = path;
            this.def = def;
            this.comment = range == null ? comment : comment.isEmpty() ? " " + range : comment + "\n " + range;
            this.value = def;
        }

        /** The file's value converted to T, or null when it is missing, of the wrong type or out of range. */
        @SuppressWarnings("unchecked")
        T adapt(Object raw) {
            return def.getClass().isInstance(raw) ? (T) raw : null;
        }

        boolean accept(Object raw) {
            T v = raw == null ? null : adapt(raw);
            value = v == null ? def : v;
            return v != null;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        /** Changes the value and writes the file (Forge's config files save themselves). */
        public void set(T newValue) {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot set config value before config is loaded.");
            value = newValue;
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int def, String comment, int min, int max) {
            super(path, def, comment, "Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer adapt(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long v = ((Number) raw).longValue();
            return v < min || v > max ? null : (int) v;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double def, String comment, double min, double max) {
            super(path, def, comment, "Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Double adapt(Object raw) {
            if (!(raw instanceof Number n)) return null;
            double v = n.doubleValue();
            return Double.isNaN(v) || v < min || v > max ? null : v;
        }
    }
}
