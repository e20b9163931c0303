// Stand-in for Minecraft's ResourceManager (intermediary class_3300), an interface, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Optional;

// The server's data resources by id; the host supplies them.
public interface class_3300 {
    Optional<class_3298> method_14486(class_2960 id);
}
