// Stand-in for Minecraft's ComponentChanges (intermediary class_9326), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Map;

// The components set on a stack, to be set on another one.
public record class_9326(Map<class_9331<?>, Object> values) {
}
