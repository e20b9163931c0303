/*
 * Reports whether every block state in a floor map could be placed without its collision shape
 * meeting the box of a non-spectator class_1309; reveal passes it to buildNext as the check for
 * each stage.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

final class AzureStairwayClearance {
    private AzureStairwayClearance() {}

    static boolean isClear(
            class_3218 world, Map<class_2338, class_2680> floor
    ) {
        for (var entry : floor.entrySet()) {
            var pos = entry.getKey();
            // A floor block is blocked if its collision shape would overlap a living entity.
            var shape = entry.getValue().method_26220(world, pos);
            for (var entity : world.method_8333(
                    null,
                    new class_238(pos),
                    candidate -> candidate instanceof class_1309 && !candidate.method_7325()
            )) {
                // Each box of the shape is offset to pos and tested on its own, so a partial shape
                // can pass beside an entity in the same cell.
                for (var local : shape.method_1090()) {
                    if (local.method_996(pos).method_994(entity.method_5829())) return false;
                }
            }
        }
        return true;
    }
}
