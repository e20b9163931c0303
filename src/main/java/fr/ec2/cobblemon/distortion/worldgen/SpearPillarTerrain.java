package fr.ec2.cobblemon.distortion.worldgen;

/** Pure terrain geometry used by Spear Pillar generation. */
public final class SpearPillarTerrain {
    public static final int APRON_RADIUS = 26;
    public static final int MIN_COVER_Z = -73;
    public static final int MAX_COVER_Y = 16;

    private SpearPillarTerrain() {
    }

    /** Template rotation, normalized to {@code 0..3} quarter-turns. */
    public static int rotateX(int x, int z, int rotation) {
        // The mask maps any int into 0..3, so -1 acts as 3 and 5 as 1. Quarter-turn 1 sends (x, z)
        // to (-z, x).
        return switch (rotation & 3) {
            case 1 -> -z;
            case 2 -> -x;
            case 3 -> z;
            default -> x;
        };
    }

    /** Companion coordinate rotation for {@link #rotateX(int, int, int)}. */
    public static int rotateZ(int x, int z, int rotation) {
        return switch (rotation & 3) {
            case 1 -> x;
            case 2 -> -z;
            case 3 -> -x;
            default -> z;
        };
    }

    /** Horizontal distance in blocks from the pillar-relative coordinate to the square top. */
    public static double distanceToPlatform(int x, int z) {
        return distanceToPlatform(x, z, false);
    }

    static double distanceToPlatform(int x, int z, boolean legacy) {
        // The footprint is |x| <= 19 and z in -26..30, or |x| <= 26 and z in -33..40 when legacy.
        // Inside it, both offsets are 0, so the distance is 0.
        int dx = Math.max(0, Math.abs(x) - (legacy ? 26 : 19));
        int dz = Math.max(0, Math.max((legacy ? -33 : -26) - z, z - (legacy ? 40 : 30)));
        return Math.hypot(dx, dz);
    }

    /** Support height under the platform, fading out to the natural ground. */
    public static int supportTop(int x, int z, int floorY, int surfaceY, long seed) {
        return supportTop(x, z, floorY, surfaceY, seed, false);
    }

    /** Horizontal distance to the simplified square-top footprint. */
    public static double distanceToFoundation(int x, int z) {
        double top = Math.hypot(Math.max(0, Math.abs(x) - 16), Math.max(0, Math.max(-23 - z, z - 18)));
        double front = Math.hypot(Math.max(0, Math.abs(x) - 7), Math.max(0, Math.max(19 - z, z - 30)));
        return Math.min(top, front);
    }

    /**
     * Natural ground on the slope, one lower under the front access, full platform under the slab.
     * The small front lip varies with local coordinates so the footprint has no rectangular outline.
     */
    public static int blendedSupportTop(int x, int z, int floorY, int surfaceY, long seed) {
        int full = floorY - 4;
        if (Math.abs(x) <= 16 && z >= -23 && z <= 18) return full;
        if (Math.abs(x) <= 7 && z >= 19 && z <= 30) return full - 1;
        double distance = distanceToFoundation(x, z);
        if (distance >= APRON_RADIUS) return surfaceY;
        // The lip is 3 above full for z <= 18 and drops half a block per step beyond. It stops at
        // 1 below full from z = 26. For example, z = 22 gives floor(1.0), so full + 1.
        int platform = full + (int) Math.floor(Math.max(-1.0, 3.0 - 0.5 * Math.max(0, z - 18)));
        if (surfaceY >= platform) return surfaceY;
        // Only the low 16 bits of the seed shift the outline.
        double phase = (seed & 0xffffL) * 0.0003;
        double angle = Math.atan2(z - 2, x);
        double reach = 20.0 + 3.0 * Math.sin(angle * 5.0 + phase) + 2.0 * Math.cos(x * 0.19 - z * 0.13 - phase);
        double corner = 0.8 + 0.6 * Math.sin(x * 0.27 + z * 0.19 + phase);
        // The blend is 1 up to the corner distance and reaches 0 at corner + reach. The next line
        // applies smoothstep to it.
        double transition = Math.max(0.0, Math.min(1.0, 1.0 - Math.max(0.0, distance - corner) / reach));
        double fade = transition * transition * (3.0 - 2.0 * transition);
        return surfaceY + (int) Math.floor((platform - surfaceY) * fade);
    }

