/*
 * Places partly buried trail ruins buildings on upward-facing distortion soil, but only where
 * InfiniteEndChunkGenerator drives generation. method_38676 picks a main site at the chunk centre,
 * usually a large building. On group attempts it also adds one satellite found through
 * DistortionRuinsStructure, plus one-room sites around the centre, until the group reaches three
 * or four ruins or the search runs out. findSite checks the template, terrain flatness, soil and
 * footprint support, and returns a Site with a rotated origin. Each site becomes a Piece that
 * places its template through a rotation and style processor chain, then adds a loot chest;
 * rotation, style and the flute flag are kept through NBT.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.MapCodec;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.block.CalciteBlocks;
import fr.ec2.cobblemon.distortion.block.DistortionSoilBlock;
import fr.ec2.cobblemon.distortion.block.ModBlocks;
import fr.ec2.cobblemon.distortion.item.ModLootTables;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2382;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3470;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3773;
import net.minecraft.class_3793;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_7151;
import net.minecraft.class_7923;

/** Trail ruins buildings placed partly buried on distortion soil, alone or in small groups. */
public final class BuriedDistortionRuinsStructure extends class_3195 {
    /**
     * The codec is built from the settings-only constructor, so the structure carries no extra
     * configuration.
     */
    public static final MapCodec<BuriedDistortionRuinsStructure> CODEC = method_42699(BuriedDistortionRuinsStructure::new);
    /**
     * This and PIECE_TYPE register under the same id when the class initialises.
     */
    public static final class_7151<BuriedDistortionRuinsStructure> TYPE = class_2378.method_10230(
            class_7923.field_41147,
            class_2960.method_60655("legendarysinnoh", "buried_distortion_ruins"),
            () -> CODEC
    );
    /**
     * Saved pieces are rebuilt through the NBT constructor, using the template manager taken from
     * the load context.
     */
    private static final class_3773 PIECE_TYPE = class_2378.method_10230(
            class_7923.field_41146,
            class_2960.method_60655("legendarysinnoh", "buried_distortion_ruins"),
            (context, nbt) -> new Piece(
                    context.comp_135(), nbt
            )
    );

    private static final class_2960[] SMALL_TEMPLATES = {
            class_2960.method_60656("trail_ruins/buildings/one_room_1"),
            class_2960.method_60656("trail_ruins/buildings/one_room_2"),
            class_2960.method_60656("trail_ruins/buildings/one_room_3"),
            class_2960.method_60656("trail_ruins/buildings/one_room_5")
    };

    // Larger buildings used for the centre of a ruin group.
    private static final class_2960[] LARGE_TEMPLATES = {
            class_2960.method_60656("trail_ruins/buildings/large_room_1"),
            class_2960.method_60656("trail_ruins/buildings/large_room_2"),
            class_2960.method_60656("trail_ruins/buildings/large_room_4")
    };

    // The eight compass directions in which the extra ruins of a group are sought.
    private static final int[][] GROUP_DIRECTIONS = {
            {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}
    };

    /**
     * No ruin centre is accepted within this horizontal distance of x = 0, z = 0.
     */
    private static final int SPAWN_CLEAR_RADIUS = 112;
    /**
     * This is the percent chance that a start attempts a group with a large central building.
     */
    private static final int GROUP_CHANCE_PERCENT = 80;
    /**
     * This is the most the template base is sunk below the ground block; templates under four
     * blocks tall are sunk less.
     */
    private static final int BURIAL_DEPTH = 2;

    public BuriedDistortionRuinsStructure(class_3195.class_7302 settings) {
        super(settings);
    }

    /**
     * Calling this loads the class, which runs the static registrations of TYPE and PIECE_TYPE.
     */
    public static void initialize() {
    }

