// Stand-in for Minecraft's BlockIgnoreStructureProcessor (intermediary class_3793), so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;

// Drops the listed blocks when a template is placed.
public class class_3793 extends class_3491 {
    public static final class_3793 field_16718 = new class_3793(List.of(class_2246.field_10465));
    // The "blocks" field holds the block list the reader has already looked up.
    public static final MapCodec<class_3793> CODEC = new MapCodec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<class_3793> decode(DynamicOps<T> ops, T map) {
            return ops.get(map, "blocks").result().orElse(null) instanceof List<?> blocks
                    ? DataResult.success(new class_3793((List<class_2248>) blocks))
                    : DataResult.error(() -> "No block list under \"blocks\" in " + map);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(class_3793 value, DynamicOps<T> ops, T map) {
            return ops.set(map, "blocks", (T) value.blocks);
        }
    };
    private static final class_3828<class_3793> TYPE = () -> CODEC;

    private final List<class_2248> blocks;

    public class_3793(List<class_2248> blocks) {
        this.blocks = List.copyOf(blocks);
    }

    @Override
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
            class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placement) {
        return blocks.contains(current.comp_1342().method_26204()) ? null : current;
    }

    @Override
    protected class_3828<?> method_16772() {
        return TYPE;
    }
}
