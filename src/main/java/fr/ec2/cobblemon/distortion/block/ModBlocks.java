/*
 * Creates and registers the blocks declared here while the class initializes, each through
 * register, which also adds a block item under the same id; the exception is DISTORTION_PORTAL,
 * which gets only a block entry. Calling initialize triggers that static setup. It first runs
 * CalciteBlocks.initialize, then registers the legendarysinnoh:main creative tab listing these
 * blocks and the ModItems items, and appends entries to two existing tabs. Several fields copy
 * settings from earlier fields, so declaration order matters.
 */
package fr.ec2.cobblemon.distortion.block;

import fr.ec2.cobblemon.distortion.item.ModItems;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2544;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModBlocks {
    /**
     * Settings are copied from class_2246.field_10033 with method_22488 added; GlassStairsBlock
     * supplies its own base state.
     */
    public static final class_2248 GLASS_STAIRS = register("glass_stairs", new GlassStairsBlock(
            class_4970.class_2251.method_9630(class_2246.field_10033).method_22488()));
    /**
     * The copied settings get strength 0.7 and method_29292 on top.
     */
    public static final class_2248 DISTORTION_SOIL = register("distortion_soil",
            new DistortionSoilBlock(class_4970.class_2251.method_9630(class_2246.field_10566)
                    .method_9632(0.7F).method_29292()));
    public static final class_2248 DISTORTION_ROCK = register("distortion_rock",
            new DistortionRockBlock(class_4970.class_2251.method_9630(class_2246.field_28888).method_9629(3.5F, 6.0F)));
    public static final class_2248 DRIPSTONE_POLISHED = register("dripstone_polished",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_28049)));
    /**
     * The stairs, slab and wall below copy DRIPSTONE_POLISHED or DRIPSTONE_POLISHED_BRICKS, so
     * those two fields must stay declared above them.
     */
    public static final class_2248 DRIPSTONE_POLISHED_STAIRS = register("dripstone_polished_stairs",
            new class_2510(DRIPSTONE_POLISHED.method_9564(),
                    class_4970.class_2251.method_9630(DRIPSTONE_POLISHED)) {});
    public static final class_2248 DRIPSTONE_POLISHED_SLAB = register("dripstone_polished_slab",
            new class_2482(class_4970.class_2251.method_9630(DRIPSTONE_POLISHED)));
    public static final class_2248 DRIPSTONE_POLISHED_BRICKS = register("dripstone_polished_bricks",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_28049)));
    public static final class_2248 DRIPSTONE_POLISHED_BRICKS_STAIRS = register("dripstone_polished_bricks_stairs",
            new class_2510(DRIPSTONE_POLISHED_BRICKS.method_9564(),
                    class_4970.class_2251.method_9630(DRIPSTONE_POLISHED_BRICKS)) {});
    public static final class_2248 DRIPSTONE_POLISHED_BRICKS_SLAB = register("dripstone_polished_bricks_slab",
            new class_2482(class_4970.class_2251.method_9630(DRIPSTONE_POLISHED_BRICKS)));
    public static final class_2248 DRIPSTONE_POLISHED_BRICKS_WALL = register("dripstone_polished_bricks_wall",
            new class_2544(class_4970.class_2251.method_9630(DRIPSTONE_POLISHED_BRICKS)));
    /**
     * This block and the sapling, vines and bulb set an offset type through method_49229; the
     * sapling and bulb also add method_9640.
     */
    public static final class_2248 POINTED_BLACK_DRIPSTONE = register("pointed_black_dripstone",
            new PointedBlackDripstoneBlock(class_4970.class_2251.method_9630(class_2246.field_28048)
                    .method_49229(class_4970.class_2250.field_10656)));
    public static final class_2248 DISTORTION_SAPLING = register("distortion_sapling", new DistortionSaplingBlock(
            class_4970.class_2251.method_9630(class_2246.field_10394)
                    .method_49229(class_4970.class_2250.field_10656).method_9640()));
    public static final class_2248 DISTORTION_VINES = register("distortion_vines",
            new DistortionVinesBlock(class_4970.class_2251.method_9630(class_2246.field_10479)
                    .method_49229(class_4970.class_2250.field_10656)));
    public static final class_2248 DISTORTION_BULB = register("distortion_bulb",
            new DistortionBulbBlock(class_4970.class_2251.method_9630(class_2246.field_10479)
                    .method_49229(class_4970.class_2250.field_10656).method_9640()));
    public static final class_2248 DISTORTION_BLOSSOM = register("distortion_blossom",
            new DistortionBlossomBlock(class_4970.class_2251.method_9630(class_2246.field_28677)));
    /**
     * Registered straight into class_7923.field_41175 instead of through register, so no block
     * item exists for it; method_9631 gives every state light level 11.
     */
    public static final class_2248 DISTORTION_PORTAL = class_2378.method_10230(class_7923.field_41175,
            class_2960.method_60655("legendarysinnoh", "distortion_portal"),
            new DistortionPortalBlock(class_4970.class_2251.method_9630(class_2246.field_10316)
                    .method_9631(ignored -> 11)));

    /**
     * These three use class_2960.method_60656 ids in the minecraft namespace rather than
     * legendarysinnoh, and they still get block items through register.
     */
    public static final class_2248 DISTORTION_DRIPSTONE_STAIRS = register(
            class_2960.method_60656("dripstone_stairs"),
            new class_2510(class_2246.field_28049.method_9564(),
                    class_4970.class_2251.method_9630(class_2246.field_28049)) {});
    public static final class_2248 DISTORTION_DRIPSTONE_SLAB = register(
            class_2960.method_60656("dripstone_slab"),
            new class_2482(class_4970.class_2251.method_9630(class_2246.field_28049)));
    public static final class_2248 DISTORTION_DRIPSTONE_WALL = register(
            class_2960.method_60656("dripstone_wall"),
            new class_2544(class_4970.class_2251.method_9630(class_2246.field_28049)));

    private ModBlocks() {}

    public static void initialize() {
        // CalciteBlocks is set up first; its ALL list feeds both the main tab and the
        // building_blocks entries.
        CalciteBlocks.initialize();
        // Registers the tab in class_7923.field_44687 under legendarysinnoh:main, titled by a
        // translation key and using DISTORTION_ROCK as its icon; method_47324 builds it.
        class_2378.method_10230(class_7923.field_44687, class_2960.method_60655("legendarysinnoh", "main"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.legendarysinnoh.main"))
                        .method_47320(() -> new class_1799(DISTORTION_ROCK))
                        .method_47317((context, entries) -> {
                            // Entries appear in the tab in this listing order, with the calcite
                            // blocks right after the glass stairs.
                            entries.method_45421(GLASS_STAIRS);
                            CalciteBlocks.ALL.forEach(entries::method_45421);
                            entries.method_45421(DISTORTION_SOIL);
                            entries.method_45421(DISTORTION_ROCK);
                            entries.method_45421(DRIPSTONE_POLISHED);
                            entries.method_45421(DRIPSTONE_POLISHED_STAIRS);
                            entries.method_45421(DRIPSTONE_POLISHED_SLAB);
                            entries.method_45421(DRIPSTONE_POLISHED_BRICKS);
                            entries.method_45421(DRIPSTONE_POLISHED_BRICKS_STAIRS);
                            entries.method_45421(DRIPSTONE_POLISHED_BRICKS_SLAB);
                            entries.method_45421(DRIPSTONE_POLISHED_BRICKS_WALL);
                            entries.method_45421(POINTED_BLACK_DRIPSTONE);
                            entries.method_45421(DISTORTION_SAPLING);
                            entries.method_45421(DISTORTION_VINES);
                            entries.method_45421(DISTORTION_BULB);
                            entries.method_45421(DISTORTION_BLOSSOM);
                            entries.method_45421(ModItems.SUMMONING_ORB);
                            entries.method_45421(ModItems.ADAMANT_SUMMONING_ORB);
                            entries.method_45421(ModItems.LUSTROUS_SUMMONING_ORB);
                            entries.method_45421(ModItems.AZURE_FLUTE);
                            entries.method_45421(ModItems.UXIE_CLAW);
                            entries.method_45421(ModItems.MESPRIT_PLUME);
                            entries.method_45421(ModItems.AZELF_FANG);
                            entries.method_45421(ModItems.MAGMA_STONE);
                            entries.method_45421(ModItems.MEMBER_CARD);
                            entries.method_45421(ModItems.MOON_FLUTE);
                            entries.method_45421(ModItems.GRACIDEA_FLOWER);
                            entries.method_45421(ModItems.TURNBACK_CAVE_MAP);
                            entries.method_45421(ModItems.NAMELESS_CAVERN_MAP);
                            entries.method_45421(ModItems.HEATRAN_CRATER_MAP);
                            entries.method_45421(ModItems.SPEAR_PILLAR_MAP);
                        })
                        .method_47324());
        // GLASS_STAIRS is also placed right after class_1802.field_8280 in the existing tab
        // class_7706.field_41059.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41059).register(entries ->
                entries.addAfter(class_1802.field_8280, GLASS_STAIRS));
        // This tab is looked up by a key built from the id building_blocks in
        // class_7924.field_44688; the calcite blocks therefore show in both this tab and the main
        // one, alongside the three dripstone variants.
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60656("building_blocks"))).register(entries -> {
            CalciteBlocks.ALL.forEach(entries::method_45421);
            entries.method_45421(DISTORTION_DRIPSTONE_STAIRS);
            entries.method_45421(DISTORTION_DRIPSTONE_SLAB);
            entries.method_45421(DISTORTION_DRIPSTONE_WALL);
        });
    }

    private static class_2248 register(String path, class_2248 block) {
        // Short names are placed in the legendarysinnoh namespace.
        return register(class_2960.method_60655("legendarysinnoh", path), block);
    }

    private static class_2248 register(class_2960 id, class_2248 block) {
        // The block and its class_1747 item share one id, and the item uses default settings; the
        // block is returned so fields can be assigned inline.
        class_2378.method_10230(class_7923.field_41175, id, block);
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return block;
    }
}
