// Stand-in for Forge: a config's entries, read from and written to TOML by night-config.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file, a bad or missing value taking its default, and writes it back with the comments. */
    public void load(Path file) {
        CommentedConfig read = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        CommentedConfig written = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            value.set(read.get(value.path));
            written.set(value.path, value.value);
            written.setComment(value.path, " " + value.comment);
        }
        TomlFormat.instance().createWriter().write(written, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        /**
         * In this stub a comment stays on every later value, whereas Forge's builder clears it
         * once each value is defined.
         */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path, comment + "\n Range: " + min + " ~ " + max, defaultValue,
                    v -> v instanceof Integer i && i >= min && i <= max);
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, comment, defaultValue, v -> v instanceof Boolean);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        private void set(Object read) {
            value = valid.test(read) ? (T) read : defaultValue;
        }

        /**
         * This stub returns null before load, unlike Forge, which throws when a value is read
         * before its config is loaded.
         */
        public T get() {
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, Integer defaultValue, Predicate<Object> valid) {
            super(path, comment, defaultValue, valid);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, Boolean defaultValue, Predicate<Object> valid) {
            super(path, comment, defaultValue, valid);
        }
    }
}
