/*
 * Adds configurable summoning-item drops to a fixed set of built-in loot tables while the game
 * builds them. initialize registers one loot-table modify listener that matches each table key
 * against the constants below and, on a match, calls addConfiguredChoice with the items for that
 * table. addConfiguredChoice reads each item's drop percentage from DistortionConfig, adds one
 * extra pool that succeeds with the summed chance, and weights the items so each is picked in
 * proportion to its own percentage. The percentages are read when tables are built, so they are
 * fixed into the pools at that point.
 */
package fr.ec2.cobblemon.distortion.item;

import fr.ec2.cobblemon.distortion.DistortionConfig;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_1792;
import net.minecraft.class_182;
import net.minecraft.class_1893;
import net.minecraft.class_2073;
import net.minecraft.class_219;
import net.minecraft.class_223;
import net.minecraft.class_2960;
import net.minecraft.class_3489;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_55;
import net.minecraft.class_7225;
import net.minecraft.class_77;
import net.minecraft.class_7924;

public final class ModLootTables {
    /**
     * Each key pairs the loot-table registry with an id; the ore and chest keys here point at
     * tables in the cobblemon and minecraft namespaces, which the listener extends with an extra
     * pool rather than replaces.
     */
    private static final class_5321<class_52> DEEPSLATE_FIRE_STONE_ORE = class_5321.method_29179(
            class_7924.field_50079,
            class_2960.method_60655("cobblemon", "blocks/deepslate_fire_stone_ore"));

    private static final class_5321<class_52> DEEPSLATE_DIAMOND_ORE = class_5321.method_29179(
            class_7924.field_50079,
            class_2960.method_60655("minecraft", "blocks/deepslate_diamond_ore"));

    private static final class_5321<class_52> ANCIENT_CITY_CHEST = vanillaChest("ancient_city");

    private static final class_5321<class_52> BURIED_TREASURE_CHEST = vanillaChest("buried_treasure");

    /**
     * This archaeology table gets no pool; the listener applies a table-wide function to it
     * instead.
     */
    private static final class_5321<class_52> TRAIL_RUINS_RARE = class_5321.method_29179(
            class_7924.field_50079,
            class_2960.method_60655("minecraft", "archaeology/trail_ruins_rare"));

    public static final class_5321<class_52> DISTORTION_RUINS_CHEST = chest("distortion_ruins");

    public static final class_5321<class_52> DISTORTION_RUINS_ADAMANT_CHEST = chest("distortion_ruins_adamant");

    public static final class_5321<class_52> DISTORTION_RUINS_LUSTROUS_CHEST = chest("distortion_ruins_lustrous");

    public static final class_5321<class_52> BURIED_RUINS_CHEST = chest("buried_distortion_ruins");

    public static final class_5321<class_52> BURIED_RUINS_AZURE_CHEST = chest("buried_distortion_ruins_azure");

    private ModLootTables() {
    }

    /**
     * Builds a key in the mod's own namespace, e.g. chest("distortion_ruins") gives
     * legendarysinnoh:chests/distortion_ruins.
     */
    private static class_5321<class_52> chest(String path) {
        return class_5321.method_29179(
                class_7924.field_50079,
                class_2960.method_60655("legendarysinnoh", "chests/" + path));
    }

    /**
     * Same as chest but in the minecraft namespace, e.g. vanillaChest("ancient_city") gives
     * minecraft:chests/ancient_city.
     */
    private static class_5321<class_52> vanillaChest(String path) {
        return class_5321.method_29179(
                class_7924.field_50079,
                class_2960.method_60655("minecraft", "chests/" + path));
    }

