// Stand-in for Minecraft's ItemUsageContext (intermediary class_1838), so this mod runs here; not the game's code.
package net.minecraft;

// An item used by a player on the block at pos, in the player's world.
public class class_1838 {
    private final class_1657 player;
    private final class_2338 pos;

    /**
     * Holds only player and position; Minecraft's context also carries the hand and hit result.
     */
    public class_1838(class_1657 player, class_2338 pos) {
        this.player = player;
        this.pos = pos;
    }

    public class_1937 method_8045() {
        return player.method_37908();
    }

    public class_2338 method_8037() {
        return pos;
    }

    public class_1657 method_8036() {
        return player;
    }
}
