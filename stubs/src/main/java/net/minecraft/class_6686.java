// Stand-in for Minecraft's MaterialRules (intermediary class_6686), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;
import java.util.Set;

public final class class_6686 {
    private class_6686() {
    }

    // What a rule sees at one block: position, biome, world limits and depths of solid ground.
    public record Context(int x, int y, int z, class_5321<class_1959> biome, int bottomY, int topY,
            int stoneDepthAbove, int stoneDepthBelow, int surfaceDepth) {
    }

    // The state to place at the context's block, or null when the rule does not apply there.
    @FunctionalInterface
    public interface class_6708 {
        class_2680 apply(Context context);
    }

    @FunctionalInterface
    public interface Condition {
        boolean test(Context context);
    }

    public static class_6708 method_39047(class_2680 state) {
        return context -> state;
    }

    public static class_6708 method_39049(Condition condition, class_6708 rule) {
        return context -> condition.test(context) ? rule.apply(context) : null;
    }

    public static class_6708 method_39050(class_6708... rules) {
        List<class_6708> sequence = List.of(rules);
        return context -> {
            for (class_6708 rule : sequence) {
                class_2680 state = rule.apply(context);
                if (state != null) return state;
            }
            return null;
        };
    }

    public static Condition method_39051(class_5843 anchor, int surfaceDepthMultiplier) {
        return context -> context.y() >= anchor.getY(context.bottomY(), context.topY())
                + context.surfaceDepth() * surfaceDepthMultiplier;
    }

    @SafeVarargs
    public static Condition method_39055(class_5321<class_1959>... biomes) {
        Set<class_5321<class_1959>> set = Set.of(biomes);
        return context -> set.contains(context.biome());
    }

    // Depth 1 is the first solid block next to the open side.
    public static Condition method_39549(int offset, boolean addSurfaceDepth, class_5932 surfaceType) {
        return context -> (surfaceType == class_5932.field_29314 ? context.stoneDepthAbove() : context.stoneDepthBelow())
                <= 1 + offset + (addSurfaceDepth ? context.surfaceDepth() : 0);
    }
}
