// Stand-in for Minecraft's Properties (intermediary class_2741), the shared block state properties, so this mod runs here; not the game's code.
package net.minecraft;

public class class_2741 {
    public static final class_2753 field_12525 = class_2753.method_11845("facing", class_2350.values());
    public static final class_2753 field_12481 = class_2753.method_11845("facing", class_2350.field_11043, class_2350.field_11034,
            class_2350.field_11035, class_2350.field_11039);
    public static final class_2754<class_2350.class_2351> field_12529 = class_2754.method_11849("axis", class_2350.class_2351.class,
            class_2350.class_2351.field_11048, class_2350.class_2351.field_11051);
    public static final class_2746 field_12519 = class_2746.method_11825("up");
    public static final class_2758 field_12497 = class_2758.method_11867("age", 0, 3);
    public static final class_2758 field_27220 = class_2758.method_11867("level", 1, 3);
    public static final class_2754<class_2760> field_12518 = class_2754.method_11850("half", class_2760.class);
    public static final class_2754<class_2778> field_12503 = class_2754.method_11850("shape", class_2778.class);
    public static final class_2754<class_2771> field_12485 = class_2754.method_11850("type", class_2771.class);
    public static final class_2754<class_4778> field_22174 = class_2754.method_11850("east", class_4778.class);
    public static final class_2754<class_4778> field_22175 = class_2754.method_11850("north", class_4778.class);
    public static final class_2754<class_4778> field_22176 = class_2754.method_11850("south", class_4778.class);
    public static final class_2754<class_4778> field_22177 = class_2754.method_11850("west", class_4778.class);
}
