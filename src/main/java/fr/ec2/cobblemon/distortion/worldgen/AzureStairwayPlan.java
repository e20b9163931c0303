/*
 * Computes every block of a stairway that climbs one block per row from a base position, in a
 * horizontal facing, up to a platform at height rise. The stairway is split into stages, and each
 * stage reveals one forward row. stageForward maps a stage to its row, stageFloor lists that row's
 * stair or platform blocks, and stage adds air headroom above them; floor and blocks merge all
 * stages in reveal order. at builds positions from side, height and forward offsets, and onSummit
 * projects world coordinates back onto those axes. geometryVersion switches between platform
 * layouts inside platformStart, isPlatformCell and summit.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import fr.ec2.cobblemon.distortion.block.AzureRitualBlocks;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2510;
import net.minecraft.class_2680;

/** Block plan for the celestial stairway: a flight of stairs rising to a summit platform. */
public record AzureStairwayPlan(
        class_2338 base,
        class_2350 facing,
        int rise,
        int platformRadius,
        int platformForward,
        int geometryVersion,
        int platformLength
) {
    public static final int RISE = 25;
    public static final int PLATFORM_RADIUS = 6;
    /**
     * With the default radius of 6 this is 17 rows.
     */
    public static final int PLATFORM_LENGTH = 2 * PLATFORM_RADIUS + 5;
    public static final int PLATFORM_FORWARD = 30;
    public static final int CURRENT_GEOMETRY = 3;
    /**
     * Read only by platformStart for geometry version 2 and above.
     */
    private static final int REAR_EDGE_FROM_MARKER = 11;

    /**
     * Equals 42, the value stages() returns for the default plan: 25 stair rows, no bridge rows
     * and 17 platform rows.
     */
    public static final int STAGES = RISE + 2 * PLATFORM_RADIUS + 5;

    public AzureStairwayPlan(class_2338 base, class_2350 facing) {
        // With these values platformStart is 25, so the platform begins right beside the last
        // stair row and no bridge is needed.
        this(base, facing, RISE, PLATFORM_RADIUS, PLATFORM_FORWARD, CURRENT_GEOMETRY, PLATFORM_LENGTH);
    }

    public AzureStairwayPlan(class_2338 base, class_2350 facing, int rise, int platformRadius) {
        // Puts platformForward one row past radius plus rise. For example, rise 25 and radius 6
        // give 32, so the version 0 platform's near edge at 32 - 6 = 26 is the row just after the
        // top stair.
        this(base, facing, rise, platformRadius, platformRadius + rise + 1);
    }

    public AzureStairwayPlan(class_2338 base, class_2350 facing, int rise, int platformRadius, int platformForward) {
        // Version 0 means the older centred, corner-cut platform.
        this(base, facing, rise, platformRadius, platformForward, 0);
    }

    public AzureStairwayPlan(class_2338 base, class_2350 facing, int rise, int platformRadius, int platformForward, int geometryVersion) {
        // Without an explicit length, the platform is as long as it is wide: 2 * platformRadius +
        // 1.
        this(base, facing, rise, platformRadius, platformForward, geometryVersion, 2 * platformRadius + 1);
    }

    public AzureStairwayPlan(class_2338 base, class_2350 facing, int rise, int platformRadius, int platformForward, int geometryVersion, int platformLength) {
        base = base.method_10062();
        // A vertical facing is rejected, so forward offsets always lie in the horizontal plane.
        if (facing.method_10166().method_10178()) {
            throw new IllegalArgumentException("The stairway must face horizontally");
        }
        // All bounds are inclusive. platformForward must sit at least three rows past the top
        // stair, and platformLength must be at least 7, the width of the smallest allowed
        // platform.
        if (rise < 1 || rise > 64
                || platformRadius < 3 || platformRadius > 32
                || platformForward < rise + 3 || platformForward > rise + 128
                || geometryVersion < 0 || geometryVersion > CURRENT_GEOMETRY
                || platformLength < 2 * 3 + 1 || platformLength > 65) {
            throw new IllegalArgumentException("Invalid celestial stairway dimensions");
        }
        this.base = base;
        this.facing = facing;
        this.rise = rise;
        this.platformRadius = platformRadius;
        this.platformForward = platformForward;
        this.geometryVersion = geometryVersion;
        this.platformLength = platformLength;
    }

    /**
     * There is one stage per stair row, one per bridge row and one per platform row; stageForward
     * and the stage loops depend on this count.
     */
    public int stages() {
        return rise + bridgeRows() + platformLength;
    }

    // From version 2 on, the platform's far edge sits REAR_EDGE_FROM_MARKER rows past the marker
    // and the platform never starts before the top of the flight; older versions centre it on
    // platformForward.
    private int platformStart() {
        // With the defaults this gives 30 + 11 - 17 + 1 = 25, and max(25, 25) = 25, so rows 25 to
        // 41 hold the platform and its far edge lands at 41 = 30 + 11.
        if (this.geometryVersion >= 2) {
            return Math.max(this.rise, this.platformForward + REAR_EDGE_FROM_MARKER - this.platformLength + 1);
        }
        int start = this.platformForward - this.platformRadius;
        // Version 0 keeps the raw start, which may reach back into stair rows; isPlatformCell then
        // drops the stair-width cells there. Version 1 clamps the start to the first row past the
        // top stair.
        return this.geometryVersion == 0 ? start : Math.max(this.rise + 1, start);
    }

    private int bridgeRows() {
        // These are rows of a three-wide flat walkway between the top stair row and platformStart.
        // The count is zero when the platform starts at or right after that row.
        return Math.max(0, this.platformStart() - this.rise - 1);
    }

    private int cornerCut() {
        // This Manhattan limit cuts the corners of the version 0 square. Radius 6 gives 6 + 3 = 9,
        // so corner cell (6, 6), whose sum is 12, is dropped.
        return this.platformRadius + (this.platformRadius + 1) / 2;
    }

    /** Forward offset of the row revealed at the given stage. */
    public int stageForward(int stage) {
        if (stage < 0 || stage >= this.stages()) {
            throw new IllegalArgumentException("Stairway stage: " + stage);
        }
        // Stair and bridge stages map to rows 1, 2 and so on; platform stages continue from
        // platformStart. With the defaults, stage 0 gives row 1, stage 24 gives row 25, and stage
        // 25 also gives row 25, the platform row beside the top stair.
        return stage < this.rise + this.bridgeRows() ? stage + 1 : this.platformStart() + stage - this.rise - this.bridgeRows();
    }

    private boolean isPlatformCell(int side, int forward) {
        // Versions 1 and above use a plain rectangle of platformLength rows. From version 2, the
        // three centre cells of row rise are left out, because the last stair already fills them
        // at the same height.
        if (this.geometryVersion > 0) {
            return Math.abs(side) <= this.platformRadius
                    && forward >= this.platformStart()
                    && forward < this.platformStart() + this.platformLength
                    && (this.geometryVersion < 2 || forward != this.rise || Math.abs(side) > 1);
        }
        // Version 0 uses a square around platformForward with its corners cut. Stair-width cells
        // at or before the top stair row are excluded.
        return Math.abs(side) <= this.platformRadius
                && Math.abs(forward - this.platformForward) <= this.platformRadius
                && Math.abs(side) + Math.abs(forward - this.platformForward) <= this.cornerCut()
                && (forward > this.rise || Math.abs(side) > 1);
    }

    public class_2338 at(int side, int height, int forward) {
        // The position moves forward along facing, then sideways along facing.method_10170() (the
        // axis onSummit treats as side), then up by height. A negative side moves the other way.
        return this.base.method_10079(this.facing, forward).method_10079(this.facing.method_10170(), side).method_10086(height);
    }

    /** The summit position on the platform. */
    public class_2338 summit() {
        // Version 3 puts the summit three quarters of the way along the platform; the defaults
        // give 25 + 3 * 16 / 4 = 37. The y is always the platform row's height, rise.
        int forward = this.geometryVersion >= 3
                ? this.platformStart() + 3 * (this.platformLength - 1) / 4
                : this.platformForward;
        return this.at(0, this.rise, forward);
    }

    public static AzureStairwayPlan fromSite(SpearPillarStructure.SummoningSite site) {
        // The facing is derived from the site yaw. forward is the pedestal's horizontal offset
        // from the stairway base projected onto that facing, and it becomes platformForward. A
        // pedestal fewer than rise + 3 rows ahead makes the constructor throw.
        class_2350 facing = class_2350.method_10150(site.yaw()).method_10153();
        int forward = (site.pedestal().method_10263() - site.stairwayBase().method_10263()) * facing.method_10148()
                + (site.pedestal().method_10260() - site.stairwayBase().method_10260()) * facing.method_10165();
        return new AzureStairwayPlan(site.stairwayBase(), facing, RISE, PLATFORM_RADIUS,
                forward, CURRENT_GEOMETRY, PLATFORM_LENGTH);
    }

    public Map<class_2338, class_2680> floor() {
        LinkedHashMap<class_2338, class_2680> blocks = new LinkedHashMap<>();
        // Where stages share a position, the later stage overwrites the earlier one, and the map
        // keeps stage order.
        for (int stage = 0; stage < this.stages(); stage++) {
            blocks.putAll(this.stageFloor(stage));
        }
        return blocks;
    }

    /** Only the floor cells added at one stage. */
    public Map<class_2338, class_2680> stageFloor(int stage) {
        LinkedHashMap<class_2338, class_2680> blocks = new LinkedHashMap<>();
        int forward = this.stageForward(stage);
        if (stage < this.rise) {
            // Stairs are oriented along facing. Each row's height equals its forward offset, so
            // row 1 sits one block up and row rise sits at height rise.
            class_2680 stair = AzureRitualBlocks.STAIRS.method_9564()
                    .method_11657(class_2510.field_11571, this.facing);
            for (int side = -1; side <= 1; side++) {
                blocks.put(this.at(side, forward, forward), stair);
            }
        } else if (stage < this.rise + this.bridgeRows()) {
            for (int side = -1; side <= 1; side++) {
                blocks.put(this.at(side, this.rise, forward), AzureRitualBlocks.PLATFORM.method_9564());
            }
        } else {
            // The loop scans the full width and keeps only cells the layout accepts, which skips
            // cut corners and cells already taken by the top stair.
            for (int side = -this.platformRadius; side <= this.platformRadius; side++) {
                if (this.isPlatformCell(side, forward)) {
                    blocks.put(this.at(side, this.rise, forward), AzureRitualBlocks.PLATFORM.method_9564());
                }
            }
        }
        return blocks;
    }

    public Map<class_2338, class_2680> blocks() {
        LinkedHashMap<class_2338, class_2680> blocks = new LinkedHashMap<>();
        for (int stage = 0; stage < this.stages(); stage++) {
            // putAll lets a later stage's entry replace an earlier stage's entry at the same
            // position.
            blocks.putAll(this.stage(stage));
        }
        return blocks;
    }

    public Map<class_2338, class_2680> stage(int stage) {
        LinkedHashMap<class_2338, class_2680> blocks = new LinkedHashMap<>();
        this.stageFloor(stage).forEach((pos, state) -> {
            blocks.put(pos, state);
            // Clear headroom above each cell: two blocks over stairs, six over the platform.
            int tunnelHeight = state.method_27852(AzureRitualBlocks.STAIRS) ? 2 : 6;
            for (int y = 1; y <= tunnelHeight; y++) {
                blocks.putIfAbsent(pos.method_10086(y), class_2246.field_10124.method_9564());
            }
        });
        return blocks;
    }

    public class_238 bounds() {
        // The box starts at the block above base and grows to enclose every floor cell. It is then
        // enlarged by 7 on the y axis, which covers the at most six air blocks that stage adds
        // above a floor cell.
        class_238 result = new class_238(this.base.method_10084());
        for (class_2338 pos : this.floor().keySet()) {
            result = result.method_991(new class_238(pos));
        }
        return result.method_1012(0.0D, 7.0D, 0.0D);
    }

    public boolean onSummit(double x, double y, double z) {
        // Heights from 0.8 to 3.0 above the summit row's y are accepted, so feet standing on the
        // platform top at summit y + 1 pass.
        if (y < this.summit().method_10264() + 0.8D || y > this.summit().method_10264() + 3.0D) {
            return false;
        }
        // Only the horizontal cell matters. It is projected into side and forward along the axes
        // at uses and tested against the whole platform shape, not just the summit point. For a
        // facing with x offset 1 and z offset 0, forward is simply dx.
        class_2338 floor = class_2338.method_49637(x, this.summit().method_10264(), z);
        int dx = floor.method_10263() - this.base.method_10263();
        int dz = floor.method_10260() - this.base.method_10260();
        class_2350 right = this.facing.method_10170();
        return this.isPlatformCell(dx * right.method_10148() + dz * right.method_10165(), dx * this.facing.method_10148() + dz * this.facing.method_10165());
    }

    public boolean isAboveWalkway(class_238 player) {
        for (class_2338 pos : this.floor().keySet()) {
            // The box must have min y above the cell's y + 0.25 and below summit y + 9, and must
            // overlap the cell's one-block column on both x and z. The first matching floor cell
            // returns true.
            if (player.field_1322 > pos.method_10264() + 0.25D && player.field_1322 < this.summit().method_10264() + 9
                    && player.field_1320 > pos.method_10263() && player.field_1323 < pos.method_10263() + 1
                    && player.field_1324 > pos.method_10260() && player.field_1321 < pos.method_10260() + 1) {
                return true;
            }
        }
        return false;
    }
}
