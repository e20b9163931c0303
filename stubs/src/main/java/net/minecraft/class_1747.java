// Stand-in for Minecraft's BlockItem (intermediary class_1747), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    // Used as a placement (the host passes a class_1750): puts down, where the spot is replaceable, the state the
    // block picks for this placement.
    @Override
    public class_1269 method_7884(class_1838 context) {
        if (!(context instanceof class_1750 placement)) return class_1269.field_5811;
        class_1937 world = placement.method_8045();
        if (!world.method_8320(placement.method_8037()).method_45474()) return class_1269.field_5814;
        class_2680 state = block.method_9605(placement);
        // The stack is not shrunk and canPlaceAt is not checked, unlike Minecraft's block item.
        return state != null && world.method_8652(placement.method_8037(), state, 11) ? class_1269.field_5812 : class_1269.field_5814;
    }
}