    @Override
    public class_7151<?> method_41618() {
        return TYPE;
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        // Any other chunk generator gets no start.
        if (!(context.comp_562() instanceof InfiniteEndChunkGenerator)) {
            return Optional.empty();
        }

        // Sites are sought around the chunk's centre column, 8 blocks in from its minimum corner.
        int centerX = context.comp_568().method_8326() + 8;
        int centerZ = context.comp_568().method_8328() + 8;
        // Style is 0 or 1, shared by every piece of this start and passed on to
        // DistortionRuinProcessor.
        int style = context.comp_566().method_43048(2);
        boolean attemptGroup = context.comp_566().method_43048(100) < GROUP_CHANCE_PERCENT;
        class_2960 primaryId = attemptGroup
                ? LARGE_TEMPLATES[context.comp_566().method_43048(LARGE_TEMPLATES.length)]
                : SMALL_TEMPLATES[context.comp_566().method_43048(SMALL_TEMPLATES.length)];
        Site main = findSite(context, centerX, centerZ, primaryId, style);
        // If the large centre does not fit, the group retries once with a one-room building, still
        // as a group attempt.
        if (main == null && attemptGroup) {
            main = findSite(
                    context, centerX, centerZ,
                    SMALL_TEMPLATES[context.comp_566().method_43048(SMALL_TEMPLATES.length)],
                    style
            );
        }
        if (main == null) {
            return Optional.empty();
        }

        List<Site> sites = new ArrayList<>();
        sites.add(main);
        DistortionRuinsStructure.RuinSite mixedSatellite = null;
        if (attemptGroup) {
            // This is the target number of ruins, 3 or 4, counting the mixed satellite.
            int desired = 3 + context.comp_566().method_43048(2);
            int start = context.comp_566().method_43048(GROUP_DIRECTIONS.length);
            // The search starts at least 13 blocks out, or further for wide main buildings; radius
            // 7 gives 15.
            int baseDistance = Math.max(13, main.radius() + 8);
            for (int directionAttempt = 0;
                 directionAttempt < GROUP_DIRECTIONS.length && mixedSatellite == null;
                 directionAttempt++) {
                // Stepping by 3 modulo 8 visits each of the eight directions exactly once, since 3
                // and 8 share no factor. For example, start 2 gives 2, 5, 0, 3, 6, 1, 4, 7.
                int[] direction = GROUP_DIRECTIONS[
                        (start + directionAttempt * 3) % GROUP_DIRECTIONS.length
                ];
                for (int distanceAttempt = 0; distanceAttempt < 3; distanceAttempt++) {
                    // Each direction tries three rings 5 blocks apart, each jittered by 0 to 2
                    // blocks. From a base of 13 that gives 13–15, 18–20 and 23–25.
                    int distance = baseDistance + distanceAttempt * 5 + context.comp_566().method_43048(3);
                    // The first satellite that clears all chosen sites ends both loops, so at most
                    // one satellite is kept.
                    DistortionRuinsStructure.RuinSite candidate = DistortionRuinsStructure.findSmallSite(
                            context, centerX + direction[0] * distance,
                            centerZ + direction[1] * distance, style
                    );
                    if (candidate == null || sites.stream().anyMatch(site -> overlaps(
                            site.center(), site.radius(), candidate.center(), candidate.radius()
                    ))) {
                        continue;
                    }
                    mixedSatellite = candidate;
                    break;
                }
            }
            // Adds one-room ruins of this structure until the site count plus the satellite
            // reaches desired. Each direction contributes at most one ruin, because the inner loop
            // breaks after a success.
            for (int directionAttempt = 0;
                 directionAttempt < GROUP_DIRECTIONS.length
                         && sites.size() + (mixedSatellite == null ? 0 : 1) < desired;
                 directionAttempt++) {
                int[] direction = GROUP_DIRECTIONS[(start + directionAttempt * 3) % GROUP_DIRECTIONS.length];
                for (int distanceAttempt = 0; distanceAttempt < 3
                        && sites.size() + (mixedSatellite == null ? 0 : 1) < desired;
                     distanceAttempt++) {
                    int distance = baseDistance + distanceAttempt * 5 + context.comp_566().method_43048(3);
                    Site candidate = findSmallSite(
                            context, centerX + direction[0] * distance, centerZ + direction[1] * distance, style
                    );
                    if (candidate == null) {
                        continue;
                    }
                    // A candidate is dropped if it collides with the satellite or with any site
                    // already chosen.
                    if (mixedSatellite != null && overlaps(
                            candidate.center(), candidate.radius(), mixedSatellite.center(), mixedSatellite.radius()
                    )) {
                        continue;
                    }
                    if (sites.stream().noneMatch(site -> overlaps(site, candidate))) {
                        sites.add(candidate);
                        break;
                    }
                }
            }
        }

        // All random rolls for the pieces happen here, before the builder lambda, which only reads
        // the stored results.
        List<Site> selected = List.copyOf(sites);
        DistortionRuinsStructure.RuinSite lockedSatellite = mixedSatellite;
        List<Boolean> azureFlutes = new ArrayList<>(selected.size());
        for (int index = 0; index < selected.size(); index++) {
            azureFlutes.add(rollAzureFlute(context.comp_566()));
        }
        // The orb roll draws from the random source only when a satellite exists.
        int rareOrb = lockedSatellite == null ? 0 : DistortionRuinsStructure.rollRareOrb(context.comp_566());
        // The start is anchored at the main site's centre. Pieces are added in site order, with
        // the satellite last.
        return Optional.of(new class_3195.class_7150(main.center(), builder -> {
            for (int index = 0; index < selected.size(); index++) {
                Site site = selected.get(index);
                builder.method_35462(new Piece(
                        context.comp_565(), site.id(), site.origin(),
                        site.rotation(), site.style(), azureFlutes.get(index)
                ));
            }
            if (lockedSatellite != null) {
                builder.method_35462(DistortionRuinsStructure.satellitePiece(
                        context.comp_565(), lockedSatellite, rareOrb
                ));
            }
        }));
    }

