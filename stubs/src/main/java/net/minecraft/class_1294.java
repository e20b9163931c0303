// Stand-in for Minecraft's StatusEffects (intermediary class_1294), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5906 = class_6880.method_40223(new class_1291("slow_falling"));

    private class_1294() {
    }
}
