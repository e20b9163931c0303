/*
 * Checks the pools the mod adds to loot tables from the configured summoning item chances. These
 * cover ore tables for a pickaxe with Fortune III or more, vanilla chests, the mod's ruin chests,
 * trail ruins finds, and the Distortion ruins chest that hands out a Turnback Cave map. Each test
 * sets chances through chances(), loads tables from given JSON through HostLootTables, rolls them
 * many times with a fixed seed and compares counts with near(). After each test the saved chances
 * come back and the mod's own tables are rebuilt, since those take the chances in force when
 * loaded.
 */
package fr.ec2.cobblemon.distortion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.DistortionConfig.SummoningItem;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.TestHost;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3489;
import net.minecraft.class_47;
import net.minecraft.class_52;
import net.minecraft.class_5455;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9292;
import net.minecraft.class_9304;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostLootTables;

class ModLootTablesTest {
    // Vanilla content the game would ship: a table with one emerald, a pickaxe, a shovel and Fortune.
    private static final String EMERALD = "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"minecraft:emerald\"}]}]}";
    /**
     * No pools, so whatever a roll yields comes from pools the mod adds.
     */
    private static final String EMPTY = "{\"pools\": []}";
    private static MinecraftServer server;
    private static class_1792 emerald;
    private static class_1792 pickaxe;
    private static class_1792 shovel;
    /**
     * Filled in start() with the chances in force before any test.
     */
    private static final float[] SAVED = new float[SummoningItem.values().length];

    @BeforeAll
    static void start() {
        server = TestHost.server();
        emerald = class_1802.field_8687;
        pickaxe = vanillaItem("diamond_pickaxe");
        shovel = vanillaItem("diamond_shovel");
        ((class_2370<class_1792>) class_7923.field_41178).bindTag(class_3489.field_42614, List.of(class_2960.method_60656("diamond_pickaxe")));
        class_2370<class_1887> enchantments = (class_2370<class_1887>) registries().<class_1887>method_30530(class_7924.field_41265);
        // Fortune is added only when the registry lacks it, so tool() can look it up by key.
        if (enchantments.method_40264(class_1893.field_9130).isEmpty()) enchantments.add(class_1893.field_9130, new class_1887());
        for (SummoningItem item : SummoningItem.values()) SAVED[item.ordinal()] = DistortionConfig.getSummoningItemDropChancePercent(item);
    }

    // The host's chances back, and the mod's tables rebuilt with them.
    @AfterEach
    void restoreChances() {
        save(SAVED);
        HostLootTables.loadModTables(registries());
    }

    private static class_5455 registries() {
        return server.method_30611();
    }

