/*
 * Helper for the ruin pieces: once a template is placed, it intersects the piece's box with the
 * box being generated and turns each of the four distortion plant blocks inside that overlap into
 * air. It keeps no state; callers pass both boxes on every call.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import fr.ec2.cobblemon.distortion.block.ModBlocks;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3341;
import net.minecraft.class_5281;

/**
 * Clears the distortion world's plants (saplings, vines, bulbs and blossoms) that a placed ruin
 * leaves inside its walls or growing out of its floor.
 */
final class DistortionRuinPlantCleanup {
    private DistortionRuinPlantCleanup() {
    }

    /**
     * Replaces every plant with air inside the piece's box, limited to the chunk box being
     * generated so no neighbouring chunk is touched.
     */
    static void clear(class_5281 level, class_3341 pieceBox, class_3341 chunkBox) {
        // Each bound is taken from the overlap of the two boxes; when the boxes do not meet, some
        // minimum exceeds its maximum and the loops run zero times.
        int minX = Math.max(pieceBox.method_35415(), chunkBox.method_35415());
        int minY = Math.max(pieceBox.method_35416(), chunkBox.method_35416());
        int minZ = Math.max(pieceBox.method_35417(), chunkBox.method_35417());
        int maxX = Math.min(pieceBox.method_35418(), chunkBox.method_35418());
        int maxY = Math.min(pieceBox.method_35419(), chunkBox.method_35419());
        int maxZ = Math.min(pieceBox.method_35420(), chunkBox.method_35420());
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (isPlant(level.method_8320(pos).method_26204())) {
                        // Flag 2 sends the change to clients without neighbour updates, so
                        // removing one plant sets off no updates next to it.
                        level.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                    }
                }
            }
        }
    }

    private static boolean isPlant(class_2248 block) {
        return block == ModBlocks.DISTORTION_SAPLING
                || block == ModBlocks.DISTORTION_VINES
                || block == ModBlocks.DISTORTION_BULB
                || block == ModBlocks.DISTORTION_BLOSSOM;
    }
}
