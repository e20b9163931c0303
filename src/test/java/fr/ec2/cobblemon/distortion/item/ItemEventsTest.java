/*
 * Covers three item behaviours in one shared world. A flower broken with a Fortune III hoe in a
 * flower forest drops the gracidea at the configured chance. Elytra turn into ultra balls wherever
 * a player holds them or when dropped. Item frames show elytra and marked balls as one plain ball.
 * start() makes sure the block, item, tags and enchantment these checks need exist. chance()
 * rewrites the whole config so only the gracidea chance differs, and the value read at class load
 * is put back at the end.
 */
package fr.ec2.cobblemon.distortion.item;

import static fr.ec2.cobblemon.distortion.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.CobblemonItems;
import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.DistortionConfig.SummoningItem;
import fr.ec2.cobblemon.distortion.worldgen.StructureSites;
import java.util.List;
import java.util.Map;
import net.minecraft.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostInteractions;

// J21 on a flower forest of its own near x 203000 (plains at x 204000); J22 in the air near x 205000.
class ItemEventsTest {
    /**
     * Read when the class loads, before any test changes the config.
     */
    private static final float SAVED = DistortionConfig.getSummoningItemDropChancePercent(SummoningItem.GRACIDEA_FLOWER);
    private static class_3218 world;
    private static class_2248 poppy;
    private static class_1792 hoe;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void start() {
        world = server().method_30002();
        // Vanilla content: a flower in minecraft:flowers, a hoe in minecraft:hoes, the Fortune enchantment.
        class_2960 poppyId = class_2960.method_60656("poppy"), hoeId = class_2960.method_60656("diamond_hoe");
        poppy = class_7923.field_41175.method_10223(poppyId);
        // Registered only when the running registry lacks it, then bound as the only member of
        // class_3481.field_20339.
        if (poppy == null) poppy = class_2378.method_10230(class_7923.field_41175, poppyId, new class_2248(class_4970.class_2251.method_9637().method_9634()));
        ((class_2370<class_2248>) class_7923.field_41175).bindTag(class_3481.field_20339, List.of(poppyId));
        hoe = class_7923.field_41178.method_10223(hoeId);
        if (hoe == null) hoe = class_2378.method_10230(class_7923.field_41178, hoeId, new class_1792(new class_1792.class_1793()));
        ((class_2370<class_1792>) class_7923.field_41178).bindTag(class_3489.field_42613, List.of(hoeId));
        var enchantments = (class_2370<class_1887>) world.method_30349().<class_1887>method_30530(class_7924.field_41265);
        // Added to the world's enchantment registry only when missing, so tools can look Fortune
        // up by key.
        if (enchantments.method_40264(class_1893.field_9130).isEmpty()) enchantments.add(class_1893.field_9130, new class_1887());
        // Ground at height 80 throughout, so flowers set at y 81 stand on it.
        StructureSites.terrain(203000, 0, (x, z) -> 80, StructureSites.biome("flower_forest", 6300));
    }

    @AfterAll
    static void restore() {
        chance(SAVED);
    }

    private static void chance(float percent) {
        float[] chances = new float[SummoningItem.values().length];
        // Starts from every item's current chance, so only the gracidea one changes.
        for (SummoningItem item : SummoningItem.values()) chances[item.ordinal()] = DistortionConfig.getSummoningItemDropChancePercent(item);
        chances[SummoningItem.GRACIDEA_FLOWER.ordinal()] = percent;
        // Every other setting is passed through as read, since save takes the whole config at
        // once.
        DistortionConfig.save(DistortionConfig.isVanillaEndEnabled(), DistortionConfig.isVanillaMobsEnabled(),
                DistortionConfig.isDistortionGravityEnabled(), DistortionConfig.getGravityChangeCooldownTicks(),
                DistortionConfig.getPokemonPerChunkWithoutVanillaMobs(), DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs(), chances);
    }

    // A player (creative or not) holding item with this Fortune breaks a flower at (x, 81, z): the gracidea dropped.
    private static int breakFlower(int x, int z, class_1792 item, int fortune, boolean creative) {
        class_1799 tool = new class_1799(item);
        tool.method_57379(class_9334.ENCHANTMENTS, new class_9304(Map.of(world.method_30349().<class_1887>method_30530(class_7924.field_41265)
                .method_40290(class_1893.field_9130), fortune)));
        class_2338 pos = new class_2338(x, 81, z);
        // Each call uses its own z, so flowers and drops from earlier calls never share this
        // block.
        world.method_8652(pos, poppy.method_9564(), 3);
        class_3222 player = join(world, x + 2.5, 81, z + 0.5);
        if (creative) player.setGameMode(1);
        // The tool goes into the selected slot, so it is the one that breaks the block.
        player.method_31548().method_5447(player.method_31548().field_7545, tool);
        HostInteractions.breakBlock(player, pos);
        leave(player);
        // Only gracidea item entities inside the block's box count; they are removed right away so
        // later calls start from none.
        List<class_1297> drops = world.method_8333(null, new class_238(pos), e -> e instanceof class_1542 i && i.method_6983().method_31574(ModItems.GRACIDEA_FLOWER));
        drops.forEach(e -> e.method_5650(class_1297.class_5529.field_26999));
        return drops.size();
    }

