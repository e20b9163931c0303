// Stand-in for Minecraft's SaplingBlock (intermediary class_2473), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2473 extends class_2248 {
    public static final class_2758 field_10641 = class_2758.method_11867("stage", 0, 1);
    protected final class_8813 generator;

    public class_2473(class_8813 generator, class_4970.class_2251 settings) {
        super(settings);
        this.generator = generator;
        method_9590(method_9564().method_11657(field_10641, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_10641);
    }

    // One random tick in seven moves the sapling on.
    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // No light check here, unlike Minecraft, which also needs light level 9 or more above the
        // sapling.
        if (random.method_43048(7) == 0) method_10507(world, pos, state, random);
    }

    // A young sapling ripens first; a ripe one grows its tree.
    public void method_10507(class_3218 world, class_2338 pos, class_2680 state, class_5819 random) {
        if (state.method_11654(field_10641) == 0) world.method_8652(pos, state.method_11657(field_10641, 1), 4);
        else generator.method_54097(world, pos, state, random);
    }
}
