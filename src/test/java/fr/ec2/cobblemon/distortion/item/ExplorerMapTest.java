/*
 * Checks the explorer maps for the Spear Pillar and the Turnback Cave: cartographer trades, and
 * using a map, which either binds at once to a remembered entrance or starts a search that world
 * ticks finish. It also covers searches started from where a map was bought, refusals in the wrong
 * dimension or on a cartography table, and upgrades of older maps and compasses carried in an
 * inventory. All tests share one server and its remembered structure sites, so each puts its
 * player and pillar far from the others. entrance() gives the position every marker is compared
 * against.
 */
package fr.ec2.cobblemon.distortion.item;

import static org.junit.jupiter.api.Assertions.*;

import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.worldgen.SpearPillarStructure;
import fr.ec2.cobblemon.distortion.worldgen.StructureSites;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_1914;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_22;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3910;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9209;
import net.minecraft.class_9279;
import net.minecraft.class_9291;
import net.minecraft.class_9292;
import net.minecraft.class_9306;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;
import standin.host.HostInteractions;
import standin.host.HostVillager;

class ExplorerMapTest {
    private static final String NAME = "filled_map.legendarysinnoh.spear_pillar";
    /**
     * One world for every test method, taken from the shared server; whatever one test builds
     * there stays for the next.
     */
    private final class_3218 overworld = TestHost.server().method_30002();

    @Test
    void cartographerOffersTheSpearPillarMapAtLevelThreeInTheOverworldOnly() {
        HostVillager villager = new HostVillager(overworld, class_3852.field_17054, 3);
        // Out of range of every remembered pillar, so the offer is a map still to be searched.
        villager.method_5808(-5000.5, 70, 0.5, 0, 0);
        villager.levelUp();
        // The first levelUp adds no explorer map offer; the map appears only with the second.
        assertEquals(List.of(), maps(villager));
        villager.levelUp();
        class_1914 offer = maps(villager).getFirst();
        assertEquals(ModItems.SPEAR_PILLAR_MAP, offer.sellItem.method_7909());
        assertEquals(class_2561.method_43471(NAME), offer.sellItem.method_57824(class_9334.field_50239));
        assertTrue(StructureExplorerMapItem.isAutomatic(offer.sellItem));
        // The price is 16 of field_8687, plus one field_8251 as the second item.
        assertEquals(new class_9306(class_1802.field_8687, 16), offer.firstBuyItem);
        assertEquals(new class_9306(class_1802.field_8251), offer.secondBuyItem.orElseThrow());

        HostVillager nether = new HostVillager(nether(), class_3852.field_17054, 3);
        nether.levelUp();
        nether.levelUp();
        // The same two level-ups in the nether give no map offer at all.
        assertEquals(List.of(), maps(nether));
    }

    @Test
    void unboundMapSearchesShowsProgressAndBindsToTheEntrance() {
        // A pillar of its own, out of range of the shared one, so nothing is known here before the search.
        class_1923 chunk = StructureSites.startChunk(overworld, "spear_pillar", 6400, 12800);
        int x = chunk.method_33940(), z = chunk.method_33942();
        // Height is 100 where bz is at least z + 45; elsewhere it is 106 plus how far bz lies
        // below z, capped at 50 more: bz equal to z gives 106, z - 20 gives 126, z - 60 gives 156.
        StructureSites.terrain(x, z, (bx, bz) -> 100 + (bz - z >= 45 ? 0 : 6 + Math.max(0, Math.min(50, z - bz))),
                StructureSites.biome("frozen_peaks", 1000));
        // Built before the player joins, so the search has a pillar to reach.
        StructureSites.build(overworld, chunk, StructureSites.structure(overworld, "spear_pillar"));
        class_2338 entrance = entrance(chunk);
        // Two regions west: the search probes rings of regions until it reaches the pillar's.
        class_3222 player = TestHost.join(overworld, x - 2048.5, 120, z + 0.5);
        player.method_31548().method_5447(0, new class_1799(ModItems.SPEAR_PILLAR_MAP));
        HostInteractions.useItem(player, class_1268.field_5808);
        // A second use while the search runs gives the same progress message and does not bind the
        // map.
        HostInteractions.useItem(player, class_1268.field_5808);
        class_2561 searching = class_2561.method_43469("message.legendarysinnoh.map_searching", 0);
        assertEquals(List.of(searching, searching), player.receivedMessages());
        // Not yet a field_8204 stack: the item only turns into one when bound.
        assertFalse(player.method_31548().method_5438(0).method_31574(class_1802.field_8204));

        // Ticks one at a time, at most 40, and stops as soon as slot 0 carries a field_49646 id.
        for (int tick = 0; tick < 40 && !player.method_31548().method_5438(0).method_57826(class_9334.field_49646); tick++) TestHost.tick(1);
        assertEquals(class_2561.method_43471("message.legendarysinnoh.map_found"), player.receivedMessages().getLast());
        class_1799 map = player.method_31548().method_5438(0);
        assertMarker(map, entrance);
        assertEquals(class_2561.method_43471(NAME), map.method_57824(class_9334.field_50239));
        // Once bound, the stack is a field_8204 item that keeps its name.
        assertTrue(map.method_31574(class_1802.field_8204));
        // Carried, the map's state shows the marker.
        TestHost.tick(1);
        // The marker reaches the map state only after a tick with the map carried, so this extra
        // tick is needed before reading decorations.
        assertEquals(StructureMapDecorations.SPEAR_PILLAR, state(map).decorations().get("+").comp_1842());
    }