    private static void assertBalls(int count, class_1799 stack) {
        assertTrue(stack.method_31574(CobblemonItems.ULTRA_BALL), stack.toString());
        assertEquals(count, stack.method_7947());
    }

    @Test
    void aFlowerBrokenWithAFortuneThreeHoeInAFlowerForestDropsGracideaAtTheConfiguredChance() {
        chance(100.0F);
        assertEquals(1, breakFlower(203000, 0, hoe, 3, false));
        // At 0 percent the same setup drops nothing, so the earlier drop comes from the configured
        // chance.
        chance(0.0F);
        assertEquals(0, breakFlower(203000, 2, hoe, 3, false));
    }

    @Test
    void noGracideaForALesserToolACreativePlayerAnotherBiomeOrWithoutTileDrops() {
        chance(100.0F);
        // Fortune II on the hoe is not enough.
        assertEquals(0, breakFlower(203000, 4, hoe, 2, false));
        // field_8407 is not bound to the hoe tag, so Fortune III on it gives nothing.
        assertEquals(0, breakFlower(203000, 6, class_1802.field_8407, 3, false));
        assertEquals(0, breakFlower(203000, 8, hoe, 3, true));
        // x 204000 lies in plains, outside the flower forest.
        assertEquals(0, breakFlower(204000, 0, hoe, 3, false));
        // With field_19392 off nothing drops; the rule is set back to true right after so later
        // breaks are unaffected.
        world.method_8450().set(class_1928.field_19392, false);
        assertEquals(0, breakFlower(203000, 10, hoe, 3, false));
        world.method_8450().set(class_1928.field_19392, true);
    }

    @Test
    void elytraBecomeUltraBallsInTheInventoryEnderChestCursorAndOnTheGround() {
        class_3222 player = join(world, 205000.5, 100, 0.5);
        player.method_31548().method_5447(12, new class_1799(class_1802.field_8833, 2));
        player.method_7274().method_5447(3, new class_1799(class_1802.field_8833));
        player.field_7512.method_34254(new class_1799(class_1802.field_8833));
        // One tick converts all three places, each keeping its count.
        tick(1);
        assertBalls(2, player.method_31548().method_5438(12));
        assertBalls(1, player.method_7274().method_5438(3));
        assertBalls(1, player.field_7512.method_34255());
        // The client was sent the new slot (inventory slot 12 is screen slot 3).
        assertBalls(2, player.field_7498.field_7764.get(3));
        class_1542 dropped = new class_1542(world, 205003.5, 100, 0.5, new class_1799(class_1802.field_8833, 3));
        // Adding the entity to the world converts its stack at once, before any tick.
        world.method_8649(dropped);
        assertBalls(3, dropped.method_6983());
        leave(player);
        dropped.method_5650(class_1297.class_5529.field_26999);
    }

    @Test
    void itemFramesShowElytraAndMarkedBallsAsOnePlainBallAndOtherStacksAsTheyAre() {
        class_1533 frame = new class_1533(world, new class_2338(205000, 100, 4), class_2350.field_11043);
        frame.method_6935(new class_1799(class_1802.field_8833));
        assertBalls(1, frame.method_6940());
        class_1799 marked = new class_1799(CobblemonItems.ULTRA_BALL, 4);
        class_2487 data = new class_2487();
        data.method_10556("legendarysinnoh_elytra_reward", true);
        marked.method_57379(class_9334.field_49628, class_9279.method_57456(data));
        frame.method_6935(marked);
        // A marked stack of four shows as one ball without the marker's custom data.
        assertBalls(1, frame.method_6940());
        assertNull(frame.method_6940().method_57824(class_9334.field_49628));
        class_1799 plain = new class_1799(CobblemonItems.ULTRA_BALL, 4), orb = new class_1799(ModItems.GRISEOUS_ORB);
        frame.method_6935(plain);
        // Other stacks are shown as the very same instance, not a copy.
        assertSame(plain, frame.method_6940());
        frame.method_6935(orb);
        assertSame(orb, frame.method_6940());
    }
}