    static boolean rollAzureFlute(class_5819 random) {
        // nextFloat lies in [0, 1), so a configured chance of 0 never gives a flute and a chance
        // of 1 always does.
        return random.method_43057() < DistortionConfig.getSummoningItemDropChance(
                DistortionConfig.SummoningItem.AZURE_FLUTE
        );
    }

    /** Whether the footprints of two sites, padded by a three-block gap, overlap. */
    private static boolean overlaps(Site first, Site second) {
        return overlaps(first.center(), first.radius(), second.center(), second.radius());
    }

    private static boolean overlaps(class_2338 firstCenter, int firstRadius, class_2338 secondCenter, int secondRadius) {
        // This is a square test on x and z only. For example, radii 5 and 4 give a clearance of
        // 12, so centres 11 apart on x and 3 apart on z overlap, while centres 12 apart on x do
        // not.
        int clearance = firstRadius + secondRadius + 3;
        return Math.abs(firstCenter.method_10263() - secondCenter.method_10263()) < clearance
                && Math.abs(firstCenter.method_10260() - secondCenter.method_10260()) < clearance;
    }

    /** Looks for a site for a random one-room ruin. */
    static Site findSmallSite(class_3195.class_7149 context, int centerX, int centerZ, int style) {
        class_2960 id = SMALL_TEMPLATES[context.comp_566().method_43048(SMALL_TEMPLATES.length)];
        return findSite(context, centerX, centerZ, id, style);
    }

    /** Builds the piece for a site. */
    static class_3443 satellitePiece(
            class_3485 manager, Site site, boolean azureFlute
    ) {
        return new Piece(manager, site.id(), site.origin(), site.rotation(), site.style(), azureFlute);
    }

