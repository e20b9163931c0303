/*
 * Finds a spot under forest ground for a single large cavern template, places it, and later reads
 * placed caverns back out of a world. method_38676 first checks that the template is exactly
 * 81x40x100. It then scores nine candidate entrance columns in all four rotations through findSite
 * and emits one Piece for the best site, using one of 16 template variants. Piece writes its
 * rotation under "Rot" so it can be rebuilt from NBT. After placing the template, it extends
 * bottom-layer stone downward. entranceFromLocated and guardianSite look up existing Pieces to
 * return the entrance or a standing spot for one of three species.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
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
import net.minecraft.class_6862;
import net.minecraft.class_7151;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class NamelessCavernStructure extends class_3195 {
    public static final MapCodec<NamelessCavernStructure> CODEC = method_42699(NamelessCavernStructure::new);
    public static final class_7151<NamelessCavernStructure> TYPE = class_2378.method_10230(
            class_7923.field_41147,
            class_2960.method_60655("legendarysinnoh", "nameless_cavern"),
            () -> CODEC
    );

    /**
     * Rebuilds a saved Piece from NBT with the template manager taken from the context.
     */
    private static final class_3773 PIECE_TYPE = class_2378.method_10230(
            class_7923.field_41146,
            class_2960.method_60655("legendarysinnoh", "nameless_cavern"),
            (context, nbt) -> new Piece(context.comp_135(), nbt)
    );

    private static final class_2960 TEMPLATE_ID = class_2960.method_60655("legendarysinnoh", "nameless_cavern");
    /**
     * Variants run from 0 to 15. variantTemplateId turns 0 into TEMPLATE_ID and n into
     * "nameless_cavern_n".
     */
    private static final int VARIANT_COUNT = 16;
    private static final class_6862<class_1959> FOREST_BIOMES =
            class_6862.method_40092(class_7924.field_41236, class_2960.method_60656("is_forest"));
    /**
     * A structure tag that guardianSite uses to find the start covering a position.
     */
    private static final class_6862<class_3195> CAVERN =
            class_6862.method_40092(class_7924.field_41246, TEMPLATE_ID);
    /**
     * These are combined in both x and z around block 8 of the chunk, giving nine entrance columns
     * spaced 12 apart. For a chunk starting at x=32, the x values tried are 28, 40 and 52.
     */
    private static final int[] SITE_OFFSETS = {-12, 0, 12};
    /**
     * Template-local (x, z) points. The ground at each must lie within 4 blocks of the entrance
     * surface and be forest.
     */
    private static final int[][] SHORES = {{40, 62}, {40, 88}, {11, 62}, {69, 62}};
    /**
     * Four points, each 7 blocks from the local chamber centre (40, 10), that must have enough
     * ground above the chamber.
     */
    private static final int[][] ROOF = {{40, 3}, {40, 17}, {33, 10}, {47, 10}};
    /**
     * Local entrance column. findSite rotates it and subtracts it so that this column lands on the
     * chosen world entrance.
     */
    private static final class_2338 ENTRANCE = new class_2338(40, 0, 34);

    public NamelessCavernStructure(class_3195.class_7302 config) {
        super(config);
    }

    public static void initialize() {
    }

    /**
     * Converts the block coordinates to chunk coordinates with >>4 and scans that chunk's
     * structure starts. It returns the entrance of the first Piece belonging to this structure, or
     * located itself when none is found.
     */
    public static class_2338 entranceFromLocated(class_3218 world, class_2338 located) {
        class_2791 chunk = world.method_22342(located.method_10263() >> 4, located.method_10260() >> 4, class_2806.field_16423);
        for (class_3449 start : chunk.method_12016().values()) {
            if (!(start.method_16656() instanceof NamelessCavernStructure)) {
                continue;
            }
            for (class_3443 piece : start.method_14963()) {
                if (piece instanceof Piece cavern) {
                    return cavern.entrance();
                }
            }
        }
        return located;
    }

    /**
     * Returns null outside the one dimension it checks, for an unknown species, or when no piece's
     * chamber holds position. Otherwise it prefers the offset-0 spot if that block is solid, then
     * the offset-1 spot if that block is solid, and else still returns the offset-0 spot.
     */
    public static GuardianSite guardianSite(class_3218 world, class_2338 position, String speciesName) {
        if (!world.method_27983().equals(class_1937.field_25179)) {
            return null;
        }
        class_3449 start = world.method_27056().method_57560(position, CAVERN);
        for (class_3443 piece : start.method_14963()) {
            if (!(piece instanceof Piece cavern) || !cavern.containsChamber(position)) {
                continue;
            }
            GuardianSite site = cavern.guardianSite(speciesName, 0);
            if (site == null) {
                return null;
            }
            if (world.method_8320(site.block()).method_26212(world, site.block())) {
                return site;
            }
            // Fall back to the shifted spot when only that one has a solid block.
            GuardianSite originalSite = cavern.guardianSite(speciesName, 1);
            if (originalSite != null && world.method_8320(originalSite.block()).method_26212(world, originalSite.block())) {
                return originalSite;
            }
            return site;
        }
        return null;
    }

    @Override
    public class_7151<?> method_41618() {
        return TYPE;
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        // Every local offset in this class assumes this exact 81-wide, 40-tall, 100-long layout,
        // so any other size cancels the structure.
        Optional<class_3499> loaded = context.comp_565().method_15094(TEMPLATE_ID);
        if (loaded.isEmpty()
                || loaded.get().method_15160().method_10263() != 81
                || loaded.get().method_15160().method_10264() != 40
                || loaded.get().method_15160().method_10260() != 100) {
            return Optional.empty();
        }

        StructureTerrainSampler terrain = new StructureTerrainSampler(context);
        Site best = null;

        for (int offsetX : SITE_OFFSETS) {
            for (int offsetZ : SITE_OFFSETS) {
                int entranceX = context.comp_568().method_8326() + 8 + offsetX;
                int entranceZ = context.comp_568().method_8328() + 8 + offsetZ;
                int surface = terrain.height(entranceX, entranceZ);
                // Skips a column when its surface is within 29 blocks of the world bottom, not
                // above the generator's method_16398 level, within 3 blocks of the top, or not
                // forest.
                if (surface <= context.comp_569().method_31607() + 29
                        || surface <= context.comp_562().method_16398()
                        || surface + 3 >= context.comp_569().method_31600()
                        || !isForest(context, entranceX, surface, entranceZ)) {
                    continue;
                }

                for (class_2470 rotation : class_2470.values()) {
                    Site site = findSite(context, terrain, entranceX, entranceZ, surface, rotation);
                    // Uses a strict comparison, so among equal scores the first site found in
                    // offset and rotation order is kept.
                    if (site != null && (best == null || site.score() > best.score())) {
                        best = site;
                    }
                }
            }
        }

        if (best == null) {
            return Optional.empty();
        }

        // Copies best into a variable that is never reassigned so the lambda below can capture it,
        // since best itself is reassigned in the loop.
        Site chosen = best;
        int variant = context.comp_566().method_43048(VARIANT_COUNT);
        return Optional.of(new class_3195.class_7150(
                chosen.entrance(),
                collector -> collector.method_35462(new Piece(context.comp_565(), chosen.origin(), chosen.rotation(), variant))
        ));
    }

    private static Site findSite(
            class_3195.class_7149 context,
            StructureTerrainSampler terrain,
            int entranceX,
            int entranceZ,
            int entranceSurface,
            class_2470 rotation
    ) {
        // Uses the same placement that Piece is built with, so the checks here rotate points
        // exactly as the placed template will.
        class_3492 placement = Piece.placement(rotation);
        class_2338 entranceOffset = class_3499.method_15171(placement, ENTRANCE);
        // The origin sits 21 below the entrance surface. For a surface at 80, the origin is at y
        // 59, the chamber check below needs ground at 78 or higher, and the roof checks need 76 or
        // higher.
        class_2338 origin = new class_2338(
                entranceX - entranceOffset.method_10263(),
                entranceSurface - 21,
                entranceZ - entranceOffset.method_10260()
        );

        for (int[] point : SHORES) {
            class_2338 shore = at(origin, placement, point[0], point[1]);
            int shoreSurface = terrain.height(shore.method_10263(), shore.method_10260());
            if (Math.abs(shoreSurface - entranceSurface) > 4
                    || !isForest(context, shore.method_10263(), shoreSurface, shore.method_10260())) {
                return null;
            }
        }

        class_2338 chamber = at(origin, placement, 40, 10);
        int chamberSurface = terrain.height(chamber.method_10263(), chamber.method_10260());
        if (!isForest(context, chamber.method_10263(), chamberSurface, chamber.method_10260())
                || chamberSurface < origin.method_10264() + 19) {
            return null;
        }

        for (int[] point : ROOF) {
            class_2338 roof = at(origin, placement, point[0], point[1]);
            if (terrain.height(roof.method_10263(), roof.method_10260()) < origin.method_10264() + 17) {
                return null;
            }
        }

        // The score is chamber ground height minus entrance height, so sites with more cover over
        // the chamber win. For a chamber surface of 85 and an entrance surface of 80, the score is
        // 5.
        return new Site(origin, rotation, at(origin, placement, 40, 34).method_10086(3), chamberSurface - entranceSurface);
    }

    private static boolean isForest(class_3195.class_7149 context, int x, int y, int z) {
        // Biome lookups use quarter coordinates (>>2) and sample the block just below y.
        return context.comp_563().method_38109(x >> 2, (y - 1) >> 2, z >> 2, context.comp_564().method_42371())
                .method_40220(FOREST_BIOMES);
    }

    /**
     * Rotates the local (x, 0, z) with the placement and adds the origin, so the result always has
     * the origin's y.
     */
    private static class_2338 at(class_2338 origin, class_3492 placement, int x, int z) {
        return origin.method_10081(class_3499.method_15171(placement, new class_2338(x, 0, z)));
    }

    private record Site(class_2338 origin, class_2470 rotation, class_2338 entrance, int score) {
    }

    public record GuardianSite(class_2338 block, float yaw) {
    }

    private static class_2960 variantTemplateId(int variant) {
        return variant == 0 ? TEMPLATE_ID : class_2960.method_60655("legendarysinnoh", "nameless_cavern_" + variant);
    }

    private static final class Piece extends class_3470 {
        private Piece(class_3485 manager, class_2338 origin, class_2470 rotation, int variant) {
            super(
                    PIECE_TYPE,
                    0,
                    manager,
                    variantTemplateId(variant),
                    variantTemplateId(variant).toString(),
                    placement(rotation),
                    origin
            );
        }

        private Piece(class_3485 manager, class_2487 nbt) {
            // Restores the rotation from the "Rot" value that method_14943 writes. A value that is
            // not a rotation name makes valueOf throw.
            super(PIECE_TYPE, nbt, manager, id -> placement(class_2470.valueOf(nbt.method_10558("Rot"))));
        }

        private static class_3492 placement(class_2470 rotation) {
            return new class_3492()
                    .method_15123(rotation)
                    .method_16184(class_3793.field_16718);
        }

        /**
         * The position must be inside a horizontal circle of radius 9 (81 = 9²) around local (40,
         * 10), with y from origin+3 to origin+14 inclusive. For example, dx=6 and dz=6 gives 72
         * and is inside, while dx=7 and dz=6 gives 85 and is outside.
         */
        private boolean containsChamber(class_2338 position) {
            class_2338 centre = at(field_15432, field_15434, 40, 10);
            int dx = position.method_10263() - centre.method_10263();
            int dz = position.method_10260() - centre.method_10260();
            return dx * dx + dz * dz <= 81
                    && position.method_10264() >= field_15432.method_10264() + 3
                    && position.method_10264() <= field_15432.method_10264() + 14;
        }

        private class_2338 entrance() {
            // Uses the same offset as the entrance that findSite passes to the structure start.
            return at(field_15432, field_15434, 40, 34).method_10086(3);
        }

        /**
         * The three species stand at local y 3, and oldMotifOffset shifts them one block in local
         * x. The yaw points from the entrance reference at local (40, 20) toward the block. For
         * example, uxie at local (40, 3, 7) with no rotation gives dx=0 and a positive z
         * difference of 13, so the yaw is 0.
         */
        private GuardianSite guardianSite(String speciesName, int oldMotifOffset) {
            class_2338 local = switch (speciesName) {
                case "mesprit" -> new class_2338(38 + oldMotifOffset, 3, 9);
                case "uxie" -> new class_2338(40 + oldMotifOffset, 3, 7);
                case "azelf" -> new class_2338(42 + oldMotifOffset, 3, 9);
                default -> null;
            };
            if (local == null) {
                return null;
            }

            class_2338 block = field_15432.method_10081(class_3499.method_15171(field_15434, local));
            class_2338 entrance = at(field_15432, field_15434, 40, 20);
            float yaw = (float) Math.toDegrees(Math.atan2(
                    block.method_10263() - entrance.method_10263(),
                    entrance.method_10260() - block.method_10260()
            ));
            return new GuardianSite(block, yaw);
        }

        @Override
        public void method_14931(
                class_5281 world,
                class_5138 structureAccessor,
                class_2794 chunkGenerator,
                class_5819 random,
                class_3341 box,
                class_1923 chunkPos,
                class_2338 pivot
        ) {
            // Places the template first, so the loop below sees its stone.
            super.method_14931(world, structureAccessor, chunkGenerator, random, box, chunkPos, pivot);
            // Extend the template's bottom layer of stone downwards, up to 12 blocks,
            // until it meets solid ground so the cavern does not float.
            for (class_3499.class_3501 info : field_15433.method_16445(field_15432, field_15434, class_2246.field_10340)) {
                // Only stone on the template's bottom layer, at the origin's y, is extended.
                if (info.comp_1341().method_10264() != field_15432.method_10264()) {
                    continue;
                }
                class_2338.class_2339 support = info.comp_1341().method_10074().method_25503();
                // Stops after 12 blocks, at the world bottom, on leaving box, or on reaching a
                // solid block, so writes stay inside the box being generated.
                for (int depth = 0; depth < 12 && support.method_10264() >= world.method_31607()
                        && box.method_14662(support)
                        && !world.method_8320(support).method_26212(world, support); depth++) {
                    world.method_8652(support, class_2246.field_10340.method_9564(), 2);
                    support.method_10100(0, -1, 0);
                }
            }
        }

        @Override
        protected void method_14943(class_6625 context, class_2487 nbt) {
            super.method_14943(context, nbt);
            // Written after super so that the NBT constructor can rebuild the same placement.
            nbt.method_10582("Rot", field_15434.method_15113().name());
        }

        @Override
        protected void method_15026(String metadata, class_2338 pos, class_5425 world, class_5819 random, class_3341 box) {
        }
    }
}
