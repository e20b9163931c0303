// Stand-in for Minecraft's StairsBlock (intermediary class_2510), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

/**
 * Placement always gives the default north, bottom, straight state, unlike Minecraft, which sets
 * facing, half and shape from the placer and neighbours.
 */
public class class_2510 extends class_2248 {
    public static final class_2753 field_11571 = class_2741.field_12481;
    private final class_2680 baseBlockState;

    protected class_2510(class_2680 baseBlockState, class_4970.class_2251 settings) {
        super(settings);
        this.baseBlockState = baseBlockState;
        method_9590(method_9564().method_11657(field_11571, class_2350.field_11043).method_11657(class_2741.field_12518, class_2760.field_12617)
                .method_11657(class_2741.field_12503, class_2778.field_12710));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // No waterlogged property is declared, unlike Minecraft's stairs.
        builder.method_11667(field_11571, class_2741.field_12518, class_2741.field_12503);
    }

    // Stairs resist explosions like the block they are made of.
    @Override
    public float method_9520() {
        return baseBlockState.method_26204().method_9520();
    }

    // A half slab plus the step on the side the stairs face (corner shapes are drawn as straight ones).
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        boolean top = state.method_11654(class_2741.field_12518) == class_2760.field_12619;
        class_2350 facing = state.method_11654(field_11571);
        double stepMinY = top ? 0 : 0.5, stepMaxY = top ? 0.5 : 1;
        double minX = facing == class_2350.field_11034 ? 0.5 : 0, maxX = facing == class_2350.field_11039 ? 0.5 : 1;
        double minZ = facing == class_2350.field_11035 ? 0.5 : 0, maxZ = facing == class_2350.field_11043 ? 0.5 : 1;
        return new class_265(List.of(new class_238(0, top ? 0.5 : 0, 0, 1, top ? 1 : 0.5, 1),
                new class_238(minX, stepMinY, minZ, maxX, stepMaxY, maxZ)));
    }
}
