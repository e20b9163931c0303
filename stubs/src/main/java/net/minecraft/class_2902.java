// Stand-in for Minecraft's Heightmap (intermediary class_2902), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    // Which blocks count for a heightmap (the *_WG types are the generation-time twins).
    public enum class_2903 {
        field_13194(state -> !state.method_26215()), // world surface (generation)
        field_13202(state -> !state.method_26215()), // world surface
        field_13195(class_2903::floor), // ocean floor (generation)
        field_13200(class_2903::floor), // ocean floor
        /**
         * Any non-air block counts here, while the game counts only blocks that block movement or
         * hold fluid.
         */
        field_13203(state -> !state.method_26215()); // motion blocking, leaves aside (no leaves here)

        final Predicate<class_2680> blocks;

        class_2903(Predicate<class_2680> blocks) {
            this.blocks = blocks;
        }

        // The ocean floor: the first block that is not air and holds no fluid.
        private static boolean floor(class_2680 state) {
            return !state.method_26215() && state.method_26227().method_15769();
        }
    }
}
