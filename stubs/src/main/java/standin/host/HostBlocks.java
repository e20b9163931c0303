// Stand-in host (not the game's code): what the game's world tick does to a block it picks (random tick on the
// server, display tick on a client), and the beehive and bee nest blocks, which keep a beehive block entity.
package standin.host;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4482;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public final class HostBlocks {
    public static final class_2248 BEEHIVE = hive("beehive"), BEE_NEST = hive("bee_nest");

    private HostBlocks() {
    }

    // Only blocks whose settings ask for random ticks get them.
    public static void randomTick(class_3218 world, class_2338 pos, class_5819 random) {
        class_2680 state = world.method_8320(pos);
        // Fluids get no random tick here; the game also random-ticks the chosen block's fluid.
        if (state.method_26229()) state.method_26199(world, pos, random);
    }

    public static void displayTick(class_1937 world, class_2338 pos, class_5819 random) {
        class_2680 state = world.method_8320(pos);
        state.method_26204().method_9496(state, world, pos, random);
    }

    private static class_2248 hive(String path) {
        class Hive extends class_2248 implements class_2343 {
            Hive() {
                // Default settings and no block entity ticker here, unlike the game's hives.
                super(class_4970.class_2251.method_9637());
            }

            @Override
            public class_2586 method_10123(class_2338 pos, class_2680 state) {
                return new class_4482(pos, state);
            }
        }
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new Hive());
    }
}
