// Stand-in for Minecraft's ItemFrameEntity (intermediary class_1533), so this mod runs here; not the game's code.
package net.minecraft;

// A frame hung on the wall side of a block, showing one stack.
public class class_1533 extends class_1297 {
    private class_1799 held = class_1799.field_8037;

    public class_1533(class_1937 world, class_2338 pos, class_2350 facing) {
        super(class_1299.field_6043, world);
        // Facing is ignored here, while Minecraft's frame turns toward it and hangs on that side.
        method_5808(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 0.0F, 0.0F);
    }

    // The stack the frame shows.
    public class_1799 method_6940() { return held; }

    public void method_6935(class_1799 stack) { held = stack; }
}