    private static Site findSite(class_3195.class_7149 context, int centerX, int centerZ, class_2960 id, int style) {
        // Rejected before any template or terrain lookup.
        if (Math.hypot(centerX, centerZ) < SPAWN_CLEAR_RADIUS) {
            return null;
        }

        Optional<class_3499> template = context.comp_565().method_15094(id);
        if (template.isEmpty()) {
            return null;
        }

        class_2382 size = template.get().method_15160();
        // The radius is half the larger horizontal size, rounded up; an 11 x 9 template gives
        // radius 6.
        int radius = (Math.max(size.method_10263(), size.method_10260()) + 1) / 2;
        int minimumSurfaceY = Integer.MAX_VALUE;
        int maximumSurfaceY = Integer.MIN_VALUE;
        // Samples a 3 x 3 grid of columns: the centre, the edge midpoints and the corners at that
        // radius.
        for (int sampleX : new int[]{-radius, 0, radius}) {
            for (int sampleZ : new int[]{-radius, 0, radius}) {
                int x = centerX + sampleX;
                int z = centerZ + sampleZ;
                int surfaceY = context.comp_562().method_16397(
                        x, z, class_2902.class_2903.field_13194, context.comp_569(), context.comp_564()
                );
                // Rejects columns within 10 blocks of the world's bottom, or where the template's
                // full height would reach the top.
                if (surfaceY <= context.comp_569().method_31607() + 10
                        || surfaceY + size.method_10264() >= context.comp_569().method_31600()) {
                    return null;
                }
                // The block just below the sampled surface height must be distortion soil facing
                // up.
                class_2680 ground = context.comp_562().method_26261(
                        x, z, context.comp_569(), context.comp_564()
                ).method_32892(surfaceY - 1);
                if (!ground.method_27852(ModBlocks.DISTORTION_SOIL) || ground.method_11654(DistortionSoilBlock.FACING) != class_2350.field_11036) {
                    return null;
                }
                minimumSurfaceY = Math.min(minimumSurfaceY, surfaceY);
                maximumSurfaceY = Math.max(maximumSurfaceY, surfaceY);
            }
        }
        // Sampled heights may differ by at most 2; samples at 70 and 72 pass, while 70 and 73
        // fail.
        if (maximumSurfaceY - minimumSurfaceY > 2) {
            return null;
        }

        // For example, a lowest surface of 70 and a template 8 tall give 70 - 1 - 2 = 67, while a
        // 3-tall template is sunk only one block, to 68.
        int baseY = minimumSurfaceY - 1 - Math.min(BURIAL_DEPTH, size.method_10264() - 2);
        class_2470 rotation = class_2470.values()[context.comp_566().method_43048(class_2470.values().length)];
        class_3492 placement = Piece.placement(rotation, style);
        // Shift the origin so the rotated template is centred on the site.
        class_2338 centerOffset = class_3499.method_15171(
                placement,
                new class_2338(size.method_10263() / 2, 0, size.method_10260() / 2)
        );
        // With no rotation, an 11 x 9 template has centre offset (5, 0, 4), so the origin sits 5
        // blocks below centreX and 4 below centreZ.
        class_2338 origin = new class_2338(centerX - centerOffset.method_10263(), baseY, centerZ - centerOffset.method_10260());
        // Every cell under the template footprint needs solid support.
        for (int x = 0; x < size.method_10263(); x++) {
            for (int z = 0; z < size.method_10260(); z++) {
                class_2338 offset = class_3499.method_15171(placement, new class_2338(x, 0, z));
                class_2680 support = context.comp_562().method_26261(
                        origin.method_10263() + offset.method_10263(),
                        origin.method_10260() + offset.method_10260(),
                        context.comp_569(),
                        context.comp_564()
                ).method_32892(baseY - 1);
                // A single air block under any footprint cell, one below the base, rejects the
                // whole site.
                if (support.method_26215()) {
                    return null;
                }
            }
        }
        // The centre keeps the lowest sampled surface height; overlap tests read only its x and z
        // together with the radius.
        return new Site(id, new class_2338(centerX, minimumSurfaceY, centerZ), origin, rotation, style, radius);
    }

    /**
     * Holds everything needed to build a Piece, plus the centre and radius used by overlap tests.
     */
    record Site(
            class_2960 id,
            class_2338 center,
            class_2338 origin,
            class_2470 rotation,
            int style,
            int radius
    ) {
    }

    /**
     * A template piece that also carries the style and flute flag, so saved pieces rebuild the
     * same placement and chest loot.
     */
    private static final class Piece extends class_3470 {
        private final int style;
        private final boolean azureFlute;

