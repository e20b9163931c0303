// Stand-in for Minecraft's WorldBorder (intermediary class_2784), so this mod runs here; not the game's code.
package net.minecraft;

// A square border around a centre (a new world's: at 0, 0, 59,999,968 blocks wide).
public class class_2784 {
    /**
     * Fixed here; the game's border can be moved and resized.
     */
    private final double centerX = 0.0;
    private final double centerZ = 0.0;
    private final double size = 59_999_968.0;

    public boolean method_11952(class_2338 pos) {
        return pos.method_10263() + 1 > centerX - size / 2 && pos.method_10263() < centerX + size / 2
                && pos.method_10260() + 1 > centerZ - size / 2 && pos.method_10260() < centerZ + size / 2;
    }
}
