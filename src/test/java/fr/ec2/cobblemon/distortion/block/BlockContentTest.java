/*
 * Tests the mod's blocks in the host's overworld: every Block field registered with its item,
 * creative tab order, the facing of placed blocks, the sapling's and bulb's growth on random
 * ticks, and black dripstone's growth without dripping. Placement helpers work along Z 20000, each
 * test at its own X (20000 to 20040), so tests on the shared world do not touch each other's
 * blocks. Random ticks use LOW so every chance passes on its first roll.
 */
package fr.ec2.cobblemon.distortion.block;

import static org.junit.jupiter.api.Assertions.*;

import fr.ec2.cobblemon.distortion.item.ModItems;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostBlocks;
import standin.host.HostInteractions;
import standin.host.HostItemGroups;
import standin.host.Main;

class BlockContentTest {
    private static final class_2350 DOWN = class_2350.field_11033, UP = class_2350.field_11036, EAST = class_2350.field_11034;
    // Random ticks whose every roll is the lowest, so each chance passes.
    private static final class_5819 LOW = new class_5819() {
        public int method_43048(int bound) { return 0; }
        public long method_43055() { return 0; }
        public boolean method_43056() { return false; }
        public float method_43057() { return 0; }
        public double method_43058() { return 0; }
    };

    @BeforeAll
    static void start() {
        Main.start(Path.of("run"));
    }

    private static class_3218 world() {
        return Main.server().method_30002();
    }

    private static List<class_1792> items(List<?> entries) {
        // A stack maps to its item; any other entry is cast to class_1935, so an entry of another
        // type throws ClassCastException.
        return entries.stream().map(e -> e instanceof class_1799 stack ? stack.method_7909() : ((class_1935) e).method_8389()).toList();
    }

    /**
     * The given vanilla stacks are the tab's starting entries; the list returned is what remains
     * after the mod's additions and filters.
     */
    private static List<class_1792> tab(class_5321<class_1761> key, class_1799... vanilla) {
        return items(HostItemGroups.entries(key, vanilla).getDisplayStacks());
    }

    // J14: each block of the three classes under its id, with a block item of that id, except the portal and the azure blocks.
    @Test
    void everyBlockIsRegisteredWithItsItem() throws IllegalAccessException {
        // The portal and the two azure blocks have no item under their ids.
        List<class_2248> itemless = List.of(ModBlocks.DISTORTION_PORTAL, AzureRitualBlocks.PLATFORM, AzureRitualBlocks.STAIRS);
        int count = 0;
        for (Class<?> owner : List.of(ModBlocks.class, CalciteBlocks.class, AzureRitualBlocks.class)) {
            // Only fields typed exactly class_2248 count: a field declared as a subclass of it
            // fails the != test and is skipped.
            for (Field field : owner.getDeclaredFields()) {
                if (field.getType() != class_2248.class) continue;
                // get(null) works only on static fields; an instance field of this type would
                // throw here.
                class_2248 block = (class_2248) field.get(null);
                class_2960 id = class_7923.field_41175.method_10221(block);
                assertNotNull(id, field::getName);
                class_1792 item = class_7923.field_41178.method_10223(id);
                // Blocks with an item need a class_1747 under the same id, and the block's own
                // item must be that same object.
                assertTrue(itemless.contains(block) ? item == null : item instanceof class_1747 && block.method_8389() == item, id::toString);
                count++;
            }
        }
        // 34 blocks across the three classes; adding or removing a block field changes this
        // number.
        assertEquals(34, count);
    }

