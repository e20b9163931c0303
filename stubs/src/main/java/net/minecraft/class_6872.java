// Stand-in for Minecraft's RandomSpreadStructurePlacement (intermediary class_6872), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Random;

// One start per square region of spacing chunks, at a seeded spot at least separation chunks from the next region's.
public class class_6872 extends class_6874 {
    private final int spacing;
    private final int separation;

    public class_6872(int spacing, int separation, int salt, class_6874.ExclusionZone exclusionZone) {
        super(salt, exclusionZone);
        this.spacing = spacing;
        this.separation = separation;
    }

    public int method_41632() {
        return spacing;
    }

    public class_1923 method_40169(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        // Its own seed mix, so starts differ from the game's, which seeds a ChunkRandom by region
        // and salt.
        Random random = new Random(seed ^ (regionX * 0x9E3779B97F4A7C15L) ^ (regionZ * 0xC2B2AE3D27D4EB4FL) ^ salt());
        int range = spacing - separation;
        return new class_1923(regionX * spacing + random.nextInt(range), regionZ * spacing + random.nextInt(range));
    }

    @Override
    protected boolean isStartChunk(long seed, int chunkX, int chunkZ) {
        class_1923 start = method_40169(seed, chunkX, chunkZ);
        return start.field_9181 == chunkX && start.field_9180 == chunkZ;
    }
}
