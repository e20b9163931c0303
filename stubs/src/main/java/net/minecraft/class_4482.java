// Stand-in for Minecraft's BeehiveBlockEntity (intermediary class_4482), so this mod runs here; not the game's code.
package net.minecraft;

// The block entity of beehives and bee nests.
public class class_4482 extends class_2586 {
    public class_4482(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