    // J14: the mod's tab in its order; calcite and dripstone pieces appended to building_blocks; glass stairs after
    // glass in colored_blocks; the client's filter drops the elytra from every tab and from search.
    @Test
    void tabsListTheirEntries() {
        List<class_1935> main = new ArrayList<>(List.of(ModBlocks.GLASS_STAIRS));
        main.addAll(CalciteBlocks.ALL);
        main.addAll(List.of(ModBlocks.DISTORTION_SOIL, ModBlocks.DISTORTION_ROCK, ModBlocks.DRIPSTONE_POLISHED,
                ModBlocks.DRIPSTONE_POLISHED_STAIRS, ModBlocks.DRIPSTONE_POLISHED_SLAB, ModBlocks.DRIPSTONE_POLISHED_BRICKS,
                ModBlocks.DRIPSTONE_POLISHED_BRICKS_STAIRS, ModBlocks.DRIPSTONE_POLISHED_BRICKS_SLAB,
                ModBlocks.DRIPSTONE_POLISHED_BRICKS_WALL, ModBlocks.POINTED_BLACK_DRIPSTONE, ModBlocks.DISTORTION_SAPLING,
                ModBlocks.DISTORTION_VINES, ModBlocks.DISTORTION_BULB, ModBlocks.DISTORTION_BLOSSOM, ModItems.SUMMONING_ORB));
        List<class_1792> listed = tab(class_5321.method_29179(class_7924.field_44688, class_2960.method_60655("legendarysinnoh", "main")));
        // The mod's tab must start with exactly these entries in this order.
        assertEquals(items(main), listed.subList(0, main.size()));
        // Fourteen more entries follow the expected ones, and the last must be the spear pillar
        // map.
        assertEquals(List.of(main.size() + 14, ModItems.SPEAR_PILLAR_MAP), List.of(listed.size(), listed.getLast()));

        // The first vanilla stack passed in stays first, and the calcite and dripstone pieces
        // follow it directly. The second stack is absent from both lists, which the filter in the
        // comment above accounts for.
        List<class_1935> building = new ArrayList<>(List.of(class_1802.field_8280));
        building.addAll(CalciteBlocks.ALL);
        building.addAll(List.of(ModBlocks.DISTORTION_DRIPSTONE_STAIRS, ModBlocks.DISTORTION_DRIPSTONE_SLAB, ModBlocks.DISTORTION_DRIPSTONE_WALL));
        class_5321<class_1761> key = class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("building_blocks"));
        FabricItemGroupEntries entries = HostItemGroups.entries(key, new class_1799(class_1802.field_8280), new class_1799(class_1802.field_8833));
        // The display list and the search list must hold the same entries.
        assertEquals(List.of(items(building), items(building)), List.of(items(entries.getDisplayStacks()), items(entries.getSearchTabStacks())));
        // In colored_blocks, glass stairs go straight after the first vanilla stack, the second
        // stack is dropped and the third keeps its place.
        assertEquals(items(List.of(class_1802.field_8280, ModBlocks.GLASS_STAIRS, class_1802.field_8407)), tab(class_7706.field_41059,
                new class_1799(class_1802.field_8280), new class_1799(class_1802.field_8833), new class_1799(class_1802.field_8407)));
    }

    // Uses the block's item from a player's hand on one side of the block at pos; returns the state put down.
    private static class_2680 place(class_2248 block, class_2338 pos, class_2350 side) {
        // Each call uses a new player with the block's stack in inventory slot 0.
        class_3222 player = new class_3222(world());
        player.method_31548().method_5447(0, new class_1799(block));
        HostInteractions.useOnBlock(player, class_1268.field_5808, pos, side);
        // The placed block lands in the neighbour on that side, so that is the state read back.
        return world().method_8320(pos.method_10093(side));
    }

    private static class_2338 set(int x, int y, class_2248 block) {
        // The second argument is Y; Z is always 20000, with flag 3.
        class_2338 pos = new class_2338(x, y, 20_000);
        world().method_8652(pos, block.method_9564(), 3);
        return pos;
    }

    // J14: soil faces away from the block it is put against (up by default); black dripstone too, vertical ones
    // keeping the vanilla direction in step, as a tip, waterlogged when put in water.
    @Test
    void placedBlocksFaceOut() {
        class_2338 wall = set(20_000, 250, class_2246.field_28888);
        // The default state already faces up before any placement.
        assertEquals(UP, ModBlocks.DISTORTION_SOIL.method_9564().method_11654(DistortionSoilBlock.FACING));
        // Placed against each of the six sides of the wall, the soil faces that same side.
        for (class_2350 side : class_2350.values()) assertEquals(side, place(ModBlocks.DISTORTION_SOIL, wall, side).method_11654(DistortionSoilBlock.FACING));
        class_2338 ceiling = set(20_004, 250, class_2246.field_28888);
        set(20_005, 250, class_2246.field_10382);
        class_2680 hanging = place(ModBlocks.POINTED_BLACK_DRIPSTONE, ceiling, DOWN), sideways = place(ModBlocks.POINTED_BLACK_DRIPSTONE, ceiling, EAST);
        // The hanging piece faces down, has field_28050 down and field_28051 equal to field_28065,
        // and field_28052 false. The sideways piece faces east while field_28050 stays up, and
        // field_28052 is true because it went into the water at 20005.
        assertEquals(List.of(DOWN, DOWN, class_5691.field_28065, false, EAST, UP, true), List.of(hanging.method_11654(PointedBlackDripstoneBlock.FACING),
                hanging.method_11654(class_5689.field_28050), hanging.method_11654(class_5689.field_28051), hanging.method_11654(class_5689.field_28052),
                sideways.method_11654(PointedBlackDripstoneBlock.FACING), sideways.method_11654(class_5689.field_28050), sideways.method_11654(class_5689.field_28052)));
    }

    // J14: on random ticks the sapling ripens then grows the oak's tree (the game's content, given here) and the bulb
    // blooms, once; vines give way to a placed block.
    @Test
    void saplingGrowsAndBulbBlooms() {
        class_2338 pos = set(20_016, 250, ModBlocks.DISTORTION_SAPLING);
        // The tree is saved and restored in finally, so the real one is back for later tests even
        // if an assertion fails.
        class_8813.Tree saved = class_8813.field_46389.tree;
        // The tree put in here just places one block at the sapling's spot, so the test can see
        // that growth happened.
        class_8813.field_46389.tree = (world, at, random) -> world.method_8652(at, class_2246.field_10056.method_9564(), 3);
        try {
            // The first tick only ripens the sapling (property field_10641 goes to 1); the second
            // grows the tree.
            HostBlocks.randomTick(world(), pos, LOW);
            assertEquals(1, world().method_8320(pos).method_11654(class_2473.field_10641));
            HostBlocks.randomTick(world(), pos, LOW);
            assertTrue(world().method_8320(pos).method_27852(class_2246.field_10056));
        } finally {
            class_8813.field_46389.tree = saved;
        }
        set(20_016, 250, ModBlocks.DISTORTION_BULB);
        // The bulb at the same spot needs two ticks to become the blossom.
        HostBlocks.randomTick(world(), pos, LOW);
        HostBlocks.randomTick(world(), pos, LOW);
        assertTrue(world().method_8320(pos).method_27852(ModBlocks.DISTORTION_BLOSSOM));
        set(20_016, 251, ModBlocks.DISTORTION_VINES);
        // The vines at Y 251 are above pos, so rock placed on pos's up side must replace them.
        assertTrue(place(ModBlocks.DISTORTION_ROCK, pos, UP).method_27852(ModBlocks.DISTORTION_ROCK));
    }

    // A one-block stalactite at x under root with water above, over a cauldron; returns its position.
    private static class_2338 stalactite(int x, class_2248 root, class_2680 tip) {
        set(x, 252, class_2246.field_10382);
        set(x, 251, root);
        set(x, 244, class_2246.field_10593);
        // The tip is at Y 250 below the root at 251 and the water at 252, so the cauldron at 244
        // is six blocks below the tip.
        class_2338 pos = new class_2338(x, 250, 20_000);
        world().method_8652(pos, tip, 3);
        return pos;
    }

    private static class_2680 black(class_2350 facing) {
        class_2680 state = ModBlocks.POINTED_BLACK_DRIPSTONE.method_9564().method_11657(PointedBlackDripstoneBlock.FACING, facing);
        // On a vertical facing the vanilla property field_28050 is set to match; a sideways piece
        // keeps the default.
        return facing.method_10166().method_10178() ? state.method_11657(class_5689.field_28050, facing) : state;
    }

    // J15: vanilla dripstone drips into the cauldron and grows; black dripstone never fills it and grows black, through
    // its own black pieces, under dripstone or blackstone; a vanilla one growing onto a vertical black one grows black,
    // onto a sideways one vanilla.
    @Test
    void blackDripstoneGrowsBlackAndNeverDrips() {
        class_2680 vanillaTip = class_2246.field_28048.method_9564().method_11657(class_5689.field_28050, DOWN);
        class_2338 vanilla = stalactite(20_032, class_2246.field_28049, vanillaTip);
        HostBlocks.randomTick(world(), vanilla, LOW);
        // After one tick the cauldron six blocks below the vanilla tip has changed to field_27097,
        // and a new vanilla piece has grown just below the tip.
        assertTrue(world().method_8320(vanilla.method_10086(-6)).method_27852(class_2246.field_27097));
        assertTrue(world().method_8320(vanilla.method_10074()).method_27852(class_2246.field_28048));
        for (class_2248 root : List.of(class_2246.field_28049, class_2246.field_23869)) {
            // The blackstone-rooted stalactite is at X 20036 and the dripstone-rooted one at
            // 20034, so neither runs into the other.
            class_2338 tip = stalactite(root == class_2246.field_23869 ? 20_036 : 20_034, root, black(DOWN));
            HostBlocks.randomTick(world(), tip, LOW);
            HostBlocks.randomTick(world(), tip, LOW);
            // Two ticks give two new black pieces at Y 249 and 248, both facing down, while the
            // cauldron at 244 is unchanged.
            for (int down = 1; down <= 2; down++) assertEquals(DOWN, world().method_8320(tip.method_10086(-down)).method_11654(PointedBlackDripstoneBlock.FACING));
            assertTrue(world().method_8320(tip.method_10086(-6)).method_27852(class_2246.field_10593));
        }
        for (class_2350 facing : List.of(UP, EAST)) {
            class_2338 tip = stalactite(facing == UP ? 20_038 : 20_040, class_2246.field_28049, vanillaTip);
            // The black piece sits at Y 248, two below the vanilla tip at 250, so one tick grows
            // into Y 249. The new piece is black if the black piece faces up, and vanilla if it
            // faces east.
            world().method_8652(tip.method_10086(-2), black(facing), 3);
            HostBlocks.randomTick(world(), tip, LOW);
            assertTrue(world().method_8320(tip.method_10074()).method_27852(facing == UP ? ModBlocks.POINTED_BLACK_DRIPSTONE : class_2246.field_28048));
        }
    }
}
