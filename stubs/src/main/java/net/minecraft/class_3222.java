// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222), so this mod runs here; not the game's code.
package net.minecraft;

// A player on the server. The game mode is kept by its game id (0 survival, 1 creative, 2 adventure,
// 3 spectator). The host saves it with method_5647, loads it with method_5651 and, on respawn, copies the
// old player into the new one with method_14203.
public class class_3222 extends class_1657 {
    private int gameMode;

    public class_3222(class_3218 world) {
        super(world);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    public void setGameMode(int gameMode) { this.gameMode = gameMode; }

    @Override
    public boolean method_7337() { return gameMode == 1; }

    @Override
    public boolean method_7325() { return gameMode == 3; }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        moveTo(world, x, y, z, yaw, pitch);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("playerGameType", gameMode);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        gameMode = nbt.method_10550("playerGameType");
    }

    // The ender chest and game mode always carry over; the inventory only when the player stayed alive.
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        gameMode = oldPlayer.gameMode;
        copy(oldPlayer.method_7274(), method_7274());
        // The game also carries the inventory over after death when keepInventory is on, and this
        // stub ignores that rule.
        if (alive) copy(oldPlayer.method_31548(), method_31548());
    }

    private static void copy(class_1263 from, class_1263 to) {
        for (int slot = 0; slot < from.method_5439(); slot++) to.method_5447(slot, from.method_5438(slot));
    }
}
