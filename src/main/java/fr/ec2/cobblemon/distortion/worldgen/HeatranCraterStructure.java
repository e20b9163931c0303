/*
 * Places an underground crater cavern with a walkway and an altar where the biome tag checked by
 * isMountain matches, and answers queries about where a generated crater's entrance and altar are.
 * Site selection samples terrain around the chunk and picks a centre and one of four facing
 * directions. It derives roof, floor and altar heights from the generation seed, then probes the
 * tunnel for the point nearest the wall that still opens to the surface. A single piece stores
 * those parameters; its route (grid points with half-block heights) is built lazily and shared by
 * site selection, the entrance lookups and block placement. Pieces loaded without a centre key are
 * template-era pieces: they keep only an origin and rotation, place nothing, and answer lookups
 * from fixed template offsets.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2771;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_2826;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3773;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7151;
import net.minecraft.class_7522;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Cavern dug beneath mountain terrain. A tunnel leads from the surface around the crater
 * wall and down an inner spiral to the altar on the cavern floor.
 */
public final class HeatranCraterStructure extends class_3195 {

    /**
     * Codec built from the settings-only constructor; the structure carries nothing beyond its
     * settings, so each crater's layout lives in its piece.
     */
    public static final MapCodec<HeatranCraterStructure> CODEC =
            class_3195.method_42699(HeatranCraterStructure::new);
    /**
     * Registered under the same id as the piece type and the structure tag.
     */
    public static final class_7151<HeatranCraterStructure> TYPE = class_2378.method_10230(
            class_7923.field_41147,
            class_2960.method_60655("legendarysinnoh", "heatran_crater"),
            () -> CODEC);

    /**
     * Piece deserialiser: every saved crater piece, new or template-era, is rebuilt through
     * Piece(tag), which tells the two apart by the CX key.
     */
    private static final class_3773 PIECE_TYPE = class_2378.method_10230(
            class_7923.field_41146,
            class_2960.method_60655("legendarysinnoh", "heatran_crater"),
            (context, tag) -> new Piece(tag));

    private static final class_2960 ID =
            class_2960.method_60655("legendarysinnoh", "heatran_crater");
    /**
     * Structure tag used by locateSummoningSite to find the start whose pieces contain a position.
     */
    private static final class_6862<class_3195> CRATER = class_6862.method_40092(class_7924.field_41246, ID);
    /**
     * Biome tag that both the crater centre and the tunnel mouth must match.
     */
    private static final class_6862<class_1959> MOUNTAINS = class_6862.method_40092(
            class_7924.field_41236, class_2960.method_60655("legendarysinnoh", "has_structure/heatran_crater"));

    /**
     * Local radius of the placed crater: columns farther than this from the centre are skipped,
     * and walkway cells beyond it get no supports or walkway blocks.
     */
    private static final int RADIUS = 31;
    /**
     * Candidate centre offsets from the chunk middle, giving a 3 by 3 grid of sites 16 blocks
     * apart.
     */
    private static final int[] SITE_OFFSETS = {-16, 0, 16};
    private static final int[][] ROOF_FOOTPRINT = StructureTerrainSampler.ellipse(32, 32, 1.0);
    /**
     * Half width of the piece bounding box in x and z around the centre.
     */
    private static final int PIECE_RADIUS = 46;
    /**
     * Local walkway height where the outer tunnel meets the crater wall; routeHeight2 descends to
     * it from entranceY and starts the inner ramp from it.
     */
    private static final int WALL_EXIT_Y = 28;

    public HeatranCraterStructure(class_3195.class_7302 settings) {
        super(settings);
    }

    /**
     * Empty body: calling it forces class initialisation, which runs the static registrations of
     * TYPE and PIECE_TYPE.
     */
    public static void initialize() {
    }

    /**
     * Block above the tunnel's surface entrance of the crater started in the located chunk;
     * legacy pieces use their template entrance. Falls back to the located position.
     */
    public static class_2338 entranceFromLocated(class_3218 level, class_2338 located) {
        // Block coordinates shifted right by 4 give the chunk holding the located position, whose
        // structure starts are read.
        class_2791 chunk = level.method_22342(located.method_10263() >> 4, located.method_10260() >> 4,
                class_2806.field_16423);
        // Only the first crater piece found is used. With no crater start in the chunk, located is
        // returned unchanged.
        for (class_3449 start : chunk.method_12016().values()) {
            if (!(start.method_16656() instanceof HeatranCraterStructure)) {
                continue;
            }
            for (class_3443 piece : start.method_14963()) {
                if (piece instanceof Piece crater) {
                    // New pieces return one block above the route floor at the surface exit;
                    // template-era pieces use a fixed template offset rotated about their origin.
                    return crater.legacy
                            ? crater.legacyAt(14, 39, 56)
                            : crater.surfaceEntrance().method_10084();
                }
            }
        }
        return located;
    }

    /** Altar pedestal position and the yaw looking from it toward the entrance. */
    public record SummoningSite(class_2338 pedestal, float yaw) {}

