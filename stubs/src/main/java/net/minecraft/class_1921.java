// Stand-in for Minecraft's RenderLayer (intermediary class_1921), so this mod runs here; not the game's code.
package net.minecraft;

// How blocks are drawn; the layers are known by name.
public final class class_1921 {
    /**
     * Only these two layers exist here, unlike Minecraft's many.
     */
    private static final class_1921 CUTOUT = new class_1921("cutout");
    private static final class_1921 TRANSLUCENT = new class_1921("translucent");
    private final String name;

    private class_1921(String name) { this.name = name; }

    public static class_1921 method_23581() { return CUTOUT; }

    public static class_1921 method_23583() { return TRANSLUCENT; }

    @Override
    public String toString() { return name; }
}
