// Stand-in for Minecraft's MatchToolLootCondition (intermediary class_223), a record, so this mod runs here; not the game's code.
package net.minecraft;

public record class_223(class_2073 predicate) implements class_5341 {
    public static class_5341.class_210 method_945(class_2073.class_2074 predicate) {
        return () -> new class_223(predicate.build());
    }

    @Override
    public boolean test(class_47 context) {
        class_1799 tool = context.method_296(class_181.TOOL);
        return tool != null && predicate.test(tool);
    }
}