    /**
     * Finds the altar pedestal of the crater containing the given position and the yaw from
     * the pedestal toward the cavern entrance. Returns null outside the overworld or when the
     * position is not close enough to an intact pedestal.
     */
    public static SummoningSite locateSummoningSite(class_3218 level, class_2338 ground) {
        // Only overworld craters are answered.
        if (!level.method_27983().equals(class_1937.field_25179)) {
            return null;
        }
        class_3449 start = level.method_27056().method_57560(ground, CRATER);
        for (class_3443 piece : start.method_14963()) {
            if (!(piece instanceof Piece crater)) {
                continue;
            }
            // The pedestal is first looked for one block below altarY, where placement puts it;
            // the entrance is the route's surface exit or, for template-era pieces, a fixed
            // template point.
            class_2338 pedestal = crater.legacy
                    ? crater.legacyAt(36, 8, 36)
                    : crater.at(crater.altarX, crater.altarY - 1, crater.altarZ);
            class_2338 entrance = crater.legacy
                    ? crater.legacyAt(14, 39, 56)
                    : crater.surfaceEntrance();
            // If the pedestal block is not there, new pieces try one block higher.
            if (!crater.legacy && !level.method_8320(pedestal).method_27852(class_2246.field_23876)) {
                pedestal = crater.at(crater.altarX, crater.altarY, crater.altarZ);
            }
            // Template-era pieces have a second known layout: pedestal and entrance both switch to
            // alternative template offsets.
            if (crater.legacy && !level.method_8320(pedestal).method_27852(class_2246.field_23876)) {
                pedestal = crater.legacyAt(24, 5, 24);
                entrance = crater.legacyAt(18, 3, 17);
            }
            int dx = ground.method_10263() - pedestal.method_10263();
            int dz = ground.method_10260() - pedestal.method_10260();
            // Accepts the site only within 14 blocks horizontally (196 is 14 squared), from 2
            // below to 17 above the pedestal, and with the pedestal block still present. Example:
            // dx 10 and dz 10 give 200, so that piece is passed over.
            if (dx * dx + dz * dz > 196 || ground.method_10264() < pedestal.method_10264() - 2
                    || ground.method_10264() > pedestal.method_10264() + 17
                    || !level.method_8320(pedestal).method_27852(class_2246.field_23876)) {
                continue;
            }
            // Degrees from atan2(pedestal x minus entrance x, entrance z minus pedestal z), so the
            // yaw points from the pedestal toward the entrance in Minecraft's convention where 0
            // faces +z and 90 faces -x. Example: an entrance 10 blocks toward -x gives atan2(10,
            // 0), which is 90.
            float yaw = (float) Math.toDegrees(Math.atan2(
                    pedestal.method_10263() - entrance.method_10263(),
                    entrance.method_10260() - pedestal.method_10260()));
            return new SummoningSite(pedestal, yaw);
        }
        // No crater piece in the start passed the checks.
        return null;
    }

    @Override
    public class_7151<?> method_41618() { return TYPE; }

    /**
     * Scores up to 36 centre and direction pairs and keeps the best, then returns empty if the
     * roof, floor or depth checks fail for it.
     */
    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        // Terrain sampler over the generation context; it supplies surface heights for candidates,
        // the tunnel probe and the roof footprint.
        StructureTerrainSampler terrain = new StructureTerrainSampler(context);
        Site best = null;
        for (int dx : SITE_OFFSETS) {
            for (int dz : SITE_OFFSETS) {
                // Chunk minimum corner plus 8 is the chunk middle; offsets of -16 and 16 reach
                // into neighbouring chunks.
                int centerX = context.comp_568().method_8326() + 8 + dx;
                int centerZ = context.comp_568().method_8328() + 8 + dz;
                int rimY = terrain.height(centerX, centerZ);
                // A centre needs its surface at least 35 above sea level, more than 10 below the
                // top of the world, and a matching biome just below the surface.
                if (rimY < context.comp_562().method_16398() + 35
                        || rimY + 10 >= context.comp_569().method_31600()
                        || !isMountain(context, centerX, rimY, centerZ)) {
                    continue;
                }
                for (int direction = 0; direction < 4; direction++) {
                    // Tunnel mouth 42 blocks from the centre: direction 0 is +z, 1 is -x, 2 is -z
                    // and 3 is +x, matching the route's first point (0, 42).
                    int mouthX = centerX + rotateX(0, 42, direction);
                    int mouthZ = centerZ + rotateZ(0, 42, direction);
                    int mouthY = terrain.height(mouthX, mouthZ);
                    int drop = rimY - mouthY;
                    // The rim must stand 8 to 24 blocks above the mouth, and the mouth must also
                    // be in a matching biome.
                    if (drop < 8 || drop > 24 || !isMountain(context, mouthX, mouthY, mouthZ)) {
                        continue;
                    }
                    // Scores peak at 0 for a 16-block drop; a drop of 10 or 22 scores -6. Ties
                    // keep the earlier candidate because the comparison is strict.
                    int score = -Math.abs(drop - 16);
                    if (best == null || score > best.score) {
                        // entranceY holds the absolute mouth height here, and floorY stays 0 until
                        // the roof is chosen.
                        best = new Site(centerX, 0, centerZ, direction, mouthY, score);
                    }
                }
            }
        }
        // No candidate passed the height, biome and drop checks.
        if (best == null) return Optional.empty();

        // Terrain minimum over the roof footprint; the roof must sit at least 7 blocks below it
        // and never above y 63.
        int roofClearance = terrain.minimum(best.x, best.z, ROOF_FOOTPRINT, 70, 67);
        int maxRoofY = Math.min(63, roofClearance - 7);
        // Too little cover: the roof cannot reach y 60.
        if (maxRoofY < 60) {
            return Optional.empty();
        }
        long generationSeed = context.comp_566().method_43055();
        // Seed bits from 37 up pick a roof of 60 to 63, capped by maxRoofY, and the floor sits 45
        // below, at 15 to 18. Example: seed bits giving 2 with maxRoofY 61 yield roof 61 and floor
        // 16.
        int roofY = Math.min(maxRoofY, 60 + Math.floorMod(generationSeed >>> 37, 4));
        int floorY = roofY - 45;
        int entranceDepth = best.entranceY - floorY;
        // Rejects floors within 12 blocks of the bottom of the world and mouths fewer than 26 or
        // more than 180 blocks above the floor.
        if (floorY < context.comp_569().method_31607() + 12
                || entranceDepth < 26
                || entranceDepth > 180) {
            return Optional.empty();
        }
        // Altar offsets from the centre in -3 to 3 each and altar height 11 to 16 above the floor,
        // taken from separate bit ranges of the same seed.
        int altarX = Math.floorMod(generationSeed, 7) - 3;
        int altarZ = Math.floorMod(generationSeed >>> 11, 7) - 3;
        int altarY = 11 + Math.floorMod(generationSeed >>> 23, 6);

