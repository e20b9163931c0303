/*
 * Describes the cave volume as point tests on x, y, z. It has three parts: a small stepped entry
 * around z -58 to -51, an elliptical chamber centred on z -48 whose roof drops toward its rim, and
 * a winding passage from z -40 to -24 whose floor and roof follow PASSAGE_HALVES.
 * intersectsBiomeCell first rejects by bounds and then tests the cell's 64 blocks one by one.
 */
package fr.ec2.cobblemon.distortion.worldgen;

/**
 * Shape of the cave below Spear Pillar.
 *
 * A 4x4x4 biome cell belongs to the cave when any block inside it is contained
 * in the cave volume.
 */
public final class SpearPillarCave {
    public static final int MIN_Y = -1;
    public static final int MAX_Y = 9;

    /**
     * Indexed by -24 - z, so z -24 reads 9 and z -40 reads -2. contains only calls it within that
     * z range.
     */
    private static final int[] PASSAGE_HALVES = {9, 9, 8, 7, 7, 6, 5, 5, 4, 3, 3, 2, 1, 1, 0, -1, -2};

    private SpearPillarCave() {
    }

    public static boolean contains(int x, int y, int z) {
        if (y < MIN_Y || y > MAX_Y) {
            return false;
        }
        if (z == -58 && Math.abs(x) <= 1 && y <= 1) {
            return true;
        }
        if (z >= -57 && z <= -51 && Math.abs(x) <= 3 && y <= 3) {
            return true;
        }
        if (z >= -60 && z <= -36 && Math.abs(x) <= 10) {
            // An ellipse with half-axes 8 in x and 10 in z whose edge wobbles by 0.06. At the
            // centre (0, -48) the radius is 0 and the roof is 4, while at a radius of 0.75 the
            // roof is 1 + (int) 1.5 = 2.
            double radius = x / 8.0 * (x / 8.0) + (z + 48) / 10.0 * ((z + 48) / 10.0);
            double edge = 1.0 + 0.06 * Math.sin(x * 0.7 + z * 0.4);
            int roof = 1 + (int) (3.0 * Math.sqrt(Math.max(0.0, 1.0 - radius)));
            if (radius <= edge && y <= roof) {
                return true;
            }
        }
        if (z >= -40 && z <= -24 && Math.abs(x - passageCenter(z)) <= passageWidth(z)) {
            // For example, z -24 (half 9) gives a floor at y 5, and z -40 (half -2) gives
            // floorDiv(-3, 2) = -2 and a floor at y -1.
            int support = Math.floorDiv(passageSurfaceHalf(z) - 1, 2);
            return y >= support + 1 && y <= passageRoof(x, z);
        }
        return false;
    }

    public static int passageSurfaceHalf(int z) {
        return PASSAGE_HALVES[-24 - z];
    }

    public static int passageCenter(int z) {
        // The sway is zero at both passage ends, since index 0 and index 16 give sine 0, and
        // reaches -2 at index 8.
        return -(int) Math.round(2.4 * Math.sin(Math.PI * (-24 - z) / (PASSAGE_HALVES.length - 1)));
    }

    public static int passageWidth(int z) {
        return 2 + (Math.sin((-24 - z) * 0.7) > 0.65 ? 1 : 0);
    }

    public static int passageRoof(int x, int z) {
        int center = passageCenter(z);
        // Adds 1 within one block of the centre, and 1 more on the centre line at indices 2, 7 and
        // 12.
        return Math.floorDiv(passageSurfaceHalf(z), 2) + 3
                + (Math.abs(x - center) <= 1 ? 1 : 0)
                + ((-24 - z) % 5 == 2 && x == center ? 1 : 0);
    }

    public static boolean intersectsBiomeCell(int minX, int minY, int minZ) {
        // Rejects a cell whose range of 4 along any axis misses the overall bounds: x -10..10, y
        // MIN_Y..MAX_Y, z -60..-24.
        if (minY > MAX_Y || minY + 3 < MIN_Y
                || minX > 10 || minX + 3 < -10
                || minZ > -24 || minZ + 3 < -60) {
            return false;
        }
        for (int y = minY; y < minY + 4; y++) {
            for (int z = minZ; z < minZ + 4; z++) {
                for (int x = minX; x < minX + 4; x++) {
                    if (contains(x, y, z)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
