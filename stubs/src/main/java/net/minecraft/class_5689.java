// Stand-in for Minecraft's PointedDripstoneBlock (intermediary class_5689), so this mod runs here; not the game's code.
// Stalactites hanging from a dripstone block with water above it drip into a cauldron below and slowly grow longer.
package net.minecraft;

import java.util.function.Predicate;

public class class_5689 extends class_2248 {
    public static final class_2753 field_28050 = class_2753.method_11845("vertical_direction", class_2350.field_11036, class_2350.field_11033);
    public static final class_2754<class_5691> field_28051 = class_2754.method_11850("thickness", class_5691.class);
    public static final class_2746 field_28052 = class_2746.method_11825("waterlogged");
    private static final int RANGE = 11;

    public class_5689(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_28050, class_2350.field_11036).method_11657(field_28051, class_5691.field_28065)
                .method_11657(field_28052, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_28050, field_28051, field_28052);
    }

    @Override
    protected class_3610 method_9545(class_2680 state) {
        return (state.method_11654(field_28052) ? class_3612.field_15910 : class_3612.field_15906).method_15785();
    }

    // Drips, then now and then the stalactite whose root this is grows by one tip.
    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        method_32772(state, world, pos, random.method_43057());
        if (random.method_43057() < 0.011F && method_32774(state, class_2350.field_11033) && !method_32778(state, world, pos)
                && method_36371(world.method_8320(pos.method_10084()), world.method_8320(pos.method_10086(2)))) {
            // Growth here is always downward from the tip, with a reach of up to RANGE; Minecraft
            // stops at a shorter length and, about half the time, grows a stalagmite on the floor
            // below instead.
            class_2338 tip = walk(world, pos, class_2350.field_11033, next -> method_33275(class_2350.field_11033, next));
            if (world.method_8320(tip.method_10074()).method_26215()) {
                method_36370(world, tip.method_10074(), class_2350.field_11033, class_5691.field_28065);
                thicken(world, tip);
                thicken(world, tip.method_10084());
            }
        }
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Here a dripping tip makes a particle on every display tick, while Minecraft makes one on
        // only a small share of them.
        if (dripsWater(state, world, pos)) method_32768(world, pos, state, class_3612.field_15910);
    }

    // About one random tick in six, a dripping tip adds a level of water to the cauldron under it.
    private static void method_32772(class_2680 state, class_3218 world, class_2338 pos, float dripChance) {
        if (dripChance >= 1 / 6F || !dripsWater(state, world, pos)) return;
        class_2338 below = pos.method_10074();
        for (int i = 0; i < RANGE && world.method_8320(below).method_26215(); i++) below = below.method_10074();
        class_2680 target = world.method_8320(below);
        if (!method_33278(target)) return;
        // The cauldron fills at once here; Minecraft fills it after a delay set by the fall
        // distance.
        world.method_8652(below, target.method_27852(class_2246.field_10593) ? class_2246.field_27097.method_9564()
                : target.method_11657(class_2741.field_27220, Math.min(3, target.method_11654(class_2741.field_27220) + 1)), 3);
    }

    private static void method_32768(class_1937 world, class_2338 pos, class_2680 state, class_3611 fluid) {
        // The fluid argument is ignored and the particle is always the water drip; Minecraft
        // chooses the particle by fluid.
        world.method_8406(class_2398.field_28557, pos.method_10263() + 0.5, pos.method_10264() - 0.0625, pos.method_10260() + 0.5, 0, 0, 0);
    }

    private static boolean dripsWater(class_2680 state, class_1922 world, class_2338 pos) {
        if (!method_32784(state, false) || !method_32774(state, class_2350.field_11033)) return false;
        class_2338 source = walk(world, pos, class_2350.field_11036, next -> method_33275(class_2350.field_11033, next)).method_10084();
        return method_33281(world.method_8320(source)) && world.method_8316(source.method_10084()).method_15772() == class_3612.field_15910;
    }

    // Puts down a pointed dripstone pointing the given way.
    private static void method_36370(class_1936 world, class_2338 pos, class_2350 direction, class_5691 thickness) {
        class_2680 state = class_2246.field_28048.method_9564().method_11657(field_28050, direction).method_11657(field_28051, thickness)
                .method_11657(field_28052, world.method_8316(pos).method_15772() == class_3612.field_15910);
        world.method_8652(pos, state, 3);
    }

    private static void thicken(class_1936 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2350 direction = class_2350.field_11033;
        if (!method_32774(state, direction)) return;
        class_2680 next = world.method_8320(pos.method_10093(direction));
        class_5691 thickness = !method_32774(next, direction) ? class_5691.field_28065 : method_32784(next, false) ? class_5691.field_28066
                : method_32774(world.method_8320(pos.method_10093(direction.method_10153())), direction) ? class_5691.field_28067 : class_5691.field_28068;
        world.method_8652(pos, state.method_11657(field_28051, thickness), 2);
    }

    // From pos, the last position reached going along direction while the next state passes.
    private static class_2338 walk(class_1922 world, class_2338 pos, class_2350 direction, Predicate<class_2680> passes) {
        for (int i = 0; i < RANGE && passes.test(world.method_8320(pos.method_10093(direction))); i++) pos = pos.method_10093(direction);
        return pos;
    }

    private static boolean method_32784(class_2680 state, boolean allowMerged) {
        if (!state.method_27852(class_2246.field_28048)) return false;
        class_5691 thickness = state.method_11654(field_28051);
        return thickness == class_5691.field_28065 || allowMerged && thickness == class_5691.field_28064;
    }

    private static boolean method_32774(class_2680 state, class_2350 direction) {
        return state.method_27852(class_2246.field_28048) && state.method_11654(field_28050) == direction;
    }

    // A stalactite segment hanging from another pointed dripstone rather than from the ceiling.
    private static boolean method_32778(class_2680 state, class_4538 world, class_2338 pos) {
        return method_32774(state, class_2350.field_11033) && world.method_8320(pos.method_10084()).method_27852(class_2246.field_28048);
    }

    // Growth needs a dripstone block with water above it.
    private static boolean method_36371(class_2680 dripstoneBlockState, class_2680 waterState) {
        return dripstoneBlockState.method_27852(class_2246.field_28049) && waterState.method_26227().method_15772() == class_3612.field_15910;
    }

    private static boolean method_33275(class_2350 direction, class_2680 state) {
        return state.method_27852(class_2246.field_28048) && state.method_11654(field_28050) == direction;
    }

    private static boolean method_33281(class_2680 state) {
        return state.method_27852(class_2246.field_28049);
    }

    private static boolean method_33278(class_2680 state) {
        return state.method_27852(class_2246.field_10593) || state.method_27852(class_2246.field_27097);
    }
}
