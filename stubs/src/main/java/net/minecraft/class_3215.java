// Stand-in for Minecraft's ServerChunkManager (intermediary class_3215), so this mod runs here; not the game's code.
package net.minecraft;

// A server world's chunk source: its generator, noise settings and structure placements.
public class class_3215 {
    private final class_3218 world;
    private final class_2794 generator;
    private final class_7138 noiseConfig;
    private final class_7869 placements;

    public class_3215(class_3218 world, class_2794 generator, class_7138 noiseConfig, class_7869 placements) {
        this.world = world;
        this.generator = generator;
        this.noiseConfig = noiseConfig;
        this.placements = placements;
    }

    public class_2794 method_12129() { return generator; }

    public class_7138 method_41248() { return noiseConfig; }

    public class_7869 method_46642() { return placements; }

    // The chunk if it is loaded (has been made), else null.
    public class_2818 method_21730(int chunkX, int chunkZ) {
        return world.chunks.get(class_1923.method_8331(chunkX, chunkZ));
    }

    // Generates a new chunk: biomes from the generator's biome source, terrain, then structure pieces.
    void generate(class_2818 chunk) {
        class_1923 pos = chunk.method_12004();
        for (int i = 0; i < chunk.method_12006().length; i++) {
            chunk.method_38259(i).method_38291(generator.method_12098(), noiseConfig.method_42371(),
                    pos.field_9181 << 2, chunk.method_31604(i) << 2, pos.field_9180 << 2);
        }
        // No surface, carver or feature step is called here, unlike the game's chunk pipeline.
        generator.method_12088(new class_6748(), noiseConfig, world.method_27056(), chunk).join();
        generator.placeStructures(world, chunk, world.method_8503().getStructureTemplateManager());
    }
}
