// Stand-in for Minecraft's SpawnRestriction (intermediary class_1317), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_1317 {
    private class_1317() {
    }

    // The host's natural spawner asks this before each natural or chunk-generation spawn. The game
    // would test the type's own placement rule here; the host supplies no such rules, so every spot passes.
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random) {
        return true;
    }
}
