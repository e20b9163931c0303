// Stand-in for Minecraft's SlabBlock (intermediary class_2482), so this mod runs here; not the game's code.
package net.minecraft;

/**
 * Placement always gives a bottom slab and there is no waterlogged property, unlike Minecraft's
 * slab.
 */
public class class_2482 extends class_2248 {
    public class_2482(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12485, class_2771.field_12681));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12485);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(class_2741.field_12485)) {
            case field_12679 -> method_9541(0, 8, 0, 16, 16, 16);
            case field_12681 -> method_9541(0, 0, 0, 16, 8, 16);
            case field_12682 -> super.method_9530(state, world, pos, context);
        };
    }
}
