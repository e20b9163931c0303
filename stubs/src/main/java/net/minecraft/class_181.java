// Stand-in for Minecraft's LootContextParameters (intermediary class_181), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_181 {
    /**
     * Only origin and tool exist here, unlike Minecraft's many parameters.
     */
    public static final class_169<class_243> field_24424 = new class_169<>(class_2960.method_60656("origin"));
    // The tool that broke a block; read by the match-tool and table-bonus conditions.
    public static final class_169<class_1799> TOOL = new class_169<>(class_2960.method_60656("tool"));

    private class_181() {
    }
}