    @Test
    void locatingReturnsTheEntranceAndRemembersItAcrossSaves() {
        class_2338 pedestal = StructureSites.spearPillar().pedestal();
        class_2338 entrance = entrance(StructureSites.startChunk(overworld, "spear_pillar", 6400, 0));
        class_6862<class_3195> tag = class_6862.method_40092(class_7924.field_41246, class_2960.method_60655("legendarysinnoh", "spear_pillar"));
        // Locating from the shared pillar's pedestal with the mod's structure tag yields the same
        // entrance the maps mark.
        assertEquals(entrance, overworld.method_8487(tag, pedestal, 1, false));
        // The entrance must still be known after this reload, since the use below binds without
        // any search.
        overworld.method_17983().reload();

        // Known, the map binds at once (off the pillar, out of other tests' way); the second of the stack goes back to the player.
        class_3222 player = TestHost.join(overworld, pedestal.method_10263() + 0.5, 70, pedestal.method_10260() - 3000.5);
        player.method_31548().method_5447(0, new class_1799(ModItems.SPEAR_PILLAR_MAP, 2));
        HostInteractions.useItem(player, class_1268.field_5808);
        assertEquals(List.of(class_2561.method_43471("message.legendarysinnoh.map_found")), player.receivedMessages());
        class_1799 first = player.method_31548().method_5438(0);
        assertMarker(first, entrance);
        // Of the two-map stack only one binds; the other moves on to slot 1 with a count of 1.
        assertEquals(1, player.method_31548().method_5438(1).method_7947());
        // The next map gets the same map id, also after a save and load.
        overworld.method_17983().reload();
        // Slot 1 becomes the selected slot, so the next use takes the remaining unbound map.
        player.method_31548().field_7545 = 1;
        HostInteractions.useItem(player, class_1268.field_5808);
        // The second map gets the same field_49646 id as the first, even after another reload.
        assertEquals(first.method_57824(class_9334.field_49646), player.method_31548().method_5438(1).method_57824(class_9334.field_49646));
    }

    @Test
    void carriedBoughtMapSearchesFromWhereItWasBought() {
        class_2338 pedestal = StructureSites.spearPillar().pedestal();
        class_3222 player = TestHost.join(overworld, -9000.5, 70, 300.5);
        // The preparing stack holds the pedestal as its origin, while the player stands far off,
        // so a marker on the shared pillar's entrance shows the search ran from the origin.
        player.method_31548().method_5447(5, StructureExplorerMapItem.preparing(ModItems.SPEAR_PILLAR_MAP, pedestal));
        TestHost.tick(40);
        assertMarker(player.method_31548().method_5438(5), entrance(StructureSites.startChunk(overworld, "spear_pillar", 6400, 0)));
    }

    @Test
    void usedInTheWrongDimensionTheMapSaysWhere() {
        class_3222 nether = TestHost.join(nether(), -9000.5, 70, 0.5);
        class_3222 overworldPlayer = TestHost.join(overworld, -9000.5, 70, 0.5);
        // Each row is a player, a map item and the expected message key: the spear pillar map used
        // in the nether, the turnback cave map in the overworld.
        for (var use : List.of(new Object[] {nether, ModItems.SPEAR_PILLAR_MAP, "message.legendarysinnoh.map_overworld_only"},
                new Object[] {overworldPlayer, ModItems.TURNBACK_CAVE_MAP, "message.legendarysinnoh.map_distortion_only"})) {
            class_3222 player = (class_3222) use[0];
            player.method_31548().method_5447(0, new class_1799((class_1792) use[1]));
            HostInteractions.useItem(player, class_1268.field_5808);
            // Each player has just joined, so the refusal is the only message received.
            assertEquals(List.of(class_2561.method_43471((String) use[2])), player.receivedMessages());
            assertFalse(player.method_31548().method_5438(0).method_57826(class_9334.field_49646));
        }
    }

    @Test
    void cartographyTableRefusesToZoomAnExplorerMap() {
        class_3222 player = TestHost.join(overworld, -9000.5, 70, 100.5);
        class_3910 table = new class_3910(1, player.method_31548());
        // A plain scale-2 map first, to show the table gives a result for it with field_8407 in
        // slot 1.
        class_1799 map = class_1806.method_8005(overworld, -9000, 100, (byte) 2, true, true);
        table.field_7761.get(0).method_7673(map);
        table.field_7761.get(1).method_7673(new class_1799(class_1802.field_8407));
        assertFalse(table.field_7761.get(2).method_7677().method_7960());
        // The same map turned into the spear pillar item leaves the result slot empty.
        table.field_7761.get(0).method_7673(map.method_56701(ModItems.SPEAR_PILLAR_MAP, 1));
        assertTrue(table.field_7761.get(2).method_7677().method_7960());
    }

