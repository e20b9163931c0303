package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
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
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_3499;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DistortionRuinsTest {
    private static final class_3218 WORLD = TestHost.server().method_3847(DistortionWorld.WORLD_KEY);

    // The vanilla trail ruins buildings are the game's: these stand in for them. A 9x5x9 room of a stone brick floor
    // and stone walls, with a sapling inside and a jigsaw block.
    @BeforeAll
    static void vanillaTemplates() {
        List<class_3499.class_3501> blocks = new ArrayList<>();
        for (int x = 0; x < 9; x++) for (int z = 0; z < 9; z++) {
            blocks.add(block(x, 0, z, class_2246.field_10056));
            if (x % 8 == 0 || z % 8 == 0) for (int y = 1; y <= 3; y++) blocks.add(block(x, y, z, class_2246.field_10340));
        }
        blocks.add(block(2, 1, 2, ModBlocks.DISTORTION_SAPLING));
        blocks.add(block(4, 4, 4, class_2246.field_16540));
        for (String room : new String[] {"one_room_1", "one_room_2", "one_room_3", "one_room_5", "large_room_1", "large_room_2", "large_room_4"}) {
            WORLD.method_8503().getStructureTemplateManager().put(class_2960.method_60656("trail_ruins/buildings/" + room),
                    new class_3499(new class_2382(9, 5, 9), blocks));
        }
    }

    private static class_3499.class_3501 block(int x, int y, int z, class_2248 block) {
        return new class_3499.class_3501(new class_2338(x, y, z), block.method_9564(), null);
    }

    // The first ruin start of the set along a row of its placement regions, built, and its main building's chest items.
    private static List<class_1792> ruinChest(String set, int row, float orbs, float azure) {
        float[] saved = new float[SummoningItem.values().length], chances = new float[saved.length];
        for (SummoningItem item : SummoningItem.values()) saved[item.ordinal()] = DistortionConfig.getSummoningItemDropChancePercent(item);
        chances[SummoningItem.ADAMANT_ORB.ordinal()] = orbs;
        chances[SummoningItem.LUSTROUS_ORB.ordinal()] = orbs;
        chances[SummoningItem.AZURE_FLUTE.ordinal()] = azure;
        try {
            save(chances);
            for (int region = 10; ; region++) {
                class_1923 chunk = StructureSites.startChunk(WORLD, set, region * 16, row);
                class_3449 start = StructureSites.build(WORLD, chunk, StructureSites.structure(WORLD, set));
                if (start == null) continue;
                var piece = StructureSites.saved(start, 0);
                assertTrue(WORLD.method_8320(StructureSites.templatePoint(piece, 3, 0, 3)).method_27852(CalciteBlocks.BRICKS));
                assertTrue(WORLD.method_8320(StructureSites.templatePoint(piece, 0, 2, 4)).method_27852(CalciteBlocks.RAW));
                assertTrue(WORLD.method_8320(StructureSites.templatePoint(piece, 2, 1, 2)).method_26215());
                assertTrue(WORLD.method_8320(StructureSites.templatePoint(piece, 4, 4, 4)).method_26215());
                return ((class_2595) WORLD.method_8321(StructureSites.templatePoint(piece, 4, 1, 4))).open(WORLD)
                        .stream().map(class_1799::method_7909).toList();
            }
        } finally {
            save(saved);
        }
    }

    private static void save(float[] chances) {
        DistortionConfig.save(DistortionConfig.isVanillaEndEnabled(), DistortionConfig.isVanillaMobsEnabled(),
                DistortionConfig.isDistortionGravityEnabled(), DistortionConfig.getGravityChangeCooldownTicks(),
                DistortionConfig.getPokemonPerChunkWithoutVanillaMobs(), DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs(), chances);
    }

    @Test
    void ruinsPlaceCalciteBuildingsWithoutPlantsAndAChestOfTheirTable() {
        List<class_1792> loot = ruinChest("distortion_ruins", -300, 0, 0);
        assertTrue(loot.contains(ModItems.TURNBACK_CAVE_MAP));
        assertFalse(loot.contains(ModItems.ADAMANT_SUMMONING_ORB) || loot.contains(ModItems.LUSTROUS_SUMMONING_ORB));
    }

    @Test
    void aRolledRareOrbGivesThatOrbsChestTable() {
        // Adamant and lustrous at 50% each: every ruin rolls one of them.
        List<class_1792> loot = ruinChest("distortion_ruins", -400, 50, 0);
        assertTrue(loot.contains(ModItems.ADAMANT_SUMMONING_ORB) || loot.contains(ModItems.LUSTROUS_SUMMONING_ORB));
    }

    @Test
    void buriedRuinsPlaceTheSameBuildingsAndTheAzureFluteTableWhenRolled() {
        assertTrue(ruinChest("buried_distortion_ruins", -500, 0, 100).contains(ModItems.AZURE_FLUTE));
    }
}
