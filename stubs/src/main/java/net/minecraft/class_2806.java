// Stand-in for Minecraft's ChunkStatus (intermediary class_2806), so this mod runs here; not the game's code.
package net.minecraft;

// A generation step a chunk has reached. Chunks here are generated whole, so every status is met.
public final class class_2806 {
    /**
     * Only this one status exists here, while the game defines a status for every generation step.
     */
    public static final class_2806 field_16423 = new class_2806("structure_starts");
    private final String id;

    private class_2806(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
