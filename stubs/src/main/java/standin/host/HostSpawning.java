// Stand-in host (not the game's code): the chunks the server keeps loaded around its players, and one natural
// spawn as the game's spawner makes it (the mob is the caller's, as the biome's spawn entries would give it).
package standin.host;

import net.minecraft.class_1297;
import net.minecraft.class_1317;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

public final class HostSpawning {
    private HostSpawning() {
    }

    // Loads the chunks within viewDistance chunks of each player of the world.
    public static void loadChunksNearPlayers(class_3218 world, int viewDistance) {
        for (class_3222 player : world.method_18456()) {
            class_1923 center = player.method_31476();
            for (int x = -viewDistance; x <= viewDistance; x++) {
                for (int z = -viewDistance; z <= viewDistance; z++) world.method_8497(center.field_9181 + x, center.field_9180 + z);
            }
        }
    }

    // The spawn rules are asked first (a mod may refuse there); a mob they allow is put at pos and joins the world.
    public static boolean spawnNatural(class_3218 world, class_1297 mob, class_2338 pos) {
        // Only the spawn restriction decides here; the game's natural spawner also checks mob
        // caps, player distance and collisions.
        if (!class_1317.method_20638(mob.method_5864(), world, class_3730.field_16459, pos, world.method_8409())) return false;
        mob.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0, 0);
        return world.method_8649(mob);
    }
}
