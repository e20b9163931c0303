package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;

class NamelessCavernTest {
    private final class_3218 world = StructureSites.overworld();

    @Test
    void cavernPlacesItsTemplateAndGuardianSpotsAreItsGuardianBlocks() {
        class_2338 chamber = StructureSites.namelessCavern();
        var piece = StructureSites.namelessPiece;
        int[][] spots = {{38, 9}, {40, 7}, {42, 9}};
        String[] species = {"mesprit", "uxie", "azelf"};
        for (int i = 0; i < 3; i++) {
            NamelessCavernStructure.GuardianSite site = NamelessCavernStructure.guardianSite(world, chamber, species[i]);
            assertEquals(StructureSites.templatePoint(piece, spots[i][0], 3, spots[i][1]), site.block());
            assertTrue(world.method_8320(site.block()).method_26212(world, site.block()));
        }
        // The template's bottom layer is laid and, over the pit, extended down to the ground; beside it the pit stays open.
        class_2338 corner = StructureSites.templatePoint(piece, 70, 0, 95);
        for (int down = 0; down <= 4; down++) assertTrue(world.method_8320(corner.method_10069(0, -down, 0)).method_27852(class_2246.field_10340));
        assertTrue(world.method_8320(StructureSites.templatePoint(piece, 83, -2, 95)).method_26215());
        // The located cavern gives the entrance above its floor.
        class_2338 located = StructureSites.startChunk(world, "nameless_cavern", 0, 6400).method_33943(0);
        assertEquals(StructureSites.templatePoint(piece, 40, 3, 34), NamelessCavernStructure.entranceFromLocated(world, located));
    }

    @Test
    void guardianSiteFallsBackToTheShiftedSpotOnlyWhenItIsSolid() {
        class_2338 chamber = StructureSites.namelessCavern();
        class_2338 spot = NamelessCavernStructure.guardianSite(world, chamber, "uxie").block();
        class_2338 shifted = StructureSites.templatePoint(StructureSites.namelessPiece, 41, 3, 7);
        var air = class_2246.field_10124.method_9564();
        try {
            world.method_8652(spot, air, 2);
            assertEquals(shifted, NamelessCavernStructure.guardianSite(world, chamber, "uxie").block());
            world.method_8652(shifted, air, 2);
            assertEquals(spot, NamelessCavernStructure.guardianSite(world, chamber, "uxie").block());
        } finally {
            world.method_8652(spot, class_2246.field_10340.method_9564(), 2);
            world.method_8652(shifted, class_2246.field_10340.method_9564(), 2);
        }
        assertNull(NamelessCavernStructure.guardianSite(world, chamber, "mew"));
        assertNull(NamelessCavernStructure.guardianSite(world, chamber.method_10086(11), "uxie"));
    }

    @Test
    void noCavernOutsideForests() {
        class_1923 chunk = StructureSites.startChunk(world, "nameless_cavern", 6400, 6400);
        StructureSites.terrain(chunk.method_33940(), chunk.method_33942(), (x, z) -> 80, StructureSites.biome("plains", 0));
        assertNull(StructureSites.build(world, chunk, StructureSites.structure(world, "nameless_cavern")));
    }
}
