package fr.ec2.cobblemon.distortion.block;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import fr.ec2.cobblemon.distortion.item.ModItems;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_1935;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2473;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5689;
import net.minecraft.class_5691;
import net.minecraft.class_5819;
import net.minecraft.class_7706;
import net.minecraft.class_8813;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostBlocks;
import standin.host.HostItemGroups;
import standin.host.Main;

class BlockContentTest {
    @BeforeAll
    static void start() {
        Main.start(Path.of("run"));
    }

    private static List<class_2248> blocks(Class<?> owner) throws IllegalAccessException {
        List<class_2248> blocks = new ArrayList<>();
        for (Field field : owner.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == class_2248.class) blocks.add((class_2248) field.get(null));
        }
        return blocks;
    }

    private static List<class_1792> items(List<class_1799> stacks) {
        return stacks.stream().map(class_1799::method_7909).toList();
    }

    private static List<class_1792> items(Stream<class_1935> entries) {
        return entries.map(class_1935::method_8389).toList();
    }

    // J14: each block under its id, with a block item of the same id, except the portal and the two azure blocks.
    @Test
    void everyBlockIsRegisteredWithItsItem() throws IllegalAccessException {
        List<class_2248> all = new ArrayList<>(blocks(ModBlocks.class));
        all.addAll(blocks(CalciteBlocks.class));
        all.addAll(blocks(AzureRitualBlocks.class));
        assertEquals(34, all.size());
        List<class_2248> itemless = List.of(ModBlocks.DISTORTION_PORTAL, AzureRitualBlocks.PLATFORM, AzureRitualBlocks.STAIRS);
        for (class_2248 block : all) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            assertNotNull(id, block::toString);
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (itemless.contains(block)) assertNull(item, id::toString);
            else assertTrue(item instanceof class_1747 && block.method_8389() == item, id::toString);
        }
        assertEquals(class_2960.method_60656("dripstone_wall"), class_7923.field_41175.method_10221(ModBlocks.DISTORTION_DRIPSTONE_WALL));
        assertEquals(class_2960.method_60655("legendarysinnoh", "travertine"), class_7923.field_41175.method_10221(CalciteBlocks.RAW));
    }

    // J14: the mod's tab in its order; calcite and dripstone pieces appended to building_blocks; glass stairs after
    // glass in colored_blocks; the client's filter drops the elytra from every tab and from search.
    @Test
    void tabsListTheirEntries() {
        FabricItemGroupEntries main = HostItemGroups.entries(class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60655("legendarysinnoh", "main")));
        List<class_1935> expected = new ArrayList<>(List.of(ModBlocks.GLASS_STAIRS));
        expected.addAll(CalciteBlocks.ALL);
        expected.addAll(List.of(ModBlocks.DISTORTION_SOIL, ModBlocks.DISTORTION_ROCK, ModBlocks.DRIPSTONE_POLISHED,
                ModBlocks.DRIPSTONE_POLISHED_STAIRS, ModBlocks.DRIPSTONE_POLISHED_SLAB, ModBlocks.DRIPSTONE_POLISHED_BRICKS,
                ModBlocks.DRIPSTONE_POLISHED_BRICKS_STAIRS, ModBlocks.DRIPSTONE_POLISHED_BRICKS_SLAB,
                ModBlocks.DRIPSTONE_POLISHED_BRICKS_WALL, ModBlocks.POINTED_BLACK_DRIPSTONE, ModBlocks.DISTORTION_SAPLING,
                ModBlocks.DISTORTION_VINES, ModBlocks.DISTORTION_BULB, ModBlocks.DISTORTION_BLOSSOM));
        assertEquals(items(expected.stream()), items(main.getDisplayStacks()).subList(0, expected.size()));
        assertEquals(expected.size() + 15, main.getDisplayStacks().size());
        assertEquals(ModItems.SPEAR_PILLAR_MAP, main.getDisplayStacks().getLast().method_7909());

        FabricItemGroupEntries building = HostItemGroups.entries(class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60656("building_blocks")), new class_1799(class_1802.field_8280), new class_1799(class_1802.field_8833));
        List<class_1935> appended = new ArrayList<>(CalciteBlocks.ALL);
        appended.addAll(List.of(ModBlocks.DISTORTION_DRIPSTONE_STAIRS, ModBlocks.DISTORTION_DRIPSTONE_SLAB, ModBlocks.DISTORTION_DRIPSTONE_WALL));
        appended.addFirst(class_1802.field_8280);
        assertEquals(items(appended.stream()), items(building.getDisplayStacks()));
        assertEquals(items(appended.stream()), items(building.getSearchTabStacks()));

        FabricItemGroupEntries colored = HostItemGroups.entries(class_7706.field_41059, new class_1799(class_1802.field_8280),
                new class_1799(class_1802.field_8833), new class_1799(class_1802.field_8407));
        assertEquals(List.of(class_1802.field_8280, ModBlocks.GLASS_STAIRS.method_8389(), class_1802.field_8407),
                items(colored.getDisplayStacks()));
    }

    // J14: render layers the client keeps per block.
    @Test
    void renderLayers() {
        for (class_2248 block : List.of(ModBlocks.DISTORTION_SAPLING, ModBlocks.DISTORTION_VINES, ModBlocks.DISTORTION_BULB,
                ModBlocks.DISTORTION_BLOSSOM, ModBlocks.POINTED_BLACK_DRIPSTONE)) {
            assertEquals(class_1921.method_23581(), BlockRenderLayerMap.INSTANCE.getLayer(block));
        }
        for (class_2248 block : List.of(ModBlocks.DISTORTION_PORTAL, ModBlocks.GLASS_STAIRS, AzureRitualBlocks.PLATFORM, AzureRitualBlocks.STAIRS)) {
            assertEquals(class_1921.method_23583(), BlockRenderLayerMap.INSTANCE.getLayer(block));
        }
        assertNull(BlockRenderLayerMap.INSTANCE.getLayer(ModBlocks.DISTORTION_SOIL));
    }

    // Random ticks whose every roll is the lowest, so each chance passes.
    private static final class_5819 LOW = new class_5819() {
        public int method_43048(int bound) { return 0; }
        public long method_43055() { return 0; }
        public boolean method_43056() { return false; }
        public float method_43057() { return 0; }
        public double method_43058() { return 0; }
    };

    private static class_3218 world() {
        return Main.server().method_30002();
    }

    // Uses the block's item from a player's hand on one side of the block at pos; returns the state put down.
    private static class_2680 place(class_2248 block, class_2338 pos, class_2350 side) {
        class_3222 player = new class_3222(world());
        player.method_31548().method_5447(0, new class_1799(block));
        player.method_5998(class_1268.field_5808).method_7909().method_7884(new class_1750(player, pos, side));
        return world().method_8320(pos.method_10093(side));
    }

    // J14: soil and black dripstone face away from the block they are put against.
    @Test
    void placedBlocksFaceOut() {
        class_2338 wall = new class_2338(20_000, 250, 20_000);
        world().method_8652(wall, class_2246.field_28888.method_9564(), 3);
        assertEquals(class_2350.field_11036, ModBlocks.DISTORTION_SOIL.method_9564().method_11654(DistortionSoilBlock.FACING));
        for (class_2350 side : class_2350.values()) {
            assertEquals(side, place(ModBlocks.DISTORTION_SOIL, wall, side).method_11654(DistortionSoilBlock.FACING));
        }
        class_2338 ceiling = wall.method_10069(4, 0, 0);
        world().method_8652(ceiling, class_2246.field_28888.method_9564(), 3);
        world().method_8652(ceiling.method_10069(1, 0, 0), class_2246.field_10382.method_9564(), 3);
        class_2680 hanging = place(ModBlocks.POINTED_BLACK_DRIPSTONE, ceiling, class_2350.field_11033);
        assertEquals(List.of(class_2350.field_11033, class_2350.field_11033, class_5691.field_28065, false), List.of(
                hanging.method_11654(PointedBlackDripstoneBlock.FACING), hanging.method_11654(class_5689.field_28050),
                hanging.method_11654(class_5689.field_28051), hanging.method_11654(class_5689.field_28052)));
        class_2680 sideways = place(ModBlocks.POINTED_BLACK_DRIPSTONE, ceiling, class_2350.field_11034);
        assertEquals(List.of(class_2350.field_11034, class_2350.field_11036, true), List.of(sideways.method_11654(PointedBlackDripstoneBlock.FACING),
                sideways.method_11654(class_5689.field_28050), sideways.method_11654(class_5689.field_28052)));
    }

    // J14: the sapling ripens then grows the oak's tree, the bulb blooms, both on random ticks; vines give way.
    @Test
    void saplingGrowsAndBulbBlooms() {
        class_2338 pos = new class_2338(20_016, 250, 20_000);
        class_8813.Tree saved = class_8813.field_46389.tree;
        class_8813.field_46389.tree = (world, at, random) -> world.method_8652(at, class_2246.field_10056.method_9564(), 3);
        try {
            world().method_8652(pos, ModBlocks.DISTORTION_SAPLING.method_9564(), 3);
            HostBlocks.randomTick(world(), pos, LOW);
            assertEquals(1, world().method_8320(pos).method_11654(class_2473.field_10641));
            HostBlocks.randomTick(world(), pos, LOW);
            assertTrue(world().method_8320(pos).method_27852(class_2246.field_10056));
        } finally {
            class_8813.field_46389.tree = saved;
        }
        world().method_8652(pos, ModBlocks.DISTORTION_BULB.method_9564(), 3);
        HostBlocks.randomTick(world(), pos, LOW);
        assertTrue(world().method_8320(pos).method_27852(ModBlocks.DISTORTION_BLOSSOM));
        HostBlocks.randomTick(world(), pos, LOW);
        assertTrue(world().method_8320(pos).method_27852(ModBlocks.DISTORTION_BLOSSOM));
        world().method_8652(pos.method_10084(), ModBlocks.DISTORTION_VINES.method_9564(), 3);
        assertTrue(place(ModBlocks.DISTORTION_ROCK, pos, class_2350.field_11036).method_27852(ModBlocks.DISTORTION_ROCK));
    }

    // A stalactite of one tip under a dripstone-like block with water above, over a cauldron; returns the tip.
    private static class_2338 stalactite(int x, class_2248 root, class_2680 tip) {
        class_2338 pos = new class_2338(x, 250, 20_000);
        world().method_8652(pos.method_10086(2), class_2246.field_10382.method_9564(), 3);
        world().method_8652(pos.method_10084(), root.method_9564(), 3);
        world().method_8652(pos, tip, 3);
        world().method_8652(pos.method_10086(-6), class_2246.field_10593.method_9564(), 3);
        return pos;
    }

    private static class_2680 black(class_2350 facing) {
        class_2680 state = ModBlocks.POINTED_BLACK_DRIPSTONE.method_9564().method_11657(PointedBlackDripstoneBlock.FACING, facing);
        return facing.method_10166().method_10178() ? state.method_11657(class_5689.field_28050, facing) : state;
    }

    // J15: vanilla dripstone drips into the cauldron and grows; black dripstone grows black, through its own black
    // pieces, also under blackstone, and never fills the cauldron.
    @Test
    void blackDripstoneGrowsBlackAndNeverDrips() {
        class_2338 vanilla = stalactite(20_032, class_2246.field_28049, class_2246.field_28048.method_9564().method_11657(class_5689.field_28050, class_2350.field_11033));
        HostBlocks.randomTick(world(), vanilla, LOW);
        assertTrue(world().method_8320(vanilla.method_10086(-6)).method_27852(class_2246.field_27097));
        assertTrue(world().method_8320(vanilla.method_10074()).method_27852(class_2246.field_28048));

        for (class_2248 root : List.of(class_2246.field_28049, class_2246.field_23869)) {
            class_2338 tip = stalactite(root == class_2246.field_23869 ? 20_036 : 20_034, root, black(class_2350.field_11033));
            HostBlocks.randomTick(world(), tip, LOW);
            HostBlocks.randomTick(world(), tip, LOW);
            for (int down = 1; down <= 2; down++) {
                assertEquals(class_2350.field_11033, world().method_8320(tip.method_10086(-down)).method_11654(PointedBlackDripstoneBlock.FACING));
            }
            assertTrue(world().method_8320(tip.method_10086(-6)).method_27852(class_2246.field_10593));
        }
    }

    // J15: a vanilla stalactite growing onto a black stalagmite grows black; a sideways black piece does not count.
    @Test
    void growthNextToVerticalBlackDripstoneIsBlack() {
        for (class_2350 facing : List.of(class_2350.field_11036, class_2350.field_11034)) {
            class_2338 tip = stalactite(facing == class_2350.field_11036 ? 20_038 : 20_040, class_2246.field_28049,
                    class_2246.field_28048.method_9564().method_11657(class_5689.field_28050, class_2350.field_11033));
            world().method_8652(tip.method_10086(-2), black(facing), 3);
            HostBlocks.randomTick(world(), tip, LOW);
            class_2680 grown = world().method_8320(tip.method_10074());
            assertTrue(grown.method_27852(facing == class_2350.field_11036 ? ModBlocks.POINTED_BLACK_DRIPSTONE : class_2246.field_28048));
        }
    }
}
