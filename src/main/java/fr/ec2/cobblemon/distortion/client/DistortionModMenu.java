/*
 * Builds the Mod Menu configuration screen with Cloth Config for the settings held in
 * DistortionConfig. createScreen copies the current values into small arrays and a map, each
 * entry's save consumer writes its edited value back into those holders, and the saving runnable
 * passes all of them to DistortionConfig.save in one call. addStructureGroups nests the structure
 * toggles by origin, then dimension, then group. It merges the fixed vanilla and mod structure
 * lists with whatever StructureCatalog.entries() returns when the screen is opened. dimensionOrder
 * and dimensionLabel decide how the dimension subcategories are sorted and titled.
 */
package fr.ec2.cobblemon.distortion.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.worldgen.StructureCatalog;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class DistortionModMenu implements ModMenuApi {
    /**
     * Mod Menu calls the returned factory with the screen to go back to; each call runs
     * createScreen again, so every opening starts from a fresh copy of the saved values.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return DistortionModMenu::createScreen;
    }

    private static class_437 createScreen(class_437 parent) {
        // Values sit in arrays because lambdas may only capture effectively final locals; the save
        // consumers overwrite array slots and the saving runnable reads them back. In toggles,
        // index 0 is vanilla End, 1 is distortion gravity and 2 is vanilla mobs.
        boolean[] toggles = {
                DistortionConfig.isVanillaEndEnabled(),
                DistortionConfig.isDistortionGravityEnabled(),
                DistortionConfig.isVanillaMobsEnabled()
        };
        int[] cooldownTicks = {DistortionConfig.getGravityChangeCooldownTicks()};
        float[] pokemonPerChunk = {DistortionConfig.getPokemonPerChunkWithoutVanillaMobs()};
        int[] spawnAttemptTicks = {DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs()};
        // One slot per SummoningItem, addressed by ordinal, so the enum's order is what links each
        // field below to its slot in the array handed to save.
        float[] dropChances = new float[DistortionConfig.SummoningItem.values().length];
        boolean[] structures = DistortionConfig.getVanillaStructureSettings();
        boolean[] modStructures = DistortionConfig.getModStructureSettings();
        // Copied into a new map so the catalog toggles edit a local map until save; a structure id
        // missing from it is shown as enabled through getOrDefault further down.
        Map<String, Boolean> additionalStructures = new HashMap<>(DistortionConfig.getAdditionalStructureSettings());
        for (DistortionConfig.SummoningItem item : DistortionConfig.SummoningItem.values()) {
            dropChances[item.ordinal()] = DistortionConfig.getSummoningItemDropChancePercent(item);
        }

        // save receives the toggles as vanilla End, vanilla mobs, gravity, which is indices 0, 2,
        // 1 rather than array order; swapping two of these indices would store one setting under
        // another's name.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471("config.legendarysinnoh.title"))
                .setSavingRunnable(() -> DistortionConfig.save(
                        toggles[0], toggles[2], toggles[1], cooldownTicks[0], pokemonPerChunk[0], spawnAttemptTicks[0],
                        dropChances, structures, modStructures, additionalStructures));

        ConfigCategory worldCategory = builder.getOrCreateCategory(class_2561.method_43471("config.legendarysinnoh.category.world"));
        ConfigCategory mobsCategory = builder.getOrCreateCategory(class_2561.method_43471("config.legendarysinnoh.category.mobs"));
        ConfigCategory dropsCategory = builder.getOrCreateCategory(class_2561.method_43471("config.legendarysinnoh.category.summoning_drops"));
        ConfigCategory structuresCategory = builder.getOrCreateCategory(class_2561.method_43471("config.legendarysinnoh.category.structures"));
        ConfigEntryBuilder entries = builder.entryBuilder();

        structuresCategory.addEntry(entries.startTextDescription(class_2561.method_43471("config.legendarysinnoh.server_note")).build());
        structuresCategory.addEntry(entries.startTextDescription(class_2561.method_43471("config.legendarysinnoh.structures_note")).build());
        structuresCategory.addEntry(entries.startTextDescription(class_2561.method_43471("config.legendarysinnoh.structure_discovery_note")).build());
        // The structure toggles are appended after the three notes, so they appear below them in
        // the category.
        addStructureGroups(structuresCategory, entries, structures, modStructures, additionalStructures);

        worldCategory.addEntry(entries.startTextDescription(class_2561.method_43471("config.legendarysinnoh.server_note")).build());

        worldCategory.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.legendarysinnoh.enable_vanilla_end"), toggles[0])
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.legendarysinnoh.enable_vanilla_end.tooltip"))
                .setSaveConsumer(value -> toggles[0] = value)
                .build());

        mobsCategory.addEntry(entries.startTextDescription(class_2561.method_43471("config.legendarysinnoh.server_note")).build());

        mobsCategory.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.legendarysinnoh.enable_vanilla_mobs"), toggles[2])
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.legendarysinnoh.enable_vanilla_mobs.tooltip"))
                .setSaveConsumer(value -> toggles[2] = value)
                .build());

        // The field is bounded to 1.0 to 8.0 Pokemon per chunk; the slider further down limits
        // spawn attempts to 5 to 20 ticks.
        mobsCategory.addEntry(entries.startFloatField(class_2561.method_43471("config.legendarysinnoh.pokemon_per_chunk_without_vanilla_mobs"), pokemonPerChunk[0])
                .setMin(1.0F)
                .setMax(8.0F)
                .setDefaultValue(DistortionConfig.DEFAULT_POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS)
                .setTooltip(class_2561.method_43471("config.legendarysinnoh.pokemon_per_chunk_without_vanilla_mobs.tooltip"))
                .setSaveConsumer(value -> pokemonPerChunk[0] = value)
                .build());

        mobsCategory.addEntry(entries.startIntSlider(class_2561.method_43471("config.legendarysinnoh.spawn_attempt_ticks_without_vanilla_mobs"), spawnAttemptTicks[0], 5, 20)
                .setDefaultValue(DistortionConfig.DEFAULT_SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS)
                .setTooltip(class_2561.method_43471("config.legendarysinnoh.spawn_attempt_ticks_without_vanilla_mobs.tooltip"))
                .setSaveConsumer(value -> spawnAttemptTicks[0] = value)
                .build());

        worldCategory.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.legendarysinnoh.enable_distortion_gravity"), toggles[1])
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.legendarysinnoh.enable_distortion_gravity.tooltip"))
                .setSaveConsumer(value -> toggles[1] = value)
                .build());

        // The cooldown slider runs from 0 to 100 ticks, so a cooldown of zero can be chosen.
        worldCategory.addEntry(entries.startIntSlider(class_2561.method_43471("config.legendarysinnoh.gravity_change_cooldown"), cooldownTicks[0], 0, 100)
                .setDefaultValue(DistortionConfig.DEFAULT_GRAVITY_CHANGE_COOLDOWN_TICKS)
                .setTooltip(class_2561.method_43471("config.legendarysinnoh.gravity_change_cooldown.tooltip"))
                .setSaveConsumer(value -> cooldownTicks[0] = value)
                .build());

        dropsCategory.addEntry(entries.startTextDescription(class_2561.method_43471("config.legendarysinnoh.summoning_drops_note")).build());
        // Each item gets its own field whose label inserts the translated item name into a shared
        // template. Its upper bound comes from item.maxPercent(), and that same number is passed
        // into the tooltip text. The save consumer captures item, so it writes only to that item's
        // ordinal slot.
        for (DistortionConfig.SummoningItem item : DistortionConfig.SummoningItem.values()) {
            dropsCategory.addEntry(entries.startFloatField(
                            class_2561.method_43469("config.legendarysinnoh.summoning_drop", class_2561.method_43471("item.legendarysinnoh." + item.id())),
                            dropChances[item.ordinal()])
                    .setMin(0.0F)
                    .setMax(item.maxPercent())
                    .setDefaultValue(DistortionConfig.DEFAULT_SUMMONING_ITEM_DROP_CHANCE_PERCENT)
                    .setTooltip(class_2561.method_43469("config.legendarysinnoh.summoning_drop.tooltip", item.maxPercent()))
                    .setSaveConsumer(value -> dropChances[item.ordinal()] = value)
                    .build());
        }

        return builder.build();
    }

    private static void addStructureGroups(
            ConfigCategory category,
            ConfigEntryBuilder entries,
            boolean[] vanillaStructures,
            boolean[] modStructures,
            Map<String, Boolean> additionalStructures
    ) {
        // One subcategory builder per StructureGroup; the two loops below fill them, and the
        // builders are only turned into entries later, once they are placed under a dimension.
        EnumMap<DistortionConfig.StructureGroup, SubCategoryBuilder> groups = new EnumMap<>(DistortionConfig.StructureGroup.class);
        for (DistortionConfig.StructureGroup group : DistortionConfig.StructureGroup.values()) {
            groups.put(group, entries.startSubCategory(class_2561.method_43471(group.translationKey())));
        }

        // Mod and vanilla toggles each write to their own array by ordinal, and requireRestart
        // marks each one as taking effect only after the game restarts.
        for (DistortionConfig.ModStructure structure : DistortionConfig.ModStructure.values()) {
            groups.get(structure.group()).add(entries.startBooleanToggle(
                            class_2561.method_43471(structure.translationKey()),
                            modStructures[structure.ordinal()])
                    .setDefaultValue(true)
                    .setTooltip(class_2561.method_43469("config.legendarysinnoh.structure.tooltip", structure.id()))
                    .setSaveConsumer(value -> modStructures[structure.ordinal()] = value)
                    .requireRestart()
                    .build());
        }

        for (DistortionConfig.VanillaStructure structure : DistortionConfig.VanillaStructure.values()) {
            groups.get(structure.group()).add(entries.startBooleanToggle(
                            class_2561.method_43471(structure.translationKey()),
                            vanillaStructures[structure.ordinal()])
                    .setDefaultValue(true)
                    .setTooltip(class_2561.method_43469("config.legendarysinnoh.structure.tooltip", structure.id()))
                    .setSaveConsumer(value -> vanillaStructures[structure.ordinal()] = value)
                    .requireRestart()
                    .build());
        }

        // LinkedHashMap keeps insertion order: the two fixed origins come first, then each catalog
        // mod in the order it is first seen, and this is the top-level order used in the final
        // loop.
        Map<String, SubCategoryBuilder> origins = new LinkedHashMap<>();
        origins.put("minecraft", entries.startSubCategory(class_2561.method_43471("config.legendarysinnoh.structures.vanilla")).setExpanded(true));
        origins.put("legendarysinnoh", entries.startSubCategory(class_2561.method_43471("config.legendarysinnoh.structures.legendary_sinnoh")).setExpanded(true));
        // Maps each origin to its dimension subcategories, keyed by dimension key; the display
        // order is set in the final loop by dimensionOrder and then by key, not by the map's own
        // order.
        Map<String, Map<String, SubCategoryBuilder>> dimensions = new HashMap<>();
        TreeMap<String, SubCategoryBuilder> vanillaDimensions = new TreeMap<>();
        TreeMap<String, SubCategoryBuilder> modDimensions = new TreeMap<>();
        dimensions.put("minecraft", vanillaDimensions);
        dimensions.put("legendarysinnoh", modDimensions);

        // The five vanilla overworld groups are wrapped in one subcategory, so the vanilla origin
        // shows a single Overworld entry instead of five.
        SubCategoryBuilder overworld = entries.startSubCategory(class_2561.method_43471("config.legendarysinnoh.structures.vanilla_overworld"));
        for (DistortionConfig.StructureGroup group : new DistortionConfig.StructureGroup[]{
                DistortionConfig.StructureGroup.VANILLA_SURFACE,
                DistortionConfig.StructureGroup.VANILLA_VILLAGES,
                DistortionConfig.StructureGroup.VANILLA_PORTALS,
                DistortionConfig.StructureGroup.VANILLA_OCEAN,
                DistortionConfig.StructureGroup.VANILLA_UNDERGROUND
        }) {
            overworld.add(groups.get(group).build());
        }

        // These keys use the same form as the catalog keys built below, so a catalog entry with
        // mod id minecraft whose only dimension is the overworld gets this same overworld
        // subcategory from computeIfAbsent and is appended after the five groups.
        vanillaDimensions.put("minecraft:overworld", overworld);
        vanillaDimensions.put("minecraft:the_nether", groups.get(DistortionConfig.StructureGroup.VANILLA_NETHER));
        vanillaDimensions.put("minecraft:the_end", groups.get(DistortionConfig.StructureGroup.VANILLA_END));
        modDimensions.put("minecraft:overworld", groups.get(DistortionConfig.StructureGroup.MOD_OVERWORLD));
        modDimensions.put("legendarysinnoh:distortion_world", groups.get(DistortionConfig.StructureGroup.MOD_DISTORTION));

        // A catalog entry from a mod id not seen yet creates a new origin, titled with the literal
        // mod name, together with an empty dimension map.
        for (StructureCatalog.Entry structure : StructureCatalog.entries()) {
            origins.computeIfAbsent(structure.modId(), ignored ->
                    entries.startSubCategory(class_2561.method_43470(structure.modName())));
            Map<String, SubCategoryBuilder> byDimension = dimensions.computeIfAbsent(
                    structure.modId(),
                    ignored -> new TreeMap<>()
            );
            // Example: dimensions overworld and nether give the key
            // "minecraft:overworld|minecraft:the_nether", which ranks 4 when sorted. An empty list
            // gives "", which ranks last at 5 and is titled with the unknown-dimension text.
            String key = String.join("|", structure.dimensions());
            SubCategoryBuilder dimension = byDimension.computeIfAbsent(key, ignored ->
                    entries.startSubCategory(dimensionLabel(structure.dimensions())));
            // The label uses a translation key built from the id under the structure prefix and
            // falls back to the humanized path of the id when that key has no translation.
            String translationKey = class_2960.method_60654(structure.id()).method_42093("structure");
            class_2561 label = class_2561.method_48321(
                    translationKey,
                    StructureCatalog.humanize(class_2960.method_60654(structure.id()).method_12832())
            );
            dimension.add(entries.startBooleanToggle(label, additionalStructures.getOrDefault(structure.id(), true))
                    .setDefaultValue(true)
                    .setTooltip(class_2561.method_43469("config.legendarysinnoh.structure.tooltip", structure.id()))
                    .setSaveConsumer(value -> additionalStructures.put(structure.id(), value))
                    .requireRestart()
                    .build());
        }

        // Each origin's dimension subcategories are built in sorted order and added to it, and
        // then the origin itself is added to the category. The dimensions lookup always finds a
        // map, because every origin key is put into dimensions as well.
        for (Map.Entry<String, SubCategoryBuilder> origin : origins.entrySet()) {
            dimensions.get(origin.getKey()).entrySet().stream()
                    .sorted(Comparator
                            .comparingInt((Map.Entry<String, SubCategoryBuilder> entry) -> dimensionOrder(entry.getKey()))
                            .thenComparing(Map.Entry::getKey))
                    .forEach(entry -> origin.getValue().add(entry.getValue().build()));
            category.addEntry(origin.getValue().build());
        }
    }

    /**
     * Ranks are fixed: overworld 0, nether 1, end 2, distortion world 3. Any other key, including
     * joined multi-dimension keys, ranks 4, and the empty key ranks 5, so structures with no
     * dimension come last. Equal ranks are then ordered by the key string.
     */
    private static int dimensionOrder(String id) {
        return switch (id) {
            case "minecraft:overworld" -> 0;
            case "minecraft:the_nether" -> 1;
            case "minecraft:the_end" -> 2;
            case "legendarysinnoh:distortion_world" -> 3;
            case "" -> 5;
            default -> 4;
        };
    }

    /**
     * An empty list gets the unknown-dimension text. Otherwise each id becomes a name and the
     * names are joined with " + ", for example overworld and the_end give "Overworld + End". Ids
     * without a fixed name use their translated dimension key, with the raw id as fallback,
     * flattened to a plain string.
     */
    private static class_2561 dimensionLabel(List<String> dimensions) {
        if (dimensions.isEmpty()) {
            return class_2561.method_43471("config.legendarysinnoh.structure_dimension_unknown");
        }
        return class_2561.method_43470(dimensions.stream()
                .map(id -> switch (id) {
                    case "minecraft:overworld" -> "Overworld";
                    case "minecraft:the_nether" -> "Nether";
                    case "minecraft:the_end" -> "End";
                    default -> class_2561.method_48321(class_2960.method_60654(id).method_42093("dimension"), id).getString();
                })
                .collect(Collectors.joining(" + ")));
    }
}