    static int supportTop(int x, int z, int floorY, int surfaceY, long seed, boolean legacy) {
        int full = floorY - 4;
        double distance = distanceToPlatform(x, z, legacy);
        // Inside the footprint the support is always full, even when that is below the natural
        // surface.
        if (distance == 0.0) return full;
        // This never lowers terrain: ground already at or above full is kept as is.
        if (distance >= (legacy ? 34 : APRON_RADIUS) || surfaceY >= full) return surfaceY;

        double angle = Math.atan2(z + (legacy ? 3.5 : -2.0), x);
        double reach = (legacy ? 29 : 21) + 2.5 * Math.sin(angle * 5.0 + seed * 0.00001)
                + 1.5 * Math.cos(angle * 9.0 - seed * 0.00002);
        double transition = Math.max(0.0, 1.0 - distance / reach);
        double smooth = transition * transition * (3.0 - 2.0 * transition);
        return surfaceY + (int) Math.floor((full - surfaceY) * smooth);
    }

    /** Whether the shoulder and rear samples rise above the front one like a mountain flank. */
    public static boolean isMountainFlank(int front, int shoulder, int rear) {
        int platform = front + 3;
        // The shoulder sample must lie between front + 5 and front + 21, and the rear sample at
        // least at front + 7.
        return shoulder >= platform + 2 && shoulder <= platform + 18 && rear >= platform + 4;
    }

    /** Whether the column lies over the cave chamber or its passage. */
    public static boolean hasCaveCover(int x, int z) {
        // The box rejects columns before any hypot work.
        if (z > -23 || z < MIN_COVER_Z || Math.abs(x) > 22) return false;
        double chamber = Math.hypot(x / 12.0, (z + 48) / 14.0);
        // Clamping z to -40..-28 turns the gallery test into a capsule around the passage centre
        // line.
        int clampedZ = Math.max(-40, Math.min(-28, z));
        double gallery = Math.hypot((x - SpearPillarCave.passageCenter(clampedZ)) / 5.0, (z - clampedZ) / 3.0);
        return chamber < 1.75 || gallery < 2.0;
    }

    /** Ceiling target matching the stone carved by {@link SpearPillarCave}. */
    public static int caveCoverTop(int x, int z, int floorY, int surfaceY, long seed) {
        if (!hasCaveCover(x, z)) return surfaceY;
        int chamberFloor = floorY - 4;
        double chamber = Math.hypot(x / 12.0, (z + 48) / 14.0);
        double ripple = 0.6 * Math.sin(x * 0.35 + z * 0.18 + seed * 0.00001);
        double chamberRoof = chamberFloor + 14 - 4.0 * Math.min(1.0, chamber * chamber) + ripple;
        int top = blendCover(surfaceY, chamberRoof, chamber, 1.75);
        int clampedZ = Math.max(-40, Math.min(-28, z));
        int center = SpearPillarCave.passageCenter(clampedZ);
        double gallery = Math.hypot((x - center) / 5.0, (z - clampedZ) / 3.0);
        double passageRoof = chamberFloor + SpearPillarCave.passageRoof(center, clampedZ) + 5
                - 0.12 * Math.abs(x - center) + ripple;
        // The higher of the chamber and passage roofs wins where the two overlap.
        return Math.max(top, blendCover(surfaceY, passageRoof, gallery, 2.0));
    }

    private static int blendCover(int surfaceY, double covered, double distance, double edge) {
        // Cover only ever raises the surface, and only inside the edge radius.
        if (distance >= edge || covered <= surfaceY) return surfaceY;
        // t is 0 at the edge and 1 at distance edge - 1 or closer. Edge must stay above 1.
        double t = Math.max(0.0, Math.min(1.0, (edge - distance) / (edge - 1.0)));
        double smooth = t * t * (3.0 - 2.0 * t);
        return surfaceY + (int) Math.floor((covered - surfaceY) * smooth);
    }
}
