// Stand-in for Minecraft's MinecraftClient (intermediary class_310), so this mod runs here; not the game's code.
package net.minecraft;

// The one client: the world it shows (null before joining one) and its game renderer.
public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }
}
