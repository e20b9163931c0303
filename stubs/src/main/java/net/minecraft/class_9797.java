// Stand-in for Minecraft's Portal (intermediary class_9797), an interface for blocks that send entities to another world, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_9797 {
    int method_60772(class_3218 world, class_1297 entity);

    class_5454 method_60770(class_3218 world, class_1297 entity, class_2338 pos);

    class_9798 method_60778();

    // What the portal does to the travelling player's view while they wait in it.
    enum class_9798 {
        /**
         * The game's enum has a second constant.
         */
        field_52061
    }
}
