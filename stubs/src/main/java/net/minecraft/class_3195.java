// Stand-in for Minecraft's Structure (intermediary class_3195), so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class class_3195 {
    private final class_7302 config;

    protected class_3195(class_7302 config) {
        this.config = config;
    }

    public static <S extends class_3195> MapCodec<S> method_42699(Function<class_7302, S> factory) {
        return class_7302.CODEC.xmap(factory, structure -> ((class_3195) structure).config);
    }

    public class_6885<class_1959> method_41607() {
        return config.biomes();
    }

    public abstract class_7151<?> method_41618();

    protected abstract Optional<class_7150> method_38676(class_7149 context);

    // The start this structure makes in the context's chunk: its pieces, when its position lies in one of its biomes; else DEFAULT.
    public class_3449 createStart(class_7149 context) {
        Optional<class_7150> position = method_38676(context).filter(found -> {
            class_2338 pos = found.position();
            class_6880<class_1959> biome = context.comp_563().method_38109(pos.method_10263() >> 2, pos.method_10264() >> 2,
                    pos.method_10260() >> 2, context.comp_564().method_42371());
            return method_41607().method_40239().anyMatch(biome::equals);
        });
        if (position.isEmpty()) return class_3449.DEFAULT;
        class_6626 collector = new class_6626();
        position.get().generator().accept(collector);
        class_3449 start = new class_3449(this, collector.pieces());
        return start.hasChildren() ? start : class_3449.DEFAULT;
    }

    // What a structure sees while it looks for a position in one chunk.
    public record class_7149(class_2794 comp_562, class_1966 comp_563, class_7138 comp_564, class_3485 comp_565,
            class_5819 comp_566, class_1923 comp_568, class_5539 comp_569) {
    }

    public record class_7150(class_2338 position, Consumer<class_6626> generator) {
    }

    // A structure's data: the biomes it may start in.
    public record class_7302(class_6885<class_1959> biomes) {
        // The "biomes" field holds the biome list the reader has already looked up.
        public static final MapCodec<class_7302> CODEC = new MapCodec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<class_7302> decode(DynamicOps<T> ops, T map) {
                // Only an already looked-up biome list under "biomes" decodes here, while the
                // game's codec reads biome ids or a tag, plus step, spawn overrides and terrain
                // adaptation.
                return ops.get(map, "biomes").result().orElse(null) instanceof class_6885<?> list
                        ? DataResult.success(new class_7302((class_6885<class_1959>) list))
                        : DataResult.error(() -> "No biome list under \"biomes\" in " + map);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encode(class_7302 value, DynamicOps<T> ops, T map) {
                return ops.set(map, "biomes", (T) value.biomes());
            }
        };
    }
}
