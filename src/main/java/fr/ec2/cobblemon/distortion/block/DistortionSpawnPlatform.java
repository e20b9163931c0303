/*
 * Builds and repairs the distortion world's spawn platform in place. ensure walks every column of
 * the 7x7 floor, turns anything other than upward soil into soil, and empties the rows above. The
 * five columns of the portal frame's bottom row are spared from both steps. frameOrigin hands out
 * the same corner that ensure tests against, so the frame and the platform agree on where the
 * frame stands.
 */
package fr.ec2.cobblemon.distortion.block;

import fr.ec2.cobblemon.distortion.DistortionWorld;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * The platform under the distortion world's spawn (0.5, 133, 2.5): a 7x7 floor of distortion
 * soil at Y 132 around column 0, with the air above it kept clear, and room for the arrival
 * portal's frame on the floor's Z = 0 row.
 */
public final class DistortionSpawnPlatform {
    /**
     * With SPAWN_Y at 133, floor(133.0) - 1 gives 132, the block the player stands on.
     */
    private static final int FLOOR_Y = (int) Math.floor(DistortionWorld.SPAWN_Y) - 1;
    private static final int RADIUS = 3;
    /**
     * Rows of air kept above the floor, as many as the frame is tall.
     */
    private static final int HEADROOM = 5;
    /**
     * The frame covers x -2 to 2 on row z = 0, the same five columns that ensure tests with x <
     * origin + 5.
     */
    private static final class_2338 FRAME_ORIGIN = new class_2338(-2, FLOOR_Y, 0);

    private DistortionSpawnPlatform() {}

    /**
     * Builds the platform, or puts back what is missing, and returns true. Blocks already right
     * are left alone, so this can run at every start, rescue and arrival. Any world other than
     * the distortion world is left untouched and gives false.
     */
    public static boolean ensure(class_3218 world) {
        if (!world.method_27983().equals(DistortionWorld.WORLD_KEY)) return false;
        class_2680 soil = ModBlocks.DISTORTION_SOIL.method_9564();
        class_2680 air = class_2246.field_10124.method_9564();
        for (int x = -RADIUS; x <= RADIUS; x++) for (int z = -RADIUS; z <= RADIUS; z++) {
            // The frame's cells (its bottom row on the floor and everything above it) belong to the
            // portal, so a standing portal is never cut.
            boolean frameColumn = z == FRAME_ORIGIN.method_10260() && x >= FRAME_ORIGIN.method_10263()
                    && x < FRAME_ORIGIN.method_10263() + 5;
            class_2338 floor = new class_2338(x, FLOOR_Y, z);
            class_2680 current = world.method_8320(floor);
            // Soil facing any other way than up counts as missing.
            if (!current.equals(soil) && !(frameColumn && current.method_27852(class_2246.field_23869))) {
                // Flag 2 sends the change to clients without updating neighbours.
                world.method_8652(floor, soil, 2);
            }
            if (frameColumn) continue;
            // With the floor at 132 and HEADROOM 5, rows y 133 to 137 are cleared, and air is
            // written only where some block is present.
            for (int y = FLOOR_Y + 1; y <= FLOOR_Y + HEADROOM; y++) {
                class_2338 above = new class_2338(x, y, z);
                if (!world.method_8320(above).method_26215()) world.method_8652(above, air, 2);
            }
        }
        return true;
    }

    /**
     * Origin of the X-axis 5x5 arrival frame, centred on column 0 and standing on the floor, so
     * its arrival point is the spawn.
     */
    public static class_2338 frameOrigin() {
        return FRAME_ORIGIN;
    }
}
