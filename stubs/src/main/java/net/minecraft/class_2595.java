// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2595 extends class_2586 {
    private class_5321<class_52> lootTable;
    private long lootTableSeed;

    public class_2595(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    // The loot table the chest fills itself from when first opened.
    public void method_11285(class_5321<class_52> lootTable) {
        this.lootTable = lootTable;
    }

    public void method_54866(long seed) {
        this.lootTableSeed = seed;
    }
}
