// Stand-in for Minecraft's SimpleRegistry (intermediary class_2370), the map-backed registry, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Set<class_6862<T>> boundTags = new HashSet<>();

    public class_2370(class_5321<? extends class_2378<T>> key) { this.key = key; }

    /**
     * Never refuses a late entry, because this stub has no frozen state, unlike Minecraft's
     * registry, which throws once frozen.
     */
    public class_6880.class_6883<T> add(class_5321<T> entryKey, T value) {
        class_2960 id = entryKey.method_29177();
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(entryKey, value);
        byId.put(id, entry);
        byValue.put(value, entry);
        return entry;
    }

    // Binds a tag to the listed entries (the host does this from tag data); unknown ids are skipped.
    public void bindTag(class_6862<T> tag, Collection<class_2960> ids) {
        boundTags.add(tag);
        for (class_2960 id : ids) {
            class_6880.class_6883<T> entry = byId.get(id);
            if (entry != null) entry.tags.add(tag);
        }
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() { return key; }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry == null ? null : entry.method_40237().method_29177();
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = byId.get(id);
        return entry == null ? null : entry.comp_349();
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entryKey) {
        return method_55841(entryKey.method_29177()).filter(entry -> entry.method_40237().equals(entryKey));
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry != null ? entry : class_6880.method_40223(value);
    }

    @Override
    public Stream<class_6880.class_6883<T>> method_40270() { return byId.values().stream(); }

    @Override
    public class_7225<T> method_46771() { return this::method_40264; }

    @Override
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        if (!boundTags.contains(tag)) return Optional.empty();
        return Optional.of(new class_6885.class_6888<>(tag, method_40270().filter(e -> e.method_40220(tag)).<class_6880<T>>map(e -> e).toList()));
    }

    @Override
    public String toString() { return "Registry[" + key + "]"; }
}
