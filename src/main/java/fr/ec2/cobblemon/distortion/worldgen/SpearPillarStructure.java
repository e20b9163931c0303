/*
 * Declares the spear pillar structure type, whose placement is delegated to
 * SpearPillarPlacement.findPosition. Static lookups find a SpearPillarPlacement.Piece in a world
 * and report its entrance or a summoning site built from its pedestal, facing and stairway base.
 * The codec, the structure type and the structure tag all use the same id.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
import net.minecraft.class_4076;
import net.minecraft.class_6862;
import net.minecraft.class_7151;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class SpearPillarStructure extends class_3195 {
    private static final class_2960 ID = class_2960.method_60655(
        "legendarysinnoh",
        "spear_pillar");

    public static final MapCodec<SpearPillarStructure> CODEC = method_42699(SpearPillarStructure::new);
    public static final class_7151<SpearPillarStructure> TYPE = class_2378.method_10230(
        class_7923.field_41147,
        ID,
        () -> CODEC);
    private static final class_6862<class_3195> SPEAR_PILLAR = class_6862.method_40092(
        class_7924.field_41246,
        ID);

    public SpearPillarStructure(class_3195.class_7302 config) {
        super(config);
    }

    public static void initialize() {
        SpearPillarPlacement.initialize();
    }

    // Entrance of the pillar started in the chunk of the given position, or that position if there is none.
    public static class_2338 locateEntrance(class_3218 world, class_2338 approximate) {
        // If no structure is registered under ID, the approximate position is returned unchanged.
        class_3195 structure = world.method_30349().method_30530(class_7924.field_41246)
            .method_10223(ID);
        if (structure == null) {
            return approximate;
        }
        class_1923 chunkPos = new class_1923(approximate);
        // The chunk is fetched at status field_16423 so its structure start can be read.
        class_2791 chunk = world.method_22342(chunkPos.field_9181, chunkPos.field_9180,
            class_2806.field_16423);
        // The first Piece in that chunk's start supplies the entrance. Without a start or a piece,
        // approximate comes back.
        class_3449 start = world.method_27056().method_26975(
            class_4076.method_33705(chunk), structure, chunk);
        if (start != null) {
            for (class_3443 piece : start.method_14963()) {
                if (piece instanceof SpearPillarPlacement.Piece pillars) {
                    return pillars.entrance();
                }
            }
        }
        return approximate;
    }

    // The summoning site when the position lies on the esplanade, otherwise null.
    public static SummoningSite locateSummoningSite(class_3218 world, class_2338 inside) {
        return locateSummoningSite(world, inside, false);
    }

    // Like locateSummoningSite, but the front staircase also counts.
    public static SummoningSite locateAzureFluteSite(class_3218 world, class_2338 inside) {
        return locateSummoningSite(world, inside, true);
    }

    private static SummoningSite locateSummoningSite(class_3218 world, class_2338 inside, boolean allowAccessStairs) {
        // Finds the tagged structure start containing the position. The first piece that passes
        // the position test decides the result.
        class_3449 start = world.method_27056().method_57560(inside, SPEAR_PILLAR);
        for (class_3443 piece : start.method_14963()) {
            if (piece instanceof SpearPillarPlacement.Piece pillars
                && (pillars.isOnEsplanade(inside)
                    || allowAccessStairs && pillars.isOnAccessStairs(inside))) {
                // Yaw facing from the pedestal toward the entrance.
                class_2338 pedestal = pillars.summoningBlock();
                class_2338 entrance = pillars.entrance();
                // Degrees from atan2(pedestal x - entrance x, entrance z - pedestal z). An
                // entrance straight toward +z gives 0, and one 5 blocks toward +x gives -90.
                float yaw = (float) Math.toDegrees(Math.atan2(
                    pedestal.method_10263() - entrance.method_10263(),
                    entrance.method_10260() - pedestal.method_10260()));
                return new SummoningSite(pedestal, yaw, pillars.stairwayBase());
            }
        }
        return null;
    }

    public record SummoningSite(class_2338 pedestal, float yaw, class_2338 stairwayBase) {
    }

    @Override
    public class_7151<?> method_41618() {
        return TYPE;
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        // Placement depends only on the generation context passed in.
        return SpearPillarPlacement.findPosition(context);
    }
}
