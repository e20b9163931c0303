// Stand-in for Minecraft's BlockEntityProvider (intermediary class_2343), an interface, so this mod runs here; not the game's code.
package net.minecraft;

/**
 * Has no ticker or game-event listener hooks, unlike Minecraft's interface.
 */
public interface class_2343 {
    // The block entity a world keeps beside this block's state; the world calls it when the state is set.
    class_2586 method_10123(class_2338 pos, class_2680 state);
}