        // Converts entranceY to a height above the floor. Example: a mouth at y 90 with floor 16
        // gives 74.
        Site validatedSite = new Site(best.x, floorY, best.z, best.direction,
                best.entranceY - floorY, best.score);
        // Probe with surfaceExitIndex 0, used only to build the route and evaluate tunnel shapes;
        // the route depends only on the altar offset, so the real piece can reuse it.
        Piece routeProbe = new Piece(validatedSite.x, validatedSite.floorY, validatedSite.z,
                validatedSite.direction, generationSeed, altarX, altarZ, altarY,
                validatedSite.entranceY, 0);
        RoutePlan route = routeProbe.route();
        // Walk back from the wall to the last tunnel point whose carved top reaches the terrain surface.
        int surfaceExitIndex = 0;
        // Scans from the wall end of the outer tunnel back toward the mouth.
        for (int index = route.wallIndex(); index >= 0; index--) {
            int[] point = route.points().get(index);
            // Floor block height from the half-block route height.
            int floor = Math.floorDiv(routeProbe.routeHeight2(route, index) - 1, 2);
            boolean opensToSurface = false;
            double radius = routeProbe.tunnelWidth(point, index);
            double height = routeProbe.tunnelHeight(point, index);
            // Tests every column the tunnel ellipse covers around this point, stopping at the
            // first whose carved top reaches the terrain.
            for (int dx = -5; dx <= 5 && !opensToSurface; dx++) {
                for (int dz = -5; dz <= 5 && !opensToSurface; dz++) {
                    double horizontal = Math.hypot(dx, dz);
                    if (horizontal > radius) continue;
                    int highestOpening = 0;
                    // Finds the highest of the 8 layers above the floor inside the wobbled
                    // ellipsoid; it uses the carving's centre and wave terms but threshold 1.0 and
                    // no hash term.
                    for (int dy = 1; dy <= 8; dy++) {
                        double center = 3.2 + 0.35 * routeProbe.wave(point[0] + dx, point[1] + dz, 67.0);
                        double value = horizontal * horizontal / (radius * radius)
                                + Math.pow((dy - center) / height, 2.0);
                        if (value <= 1.0 + 0.12 * routeProbe.wave(point[0] + dx, point[1] + dz, 5.7)) {
                            highestOpening = dy;
                        }
                    }
                    if (highestOpening == 0) continue;
                    class_2338 block = routeProbe.at(point[0] + dx, floor + highestOpening, point[1] + dz);
                    int terrainY = terrain.height(block.method_10263(), block.method_10260());
                    // The column opens if the terrain surface is at most one block above the
                    // highest carved block.
                    opensToSurface = terrainY <= block.method_10264() + 1;
                }
            }
            // The first opening found while walking back is the one nearest the wall; if none
            // opens, the exit stays at index 0.
            if (opensToSurface) {
                surfaceExitIndex = index;
                break;
            }
        }
        Piece crater = new Piece(validatedSite.x, validatedSite.floorY, validatedSite.z,
                validatedSite.direction, generationSeed, altarX, altarZ, altarY, validatedSite.entranceY,
                surfaceExitIndex);
        // Hands over the probe's route so the final piece does not rebuild it.
        crater.cachedRoute = route;
        // The start position is one block above the surface exit floor, and the crater is the only
        // piece.
        return Optional.of(new class_3195.class_7150(crater.surfaceEntrance().method_10084(),
                pieces -> pieces.method_35462(crater)));
    }

    /**
     * Samples the biome at quarter resolution: coordinates shift right by 2, and y - 1 takes the
     * block below the surface.
     */
    private static boolean isMountain(class_3195.class_7149 context, int x, int y, int z) {
        return context.comp_563().method_38109(
                x >> 2, (y - 1) >> 2, z >> 2, context.comp_564().method_42371()
        ).method_40220(MOUNTAINS);
    }

    /**
     * Quarter-turn rotation of local (x, z): 1 maps it to (-z, x), 2 to (-x, -z), 3 to (z, -x),
     * any other value leaves it; rotateZ gives the matching z and both must change together.
     */
    private static int rotateX(int x, int z, int direction) {
        return switch (direction) {
            case 1 -> -z;
            case 2 -> -x;
            case 3 -> z;
            default -> x;
        };
    }

    private static int rotateZ(int x, int z, int direction) {
        return switch (direction) {
            case 1 -> x;
            case 2 -> -z;
            case 3 -> -x;
            default -> z;
        };
    }

    /**
     * Candidate site; entranceY is absolute before validation and relative to floorY after.
     */
    private record Site(int x, int floorY, int z, int direction, int entranceY, int score) {
    }

    /**
     * One piece covers the whole crater; it stores only site parameters, and every placement call
     * recomputes the geometry from them, with the route and walkway cached.
     */
    private static final class Piece extends class_3443 {
        /**
         * Local origin of the layout; at() rotates local coordinates by direction about it and
         * lifts them by floorY.
         */
        private final int centerX;
        private final int floorY;
        private final int centerZ;
        private final int direction;
        /**
         * Drives every wave and hash, so equal fields reproduce identical blocks in every chunk
         * call.
         */
        private final long seed;
        private final int altarX;
        private final int altarZ;
        private final int altarY;
        private final int entranceY;
        /**
         * First route index that is carved and walked; earlier points lie under terrain.
         */
        private final int surfaceExitIndex;
        /**
         * True for pieces loaded without a CX key; such pieces use only legacyOrigin and
         * legacyRotation.
         */
        private final boolean legacy;
        private final class_2338 legacyOrigin;
        private final class_2470 legacyRotation;
        /**
         * Both caches are built from fields fixed at construction. A race can at most build them
         * twice, with equal results. Neither cache is modified after it is stored.
         */
        private volatile RoutePlan cachedRoute;
        private volatile Map<Long, PathCell> cachedPath;

        private Piece(int centerX, int floorY, int centerZ, int direction, long seed,
                      int altarX, int altarZ, int altarY, int entranceY, int surfaceExitIndex) {
            // Box spans PIECE_RADIUS around the centre and from the floor to at least 61 above it,
            // or 8 above the entrance when that is higher.
            super(PIECE_TYPE, 0, new class_3341(centerX - PIECE_RADIUS, floorY,
                    centerZ - PIECE_RADIUS, centerX + PIECE_RADIUS,
                    floorY + Math.max(61, entranceY + 8), centerZ + PIECE_RADIUS));
            this.centerX = centerX;
            this.floorY = floorY;
            this.centerZ = centerZ;
            this.direction = direction;
            this.seed = seed;
            this.altarX = altarX;
            this.altarZ = altarZ;
            this.altarY = altarY;
            this.entranceY = entranceY;
            this.surfaceExitIndex = surfaceExitIndex;
            this.legacy = false;
            // Placeholders for new pieces; each use of these fields is guarded by legacy.
            this.legacyOrigin = class_2338.field_10980;
            this.legacyRotation = class_2470.field_11467;
        }

        private Piece(class_2487 tag) {
            super(PIECE_TYPE, tag);
            this.centerX = tag.method_10550("CX");
            this.floorY = tag.method_10550("FY");
            this.centerZ = tag.method_10550("CZ");
            this.direction = tag.method_10550("Dir");
            this.seed = tag.method_10537("Seed");
            this.altarX = tag.method_10550("AX");
            this.altarZ = tag.method_10550("AZ");
            this.altarY = tag.method_10550("AY");
            this.entranceY = tag.method_10550("EY");
            this.surfaceExitIndex = tag.method_10550("Exit");
            // A missing CX key marks a template-era piece; its other integer keys then read as 0
            // and are not used.
            this.legacy = !tag.method_10545("CX");
            this.legacyOrigin = legacy
                    ? new class_2338(tag.method_10550("TPX"), tag.method_10550("TPY"), tag.method_10550("TPZ"))
                    : class_2338.field_10980;
            // Rotation is stored by enum name, so valueOf reads the name written on save.
            this.legacyRotation = legacy ? class_2470.valueOf(tag.method_10558("Rot")) : class_2470.field_11467;
        }

        /**
         * Template-era pieces write only their template data, so they load as template-era again;
         * new pieces write every key the tag constructor reads.
         */
        @Override
        protected void method_14943(class_6625 context,
                                    class_2487 tag) {
            if (legacy) {
                tag.method_10569("TPX", legacyOrigin.method_10263());
                tag.method_10569("TPY", legacyOrigin.method_10264());
                tag.method_10569("TPZ", legacyOrigin.method_10260());
                tag.method_10582("Template", ID.toString());
                tag.method_10582("Rot", legacyRotation.name());
                return;
            }
            tag.method_10569("CX", centerX);
            tag.method_10569("FY", floorY);
            tag.method_10569("CZ", centerZ);
            tag.method_10569("Dir", direction);
            tag.method_10544("Seed", seed);
            tag.method_10569("AX", altarX);
            tag.method_10569("AZ", altarZ);
            tag.method_10569("AY", altarY);
            tag.method_10569("EY", entranceY);
            tag.method_10569("Exit", surfaceExitIndex);
        }

        /**
         * Local to world: rotate (x, z) by direction about the centre and add floorY to y.
         */
        private class_2338 at(int x, int y, int z) {
            return new class_2338(centerX + rotateX(x, z, direction),
                    floorY + y, centerZ + rotateZ(x, z, direction));
        }

        /** Floor position of the route where the tunnel opens to the surface. */
        private class_2338 surfaceEntrance() {
            RoutePlan route = route();
            // Clamped to wallIndex so the entrance stays on the outer tunnel.
            int entranceIndex = Math.min(surfaceExitIndex, route.wallIndex());
            int[] gate = route.points().get(entranceIndex);
            // Block under the route height: at index 0, height2 is 2 * (entranceY + 1), and
            // floorDiv of that minus 1 by 2 gives entranceY.
            int gateY = Math.floorDiv(routeHeight2(route, entranceIndex) - 1, 2);
            return at(gate[0], gateY, gate[1]);
        }

        /**
         * Maps a template-local position through the stored rotation and adds the template origin.
         */
        private class_2338 legacyAt(int x, int y, int z) {
            class_3492 settings = new class_3492().method_15123(legacyRotation);
            return legacyOrigin.method_10081(class_3499.method_15171(settings, new class_2338(x, y, z)));
        }

        /**
         * Smooth deterministic noise from two waves, always within -1.52 to 1.52; the phase
         * argument shifts the pattern so each use differs.
         */
        private double wave(int x, int z, double phase) {
            return Math.sin(x * 0.27 + z * 0.17 + seed * 0.000003 + phase)
                    + 0.52 * Math.cos(x * 0.12 - z * 0.33 - seed * 0.000007 - phase);
        }

        /**
         * Per-position value in [0, 1): seed, scaled coordinates and salt are xor-combined, mixed
         * by xor-shifts and multiplications, and the top 53 bits are scaled by 2^-53.
         */
        private double hash(int x, int z, int salt) {
            long value = seed
                    ^ x * -7046029254386353131L
                    ^ z * -4417276706812531889L
                    ^ salt * 1609587929392839161L;
            value ^= value >>> 30;
            value *= -4658895280553007687L;
            value ^= value >>> 27;
            value *= -7723592293110705685L;
            value ^= value >>> 31;
            return (value >>> 11) * 0x1.0p-53;
        }

        /**
         * Horizontal tunnel radius of about 1.8 to 4.2 blocks, since the wave term is at most 0.84
         * and the index term 0.35; it fits the plus or minus 5 column loops that use it.
         */
        private double tunnelWidth(int[] point, int index) {
            return 3.0 + 0.55 * wave(point[0] / 3, point[1] / 3, 61.0)
                    + 0.35 * Math.sin(index * 0.055 + seed * 0.00001);
        }

        /**
         * Vertical tunnel radius of about 2.6 to 4.6 blocks.
         */
        private double tunnelHeight(int[] point, int index) {
            return 3.6 + 0.45 * wave(point[0] / 4, point[1] / 4, 63.0)
                    + 0.35 * Math.cos(index * 0.043 + seed * 0.00002);
        }

        /**
         * Writes only positions inside the current chunk box and world height, with update flag 2;
         * other positions are dropped, so each chunk call places its own share.
         */
        private void put(class_5281 level, class_3341 box, int x, int y, int z, class_2680 state) {
            class_2338 pos = at(x, y, z);
            if (box.method_14662(pos) && !level.method_31606(pos)) {
                level.method_8652(pos, state, 2);
            }
        }

        /**
         * Builds the route once: start at (0, 42), an outer loop, a leg to (0, 30) at the wall, an
         * inner ramp, then two straight legs to the altar. Each point is one grid step from the
         * previous, so indices count walked steps.
         */
        private RoutePlan route() {
            RoutePlan cached = cachedRoute;
            if (cached != null) return cached;

            List<int[]> points = new ArrayList<>();
            points.add(new int[]{0, 42});

            // Outer descent: one wavy loop around the crater outside the wall.
            for (int index = 1; index <= 720; index++) {
                double fraction = index / 720.0;
                // The angle falls by a full turn from pi/2 and the ripple terms vanish at both
                // ends, so the loop returns to the +z axis while the radius shrinks from 42 to 34,
                // ending at (0, 34).
                double angle = Math.PI / 2.0 - 2.0 * Math.PI * fraction
                        + 0.14 * Math.sin(2.0 * Math.PI * fraction)
                        + 0.28 * Math.sin(4.0 * Math.PI * fraction)
                        + 0.11 * Math.sin(10.0 * Math.PI * fraction);
                double radius = 42.0 - 8.0 * fraction
                        + 2.5 * Math.sin(2.0 * Math.PI * fraction)
                        + 1.15 * Math.sin(6.0 * Math.PI * fraction)
                        + 0.45 * Math.sin(14.0 * Math.PI * fraction);
                appendRoute(points, (int) Math.round(Math.cos(angle) * radius),
                        (int) Math.round(Math.sin(angle) * radius));
            }

            // Leg inward from (0, 34) to (0, 30); its last index becomes wallIndex, where
            // routeHeight2 reaches WALL_EXIT_Y.
            appendRoute(points, 0, 30);
            int wallIndex = points.size() - 1;

            appendRoute(points, 0, 27);
            // Inner ramp along the inside of the wall, three quarters of a turn.
            for (int index = 1; index <= 540; index++) {
                double fraction = index / 540.0;
                // The angle rises by three quarters of a turn from pi/2, opposite to the outer
                // loop, ending near (28, 0).
                double angle = Math.PI / 2.0 + 1.5 * Math.PI * fraction;
                double radius = 27.5 + 0.35 * Math.sin(fraction * 8.0);
                appendRoute(points, (int) Math.round(Math.cos(angle) * radius),
                        (int) Math.round(Math.sin(angle) * radius));
            }
            // The two final legs always add at least 7 points (from x + 12 to x + 5), so
            // routeHeight2's last segment never divides by zero.
            int innerWallEndIndex = points.size() - 1;
            // First leg stops 12 blocks on the +x side of the altar, the second 5 blocks, inside
            // the altar disk's 5.2 radius.
            appendRoute(points, altarX + 12, altarZ);
            appendRoute(points, altarX + 5, altarZ);
            // Stored as an unmodifiable list, so the cached route cannot be changed through it.
            cached = new RoutePlan(List.copyOf(points), wallIndex, innerWallEndIndex);
            cachedRoute = cached;
            return cached;
        }

        /**
         * Appends unit steps from the last point to (x, z), moving along x while its remaining
         * distance is at least z's and along z otherwise; a target equal to the last point adds
         * nothing, so consecutive points never repeat.
         */
        private void appendRoute(List<int[]> points, int x, int z) {
            int currentX = points.get(points.size() - 1)[0];
            int currentZ = points.get(points.size() - 1)[1];
            while (currentX != x || currentZ != z) {
                if (currentX != x && (currentZ == z || Math.abs(x - currentX) >= Math.abs(z - currentZ))) {
                    currentX += Integer.signum(x - currentX);
                } else {
                    currentZ += Integer.signum(z - currentZ);
                }
                points.add(new int[]{currentX, currentZ});
            }
        }

        /** Route walking height at a point, in half-block units. */
        private int routeHeight2(RoutePlan route, int index) {
            // Outer tunnel: linear from 2 * (entranceY + 1) at index 0 to 58 at wallIndex.
            // Example: entranceY 74 with wallIndex 800 gives 150 at index 0, 104 at 400 and 58 at
            // 800.
            if (index <= route.wallIndex()) {
                return 2 * (entranceY + 1) - (int) Math.round(
                        2.0 * (entranceY - WALL_EXIT_Y) * index / route.wallIndex());
            }
            if (index <= route.innerWallEndIndex()) {
                // Inner ramp from 58 down to 2 * (altarY + 2) at innerWallEndIndex, since 58 - 2 *
                // (27 - altarY) equals 2 * altarY + 4.
                return 58 - (int) Math.round(2.0 * (WALL_EXIT_Y - altarY - 1)
                        * (index - route.wallIndex())
                        / (route.innerWallEndIndex() - route.wallIndex()));
            }
            // Final legs drop two more half-block units, to 2 * (altarY + 1) at the last point.
            return 2 * (altarY + 2) - (int) Math.round(
                    2.0 * (index - route.innerWallEndIndex())
                            / (route.points().size() - 1 - route.innerWallEndIndex()));
        }

        /**
         * Builds the walkway once: each point from surfaceExitIndex on marks itself and both
         * neighbours across its step, keeping the greatest height2 where the route revisits a
         * column.
         */
        private Map<Long, PathCell> pathCells(RoutePlan route) {
            Map<Long, PathCell> cached = cachedPath;
            if (cached != null) return cached;
            List<int[]> points = route.points();
            Map<Long, PathCell> cells = new HashMap<>();
            // Three-wide walkway from the surface exit on, keeping the highest step per column.
            for (int index = surfaceExitIndex; index < points.size(); index++) {
                int[] point = points.get(index);
                int[] next = points.get(Math.min(points.size() - 1, index + 1));
                int[] previous = points.get(Math.max(0, index - 1));
                int tangentX = next[0] - point[0];
                int tangentZ = next[1] - point[1];
                // Only the last point lacks a next step, because next is clamped to itself; it
                // reuses the previous step instead.
                if (tangentX == 0 && tangentZ == 0) {
                    tangentX = point[0] - previous[0];
                    tangentZ = point[1] - previous[1];
                }
                int currentHeight = routeHeight2(route, index);
                for (int side = -1; side <= 1; side++) {
                    // Steps are axis-aligned, so exactly one tangent component is non-zero and the
                    // offset runs across it: a step along z widens in x.
                    int x = point[0] + (tangentZ != 0 ? side : 0);
                    int z = point[1] + (tangentX != 0 ? side : 0);
                    long key = key(x, z);
                    PathCell previousCell = cells.get(key);
                    if (previousCell == null || currentHeight > previousCell.height2) {
                        cells.put(key, new PathCell(x, z, currentHeight));
                    }
                }
            }
            cachedPath = cells;
            return cells;
        }

        /**
         * Packs x into the high 32 bits and z into the low 32, masked so a negative z cannot
         * disturb the high bits; distinct pairs give distinct keys.
         */
        private static long key(int x, int z) {
            return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
        }

        /**
         * True if any walkway cell lies in the square of half width radius around (x, z); radius 1
         * checks the 3 by 3 block.
         */
        private boolean nearPath(Map<Long, PathCell> path, int x, int z, int radius) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (path.containsKey(key(x + dx, z + dz))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Spike height at (x, z): 17 spikes spaced around the centre with jittered angles, 14 to
         * 26 out, radius 2 to 5, length 16 to 27 on the roof or 18 to 29 on the floor, losing 3
         * per block from the axis; the tallest wins, at least 0. Example: length 20 at distance 2
         * gives 14.
         */
        private int spire(int x, int z, boolean ceiling) {
            int result = 0;
            for (int spike = 0; spike < 17; spike++) {
                double angle = spike * Math.PI * 2.0 / 17.0 + hash(spike, 0, ceiling ? 28 : 18) * 0.52;
                int anchorDistance = 14 + (int) (hash(spike, 1, ceiling ? 29 : 19) * 13.0);
                int anchorX = (int) Math.round(Math.cos(angle) * anchorDistance);
                int anchorZ = (int) Math.round(Math.sin(angle) * anchorDistance);
                double distance = Math.hypot(x - anchorX, z - anchorZ);
                int radius = 2 + (int) (hash(spike, 2, ceiling ? 30 : 20) * 4.0);
                if (distance > radius) continue;
                int length = (ceiling ? 16 : 18) + (int) (hash(spike, 3, ceiling ? 31 : 21) * 12.0);
                result = Math.max(result, length - (int) Math.round(distance * 3.0));
            }
            return Math.max(0, result);
        }

        /**
         * The five layers above roofTop vary by a per-layer hash, with a 6.5 percent chance of a
         * different block directly above the roof; higher layers up to 45 use one block.
         */
        private class_2680 ceilingRock(int x, int y, int z, int roofTop) {
            if (y <= roofTop + 5) {
                double value = hash(x, z, 80 + y);
                if (y == roofTop + 1 && value < 0.065) return class_2246.field_10092.method_9564();
                return value < 0.52 ? class_2246.field_22091.method_9564()
                        : value < 0.81 ? class_2246.field_23869.method_9564()
                        : class_2246.field_29032.method_9564();
            }
            return class_2246.field_10340.method_9564();
        }

        /**
         * Whether the world column of a local (x, z) lies inside the box horizontally; y is
         * ignored.
         */
        private boolean containsColumn(class_3341 box, int localX, int localZ) {
            int worldX = centerX + rotateX(localX, localZ, direction);
            int worldZ = centerZ + rotateZ(localX, localZ, direction);
            return worldX >= box.method_35415() && worldX <= box.method_35418()
                    && worldZ >= box.method_35417() && worldZ <= box.method_35420();
        }

        /**
         * Each call gets one chunk's box and recomputes everything from the piece fields, so
         * neighbouring chunks line up; later stages overwrite earlier ones.
         */
        @Override
        public void method_14931(class_5281 level, class_5138 structureManager,
                                 class_2794 generator, class_5819 random, class_3341 box,
                                 class_1923 pos, class_2338 origin) {
            // Template-era pieces place nothing.
            if (legacy) return;

            RoutePlan route = route();
            Map<Long, PathCell> path = pathCells(route);
            for (int z = -RADIUS; z <= RADIUS; z++) {
                for (int x = -RADIUS; x <= RADIUS; x++) {
                    // Columns outside this chunk's box are skipped before any work.
                    if (!containsColumn(box, x, z)) continue;
                    double radius = Math.hypot(x, z);
                    // Irregular radius of the crater wall.
                    double angle = Math.atan2(z, x);
                    // The wall radius varies from about 25.7 to 30.3 with angle; columns at or
                    // beyond wall minus 0.5 become solid from y 5 to 45.
                    double wall = 28.0 + 1.5 * Math.sin(angle * 7.0 + seed * 0.00001)
                            + 0.8 * Math.cos(angle * 11.0 - seed * 0.00002);
                    if (radius > RADIUS) {
                        continue;
                    }
                    // Cavern roof height of 32 to 38, since the wave term rounds to at most 3
                    // either way.
                    int roofTop = 35 + (int) Math.round(1.7 * wave(x, z, 2.5));
                    if (radius >= wall - 0.5) {
                        for (int y = 5; y <= 45; y++) {
                            put(level, box, x, y, z, y <= roofTop
                                    ? (hash(x, z, y) < 0.58 ? class_2246.field_22091.method_9564()
                                    : class_2246.field_23869.method_9564())
                                    : ceilingRock(x, y, z, roofTop));
                        }
                        continue;
                    }

                    // Columns within 7.5 of the altar or within one block of the walkway never get
                    // the pooled floor or spires.
                    boolean altarColumn = Math.hypot(x - altarX, z - altarZ) <= 7.5;
                    boolean pathColumn = nearPath(path, x, z, 1);
                    // Lava floor across the interior, except around the altar and along the path.
                    boolean center = !altarColumn && !pathColumn
                            && radius < 27.0 + 0.65 * wave(x, z, 1.1)
                            + 0.45 * Math.sin(angle * 5.0 + seed * 0.00001);
                    // Ground is 8 on the pooled floor; elsewhere 8 plus a wave term plus one per 3
                    // blocks of radius past 23, clamped to 7 to 14. Example: radius 29 with a wave
                    // term of 1 gives 8 + 1 + 2 = 11.
                    int ground = center
                            ? 8
                            : Math.max(7, Math.min(14, 8 + (int) Math.round(1.9 * wave(x, z, 0.5))
                            + Math.max(0, (int) radius - 23) / 3));
                    // Raise the ground around the altar into a platform sloping down outward.
                    int altarGround = altarY - 1
                            - Math.max(0, (int) Math.floor((Math.hypot(x - altarX, z - altarZ) - 5.0) / 2.0));
                    // Takes the higher of the two, so the slope only raises ground. Example:
                    // altarY 13 at distance 7 gives altarGround 12 - 1 = 11.
                    if (altarColumn) ground = Math.max(ground, altarGround);
                    for (int y = 5; y <= ground; y++) {
                        // The top layer is the pooled block on the floor area or a hashed mix of
                        // three blocks at fixed thresholds; lower layers use one filler block.
                        class_2680 state = center && y == ground ? class_2246.field_10164.method_9564()
                                : y == ground && hash(x, z, 42) < 0.13 ? class_2246.field_10092.method_9564()
                                : y == ground && hash(x, z, 43) < 0.23 ? class_2246.field_29032.method_9564()
                                : y == ground ? class_2246.field_23869.method_9564()
                                : class_2246.field_22091.method_9564();
                        put(level, box, x, y, z, state);
                    }
                    for (int y = ground + 1; y <= roofTop; y++) {
                        put(level, box, x, y, z, class_2246.field_10124.method_9564());
                    }
                    // Rock above the cavern roof, then floor and roof spires away from the altar and path.
                    for (int y = roofTop + 1; y <= 45; y++) {
                        put(level, box, x, y, z, ceilingRock(x, y, z, roofTop));
                    }
                    if (!altarColumn && !pathColumn) {
                        int floorSpire = spire(x, z, false);
                        int roofSpire = spire(x, z, true);
                        // A floor spire standing in the pool replaces the pool surface under it so
                        // it has a base.
                        if (floorSpire > 2 && center) {
                            put(level, box, x, ground, z, class_2246.field_22091.method_9564());
                        }
                        // Floor spires stop 3 below the roof, with a different block every 7th
                        // layer.
                        for (int y = ground + 1; y <= Math.min(roofTop - 3, ground + floorSpire); y++) {
                            put(level, box, x, y, z, y % 7 == 0
                                    ? class_2246.field_29032.method_9564()
                                    : class_2246.field_22091.method_9564());
                        }
                        // Roof spires hang from roofTop and stop above ground + 4, leaving at
                        // least 4 open layers over the ground.
                        for (int y = roofTop; y > Math.max(ground + 4, roofTop - roofSpire); y--) {
                            put(level, box, x, y, z, y % 8 == 0
                                    ? class_2246.field_29032.method_9564()
                                    : class_2246.field_22091.method_9564());
                        }
                        // Where no roof spire hangs, 4.5 percent of columns get a 2 to 6 block
                        // stalactite, leaving at least 5 open layers over the ground.
                        if (roofSpire < 3 && hash(x, z, 94) < 0.045) {
                            int stalactite = 2 + (int) (hash(x, z, 95) * 5.0);
                            for (int y = roofTop; y > Math.max(ground + 5, roofTop - stalactite); y--) {
                                put(level, box, x, y, z, class_2246.field_22091.method_9564());
                            }
                        }
                        // About 0.15 percent of pooled columns are filled from the ground to the
                        // roof.
                        if (center && hash(x, z, 96) < 0.0015 && !nearPath(path, x, z, 1)) {
                            for (int y = ground + 1; y <= roofTop; y++) {
                                put(level, box, x, y, z, class_2246.field_10164.method_9564());
                            }
                        }
                    }
                }
            }

            // Carve the tunnel from the surface exit to the crater wall.
            for (int index = surfaceExitIndex; index <= route.wallIndex(); index++) {
                int[] point = route.points().get(index);
                // Same ellipsoid as the surface probe, but with threshold 1.05 plus a small
                // per-block hash term, so the walls are rough.
                int floor = Math.floorDiv(routeHeight2(route, index) - 1, 2);
                double xRadius = tunnelWidth(point, index);
                double yRadius = tunnelHeight(point, index);
                for (int dx = -5; dx <= 5; dx++) {
                    for (int dz = -5; dz <= 5; dz++) {
                        if (!containsColumn(box, point[0] + dx, point[1] + dz)) continue;
                        double horizontal = Math.hypot(dx, dz);
                        if (horizontal > xRadius) continue;
                        for (int dy = 1; dy <= 8; dy++) {
                            double verticalCenter = 3.2 + 0.35 * wave(point[0] + dx, point[1] + dz, 67.0);
                            double value = horizontal * horizontal / (xRadius * xRadius)
                                    + Math.pow((dy - verticalCenter) / yRadius, 2.0);
                            double variation = 0.12 * wave(point[0] + dx, point[1] + dz, 5.7)
                                    + 0.05 * (hash(point[0] + dx, point[1] + dz,
                                    floor + dy) - 0.5);
                            if (value <= 1.05 + variation) {
                                put(level, box, point[0] + dx, floor + dy, point[1] + dz,
                                        class_2246.field_10124.method_9564());
                            }
                        }
                    }
                }
            }

            // Supports and shoulders are laid for every cell before any walkway block is placed.
            for (PathCell cell : path.values()) {
                int floor = cell.blockY();
                // Only walkway cells inside the crater get supports.
                double radius = Math.hypot(cell.x, cell.z);
                boolean exterior = radius > RADIUS;
                if (exterior) continue;
                int supportBottom = exterior ? Math.max(5, floor - 3) : 5;
                // Fills from y 5 to just below the walkway block.
                for (int y = supportBottom; y < floor; y++) {
                    put(level, box, cell.x, y, cell.z, exterior
                            ? class_2246.field_10340.method_9564()
                            : class_2246.field_22091.method_9564());
                }
                // Solid shoulders outward of the walkway near the wall.
                if (radius >= 22.0 && radius <= 30.0) {
                    // Steps 1 to 4 outward along the radius by scaling with (radius + step) /
                    // radius. Example: a cell at (0, 25) fills columns (0, 26) to (0, 29) unless
                    // one is walkway or beyond RADIUS.
                    for (int step = 1; step <= 4; step++) {
                        int sideX = (int) Math.round(cell.x * (radius + step) / radius);
                        int sideZ = (int) Math.round(cell.z * (radius + step) / radius);
                        if (Math.hypot(sideX, sideZ) > RADIUS || path.containsKey(key(sideX, sideZ))) continue;
                        for (int y = 5; y < floor; y++) {
                            put(level, box, sideX, y, sideZ, class_2246.field_22091.method_9564());
                        }
                    }
                }
            }
            for (PathCell cell : path.values()) {
                int floor = cell.blockY();
                boolean exterior = Math.hypot(cell.x, cell.z) > RADIUS;
                if (exterior) continue;
                // Odd height2 gives the half-step state and even a full block, both at
                // floorDiv(height2 - 1, 2): 57 and 58 both place at 28.
                put(level, box, cell.x, floor, cell.z, cell.halfStep()
                        ? (exterior ? class_2246.field_10454 : class_2246.field_23862).method_9564()
                        .method_11657(class_2741.field_12485, class_2771.field_12681)
                        : (exterior ? class_2246.field_10340 : class_2246.field_23873).method_9564());
                // Clears four layers above each walkway block after the bowl pass, cutting through
                // any rock placed there earlier.
                for (int y = floor + 1; y <= floor + 4; y++) {
                    put(level, box, cell.x, y, cell.z, class_2246.field_10124.method_9564());
                }
            }

            // Altar platform with cleared space above it.
            for (int z = altarZ - 5; z <= altarZ + 5; z++) {
                // Altar disk of radius 5.2, filled from y 5, topped at altarY - 1 and cleared for
                // 7 layers; it runs after the walkway, so it overwrites walkway blocks in the
                // disk.
                for (int x = altarX - 5; x <= altarX + 5; x++) {
                    if (Math.hypot(x - altarX, z - altarZ) > 5.2) continue;
                    for (int y = 5; y < altarY; y++) {
                        put(level, box, x, y, z, class_2246.field_22091.method_9564());
                    }
                    put(level, box, x, altarY - 1, z, class_2246.field_23873.method_9564());
                    for (int y = altarY; y <= altarY + 6; y++) {
                        put(level, box, x, y, z, class_2246.field_10124.method_9564());
                    }
                }
            }
            // Pedestal block at the altar centre.
            put(level, box, altarX, altarY - 1, altarZ, class_2246.field_23876.method_9564());

            // The pedestal placed just before sits at altarY - 1, the spot locateSummoningSite
            // checks first; the biome repaint comes last and changes no blocks.
            paintBiome(level, pos);
        }

        /** Repaints the biome inside the crater volume of this chunk. */
        private void paintBiome(class_5281 level, class_1923 pos) {
            // Overworld only, matching locateSummoningSite.
            if (!level.method_8410().method_27983().equals(class_1937.field_25179)) return;
            class_2791 chunk = level.method_8392(pos.field_9181, pos.field_9180);
            class_6880<class_1959> crater = level.method_30349().method_30530(class_7924.field_41236)
                    .method_40290(class_1972.field_23859);
            var sampler = level.method_8410().method_14178().method_41248().method_42371();
            // Sections covering 5 to 45 above the floor, clamped to the chunk's section range.
            int minSection = Math.max(0, chunk.method_31602(floorY + 5));
            int maxSection = Math.min(chunk.method_12006().length - 1,
                    chunk.method_31602(floorY + 45));
            for (int sectionIndex = minSection; sectionIndex <= maxSection; sectionIndex++) {
                class_2826 section = chunk.method_38259(sectionIndex);
                class_7522<class_6880<class_1959>> original = section.method_38294();
                // Receives absolute quart coordinates; each quart's centre block (quart * 4 + 2)
                // is tested against the cylinder of RADIUS around the centre, unrotated since it
                // is round. Other quarts read their old biome from the container held before the
                // call, indexed by the low two bits. Example: quart 10 tests block 42.
                section.method_38291((quartX, quartY, quartZ, ignored) -> {
                    int x = (quartX << 2) + 2;
                    int y = (quartY << 2) + 2;
                    int z = (quartZ << 2) + 2;
                    int dx = x - centerX;
                    int dz = z - centerZ;
                    if (y >= floorY + 5 && y <= floorY + 45 && dx * dx + dz * dz <= RADIUS * RADIUS) {
                        return crater;
                    }
                    return original.method_12321(quartX & 3, quartY & 3, quartZ & 3);
                }, sampler, pos.field_9181 << 2, chunk.method_31604(sectionIndex) << 2, pos.field_9180 << 2);
            }
            // Flags the chunk as needing save so the repainted biomes persist.
            chunk.method_12008(true);
        }
    }

    /**
     * Walkway column; height2 is in half-block units, blockY is floorDiv(height2 - 1, 2) and
     * halfStep is true for odd values. Example: 57 gives blockY 28 with a half step.
     */
    private record PathCell(int x, int z, int height2) {
        private int blockY() {
            return Math.floorDiv(height2 - 1, 2);
        }

        private boolean halfStep() {
            return (height2 & 1) != 0;
        }
    }

    /**
     * Points are local unit steps; wallIndex ends the outer tunnel and innerWallEndIndex the inner
     * ramp, splitting routeHeight2's three slopes.
     */
    private record RoutePlan(List<int[]> points, int wallIndex, int innerWallEndIndex) {
    }
}