    private static class_1792 vanillaItem(String path) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60656(path));
        // Reuses the registered item, or registers a bare one under that id.
        return item != null ? item : class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), new class_1792(new class_1792.class_1793()));
    }

    private static void save(float[] chances) {
        DistortionConfig.save(DistortionConfig.isVanillaEndEnabled(), DistortionConfig.isVanillaMobsEnabled(),
                DistortionConfig.isDistortionGravityEnabled(), DistortionConfig.getGravityChangeCooldownTicks(),
                DistortionConfig.getPokemonPerChunkWithoutVanillaMobs(), DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs(), chances);
    }

    // Every chance 0 except the ones given.
    private static void chances(Object... itemAndPercent) {
        float[] chances = new float[SummoningItem.values().length];
        // Items and percents come in pairs, read two at a time; any number type is taken as a
        // float, and with no arguments every chance is 0.
        for (int i = 0; i < itemAndPercent.length; i += 2) chances[((SummoningItem) itemAndPercent[i]).ordinal()] = ((Number) itemAndPercent[i + 1]).floatValue();
        save(chances);
        // Every chance is read back, naming the item's id on failure, so a value lost by save
        // fails here.
        for (SummoningItem item : SummoningItem.values()) assertEquals(chances[item.ordinal()], DistortionConfig.getSummoningItemDropChancePercent(item), item.id());
    }

    private static class_52 vanilla(String namespace, String path, String json) {
        // The VANILLA source is what lets the mod add its pools; the DATA_PACK case below shows
        // the difference.
        return HostLootTables.load(class_2960.method_60655(namespace, path), json, LootTableSource.VANILLA, registries());
    }

    private static class_1799 tool(class_1792 item, int fortune) {
        class_1799 stack = new class_1799(item);
        class_2378<class_1887> enchantments = registries().method_30530(class_7924.field_41265);
        stack.method_57379(class_9334.ENCHANTMENTS, new class_9304(Map.of(enchantments.method_40290(class_1893.field_9130), fortune)));
        return stack;
    }

    // Each item's count over `rolls` rolls of the table, in the world at (4000, 64, 0), with the tool when given.
    private static Map<class_1792, Integer> roll(class_52 table, class_3218 world, class_1799 tool, int rolls) {
        // One context with seed 7 serves every roll, so results repeat from run to run while the
        // random state moves on between rolls.
        class_47 context = new class_47(world, class_5819.method_43049(7)).with(class_181.field_24424, new class_243(4000, 64, 0));
        if (tool != null) context.with(class_181.TOOL, tool);
        Map<class_1792, Integer> counts = new HashMap<>();
        for (int i = 0; i < rolls; i++) {
            // Stack sizes are summed per item, so a count reflects items, not rolls.
            for (class_1799 stack : table.generateLoot(context)) counts.merge(stack.method_7909(), stack.method_7947(), Integer::sum);
        }
        return counts;
    }

    private static void near(int expected, Integer actual) {
        // Tolerance is a fifth of the expectation plus 10: for 600 it is 130, so 471 to 729 pass;
        // for 200, 151 to 249 pass. A missing item fails.
        assertTrue(actual != null && Math.abs(actual - expected) < expected / 5 + 10, "expected about " + expected + ", got " + actual);
    }

    @Test
    void oresGetTheirPoolOnlyForAPickaxeWithFortuneThree() {
        chances(SummoningItem.ADAMANT_ORB, 30, SummoningItem.LUSTROUS_ORB, 10, SummoningItem.MAGMA_STONE, 100);
        class_52 diamond = vanilla("minecraft", "blocks/deepslate_diamond_ore", EMPTY);
        class_52 fireStone = vanilla("cobblemon", "blocks/deepslate_fire_stone_ore", EMPTY);
        class_3218 world = server.method_30002();

        // 2000 rolls at 30 and 10 percent give about 600 and 200 orbs.
        Map<class_1792, Integer> orbs = roll(diamond, world, tool(pickaxe, 3), 2000);
        near(600, orbs.get(ModItems.ADAMANT_SUMMONING_ORB));
        near(200, orbs.get(ModItems.LUSTROUS_SUMMONING_ORB));
        // Only the two orbs: the magma stone chance does not reach the diamond ore.
        assertEquals(2, orbs.size());
        // 100 percent gives one stone per roll, exactly 50.
        assertEquals(Map.of(ModItems.MAGMA_STONE, 50), roll(fireStone, world, tool(pickaxe, 3), 50));
        // Fortune II, Fortune IV and above, no pickaxe, no tool.
        assertEquals(Map.of(), roll(fireStone, world, tool(pickaxe, 2), 50));
        // Fortune V still qualifies: three or more is enough.
        assertEquals(Map.of(ModItems.MAGMA_STONE, 50), roll(fireStone, world, tool(pickaxe, 5), 50));
        assertEquals(Map.of(), roll(fireStone, world, tool(shovel, 3), 50));
        assertEquals(Map.of(), roll(fireStone, world, null, 50));
    }

    @Test
    void chestsGetTheirConfiguredChoices() {
        chances(SummoningItem.GRISEOUS_ORB, 30, SummoningItem.MEMBER_CARD, 10, SummoningItem.MOON_FLUTE, 50,
                SummoningItem.UXIE_CLAW, 20, SummoningItem.AZELF_FANG, 20);
        class_3218 world = server.method_30002();
        Map<class_1792, Integer> ancientCity = roll(vanilla("minecraft", "chests/ancient_city", EMERALD), world, null, 2000);
        // The table's own emerald comes every roll, with the mod's pools on top.
        assertEquals(2000, ancientCity.get(emerald));
        // The griseous orb chance yields SUMMONING_ORB items, about 30 percent of 2000.
        near(600, ancientCity.get(ModItems.SUMMONING_ORB));
        near(200, ancientCity.get(ModItems.MEMBER_CARD));
        // 50 percent of 2000 rolls is about 1000 flutes.
        near(1000, roll(vanilla("minecraft", "chests/buried_treasure", EMPTY), world, null, 2000).get(ModItems.MOON_FLUTE));

        // The mod's own ruin tables, reloaded with these chances: the plain ones get the trio, the rare variants not.
        HostLootTables.loadModTables(registries());
        Map<class_1792, Integer> buried = roll(HostLootTables.get(ModLootTables.BURIED_RUINS_CHEST), world, null, 2000);
        // 20 percent each gives about 400 claws and 400 fangs.
        near(400, buried.get(ModItems.UXIE_CLAW));
        near(400, buried.get(ModItems.AZELF_FANG));
        assertEquals(2, buried.size());
        // The azure variant gives its flute every roll and none of the trio items.
        assertEquals(Map.of(ModItems.AZURE_FLUTE, 20), roll(HostLootTables.get(ModLootTables.BURIED_RUINS_AZURE_CHEST), world, null, 20));
    }

    @Test
    void aChanceOfZeroAddsNoPoolAndDataPackTablesStayAsTheyAre() {
        chances();
        class_3218 world = server.method_30002();
        assertEquals(Map.of(emerald, 100), roll(vanilla("minecraft", "chests/ancient_city", EMERALD), world, null, 100));
        // At chance 0 the ore table stays empty even for a Fortune III pickaxe.
        assertEquals(Map.of(), roll(vanilla("minecraft", "blocks/deepslate_diamond_ore", EMPTY), world, tool(pickaxe, 3), 100));
        chances(SummoningItem.MEMBER_CARD, 50, SummoningItem.GRISEOUS_ORB, 50);
        class_52 replaced = HostLootTables.load(class_2960.method_60656("chests/ancient_city"), EMERALD, LootTableSource.DATA_PACK, registries());
        // The DATA_PACK source leaves the table as given, even with chances above 0.
        assertEquals(Map.of(emerald, 100), roll(replaced, world, null, 100));
    }

    @Test
    void theMoonFluteFunctionReplacesTrailRuinsFindsByTheCurrentChance() {
        // Loaded once: the function reads the chance at roll time, so changing it later switches
        // the outcome.
        class_52 trailRuins = vanilla("minecraft", "archaeology/trail_ruins_rare", EMERALD);
        chances(SummoningItem.MOON_FLUTE, 100);
        // At 100 percent every emerald find becomes a flute.
        assertEquals(Map.of(ModItems.MOON_FLUTE, 30), roll(trailRuins, server.method_30002(), null, 30));
        chances(SummoningItem.MOON_FLUTE, 0);
        assertEquals(Map.of(emerald, 30), roll(trailRuins, server.method_30002(), null, 30));
    }

    @Test
    void aDistortionRuinsChestInTheDistortionWorldGivesATurnbackCaveMap() {
        chances();
        // Rebuilt with every chance at 0 before the mod's tables are read.
        HostLootTables.loadModTables(registries());
        class_3218 distortion = server.method_3847(DistortionWorld.WORLD_KEY);
        List<class_1799> loot = HostLootTables.get(ModLootTables.DISTORTION_RUINS_CHEST)
                .generateLoot(new class_47(distortion, class_5819.method_43049(1)).with(class_181.field_24424, new class_243(4000, 70, 0)));
        assertEquals(1, loot.size());
        assertEquals(ModItems.TURNBACK_CAVE_MAP, loot.get(0).method_7909());
        // Its search, run by the world's ticks, binds it to the nearest Turnback Cave.
        class_1799 map = loot.get(0);
        // The bound map gets its id within at most 40 ticks of the world.
        for (int tick = 0; tick < 40 && !map.method_57826(class_9334.field_49646); tick++) TestHost.tick(1);
        // It may bind to a cave that an earlier search remembered: the marker must stand on a cave the world locates.
        class_9292.class_9293 marker = map.method_57824(class_9334.field_49647).comp_2404().get("+");
        class_2338 cave = distortion.method_8487(class_6862.method_40092(class_7924.field_41246, class_2960.method_60655("legendarysinnoh", "turnback_cave")),
                class_2338.method_49637(marker.comp_2406(), 70, marker.comp_2407()), 2, false);
        assertEquals(List.of(StructureMapDecorations.TURNBACK_CAVE, (double) cave.method_10263(), (double) cave.method_10260()),
                List.of(marker.comp_2405(), marker.comp_2406(), marker.comp_2407()));
        // The orb variant hands on the map and its orb; without an origin there is no map.
        assertEquals(Map.of(ModItems.TURNBACK_CAVE_MAP, 1, ModItems.ADAMANT_SUMMONING_ORB, 1),
                roll(HostLootTables.get(ModLootTables.DISTORTION_RUINS_ADAMANT_CHEST), distortion, null, 1));
        // An empty list, not merely one without the map: the table gives nothing at all.
        assertEquals(List.of(), HostLootTables.get(ModLootTables.DISTORTION_RUINS_CHEST).generateLoot(new class_47(distortion, class_5819.method_43049(1))));
    }
}
