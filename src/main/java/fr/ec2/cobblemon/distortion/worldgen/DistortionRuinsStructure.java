/*
 * Structure type that, in InfiniteEndChunkGenerator worlds only, picks a site for one trail ruins
 * building and, four times in five, tries to grow it into a group. findSite checks the spawn
 * exclusion, the template, ground heights, soil and support. The start step then adds at most one
 * buried satellite and further small ruins around the main one, draws rare orb rolls, and hands
 * everything to a builder as pieces. Each Piece places its template through the ruin processor,
 * clears plants, then sets a chest with the loot table matching its roll. The order of random
 * draws is fixed, so the same seed gives the same ruins.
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
import net.minecraft.class_52;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_7151;
import net.minecraft.class_7923;

/**
 * Trail ruins buildings standing on distortion soil, alone or in small groups. The surface sibling
 * of BuriedDistortionRuinsStructure: a group may take one buried ruin as a satellite, and a buried
 * group may take one of these.
 */
public final class DistortionRuinsStructure extends class_3195 {
    /**
     * Built from the base structure settings alone; the structure stores no fields of its own.
     */
    public static final MapCodec<DistortionRuinsStructure> CODEC = method_42699(DistortionRuinsStructure::new);
    public static final class_7151<DistortionRuinsStructure> TYPE = class_2378.method_10230(
            class_7923.field_41147,
            class_2960.method_60655("legendarysinnoh", "distortion_ruins"),
            () -> CODEC
    );
    /** Rebuilds saved pieces through the Piece constructor that reads Rot, Style and RareOrb. */
    private static final class_3773 PIECE_TYPE = class_2378.method_10230(
            class_7923.field_41146,
            class_2960.method_60655("legendarysinnoh", "distortion_ruins"),
            (context, nbt) -> new Piece(context.comp_135(), nbt)
    );

    /**
     * One-room buildings, drawn for satellites and for a main ruin that is not part of a group.
     */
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

    /** Sites whose centre lies within 112 blocks of x = 0, z = 0 are rejected. */
    private static final int SPAWN_CLEAR_RADIUS = 112;
    /**
     * Out of 100: method_43048(100) returns 0 to 99, so the values 0 to 79 attempt a group.
     */
    private static final int GROUP_CHANCE_PERCENT = 80;

    /** Rare orb values: which chest loot table a ruin gets instead of the plain one. */
    private static final int NO_ORB = 0;
    private static final int ADAMANT_ORB = 1;
    private static final int LUSTROUS_ORB = 2;

    public DistortionRuinsStructure(class_3195.class_7302 settings) {
        super(settings);
    }

    /**
     * Calling this loads the class, which runs the static TYPE and PIECE_TYPE registrations. The
     * palette processor both ruins use registers here too, while the registries are still open.
     */
    public static void initialize() {
        DistortionRuinProcessor.initialize();
    }