        private Piece(
                class_3485 manager,
                class_2960 id,
                class_2338 position,
                class_2470 rotation,
                int style,
                boolean azureFlute
        ) {
            // Generation depth is 0, and the id string doubles as the template name.
            super(PIECE_TYPE, 0, manager, id, id.toString(), placement(rotation, style), position);
            this.style = style;
            this.azureFlute = azureFlute;
        }

        private Piece(class_3485 manager, class_2487 nbt) {
            // Placement is rebuilt from the Rot and Style keys written by method_14943, so the
            // keys in both places must match.
            super(PIECE_TYPE, nbt, manager, id -> placement(class_2470.valueOf(nbt.method_10558("Rot")), nbt.method_10550("Style")));
            this.style = nbt.method_10550("Style");
            this.azureFlute = nbt.method_10577("AzureFlute");
        }

        /**
         * Processors run in the order added: first the processor built from the two listed vanilla
         * blocks, then the style-dependent DistortionRuinProcessor. Both constructors use this
         * method, so fresh and loaded pieces match.
         */
        private static class_3492 placement(class_2470 rotation, int style) {
            return new class_3492()
                    .method_15123(rotation)
                    .method_16184(new class_3793(
                            List.of(class_2246.field_10465, class_2246.field_16540)
                    ))
                    .method_16184(new DistortionRuinProcessor(style));
        }

        @Override
        public void method_14931(
                class_5281 level, class_5138 structureManager, class_2794 chunkGenerator,
                class_5819 random, class_3341 box, class_1923 chunkPos, class_2338 pivot
        ) {
            // The template is placed first, then plants are cleared over the piece bounds, limited
            // to this call's box.
            super.method_14931(level, structureManager, chunkGenerator, random, box, chunkPos, pivot);

            DistortionRuinPlantCleanup.clear(level, this.field_15315, box);
            class_2382 size = this.field_15433.method_15160();
            // The chest goes at the template's horizontal centre, one block above its base, mapped
            // through the piece's placement to world space.
            class_2338 local = new class_2338(size.method_10263() / 2, 1, size.method_10260() / 2);
            class_2338 chestPos = this.field_15432
                    .method_10081(class_3499.method_15171(this.field_15434, local));
            // A piece can span several chunks; only the call whose box contains the chest cell
            // places the chest.
            if (!box.method_14662(chestPos)) {
                return;
            }

            class_2338 below = chestPos.method_10074();
            // Fills an air gap below with calcite bricks so the chest has a floor.
            if (level.method_8320(below).method_26215()) {
                level.method_8652(below, CalciteBlocks.BRICKS.method_9564(), 2);
            }
            // A cell already holding a chest is skipped. The loot table and seed are set only when
            // placement succeeds and the block entity there is a chest; flag 2 sends the change to
            // clients without neighbour updates.
            if (!level.method_8320(chestPos).method_27852(class_2246.field_10034) && level.method_8652(chestPos, class_2246.field_10034.method_9564(), 2)
                    && level.method_8321(chestPos) instanceof class_2595 chest) {
                // Sites that rolled a flute get the azure chest table, others the plain buried
                // ruins table.
                chest.method_11285(
                        azureFlute ? ModLootTables.BURIED_RUINS_AZURE_CHEST : ModLootTables.BURIED_RUINS_CHEST
                );
                chest.method_54866(random.method_43055());
                chest.method_5431();
            }
        }

        @Override
        protected void method_14943(class_6625 context, class_2487 nbt) {
            // Adds the rotation name, style and flute flag beside the base data; the NBT
            // constructor reads back these same keys.
            super.method_14943(context, nbt);
            nbt.method_10582("Rot", this.field_15434.method_15113().name());
            nbt.method_10569("Style", this.style);
            nbt.method_10556("AzureFlute", this.azureFlute);
        }

        /**
         * Data markers in the template are ignored.
         */
        @Override
        protected void method_15026(String metadata, class_2338 pos, class_5425 level, class_5819 random, class_3341 box) {
        }
    }
}
