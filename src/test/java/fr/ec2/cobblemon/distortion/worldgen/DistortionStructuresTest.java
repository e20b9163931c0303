/*
 * Checks the generated layout of the distortion world's structures: the turnback cave's pedestal,
 * walls, ramp and locate result, which chunks may start the cave, and the ruins' buildings and
 * chest loot. StructureSites supplies the built sites and maps offsets in a piece to world
 * positions. ruinChest swaps a small test room in for the trail ruins building templates and sets
 * the summoning item drop chances. It then builds the first ruin found along a row, reads its
 * chest and restores the chances.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.DistortionConfig.SummoningItem;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.block.CalciteBlocks;
import fr.ec2.cobblemon.distortion.block.ModBlocks;
import fr.ec2.cobblemon.distortion.item.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2595;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_3499;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;

class DistortionStructuresTest {
    private final class_3218 world = TestHost.server().method_3847(DistortionWorld.WORLD_KEY);

    private boolean is(class_2338 pos, class_2248 block) {
        return world.method_8320(pos).method_27852(block);
    }

    @Test
    void turnbackCaveHasItsChamberPillarsRampPedestalAndEntrance() {
        TurnbackCaveStructure.SummoningSite site = StructureSites.turnbackCave();
        var piece = StructureSites.turnbackPiece;
        // rise is EY minus one minus FY, read from the piece's saved data; path is the ramp height
        // at step 20. For rise 30: round(2 * 30 / 3) = 20, halved to 10.
        int rise = piece.method_10550("EY") - 1 - piece.method_10550("FY"), path = (int) Math.round(2.0 * rise / 3) / 2;
        assertEquals(StructureSites.localPoint(piece, 0, 1, 0), site.pedestal());
        assertTrue(is(site.pedestal(), class_2246.field_23876) && is(StructureSites.localPoint(piece, 0, 4, 3), class_2246.field_10124));
        assertTrue(is(StructureSites.localPoint(piece, -9, 1, -7), CalciteBlocks.POLISHED));
        // Ramp step 20, a third of the way up: solid underfoot, open above.
        assertFalse(world.method_8320(StructureSites.localPoint(piece, 0, path, 20)).method_26215());
        assertTrue(is(StructureSites.localPoint(piece, 0, path + 2, 20), class_2246.field_10124));
        // Searching the turnback_cave tag from (3000, 0, 3000) with radius 16 returns local (0,
        // rise + 1, 36), the top of the ramp, which the test name treats as the entrance.
        assertEquals(StructureSites.localPoint(piece, 0, rise + 1, 36),
                world.method_8487(StructureSites.tag("turnback_cave"), new class_2338(3000, 0, 3000), 16, false));
        // A point 19 east and 1 up of the pedestal is too far for a summoning site, and the right
        // offset in the overworld gives none either.
        assertNull(TurnbackCaveStructure.locateSummoningSite(world, site.pedestal().method_10069(19, 1, 0)));
        assertNull(TurnbackCaveStructure.locateSummoningSite(StructureSites.overworld(), site.pedestal().method_10084()));
    }

    @Test
    void noTurnbackCaveNearTheSpawnOrUnderAnotherGenerator() {
        StructureSites.turnbackCave();
        class_2338 centre = StructureSites.localPoint(StructureSites.turnbackPiece, 0, 0, 0);
        class_1923 chunk = null;
        // Scans the 5 x 5 chunks around the cave's centre. chunk ends as the one whose start chunk
        // lookup returns itself, and stays null if none does.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            class_1923 near = new class_1923((centre.method_10263() >> 4) + dx, (centre.method_10260() >> 4) + dz);
            if (StructureSites.startChunk(world, "turnback_cave", near.field_9181, near.field_9180).equals(near)) chunk = near;
        }
        class_2794 own = world.method_14178().method_12129();
        // The same chunk starts a cave with this world's generator but not with the overworld's,
        // and chunk (0, 0), at the spawn, starts none.
        assertTrue(starts(own, chunk));
        assertFalse(starts(StructureSites.overworld().method_14178().method_12129(), chunk));
        assertFalse(starts(own, new class_1923(0, 0)));
    }

    private boolean starts(class_2794 generator, class_1923 chunk) {
        // Builds a start with random seed 1 and reports whether it has any pieces; every other
        // part of the context always comes from the distortion world, and only the generator
        // varies.
        return StructureSites.structure(world, "turnback_cave").createStart(new class_3195.class_7149(generator,
                world.method_14178().method_12129().method_12098(), world.method_14178().method_41248(),
                world.method_8503().getStructureTemplateManager(), class_5819.method_43049(1), chunk, world)).hasChildren();
    }

    // The first ruin the set starts along a row of its regions, built; checks its main building and opens its chest.
    // The vanilla trail ruins buildings are the game's: 9x5x9 rooms of a stone brick floor and stone walls, with a
    // sapling inside and a jigsaw block, stand in for them.
    private List<class_1792> ruinChest(String set, int row, float orbs, float azure) {
        // The room has a floor layer at y 0 and walls on y 1 to 3 wherever x or z is 0 or 8, since
        // x % 8 == 0 holds only at the two edges.
        List<class_3499.class_3501> blocks = new ArrayList<>(List.of(block(2, 1, 2, ModBlocks.DISTORTION_SAPLING), block(4, 4, 4, class_2246.field_16540)));
        for (int x = 0; x < 9; x++) for (int z = 0; z < 9; z++) {
            blocks.add(block(x, 0, z, class_2246.field_10056));
            if (x % 8 == 0 || z % 8 == 0) for (int y = 1; y <= 3; y++) blocks.add(block(x, y, z, class_2246.field_10340));
        }
        for (String room : new String[] {"one_room_1", "one_room_2", "one_room_3", "one_room_5", "large_room_1", "large_room_2", "large_room_4"}) {
            world.method_8503().getStructureTemplateManager().put(class_2960.method_60656("trail_ruins/buildings/" + room), new class_3499(new class_2382(9, 5, 9), blocks));
        }
        // saved keeps the current chances by ordinal for the finally block; chances starts at
        // zero, so an item not set below has a chance of 0.
        float[] saved = new float[SummoningItem.values().length], chances = new float[saved.length];
        for (SummoningItem item : SummoningItem.values()) saved[item.ordinal()] = DistortionConfig.getSummoningItemDropChancePercent(item);
        chances[SummoningItem.ADAMANT_ORB.ordinal()] = chances[SummoningItem.LUSTROUS_ORB.ordinal()] = orbs;
        chances[SummoningItem.AZURE_FLUTE.ordinal()] = azure;
        try {
            save(chances);
            // Tries regions 16 blocks apart from x 160 along the row (z) until a build returns a
            // start; a null start means no ruin in that region.
            for (int region = 10; ; region++) {
                class_3449 start = StructureSites.build(world, StructureSites.startChunk(world, set, region * 16, row), StructureSites.structure(world, set));
                if (start == null) continue;
                var piece = StructureSites.saved(start, 0);
                // The ruin turns the template's floor into calcite bricks and its walls into raw
                // calcite, and removes the sapling and the block at (4, 4, 4).
                assertTrue(is(StructureSites.templatePoint(piece, 3, 0, 3), CalciteBlocks.BRICKS) && is(StructureSites.templatePoint(piece, 0, 2, 4), CalciteBlocks.RAW));
                assertTrue(is(StructureSites.templatePoint(piece, 2, 1, 2), class_2246.field_10124) && is(StructureSites.templatePoint(piece, 4, 4, 4), class_2246.field_10124));
                // The chest is at template (4, 1, 4), the room's middle; the items that
                // open(world) returns are mapped to their item types.
                return ((class_2595) world.method_8321(StructureSites.templatePoint(piece, 4, 1, 4))).open(world).stream().map(class_1799::method_7909).toList();
            }
        } finally {
            save(saved);
        }
    }

    private static class_3499.class_3501 block(int x, int y, int z, class_2248 block) {
        return new class_3499.class_3501(new class_2338(x, y, z), block.method_9564(), null);
    }

    private static void save(float[] chances) {
        // save takes the whole config, so every other setting is passed at its current value and
        // only the chances change.
        DistortionConfig.save(DistortionConfig.isVanillaEndEnabled(), DistortionConfig.isVanillaMobsEnabled(),
                DistortionConfig.isDistortionGravityEnabled(), DistortionConfig.getGravityChangeCooldownTicks(),
                DistortionConfig.getPokemonPerChunkWithoutVanillaMobs(), DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs(), chances);
    }

    @Test
    void ruinsPlaceCalciteBuildingsWithoutPlantsAndAChestOfTheirTable() {
        // With every chance at 0, the chest still holds the turnback cave map but no orb.
        List<class_1792> loot = ruinChest("distortion_ruins", -300, 0, 0);
        assertTrue(loot.contains(ModItems.TURNBACK_CAVE_MAP));
        assertFalse(loot.contains(ModItems.ADAMANT_SUMMONING_ORB) || loot.contains(ModItems.LUSTROUS_SUMMONING_ORB));
        // Adamant and lustrous at 50% each: every ruin rolls one of them.
        loot = ruinChest("distortion_ruins", -400, 50, 0);
        assertTrue(loot.contains(ModItems.ADAMANT_SUMMONING_ORB) || loot.contains(ModItems.LUSTROUS_SUMMONING_ORB));
    }

    @Test
    void buriedRuinsPlaceTheSameBuildingsAndTheAzureFluteTableWhenRolled() {
        // The flute at 100% and the orbs at 0: the buried set's chest must hold the flute.
        assertTrue(ruinChest("buried_distortion_ruins", -500, 0, 100).contains(ModItems.AZURE_FLUTE));
    }
}