    @Override
    public class_7151<?> method_41618() {
        return TYPE;
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        // Only InfiniteEndChunkGenerator worlds get these ruins.
        if (!(context.comp_562() instanceof InfiniteEndChunkGenerator)) {
            return Optional.empty();
        }

        // The search is centred on the middle of the chunk. Random draws are taken in the same
        // order as the buried ruins: style, group, main template, then the group's satellites.
        int centerX = context.comp_568().method_8326() + 8;
        int centerZ = context.comp_568().method_8328() + 8;
        // Either 0 or 1; every ruin of the group, buried satellite included, gets this same style.
        int style = context.comp_566().method_43048(2);
        boolean attemptGroup = context.comp_566().method_43048(100) < GROUP_CHANCE_PERCENT;
        class_2960 primaryId = attemptGroup
                ? LARGE_TEMPLATES[context.comp_566().method_43048(LARGE_TEMPLATES.length)]
                : SMALL_TEMPLATES[context.comp_566().method_43048(SMALL_TEMPLATES.length)];
        // The first search is at the chunk centre; a ruin that is not a group draws a small
        // template here.
        RuinSite main = findSite(context, centerX, centerZ, primaryId, style);
        // A group falls back to a small centre building when the large one finds no site.
        if (main == null && attemptGroup) {
            // The fallback draws a fresh small template, so the failed large template has still
            // used up its draw.
            main = findSmallSite(context, centerX, centerZ, style);
        }
        if (main == null) {
            return Optional.empty();
        }

        List<RuinSite> sites = new ArrayList<>();
        sites.add(main);
        BuriedDistortionRuinsStructure.Site mixedSatellite = null;
        if (attemptGroup) {
            // A group aims for 3 or 4 buildings in all, counting the main one and any buried
            // satellite. Satellites start at least 13 blocks out, on three rings 5 blocks apart.
            int desired = 3 + context.comp_566().method_43048(2);
            // The same start direction is used in both passes, so both walk the directions in the
            // same order.
            int start = context.comp_566().method_43048(GROUP_DIRECTIONS.length);
            // A main radius of 7 gives max(13, 15) = 15, so the rings sit at 15, 20 and 25 blocks,
            // each plus 0 to 2.
            int baseDistance = Math.max(13, main.radius() + 8);
            // The first pass takes at most one buried satellite: the first candidate clear of the
            // main site.
            for (int directionAttempt = 0;
                 directionAttempt < GROUP_DIRECTIONS.length && mixedSatellite == null;
                 directionAttempt++) {
                // Steps of 3 over 8 directions visit all eight before repeating, because 3 and 8
                // share no factor: from start 0 the order is 0, 3, 6, 1, 4, 7, 2, 5.
                int[] direction = GROUP_DIRECTIONS[(start + directionAttempt * 3) % GROUP_DIRECTIONS.length];
                for (int distanceAttempt = 0; distanceAttempt < 3; distanceAttempt++) {
                    int distance = baseDistance + distanceAttempt * 5 + context.comp_566().method_43048(3);
                    BuriedDistortionRuinsStructure.Site candidate = BuriedDistortionRuinsStructure.findSmallSite(
                            context, centerX + direction[0] * distance, centerZ + direction[1] * distance, style
                    );
                    // Only the main site is in the list during this pass, so the candidate is
                    // tested against it alone.
                    if (candidate == null || sites.stream().anyMatch(site -> overlaps(
                            site.center(), site.radius(), candidate.center(), candidate.radius()
                    ))) {
                        continue;
                    }
                    mixedSatellite = candidate;
                    break;
                }
            }
            int mixed = mixedSatellite == null ? 0 : 1;
            // The second pass adds this structure's own small ruins, at most one per direction,
            // until the count including the buried satellite reaches desired.
            for (int directionAttempt = 0;
                 directionAttempt < GROUP_DIRECTIONS.length && sites.size() + mixed < desired;
                 directionAttempt++) {
                int[] direction = GROUP_DIRECTIONS[(start + directionAttempt * 3) % GROUP_DIRECTIONS.length];
                for (int distanceAttempt = 0; distanceAttempt < 3 && sites.size() + mixed < desired; distanceAttempt++) {
                    int distance = baseDistance + distanceAttempt * 5 + context.comp_566().method_43048(3);
                    RuinSite candidate = findSmallSite(
                            context, centerX + direction[0] * distance, centerZ + direction[1] * distance, style
                    );
                    // A candidate is skipped when it crowds the buried satellite or any site
                    // already chosen; an accepted one ends its direction.
                    if (candidate == null || mixedSatellite != null && overlaps(
                            candidate.center(), candidate.radius(), mixedSatellite.center(), mixedSatellite.radius()
                    )) {
                        continue;
                    }
                    if (sites.stream().noneMatch(site -> overlaps(
                            site.center(), site.radius(), candidate.center(), candidate.radius()
                    ))) {
                        sites.add(candidate);
                        break;
                    }
                }
            }
        }

        // The builder lambda reads these fixed copies, so the lists cannot change after this
        // point.
        List<RuinSite> selected = List.copyOf(sites);
        BuriedDistortionRuinsStructure.Site lockedSatellite = mixedSatellite;
        // Orb and flute rolls are drawn before the builder runs: one orb roll per site in list
        // order, and a flute roll only when there is a buried satellite.
        List<Integer> rareOrbs = new ArrayList<>(selected.size());
        // One orb roll per site, with the main site first at index 0.
        for (int index = 0; index < selected.size(); index++) {
            rareOrbs.add(rollRareOrb(context.comp_566()));
        }
        // The flute is rolled after all orb rolls, and only when a buried satellite exists.
        boolean azureFlute = lockedSatellite != null && BuriedDistortionRuinsStructure.rollAzureFlute(context.comp_566());
        // The structure's start position is the main site's centre; pieces are added main first,
        // then the small satellites, then the buried one.
        return Optional.of(new class_3195.class_7150(main.center(), builder -> {
            for (int index = 0; index < selected.size(); index++) {
                builder.method_35462(satellitePiece(context.comp_565(), selected.get(index), rareOrbs.get(index)));
            }
            if (lockedSatellite != null) {
                builder.method_35462(BuriedDistortionRuinsStructure.satellitePiece(
                        context.comp_565(), lockedSatellite, azureFlute
                ));
            }
        }));
    }

