package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.block.CalciteBlocks;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;

class TurnbackCaveTest {
    private final class_3218 world = TestHost.server().method_3847(DistortionWorld.WORLD_KEY);

    @Test
    void caveHasItsChamberPillarsRampPedestalAndEntrance() {
        TurnbackCaveStructure.SummoningSite site = StructureSites.turnbackCave();
        var piece = StructureSites.turnbackPiece;
        int floor = piece.method_10550("FY"), rise = piece.method_10550("EY") - 1 - floor;
        assertEquals(StructureSites.localPoint(piece, 0, 1, 0), site.pedestal());
        assertTrue(world.method_8320(site.pedestal()).method_27852(class_2246.field_23876));
        assertTrue(world.method_8320(StructureSites.localPoint(piece, 0, 4, 3)).method_26215());
        assertTrue(world.method_8320(StructureSites.localPoint(piece, -9, 1, -7)).method_27852(CalciteBlocks.POLISHED));
        // Ramp step 20, a third of the way up: solid underfoot, open above.
        int path = (int) Math.round(2.0 * rise * 8 / 24) / 2;
        assertFalse(world.method_8320(StructureSites.localPoint(piece, 0, path, 20)).method_26215());
        assertTrue(world.method_8320(StructureSites.localPoint(piece, 0, path + 2, 20)).method_26215());
        assertEquals(StructureSites.localPoint(piece, 0, rise + 1, 36),
                world.method_8487(StructureSites.tag("turnback_cave"), new class_2338(3000, 0, 3000), 16, false));
    }

    @Test
    void summoningSiteNeedsTheDistortionWorldANearbyPlayerAndThePedestalBlock() {
        class_2338 pedestal = StructureSites.turnbackCave().pedestal(), floor = pedestal.method_10074();
        assertNull(TurnbackCaveStructure.locateSummoningSite(world, pedestal.method_10069(19, 1, 0)));
        assertNull(TurnbackCaveStructure.locateSummoningSite(StructureSites.overworld(), pedestal.method_10084()));
        var floorState = world.method_8320(floor);
        try {
            world.method_8652(pedestal, class_2246.field_10124.method_9564(), 2);
            world.method_8652(floor, class_2246.field_23876.method_9564(), 2);
            assertEquals(floor, TurnbackCaveStructure.locateSummoningSite(world, pedestal).pedestal());
        } finally {
            world.method_8652(floor, floorState, 2);
            world.method_8652(pedestal, class_2246.field_23876.method_9564(), 2);
        }
    }

    @Test
    void noCaveNearTheSpawnOrUnderAnotherGenerator() {
        class_2338 centre = StructureSites.localPoint(StructureSites.turnbackPiece, 0, 0, 0);
        class_1923 chunk = null;
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            class_1923 near = new class_1923((centre.method_10263() >> 4) + dx, (centre.method_10260() >> 4) + dz);
            if (StructureSites.startChunk(world, "turnback_cave", near.field_9181, near.field_9180).equals(near)) chunk = near;
        }
        class_3195 cave = StructureSites.structure(world, "turnback_cave");
        assertTrue(start(cave, world.method_14178().method_12129(), chunk));
        assertFalse(start(cave, StructureSites.overworld().method_14178().method_12129(), chunk));
        assertFalse(start(cave, world.method_14178().method_12129(), new class_1923(0, 0)));
    }

    private boolean start(class_3195 structure, class_2794 generator, class_1923 chunk) {
        return structure.createStart(new class_3195.class_7149(generator, world.method_14178().method_12129().method_12098(),
                world.method_14178().method_41248(), world.method_8503().getStructureTemplateManager(), class_5819.method_43049(1), chunk, world)).hasChildren();
    }
}
