// Stand-in for Minecraft's StructurePlacement (intermediary class_6874), so this mod runs here; not the game's code.
package net.minecraft;

// Where a structure set may start; an exclusion zone keeps it away from another set's starts.
public abstract class class_6874 {
    private final int salt;
    private final ExclusionZone exclusionZone;

    protected class_6874(int salt, ExclusionZone exclusionZone) {
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    public int salt() {
        return salt;
    }

    protected abstract boolean isStartChunk(long seed, int chunkX, int chunkZ);

    public boolean shouldGenerate(class_7869 calculator, int chunkX, int chunkZ) {
        // No frequency check; the game also thins starts by the placement's frequency.
        return isStartChunk(calculator.method_46714(), chunkX, chunkZ) && (exclusionZone == null
                || !calculator.method_46709(exclusionZone.otherSet(), chunkX, chunkZ, exclusionZone.chunkCount()));
    }

    public record ExclusionZone(class_6880<class_7059> otherSet, int chunkCount) {
    }
}
