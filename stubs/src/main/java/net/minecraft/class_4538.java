// Stand-in for Minecraft's WorldView (intermediary class_4538), so this mod runs here; not the game's code.
package net.minecraft;

// Read access to a world: chunks, heights, biomes, collisions (CollisionView folded in).
public interface class_4538 extends class_1922, class_5539 {
    class_2791 method_22342(int chunkX, int chunkZ, class_2806 status);

    class_2791 method_8392(int chunkX, int chunkZ);

    int method_8624(class_2902.class_2903 type, int x, int z);

    class_6880<class_1959> method_23753(class_2338 pos);

    boolean method_8608();

    class_2874 method_8597();

    class_5455 method_30349();

    class_2784 method_8621();

    boolean method_8587(class_1297 entity, class_238 box);

    default boolean method_17892(class_1297 entity) {
        return method_8587(entity, entity.method_5829());
    }
}