    /**
     * One roll over the adamant and lustrous orb chances from config, taken as shares of 100: with
     * 5% and 3% a roll under 5 gives the adamant chest, 5 to 8 the lustrous one, anything else
     * none.
     */
    static int rollRareOrb(class_5819 random) {
        // method_43057 gives 0 up to but not including 1, so the roll runs from 0 to just under
        // 100.
        float roll = random.method_43057() * 100.0F;
        // A negative config value counts as 0, so it cannot shrink the other orb's share.
        float adamant = Math.max(0.0F, DistortionConfig.getSummoningItemDropChancePercent(DistortionConfig.SummoningItem.ADAMANT_ORB));
        float lustrous = Math.max(0.0F, DistortionConfig.getSummoningItemDropChancePercent(DistortionConfig.SummoningItem.LUSTROUS_ORB));
        if (roll < adamant) {
            return ADAMANT_ORB;
        }
        return roll < adamant + lustrous ? LUSTROUS_ORB : NO_ORB;
    }

    /** Whether the footprints of two sites, padded by a three-block gap, overlap. */
    private static boolean overlaps(class_2338 firstCenter, int firstRadius, class_2338 secondCenter, int secondRadius) {
        // Two radius-7 sites need centres at least 17 apart on X or on Z, since 7 + 7 + 3 = 17; a
        // gap of 16 on both axes counts as an overlap.
        int clearance = firstRadius + secondRadius + 3;
        return Math.abs(firstCenter.method_10263() - secondCenter.method_10263()) < clearance
                && Math.abs(firstCenter.method_10260() - secondCenter.method_10260()) < clearance;
    }

    /** Looks for a site for a random one-room ruin; null when there is none. */
    static RuinSite findSmallSite(class_3195.class_7149 context, int centerX, int centerZ, int style) {
        // The template is drawn before findSite, so the draw happens even when the spawn check
        // then rejects the site.
        class_2960 id = SMALL_TEMPLATES[context.comp_566().method_43048(SMALL_TEMPLATES.length)];
        return findSite(context, centerX, centerZ, id, style);
    }

    /** Builds the piece for a site, with the chest table that rareOrb names. */
    static class_3443 satellitePiece(class_3485 templates, RuinSite site, int rareOrb) {
        return new Piece(templates, site.id(), site.origin(), site.rotation(), site.style(), rareOrb);
    }

