// Stand-in for Minecraft's TableBonusLootCondition (intermediary class_182), a record, so this mod runs here; not the game's code.
package net.minecraft;

// Passes with the chance listed for the tool's level of the enchantment (the last entry for higher levels).
public record class_182(class_6880<class_1887> enchantment, float[] chances) implements class_5341 {
    public static class_5341.class_210 method_800(class_6880<class_1887> enchantment, float[] chances) {
        return () -> new class_182(enchantment, chances.clone());
    }

    @Override
    public boolean test(class_47 context) {
        class_1799 tool = context.method_296(class_181.TOOL);
        int level = tool == null ? 0 : class_1890.method_8225(enchantment, tool);
        return context.method_294().method_43057() < chances[Math.min(level, chances.length - 1)];
    }
}
