// Stand-in for Minecraft's ItemPlacementContext (intermediary class_1750), so this mod runs here; not the game's code.
package net.minecraft;

// A block item used against one side of the block at clickedPos: the new block goes next to it, on that side.
public class class_1750 extends class_1838 {
    private final class_2350 side;

    public class_1750(class_1657 player, class_2338 clickedPos, class_2350 side) {
        // The position is always the neighbour, while Minecraft may replace the clicked block.
        super(player, clickedPos.method_10093(side));
        this.side = side;
    }

    public class_2350 method_8038() {
        return side;
    }
}