    @Test
    void legacyMapsCompassesAndMarkersAreUpgraded() {
        class_3222 player = TestHost.join(overworld, -9000.5, 70, 200.5);
        class_2338 pos = new class_2338(-9000, 70, 200);
        // A plain field_8204 map that carries only the spear pillar name; carried for a while, it
        // becomes the mod's item.
        class_1799 legacy = oldMarkerMap(player, class_1802.field_8204, pos);
        legacy.method_57379(class_9334.field_50239, class_2561.method_43471(NAME));
        class_1799 outdated = oldMarkerMap(player, ModItems.SPEAR_PILLAR_MAP, pos);
        // The stack's own decoration gets the spear pillar type while its state still holds the
        // turnback cave one.
        class_22.method_110(outdated, pos, "+", StructureMapDecorations.SPEAR_PILLAR);
        class_2487 tracker = new class_2487(), target = new class_2487(), old = new class_2487(), data = new class_2487();
        target.method_10569("x", 1);
        target.method_10569("y", 2);
        target.method_10569("z", 3);
        tracker.method_10566("target", target);
        old.method_10566("previous_tracker", tracker);
        // Nested as this key, then previous_tracker, then target with x 1, y 2, z 3; the upgrade
        // turns it into a field_49614 component on that position.
        data.method_10566("legendarysinnoh:turnback_compass", old);
        class_1799 compass = new class_1799(class_1802.field_8251);
        compass.method_57379(class_9334.field_49628, class_9279.method_57456(data));
        player.method_31548().method_5447(0, legacy);
        player.method_31548().method_5447(1, outdated);
        player.method_31548().method_5447(2, compass);

        // 40 ticks give the inventory checks time to run over all three slots.
        TestHost.tick(40);
        class_1799 upgraded = player.method_31548().method_5438(0);
        assertEquals(ModItems.SPEAR_PILLAR_MAP, upgraded.method_7909());
        assertMarker(upgraded, pos);
        assertEquals(StructureMapDecorations.SPEAR_PILLAR, state(upgraded).decorations().get("+").comp_1842());
        // Read through the outdated stack's id: the state itself now holds the spear pillar type.
        assertEquals(StructureMapDecorations.SPEAR_PILLAR, state(outdated).decorations().get("+").comp_1842());
        assertFalse(compass.method_57826(class_9334.field_49628));
        assertEquals(new class_9291(new class_2338(1, 2, 3), true), compass.method_57824(class_9334.field_49614));
        // One map for the compass, once.
        assertEquals(ModItems.SPEAR_PILLAR_MAP, player.method_31548().method_5438(3).method_7909());
        // Slot 4 stays empty: over 40 ticks the compass yields exactly one map.
        assertTrue(player.method_31548().method_5438(4).method_7960());
    }

    private static class_3218 nether() {
        return TestHost.server().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether")));
    }

    private List<class_1914> maps(HostVillager villager) {
        // Any StructureExplorerMapItem counts, so other trades are ignored; getFirst on an empty
        // result throws.
        return villager.offers.stream().filter(offer -> offer.sellItem.method_7909() instanceof StructureExplorerMapItem).toList();
    }

    private class_2338 entrance(class_1923 chunk) {
        class_2338 corner = new class_2338(chunk.method_8326(), 0, chunk.method_8328());
        // A result equal to the corner passed in fails the test, so every marker check compares
        // against a located entrance.
        class_2338 entrance = SpearPillarStructure.locateEntrance(overworld, corner);
        assertNotEquals(corner, entrance);
        return entrance;
    }

    private class_22 state(class_1799 map) {
        // Looked up by the stack's field_49646 id, so it only works for a bound map.
        return overworld.method_17891(map.method_57824(class_9334.field_49646));
    }

    private static void assertMarker(class_1799 map, class_2338 at) {
        // Read with field_49347 as the fallback, so a map without decorations gives a null marker
        // and the failure message names the stack.
        class_9292.class_9293 marker = map.method_57825(class_9334.field_49647, class_9292.field_49347).comp_2404().get("+");
        assertNotNull(marker, "no marker on " + map);
        // Marker coordinates are doubles, so the block x and z are widened before comparing;
        // height is not checked.
        assertEquals(List.of(StructureMapDecorations.SPEAR_PILLAR, (double) at.method_10263(), (double) at.method_10260()),
                List.of(marker.comp_2405(), marker.comp_2406(), marker.comp_2407()));
    }

    // A map whose state was drawn with an older marker type before the map was recognised.
    private class_1799 oldMarkerMap(class_3222 player, class_1792 item, class_2338 pos) {
        class_1799 map = class_1806.method_8005(overworld, pos.method_10263(), pos.method_10260(), (byte) 2, true, true);
        // The older type is set on the stack, and the state is then updated from the player before
        // the item is swapped, so the state keeps that type.
        class_22.method_110(map, pos, "+", StructureMapDecorations.TURNBACK_CAVE);
        state(map).method_102(player, map);
        return map.method_56701(item, 1);
    }
}
