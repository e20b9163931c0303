// Stand-in for Minecraft's Fluids (intermediary class_3612), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3612 {
    public static final class_3611 field_15906 = new class_3611(); // empty
    public static final class_3611 field_15910 = new class_3611(); // water
    public static final class_3611 field_15908 = new class_3611(); // lava
}