    /**
     * Has to run before loot tables load, since the listener only edits tables built after it is
     * registered; the two loot function classes are initialized first.
     */
    public static void initialize() {
        ConfiguredMoonFluteLootFunction.initialize();
        TurnbackCaveMapLootFunction.initialize();

        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            // Only tables from the built-in source are changed, so a data pack that replaces one
            // of these tables keeps its own contents.
            if (!source.isBuiltin()) {
                return;
            }

            // Each branch returns once it matches, so a table receives at most one added pool; the
            // boolean argument turns on the Fortune III pickaxe condition and is true only for the
            // two ore tables.
            if (DEEPSLATE_FIRE_STONE_ORE.equals(key)) {
                addConfiguredChoice(
                        tableBuilder,
                        registries,
                        true,
                        new DropChoice(ModItems.MAGMA_STONE, DistortionConfig.SummoningItem.MAGMA_STONE));
                return;
            }

            if (DEEPSLATE_DIAMOND_ORE.equals(key)) {
                addConfiguredChoice(
                        tableBuilder,
                        registries,
                        true,
                        new DropChoice(ModItems.ADAMANT_SUMMONING_ORB, DistortionConfig.SummoningItem.ADAMANT_ORB),
                        new DropChoice(ModItems.LUSTROUS_SUMMONING_ORB, DistortionConfig.SummoningItem.LUSTROUS_ORB));
                return;
            }

            if (ANCIENT_CITY_CHEST.equals(key)) {
                addConfiguredChoice(
                        tableBuilder,
                        registries,
                        false,
                        new DropChoice(ModItems.SUMMONING_ORB, DistortionConfig.SummoningItem.GRISEOUS_ORB),
                        new DropChoice(ModItems.MEMBER_CARD, DistortionConfig.SummoningItem.MEMBER_CARD));
                return;
            }

            if (BURIED_TREASURE_CHEST.equals(key)) {
                addConfiguredChoice(
                        tableBuilder,
                        registries,
                        false,
                        new DropChoice(ModItems.MOON_FLUTE, DistortionConfig.SummoningItem.MOON_FLUTE));
                return;
            }

            if (DISTORTION_RUINS_CHEST.equals(key) || BURIED_RUINS_CHEST.equals(key)) {
                addConfiguredChoice(
                        tableBuilder,
                        registries,
                        false,
                        new DropChoice(ModItems.UXIE_CLAW, DistortionConfig.SummoningItem.UXIE_CLAW),
                        new DropChoice(ModItems.MESPRIT_PLUME, DistortionConfig.SummoningItem.MESPRIT_PLUME),
                        new DropChoice(ModItems.AZELF_FANG, DistortionConfig.SummoningItem.AZELF_FANG));
                return;
            }

            // No pool is added here; the moon flute function is applied to the whole table, so it
            // acts on every stack this table produces.
            if (TRAIL_RUINS_RARE.equals(key)) {
                tableBuilder.apply(ConfiguredMoonFluteLootFunction.INSTANCE);
            }
        });
    }

    /**
     * Pairs an item with the config entry that holds its drop percentage.
     */
    private record DropChoice(class_1792 item, DistortionConfig.SummoningItem configKey) {
    }

    /**
     * Adds at most one pool: it rolls once, passes its conditions with the summed percentage of
     * all choices, then picks one item by weight. Example: choices at 1% and 3% give a 4% pool
     * chance, and when it passes the second item wins three times out of four, so each item drops
     * at its own configured rate.
     */
    private static void addConfiguredChoice(
            class_52.class_53 tableBuilder,
            class_7225.class_7874 registries,
            boolean requiresFortuneThree,
            DropChoice... choices) {
        float totalPercent = 0.0F;
        for (DropChoice choice : choices) {
            totalPercent += DistortionConfig.getSummoningItemDropChancePercent(choice.configKey());
        }

        // When the summed percentage is not positive, for example every choice set to zero, no
        // pool is added and the table stays as it was.
        if (totalPercent <= 0.0F) {
            return;
        }

        // A constant single roll means at most one summoning item per table roll.
        class_55.class_56 pool = class_55.method_347().method_352(class_44.method_32448(1.0F));

        if (requiresFortuneThree) {
            // Pickaxe only, and the chance applies only at Fortune III
            pool.method_356(class_223.method_945(
                            class_2073.class_2074.method_8973().method_8975(class_3489.field_42614)));
            // The chance array is indexed by Fortune level: levels 0 to 2 give 0 and level 3 gives
            // the summed fraction, e.g. a 4% total becomes 0.04. This and the pickaxe condition
            // sit on the same pool and must both pass; Fortune is fetched from the enchantment
            // registry passed to the event.
            pool.method_356(class_182.method_800(
                    registries.method_46762(class_7924.field_41265).method_46747(class_1893.field_9130),
                    new float[]{0.0F, 0.0F, 0.0F, totalPercent / 100.0F}));
        } else {
            // Chest tables use a plain random chance with the same summed fraction and no tool
            // requirement.
            pool.method_356(class_219.method_932(totalPercent / 100.0F));
        }

        for (DropChoice choice : choices) {
            float percent = DistortionConfig.getSummoningItemDropChancePercent(choice.configKey());
            // A choice at zero or below gets no entry, so a disabled item never drops even when
            // others in the pool do.
            if (percent <= 0.0F) {
                continue;
            }

            // An entry's weight is its percentage times a million, e.g. 2.5% becomes 2,500,000;
            // the floor of 1 keeps a tiny positive percentage such as 0.0000004 (0.4 after
            // scaling, which rounds to 0) from losing its entry.
            class_1792 item = choice.item();
            // Weights keep the configured percentages proportional within the pool
            int weight = Math.max(1, Math.round(percent * 1_000_000F));
            pool.method_351(class_77.method_411(item).method_437(weight));
        }

        // The pool is added as a separate pool only after all its entries are in, leaving the
        // table's existing pools as they were.
        tableBuilder.method_336(pool);
    }
}
