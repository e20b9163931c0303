// Stand-in for Minecraft's StructurePlacementCalculator (intermediary class_7869), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

// A world's structure sets and the seed their placements are drawn from.
public class class_7869 {
    private final List<class_6880<class_7059>> field_40907;
    private final long seed;

    public class_7869(List<class_6880<class_7059>> structureSets, long seed) {
        this.field_40907 = structureSets;
        this.seed = seed;
    }

    public List<class_6880<class_7059>> structureSets() {
        return field_40907;
    }

    public long method_46714() {
        return seed;
    }

    // The placements of every set that holds this structure.
    public List<class_6874> method_46708(class_6880<class_3195> structure) {
        return field_40907.stream().map(class_6880::comp_349)
                .filter(set -> set.comp_510().stream().anyMatch(entry -> entry.comp_512().comp_349() == structure.comp_349()))
                .map(class_7059::comp_511).toList();
    }

    // Whether the set has a start within radius chunks of the chunk.
    public boolean method_46709(class_6880<class_7059> structureSet, int chunkX, int chunkZ, int radius) {
        class_6874 placement = structureSet.comp_349().comp_511();
        for (int x = chunkX - radius; x <= chunkX + radius; x++) {
            for (int z = chunkZ - radius; z <= chunkZ + radius; z++) {
                if (placement.isStartChunk(seed, x, z)) return true;
            }
        }
        return false;
    }
}
