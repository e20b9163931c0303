// Stand-in for Minecraft's StructureSet (intermediary class_7059), a record, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

// Structures that share one placement; a start picks one of them by weight.
public record class_7059(List<class_7060> comp_510, class_6874 comp_511) {
    public class_7059 {
        comp_510 = List.copyOf(comp_510);
    }

    public record class_7060(class_6880<class_3195> comp_512, int weight) {
    }
}
