// Stand-in for Minecraft's LodestoneTrackerComponent (intermediary class_9291), a record, so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

// Where a compass points and whether it still tracks a lodestone. Stored as {target: {x, y, z}, tracked}.
public record class_9291(class_2338 target, boolean tracked) {
    /**
     * Target here is a required x, y, z map with no dimension; the game's target is an optional
     * global position, and tracked defaults to true in both.
     */
    public static final Codec<class_9291> field_49345 = new Codec<>() {
        @Override
        public <T> DataResult<class_9291> parse(DynamicOps<T> ops, T input) {
            Optional<T> target = ops.get(input, "target").result();
            Optional<Number> x = target.flatMap(t -> number(ops, t, "x"));
            Optional<Number> y = target.flatMap(t -> number(ops, t, "y"));
            Optional<Number> z = target.flatMap(t -> number(ops, t, "z"));
            if (x.isEmpty() || y.isEmpty() || z.isEmpty()) return DataResult.error(() -> "No target in " + input);
            boolean tracked = number(ops, input, "tracked").map(n -> n.intValue() != 0).orElse(true);
            return DataResult.success(new class_9291(new class_2338(x.get().intValue(), y.get().intValue(), z.get().intValue()), tracked));
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_9291 value) {
            T target = ops.emptyMap();
            target = ops.set(target, "x", ops.createInt(value.target.method_10263())).result().orElseThrow();
            target = ops.set(target, "y", ops.createInt(value.target.method_10264())).result().orElseThrow();
            target = ops.set(target, "z", ops.createInt(value.target.method_10260())).result().orElseThrow();
            T map = ops.set(ops.emptyMap(), "target", target).result().orElseThrow();
            return ops.set(map, "tracked", ops.createInt(value.tracked ? 1 : 0));
        }

        private static <T> Optional<Number> number(DynamicOps<T> ops, T map, String key) {
            return ops.get(map, key).result().flatMap(value -> ops.getNumberValue(value).result());
        }
    };
}
