// Stand-in for Minecraft's SaplingGenerator (intermediary class_8813): the kind of tree a sapling grows, so this mod runs here; not the game's code.
package net.minecraft;

public final class class_8813 {
    public static final class_8813 field_46389 = new class_8813(); // oak

    // Trees are the game's content: the host (or a test) sets what this kind of sapling grows into.
    public Tree tree;

    @FunctionalInterface
    public interface Tree {
        boolean place(class_3218 world, class_2338 pos, class_5819 random);
    }

    // The sapling makes way for the tree, and comes back if no tree could be placed.
    public boolean method_54097(class_3218 world, class_2338 pos, class_2680 state, class_5819 random) {
        // The tree comes from this field; the game looks it up in the configured-feature registry.
        if (tree == null) return false;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 4);
        if (tree.place(world, pos, random)) return true;
        world.method_8652(pos, state, 4);
        return false;
    }
}
