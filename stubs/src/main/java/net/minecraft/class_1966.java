// Stand-in for Minecraft's BiomeSource (intermediary class_1966), so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class class_1966 implements class_6780 {
    // Reads a biome source the reader has already built from the dimension's data.
    public static final Codec<class_1966> field_24713 = new Codec<>() {
        @Override
        public <T> DataResult<class_1966> parse(DynamicOps<T> ops, T input) {
            return input instanceof class_1966 source ? DataResult.success(source) : DataResult.error(() -> "Not a biome source: " + input);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1966 value) {
            return DataResult.success((T) value);
        }
    };
    private Set<class_6880<class_1959>> biomes;

    // Every biome this source can give.
    protected abstract Stream<class_6880<class_1959>> biomeStream();

    public Set<class_6880<class_1959>> method_28443() {
        if (biomes == null) {
            biomes = biomeStream().collect(Collectors.toUnmodifiableSet());
        }
        return biomes;
    }
}
