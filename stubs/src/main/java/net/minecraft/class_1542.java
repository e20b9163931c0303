// Stand-in for Minecraft's ItemEntity (intermediary class_1542), so this mod runs here; not the game's code.
package net.minecraft;

// A stack lying in the world.
public class class_1542 extends class_1297 {
    private class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.field_6052, world);
        width = 0.25F;
        height = 0.25F;
        // There is no random starting velocity, which Minecraft's item entity gets.
        method_5808(x, y, z, 0.0F, 0.0F);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }

    public void method_6979(class_1799 stack) { this.stack = stack; }
}