    private static RuinSite findSite(class_3195.class_7149 context, int centerX, int centerZ, class_2960 id, int style) {
        // Distance from the x = 0, z = 0 column; a centre at (80, 80) is about 113 blocks out and
        // passes.
        if (Math.hypot(centerX, centerZ) < SPAWN_CLEAR_RADIUS) {
            return null;
        }

        // A template id that is not found gives no site rather than an error.
        Optional<class_3499> template = context.comp_565().method_15094(id);
        if (template.isEmpty()) {
            return null;
        }

        class_2382 size = template.get().method_15160();
        // Half the larger horizontal side, rounded up; a 13 x 9 template gives 7.
        int radius = (Math.max(size.method_10263(), size.method_10260()) + 1) / 2;
        // Starting at the extremes lets the first sample set both bounds.
        int minimumSurfaceY = Integer.MAX_VALUE;
        int maximumSurfaceY = Integer.MIN_VALUE;
        // Samples a 3 x 3 grid over the footprint: the corners, the edge midpoints and the centre.
        for (int sampleX : new int[]{-radius, 0, radius}) {
            for (int sampleZ : new int[]{-radius, 0, radius}) {
                int x = centerX + sampleX;
                int z = centerZ + sampleZ;
                // The surface height comes from the generator, so it can be read before the chunk
                // itself exists.
                int surfaceY = context.comp_562().method_16397(
                        x, z, class_2902.class_2903.field_13194, context.comp_569(), context.comp_564()
                );
                // Rejects surfaces within 10 blocks of the world bottom and sites where the
                // template would reach the build top.
                if (surfaceY <= context.comp_569().method_31607() + 10
                        || surfaceY + size.method_10264() >= context.comp_569().method_31600()) {
                    return null;
                }
                // The generator's column at this x and z, read one block under the surface.
                class_2680 ground = context.comp_562().method_26261(
                        x, z, context.comp_569(), context.comp_564()
                ).method_32892(surfaceY - 1);
                // At every sample, the block under the surface must be distortion soil facing up.
                if (!ground.method_27852(ModBlocks.DISTORTION_SOIL)
                        || ground.method_11654(DistortionSoilBlock.FACING) != class_2350.field_11036) {
                    return null;
                }
                minimumSurfaceY = Math.min(minimumSurfaceY, surfaceY);
                maximumSurfaceY = Math.max(maximumSurfaceY, surfaceY);
            }
        }
        // The nine samples may differ in height by at most 2 blocks.
        if (maximumSurfaceY - minimumSurfaceY > 2) {
            // Samples at 70, 71 and 72 pass; samples at 70 and 73 fail.
            return null;
        }

        // The floor takes the place of the top soil at the lowest sample, so the building stands
        // on the ground: with lowest surface 70, baseY is 69.
        int baseY = minimumSurfaceY - 1;
        // The rotation is drawn only once every height and soil check has passed, so a rejected
        // site draws nothing more.
        class_2470 rotation = class_2470.values()[context.comp_566().method_43048(class_2470.values().length)];
        class_3492 placement = Piece.placement(rotation, style);
        // Shift the origin so the rotated template is centred on the site.
        class_2338 centerOffset = class_3499.method_15171(
                placement,
                new class_2338(size.method_10263() / 2, 0, size.method_10260() / 2)
        );
        // Subtracting the rotated middle from the requested x and z puts the template's middle
        // there; a 13 x 9 template's middle is local (6, 0, 4).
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
                // Every footprint cell, mapped through the rotation, is read one block below
                // baseY; a single air block rejects the site.
                if (support.method_26215()) {
                    return null;
                }
            }
        }
        // center stores the lowest surface height, not baseY, and keeps the requested x and z.
        return new RuinSite(id, new class_2338(centerX, minimumSurfaceY, centerZ), origin, rotation, style, radius);
    }

    /**
     * A chosen ruin: center keeps the requested x and z at the lowest sampled surface; origin is
     * the placement corner.
     */
    record RuinSite(
            class_2960 id,
            class_2338 center,
            class_2338 origin,
            class_2470 rotation,
            int style,
            int radius
    ) {
    }

    /**
     * Template piece that saves its style and orb roll beside the template data; its placement
     * always runs the ruin processor.
     */
    private static final class Piece extends class_3470 {
        private final int style;
        private final int rareOrb;

        private Piece(class_3485 templates, class_2960 id, class_2338 position, class_2470 rotation, int style, int rareOrb) {
            // Depth 0, with the template id used as its name; the placement is built from the
            // rotation and the style.
            super(PIECE_TYPE, 0, templates, id, id.toString(), placement(rotation, style), position);
            this.style = style;
            this.rareOrb = rareOrb;
        }

        private Piece(class_3485 templates, class_2487 nbt) {
            // Rebuilds placement from the saved rotation and style, so a reloaded piece runs the
            // same processors.
            super(PIECE_TYPE, nbt, templates, id -> placement(class_2470.valueOf(nbt.method_10558("Rot")), nbt.method_10550("Style")));
            this.style = nbt.method_10550("Style");
            // A save without RareOrb reads as 0, which is NO_ORB.
            this.rareOrb = nbt.method_10550("RareOrb");
        }

        /** Ignores the two listed block types and runs DistortionRuinProcessor with the style. */
        private static class_3492 placement(class_2470 rotation, int style) {
            return new class_3492()
                    .method_15123(rotation)
                    .method_16184(new class_3793(List.of(class_2246.field_10465, class_2246.field_16540)))
                    .method_16184(new DistortionRuinProcessor(style));
        }

        private class_5321<class_52> lootTable() {
            // Any value other than 1 or 2 falls back to the plain table.
            return switch (rareOrb) {
                case ADAMANT_ORB -> ModLootTables.DISTORTION_RUINS_ADAMANT_CHEST;
                case LUSTROUS_ORB -> ModLootTables.DISTORTION_RUINS_LUSTROUS_CHEST;
                default -> ModLootTables.DISTORTION_RUINS_CHEST;
            };
        }

        @Override
        public void method_14931(
                class_5281 level, class_5138 structureManager, class_2794 chunkGenerator,
                class_5819 random, class_3341 box, class_1923 chunkPos, class_2338 pivot
        ) {
            // The template is placed first; cleanup and the chest then work on the blocks it has
            // put down.
            super.method_14931(level, structureManager, chunkGenerator, random, box, chunkPos, pivot);

            // Uses the piece's whole box cut down to this call's box, so a piece spanning several
            // chunks is cleaned one chunk at a time.
            DistortionRuinPlantCleanup.clear(level, this.field_15315, box);
            class_2382 size = this.field_15433.method_15160();
            // The chest goes at the template's horizontal centre, one block above its floor,
            // mapped through the piece's placement, and only when it lies inside this call's box.
            class_2338 local = new class_2338(size.method_10263() / 2, 1, size.method_10260() / 2);
            // For a 13 x 9 template the local point is (6, 1, 4), mapped through the rotation and
            // added to the piece position.
            class_2338 chestPos = this.field_15432.method_10081(class_3499.method_15171(this.field_15434, local));
            // A chest outside this box is left to the call whose chunk box holds that point.
            if (!box.method_14662(chestPos)) {
                return;
            }

            // Air under the chest is filled with calcite bricks, so the chest has a block beneath it.
            class_2338 below = chestPos.method_10074();
            if (level.method_8320(below).method_26215()) {
                // Written with flag 2, like every block change this piece makes.
                level.method_8652(below, CalciteBlocks.BRICKS.method_9564(), 2);
            }
            // An existing chest is left as it is; a loot table is set only on a chest just placed.
            if (!level.method_8320(chestPos).method_27852(class_2246.field_10034)
                    && level.method_8652(chestPos, class_2246.field_10034.method_9564(), 2)
                    && level.method_8321(chestPos) instanceof class_2595 chest) {
                chest.method_11285(lootTable());
                // The seed comes from the generation random, so the loot is fixed when the chunk
                // is made and rolled when the chest is opened.
                chest.method_54866(random.method_43055());
                // Marks the block entity dirty so that the loot table and seed are saved with the
                // chunk.
                chest.method_5431();
            }
        }

        @Override
        protected void method_14943(class_6625 context, class_2487 nbt) {
            // The base piece data is written first, and the extra keys sit beside it in the same
            // compound.
            super.method_14943(context, nbt);
            // These keys must match the ones read in the NBT constructor.
            nbt.method_10582("Rot", this.field_15434.method_15113().name());
            nbt.method_10569("Style", this.style);
            nbt.method_10569("RareOrb", this.rareOrb);
        }

        /**
         * Data markers in the template are ignored, whatever their metadata string.
         */
        @Override
        protected void method_15026(String metadata, class_2338 pos, class_5425 level, class_5819 random, class_3341 box) {
        }
    }
}
