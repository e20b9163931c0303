// Stand-in for Minecraft's SoundEvents (intermediary class_3417), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14703 = of("block.beacon.activate");
    public static final class_3414 field_14802 = of("block.portal.ambient");
    public static final class_3414 field_14891 = of("entity.player.levelup");
    public static final class_3414 field_26980 = of("block.amethyst_block.chime");

    private class_3417() {
    }

    private static class_3414 of(String path) { return new class_3414(class_2960.method_60656(path)); }
}
