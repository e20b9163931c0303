// Stand-in for Minecraft's ItemEnchantmentsComponent (intermediary class_9304), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Map;

// The enchantments on a stack with their levels.
public record class_9304(Map<class_6880<class_1887>, Integer> levels) {
    public int getLevel(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }
}
