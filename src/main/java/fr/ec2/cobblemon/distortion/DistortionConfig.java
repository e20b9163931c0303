/*
 * Loads, validates, migrates and saves a JSON settings file, and keeps the values in static fields
 * that the getters read. The settings cover vanilla End access, vanilla mobs, Pokemon spawn
 * targets, gravity shifts, per-item summoning drop chances and per-structure generation toggles.
 * load reads the file, creating it first from a legacy sibling file or from defaults, checks every
 * key present, writes missing keys back, and on any failure resets every field to its default. The
 * save overloads pass down to one synchronized method, filling omitted arguments from the current
 * state. That method validates, merges the values into the existing file and only then updates the
 * fields. Structure toggles are boolean arrays indexed by enum ordinal, and discoverStructures
 * records unrecognised structure ids in a separate override map.
 */
package fr.ec2.cobblemon.distortion;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

/**
 * All state is static and the constructor is private, so every caller shares one set of settings.
 */
public final class DistortionConfig {
    /**
     * Current file name, resolved against the Fabric config directory by load() and by the save
     * overloads that take no path.
     */
    private static final String FILE_NAME = "cobblemon-legendary-sinnoh.json";
    /**
     * Older file name; it is read only when the current file does not exist yet, and it is copied
     * rather than moved.
     */
    private static final String LEGACY_FILE_NAME = "cobblemon-distortion-dimension.json";
    private static final String ENABLE_VANILLA_END = "enableVanillaEnd";
    private static final String ENABLE_VANILLA_MOBS = "enableVanillaMobs";
    private static final String POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS = "pokemonPerChunkWithoutVanillaMobs";
    private static final String SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS = "spawnAttemptTicksWithoutVanillaMobs";
    private static final String ENABLE_DISTORTION_GRAVITY = "enableDistortionGravity";
    private static final String GRAVITY_CHANGE_COOLDOWN_TICKS = "gravityChangeCooldownTicks";
    /**
     * Legacy single drop chance for all items; load reads it as a fallback and both load and save
     * remove it from the file.
     */
    private static final String SUMMONING_ITEM_DROP_CHANCE_PERCENT = "summoningItemDropChancePercent";
    private static final String SUMMONING_ITEM_DROP_CHANCES = "summoningItemDropChances";
    private static final String VANILLA_STRUCTURES = "vanillaStructures";
    private static final String MOD_STRUCTURES = "modStructures";
    private static final String STRUCTURE_OVERRIDES = "structureOverrides";
    public static final int DEFAULT_GRAVITY_CHANGE_COOLDOWN_TICKS = 40;
    public static final float DEFAULT_POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS = 1.5F;
    public static final int DEFAULT_SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS = 10;
    public static final float DEFAULT_SUMMONING_ITEM_DROP_CHANCE_PERCENT = 5.0F;
    /**
     * Pretty printing keeps the rewritten file readable; every write appends a line separator
     * after the JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Every field starts at its default, so getters return usable values before load() runs and
     * after a failed load.
     */
    private static boolean vanillaEndEnabled = true;
    private static volatile boolean vanillaMobsEnabled = true;
    private static volatile float pokemonPerChunkWithoutVanillaMobs = DEFAULT_POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS;
    private static volatile int spawnAttemptTicksWithoutVanillaMobs = DEFAULT_SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS;
    private static boolean distortionGravityEnabled = true;
    private static int gravityChangeCooldownTicks = DEFAULT_GRAVITY_CHANGE_COOLDOWN_TICKS;
    /**
     * Indexed by SummoningItem ordinal; each update assigns a whole new array, and no code in this
     * class writes into a published array.
     */
    private static volatile float[] summoningItemDropChancePercents = defaultSummoningDropChances();
    /**
     * Indexed by VanillaStructure ordinal, so the length must always match
     * VanillaStructure.values().length.
     */
    private static volatile boolean[] vanillaStructuresEnabled = defaultVanillaStructures();
    /**
     * Indexed by ModStructure ordinal, kept the same way as the vanilla array.
     */
    private static volatile boolean[] modStructuresEnabled = defaultModStructures();
    /**
     * Structure id to enabled flag for ids outside the two enums; always an unmodifiable map built
     * by Map.of or Map.copyOf.
     */
    private static volatile Map<String, Boolean> additionalStructures = Map.of();
    /**
     * Set only when load succeeds and cleared when it fails; discoverStructures writes to the file
     * only while this is non-null.
     */
    private static Path loadedPath;

    /**
     * A nested holder, so the id set is built the first time isKnownStructure runs, after both
     * enums are initialised.
     */
    private static final class KnownStructureIds {
        private static final Set<String> IDS = Stream.concat(
                Arrays.stream(VanillaStructure.values()).map(VanillaStructure::id),
                Arrays.stream(ModStructure.values()).map(ModStructure::id)
        ).collect(Collectors.toUnmodifiableSet());
    }
    /**
     * True only for ids produced by the enums, for example "minecraft:village_plains" or
     * "legendarysinnoh:spear_pillar"; other namespaced ids go to the override map.
     */
    public static boolean isKnownStructure(String id) {
        return KnownStructureIds.IDS.contains(id);
    }

    /**
     * Turns the structureOverrides object into an unmodifiable map and throws on the first bad
     * entry, so one bad key fails the whole load and every setting falls back to defaults. An
     * empty object gives an empty map. save() also runs its merged map through this method by
     * converting it to JSON first.
     */
    private static Map<String, Boolean> checkedStructureOverrides(JsonObject values) {
        var result = new HashMap<String, Boolean>();

        for (var entry : values.entrySet()) {
            // A key is kept only if class_2960.method_12829 returns non-null and its string form
            // equals the key exactly; a key whose parsed form differs is rejected, not normalised.
            var id = class_2960.method_12829(entry.getKey());
            if (id == null || !id.toString().equals(entry.getKey())
                    || !entry.getValue().isJsonPrimitive()
                    || !entry.getValue().getAsJsonPrimitive().isBoolean()) {
                throw new IllegalStateException(
                        "Expected an identifier and boolean for " + STRUCTURE_OVERRIDES + "." + entry.getKey()
                );
            }

            // Keys of a JsonObject are unique, so each id appears once in the result.
            result.put(entry.getKey(), entry.getValue().getAsBoolean());
        }

        return Map.copyOf(result);
    }

    /**
     * Copying through a TreeMap writes the overrides in sorted key order, so the file's order does
     * not depend on hash order.
     */
    private static JsonObject structureOverridesJson(Map<String, Boolean> values) {
        var result = new JsonObject();
        new TreeMap<>(values).forEach(result::addProperty);
        return result;
    }

    /**
     * Categories used to group structure toggles; each structure reports its own group.
     */
    public enum StructureGroup {
        MOD_OVERWORLD,
        MOD_DISTORTION,
        VANILLA_SURFACE,
        VANILLA_VILLAGES,
        VANILLA_PORTALS,
        VANILLA_OCEAN,
        VANILLA_UNDERGROUND,
        VANILLA_NETHER,
        VANILLA_END;

        /**
         * Locale.ROOT keeps the lowercase conversion independent of the system locale;
         * VANILLA_OCEAN gives "config.legendarysinnoh.structure_group.vanilla_ocean".
         */
        public String translationKey() {
            return "config.legendarysinnoh.structure_group." + name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The stored flags are keyed by id in JSON but by ordinal in memory. Reordering constants
     * therefore changes array positions but leaves saved files valid.
     */
    public enum ModStructure {
        SPEAR_PILLAR("spear_pillar", StructureGroup.MOD_OVERWORLD),
        NAMELESS_CAVERN("nameless_cavern", StructureGroup.MOD_OVERWORLD),
        HEATRAN_CRATER("heatran_crater", StructureGroup.MOD_OVERWORLD),
        TURNBACK_CAVE("turnback_cave", StructureGroup.MOD_DISTORTION),
        DISTORTION_RUINS("distortion_ruins", StructureGroup.MOD_DISTORTION),
        BURIED_DISTORTION_RUINS("buried_distortion_ruins", StructureGroup.MOD_DISTORTION);

        /**
         * One path string builds both the namespaced id and the translation key.
         */
        private final String path;
        private final StructureGroup group;

        ModStructure(String path, StructureGroup group) {
            this.path = path;
            this.group = group;
        }

        /**
         * SPEAR_PILLAR gives "legendarysinnoh:spear_pillar", which is the JSON key under
         * modStructures.
         */
        public String id() {
            return "legendarysinnoh:" + path;
        }

        public String translationKey() {
            return "config.legendarysinnoh.mod_structure." + path;
        }

        public StructureGroup group() {
            return group;
        }
    }

    /**
     * Each constant's path gives both a "minecraft:" id and a translation key; the ordinal indexes
     * vanillaStructuresEnabled.
     */
    public enum VanillaStructure {
        ANCIENT_CITY("ancient_city"),
        BASTION_REMNANT("bastion_remnant"),
        BURIED_TREASURE("buried_treasure"),
        DESERT_PYRAMID("desert_pyramid"),
        END_CITY("end_city"),
        FORTRESS("fortress"),
        IGLOO("igloo"),
        JUNGLE_PYRAMID("jungle_pyramid"),
        MANSION("mansion"),
        MINESHAFT("mineshaft"),
        MINESHAFT_MESA("mineshaft_mesa"),
        MONUMENT("monument"),
        NETHER_FOSSIL("nether_fossil"),
        OCEAN_RUIN_COLD("ocean_ruin_cold"),
        OCEAN_RUIN_WARM("ocean_ruin_warm"),
        PILLAGER_OUTPOST("pillager_outpost"),
        RUINED_PORTAL("ruined_portal"),
        RUINED_PORTAL_DESERT("ruined_portal_desert"),
        RUINED_PORTAL_JUNGLE("ruined_portal_jungle"),
        RUINED_PORTAL_MOUNTAIN("ruined_portal_mountain"),
        RUINED_PORTAL_NETHER("ruined_portal_nether"),
        RUINED_PORTAL_OCEAN("ruined_portal_ocean"),
        RUINED_PORTAL_SWAMP("ruined_portal_swamp"),
        SHIPWRECK("shipwreck"),
        SHIPWRECK_BEACHED("shipwreck_beached"),
        STRONGHOLD("stronghold"),
        SWAMP_HUT("swamp_hut"),
        TRAIL_RUINS("trail_ruins"),
        TRIAL_CHAMBERS("trial_chambers"),
        VILLAGE_DESERT("village_desert"),
        VILLAGE_PLAINS("village_plains"),
        VILLAGE_SAVANNA("village_savanna"),
        VILLAGE_SNOWY("village_snowy"),
        VILLAGE_TAIGA("village_taiga");

        private final String path;

        VanillaStructure(String path) {
            this.path = path;
        }

        /**
         * ANCIENT_CITY gives "minecraft:ancient_city", the JSON key under vanillaStructures.
         */
        public String id() {
            return "minecraft:" + path;
        }

        public String translationKey() {
            return "config.legendarysinnoh.vanilla_structure." + path;
        }

        /**
         * Maps each constant to a group. DESERT_PYRAMID, IGLOO, JUNGLE_PYRAMID, MANSION,
         * PILLAGER_OUTPOST, SWAMP_HUT and TRAIL_RUINS are not listed, so they fall to
         * VANILLA_SURFACE, as does any constant added without a case.
         */
        public StructureGroup group() {
            return switch (this) {
                case ANCIENT_CITY,
                        MINESHAFT,
                        MINESHAFT_MESA,
                        STRONGHOLD,
                        TRIAL_CHAMBERS -> StructureGroup.VANILLA_UNDERGROUND;
                case BASTION_REMNANT,
                        FORTRESS,
                        NETHER_FOSSIL,
                        RUINED_PORTAL_NETHER -> StructureGroup.VANILLA_NETHER;
                case BURIED_TREASURE,
                        MONUMENT,
                        OCEAN_RUIN_COLD,
                        OCEAN_RUIN_WARM,
                        SHIPWRECK,
                        SHIPWRECK_BEACHED -> StructureGroup.VANILLA_OCEAN;
                case END_CITY -> StructureGroup.VANILLA_END;
                case RUINED_PORTAL,
                        RUINED_PORTAL_DESERT,
                        RUINED_PORTAL_JUNGLE,
                        RUINED_PORTAL_MOUNTAIN,
                        RUINED_PORTAL_OCEAN,
                        RUINED_PORTAL_SWAMP -> StructureGroup.VANILLA_PORTALS;
                case VILLAGE_DESERT,
                        VILLAGE_PLAINS,
                        VILLAGE_SAVANNA,
                        VILLAGE_SNOWY,
                        VILLAGE_TAIGA -> StructureGroup.VANILLA_VILLAGES;
                default -> StructureGroup.VANILLA_SURFACE;
            };
        }
    }

    /**
     * Returns a new all-true array on each call, so callers may keep or change it without touching
     * shared state.
     */
    private static boolean[] defaultVanillaStructures() {
        var enabled = new boolean[VanillaStructure.values().length];
        Arrays.fill(enabled, true);
        return enabled;
    }

    /**
     * Starts from a deep copy of the previous object so keys the enum does not know survive, then
     * overwrites every known id. For example, previous {"minecraft:foo": false} keeps that entry
     * and gains one entry per constant.
     */
    private static JsonObject vanillaStructuresJson(boolean[] enabled, JsonObject previous) {
        var result = previous.deepCopy();
        for (var structure : VanillaStructure.values()) {
            result.addProperty(structure.id(), enabled[structure.ordinal()]);
        }
        return result;
    }

    private static boolean[] defaultModStructures() {
        var enabled = new boolean[ModStructure.values().length];
        Arrays.fill(enabled, true);
        return enabled;
    }

    /**
     * Same merge as the vanilla version: unknown keys in the previous object are kept and every
     * ModStructure id is overwritten with its flag.
     */
    private static JsonObject modStructuresJson(boolean[] enabled, JsonObject previous) {
        var result = previous.deepCopy();
        for (var structure : ModStructure.values()) {
            result.addProperty(structure.id(), enabled[structure.ordinal()]);
        }
        return result;
    }

    /**
     * Each id is the JSON key under summoningItemDropChances, and maxPercent is the highest
     * percent accepted for that item by both load and save; UXIE_CLAW, for example, accepts at
     * most 33.
     */
    public enum SummoningItem {
        GRISEOUS_ORB("griseous_orb_summon", 50.0F),
        ADAMANT_ORB("adamant_orb_summon", 50.0F),
        LUSTROUS_ORB("lustrous_orb_summon", 50.0F),
        AZURE_FLUTE("azure_flute", 100.0F),
        UXIE_CLAW("uxie_claw", 33.0F),
        MESPRIT_PLUME("mesprit_plume", 33.0F),
        AZELF_FANG("azelf_fang", 33.0F),
        MAGMA_STONE("magma_stone", 100.0F),
        MEMBER_CARD("member_card", 50.0F),
        MOON_FLUTE("moon_flute", 100.0F),
        GRACIDEA_FLOWER("gracidea_flower", 100.0F);

        private final String id;
        private final float maxPercent;

        SummoningItem(String id, float maxPercent) {
            this.id = id;
            this.maxPercent = maxPercent;
        }

        public String id() { return id; }
        public float maxPercent() { return maxPercent; }
    }

    /**
     * Every item starts at 5 percent, which is below the smallest maxPercent of 33, so the
     * defaults always pass validation.
     */
    private static float[] defaultSummoningDropChances() {
        var chances = new float[SummoningItem.values().length];
        Arrays.fill(chances, DEFAULT_SUMMONING_ITEM_DROP_CHANCE_PERCENT);
        return chances;
    }

    /**
     * Builds a new object rather than merging, so when save() replaces the drop chance object,
     * keys that do not name a SummoningItem are dropped.
     */
    private static JsonObject summoningDropChancesJson(float[] chances) {
        var result = new JsonObject();
        for (var item : SummoningItem.values()) {
            result.addProperty(item.id(), chances[item.ordinal()]);
        }
        return result;
    }

    /**
     * Accepts only a finite JSON number from 0 to maxPercent inclusive and throws otherwise. The
     * isNumber check comes first, so getAsFloat never runs on a string. A value of 40 against a
     * maximum of 33 throws "Expected 0-33.0 percent for" followed by the key.
     */
    private static float checkedDropChance(JsonElement value, float maxPercent, String key) {
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                || !Float.isFinite(value.getAsFloat()) || value.getAsFloat() < 0.0F
                || value.getAsFloat() > maxPercent) {
            throw new IllegalStateException("Expected 0-" + maxPercent + " percent for " + key);
        }

        return value.getAsFloat();
    }

    private DistortionConfig() {}

    /**
     * Entry point that uses the standard Fabric config directory.
     */
    public static void load() {
        load(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME));
    }

    /**
     * Synchronized with discoverStructures and the final save so their read-modify-write cycles on
     * the file do not interleave. Every value is parsed and checked into locals before any field
     * is assigned. Any exception, including a failed rewrite, sends control to the catch block,
     * which restores every default.
     */
    static synchronized void load(Path path) {
        try {
            // First run: create the parent directories, then either copy the legacy file or write
            // a full default file; either way the new file is then parsed like any other.
            if (Files.notExists(path)) {
                Files.createDirectories(path.getParent());
                var legacyPath = path.resolveSibling(LEGACY_FILE_NAME);
                // The copied legacy file may lack newer keys; the checks below fill them in and
                // rewrite the file under the new name, and the legacy file is left in place.
                if (Files.isRegularFile(legacyPath)) {
                    Files.copy(legacyPath, path);
                } else {
                    var defaults = new JsonObject();
                    defaults.addProperty(ENABLE_VANILLA_END, true);
                    defaults.addProperty(ENABLE_VANILLA_MOBS, true);
                    defaults.addProperty(
                            POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS,
                            DEFAULT_POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS
                    );
                    defaults.addProperty(
                            SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS,
                            DEFAULT_SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS
                    );
                    defaults.addProperty(ENABLE_DISTORTION_GRAVITY, true);
                    defaults.addProperty(GRAVITY_CHANGE_COOLDOWN_TICKS, DEFAULT_GRAVITY_CHANGE_COOLDOWN_TICKS);
                    defaults.add(SUMMONING_ITEM_DROP_CHANCES, summoningDropChancesJson(defaultSummoningDropChances()));
                    defaults.add(VANILLA_STRUCTURES, vanillaStructuresJson(defaultVanillaStructures(), new JsonObject()));
                    defaults.add(MOD_STRUCTURES, modStructuresJson(defaultModStructures(), new JsonObject()));
                    defaults.add(STRUCTURE_OVERRIDES, new JsonObject());
                    // CREATE_NEW makes the write fail if the file appeared in the meantime; the
                    // resulting IOException leads to defaults for this run.
                    Files.writeString(path, GSON.toJson(defaults) + System.lineSeparator(), StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE_NEW);
                }
            }

            // Malformed JSON makes the parser throw a runtime exception, which the catch block
            // turns into defaults.
            var parsed = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8));
            if (!parsed.isJsonObject()) throw new IllegalStateException("Expected a JSON object");
            var config = parsed.getAsJsonObject();
            // The overrides object is optional; when absent the map is empty, and the absence
            // alone triggers a rewrite that adds an empty object.
            var overridesValue = config.get(STRUCTURE_OVERRIDES);
            if (overridesValue != null && !overridesValue.isJsonObject()) {
                throw new IllegalStateException("Expected an object for " + STRUCTURE_OVERRIDES);
            }
            var loadedOverrides = overridesValue == null
                    ? Map.<String, Boolean>of()
                    : checkedStructureOverrides(overridesValue.getAsJsonObject());

            var structuresValue = config.get(VANILLA_STRUCTURES);
            if (structuresValue != null && !structuresValue.isJsonObject()) throw new IllegalStateException("Expected an object for " + VANILLA_STRUCTURES);
            // When the object exists this is the config's own object, so ids added to it below
            // become part of the rewritten file without being re-added.
            var structures = structuresValue == null ? new JsonObject() : structuresValue.getAsJsonObject();
            var loadedStructures = defaultVanillaStructures();
            // A missing vanillaStructures object counts as missing every entry and forces a
            // rewrite.
            var missingStructure = structuresValue == null;
            for (var structure : VanillaStructure.values()) {
                var enabled = structures.get(structure.id());
                if (enabled == null) {
                    // A missing id is written back as true and keeps the true default in the
                    // array; an existing id must be a JSON boolean.
                    structures.addProperty(structure.id(), true);
                    missingStructure = true;
                } else {
                    if (!enabled.isJsonPrimitive() || !enabled.getAsJsonPrimitive().isBoolean()) throw new IllegalStateException("Expected a boolean for " + VANILLA_STRUCTURES + "." + structure.id());
                    loadedStructures[structure.ordinal()] = enabled.getAsBoolean();
                }
            }

            var modStructuresValue = config.get(MOD_STRUCTURES);
            if (modStructuresValue != null && !modStructuresValue.isJsonObject()) throw new IllegalStateException("Expected an object for " + MOD_STRUCTURES);
            var modStructures = modStructuresValue == null ? new JsonObject() : modStructuresValue.getAsJsonObject();
            var loadedModStructures = defaultModStructures();
            // Same handling as the vanilla structures: an absent object or id means enabled and
            // forces a rewrite.
            var missingModStructure = modStructuresValue == null;
            for (var structure : ModStructure.values()) {
                var enabled = modStructures.get(structure.id());
                if (enabled == null) {
                    modStructures.addProperty(structure.id(), true);
                    missingModStructure = true;
                } else {
                    if (!enabled.isJsonPrimitive() || !enabled.getAsJsonPrimitive().isBoolean()) throw new IllegalStateException("Expected a boolean for " + MOD_STRUCTURES + "." + structure.id());
                    loadedModStructures[structure.ordinal()] = enabled.getAsBoolean();
                }
            }

            // enableVanillaEnd is the only required key. If it is absent or not a boolean the
            // whole load fails to defaults and the file is not rewritten.
            var endValue = config.get(ENABLE_VANILLA_END);
            if (endValue == null || !endValue.isJsonPrimitive() || !endValue.getAsJsonPrimitive().isBoolean()) {
                throw new IllegalStateException("Expected a boolean for " + ENABLE_VANILLA_END);
            }
            var gravityValue = config.get(ENABLE_DISTORTION_GRAVITY);
            var mobsValue = config.get(ENABLE_VANILLA_MOBS);
            var pokemonPerChunkValue = config.get(POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS);
            var spawnAttemptTicksValue = config.get(SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS);
            // The remaining settings are optional; when present they must have the right type and
            // range, and when absent they take defaults and are written back.
            if (mobsValue != null
                    && (!mobsValue.isJsonPrimitive() || !mobsValue.getAsJsonPrimitive().isBoolean())) {
                throw new IllegalStateException("Expected a boolean for " + ENABLE_VANILLA_MOBS);
            }
            if (gravityValue != null
                    && (!gravityValue.isJsonPrimitive() || !gravityValue.getAsJsonPrimitive().isBoolean())) {
                throw new IllegalStateException("Expected a boolean for " + ENABLE_DISTORTION_GRAVITY);
            }
            // The spawn target must be a finite number from 1 to 8 inclusive; 1.5 passes and 0.5
            // or 9 fail the whole load.
            if (pokemonPerChunkValue != null
                    && (!pokemonPerChunkValue.isJsonPrimitive()
                    || !pokemonPerChunkValue.getAsJsonPrimitive().isNumber()
                    || !Float.isFinite(pokemonPerChunkValue.getAsFloat())
                    || pokemonPerChunkValue.getAsFloat() < 1.0F
                    || pokemonPerChunkValue.getAsFloat() > 8.0F)) {
                throw new IllegalStateException("Expected 1-8 for " + POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS);
            }
            // The attempt interval must lie from 5 to 20 ticks inclusive when compared as an int.
            if (spawnAttemptTicksValue != null
                    && (!spawnAttemptTicksValue.isJsonPrimitive()
                    || !spawnAttemptTicksValue.getAsJsonPrimitive().isNumber()
                    || spawnAttemptTicksValue.getAsInt() < 5
                    || spawnAttemptTicksValue.getAsInt() > 20)) {
                throw new IllegalStateException("Expected 5-20 ticks for " + SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS);
            }
            // The gravity cooldown is accepted from 0 to 100 ticks inclusive, matching the clamp
            // used by save().
            var cooldownValue = config.get(GRAVITY_CHANGE_COOLDOWN_TICKS);
            if (cooldownValue != null && (!cooldownValue.isJsonPrimitive()
                    || !cooldownValue.getAsJsonPrimitive().isNumber()
                    || cooldownValue.getAsInt() < 0 || cooldownValue.getAsInt() > 100)) {
                throw new IllegalStateException("Expected 0-100 ticks for " + GRAVITY_CHANGE_COOLDOWN_TICKS);
            }
            // The legacy single percent is capped at 33, the smallest per-item maximum, so it fits
            // every item. It is used as the value for any item missing from the per-item object.
            var legacyDropChance = config.get(SUMMONING_ITEM_DROP_CHANCE_PERCENT);
            var legacyPercent = DEFAULT_SUMMONING_ITEM_DROP_CHANCE_PERCENT;
            if (legacyDropChance != null) {
                legacyPercent = checkedDropChance(
                        legacyDropChance,
                        33.0F,
                        SUMMONING_ITEM_DROP_CHANCE_PERCENT
                );
            }
            // Example: a file with the legacy key set to 10 and no per-item object fills all
            // eleven items with 10, writes them into a new object and triggers a rewrite that
            // drops the legacy key.
            var dropChancesValue = config.get(SUMMONING_ITEM_DROP_CHANCES);
            if (dropChancesValue != null && !dropChancesValue.isJsonObject()) {
                throw new IllegalStateException("Expected an object for " + SUMMONING_ITEM_DROP_CHANCES);
            }
            var dropChances = dropChancesValue == null ? new JsonObject() : dropChancesValue.getAsJsonObject();
            // Not filled with defaults, because the loop below sets every slot, from either the
            // file or legacyPercent.
            var loadedDropChances = new float[SummoningItem.values().length];
            var missingDropChance = dropChancesValue == null;
            for (var item : SummoningItem.values()) {
                var itemChance = dropChances.get(item.id());
                if (itemChance == null) {
                    loadedDropChances[item.ordinal()] = legacyPercent;
                    dropChances.addProperty(item.id(), legacyPercent);
                    missingDropChance = true;
                } else {
                    loadedDropChances[item.ordinal()] = checkedDropChance(
                            itemChance,
                            item.maxPercent(),
                            SUMMONING_ITEM_DROP_CHANCES + "." + item.id()
                    );
                }
            }
            // Reached only after every check has passed, so from here the fields hold the file's
            // values. The rewrite below can still fail, and then the catch block replaces them
            // with defaults again.
            vanillaEndEnabled = endValue.getAsBoolean();
            // An absent key means enabled; its type was already checked, so getAsBoolean cannot
            // fail here.
            vanillaMobsEnabled = mobsValue == null || mobsValue.getAsBoolean();
            pokemonPerChunkWithoutVanillaMobs = pokemonPerChunkValue == null
                    ? DEFAULT_POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS
                    : pokemonPerChunkValue.getAsFloat();
            spawnAttemptTicksWithoutVanillaMobs = spawnAttemptTicksValue == null
                    ? DEFAULT_SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS
                    : spawnAttemptTicksValue.getAsInt();
            distortionGravityEnabled = gravityValue == null || gravityValue.getAsBoolean();
            gravityChangeCooldownTicks = cooldownValue == null ? DEFAULT_GRAVITY_CHANGE_COOLDOWN_TICKS : cooldownValue.getAsInt();
            summoningItemDropChancePercents = loadedDropChances;
            vanillaStructuresEnabled = loadedStructures;
            modStructuresEnabled = loadedModStructures;
            additionalStructures = loadedOverrides;
            // Rewrite only when something was filled in or the legacy key must go, so a complete
            // file is left untouched.
            if (mobsValue == null || gravityValue == null || cooldownValue == null
                    || pokemonPerChunkValue == null || spawnAttemptTicksValue == null
                    || missingDropChance || legacyDropChance != null
                    || missingStructure || missingModStructure || overridesValue == null) {
                if (mobsValue == null) config.addProperty(ENABLE_VANILLA_MOBS, true);
                if (gravityValue == null) config.addProperty(ENABLE_DISTORTION_GRAVITY, true);
                if (pokemonPerChunkValue == null) {
                    config.addProperty(
                            POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS,
                            DEFAULT_POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS
                    );
                }
                if (spawnAttemptTicksValue == null) {
                    config.addProperty(
                            SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS,
                            DEFAULT_SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS
                    );
                }
                if (cooldownValue == null) config.addProperty(GRAVITY_CHANGE_COOLDOWN_TICKS, DEFAULT_GRAVITY_CHANGE_COOLDOWN_TICKS);
                // These objects are re-added even when they came from the file; for present
                // objects this puts back the same instance, and for absent ones it adds the newly
                // built object.
                config.add(SUMMONING_ITEM_DROP_CHANCES, dropChances);
                config.add(VANILLA_STRUCTURES, structures);
                config.add(MOD_STRUCTURES, modStructures);
                // Overrides are written from the validated map in sorted order rather than copied
                // from the raw JSON.
                config.add(STRUCTURE_OVERRIDES, structureOverridesJson(loadedOverrides));
                config.remove(SUMMONING_ITEM_DROP_CHANCE_PERCENT);
                Files.writeString(path, GSON.toJson(config) + System.lineSeparator(), StandardCharsets.UTF_8);
            }
            DistortionWorld.LOGGER.info(
                    "Vanilla End access: {}",
                    vanillaEndEnabled ? "enabled" : "disabled"
            );
            DistortionWorld.LOGGER.info(
                    "Vanilla mobs: {}",
                    vanillaMobsEnabled ? "enabled" : "disabled"
            );
            DistortionWorld.LOGGER.info(
                    "Pokemon spawn target without vanilla mobs: {} per chunk, {} ticks between attempts",
                    pokemonPerChunkWithoutVanillaMobs,
                    spawnAttemptTicksWithoutVanillaMobs
            );
            DistortionWorld.LOGGER.info(
                    "Distortion gravity: {}",
                    distortionGravityEnabled ? "enabled" : "disabled"
            );
            DistortionWorld.LOGGER.info(
                    "Distortion gravity cooldown: {} ticks",
                    gravityChangeCooldownTicks
            );
            // These three log the JSON objects, including any entries filled in above.
            DistortionWorld.LOGGER.info("Summoning item drop chances: {}", dropChances);
            DistortionWorld.LOGGER.info("Vanilla structure generation: {}", structures);
            DistortionWorld.LOGGER.info("Addon structure generation: {}", modStructures);

            // Assigned last, after any rewrite, so discoverStructures only targets a file that
            // loaded fully.
            loadedPath = path;
        } catch (IOException | RuntimeException exception) {
            // Defaults for everything, matching the initial field values; clearing loadedPath
            // keeps discoverStructures from writing to a file that failed to load.
            vanillaEndEnabled = true;
            vanillaMobsEnabled = true;
            pokemonPerChunkWithoutVanillaMobs = DEFAULT_POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS;
            spawnAttemptTicksWithoutVanillaMobs = DEFAULT_SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS;
            distortionGravityEnabled = true;
            gravityChangeCooldownTicks = DEFAULT_GRAVITY_CHANGE_COOLDOWN_TICKS;
            summoningItemDropChancePercents = defaultSummoningDropChances();
            vanillaStructuresEnabled = defaultVanillaStructures();
            modStructuresEnabled = defaultModStructures();
            additionalStructures = Map.of();
            loadedPath = null;
            DistortionWorld.LOGGER.error(
                    "Could not read {}; default settings remain enabled",
                    path,
                    exception
            );
        }
    }

    /**
     * Reads the last value set by load or save; before load runs, this returns the default.
     */
    public static boolean isVanillaEndEnabled() {
        return vanillaEndEnabled;
    }

    public static boolean isVanillaMobsEnabled() {
        return vanillaMobsEnabled;
    }

    public static float getPokemonPerChunkWithoutVanillaMobs() {
        return pokemonPerChunkWithoutVanillaMobs;
    }

    public static int getSpawnAttemptTicksWithoutVanillaMobs() {
        return spawnAttemptTicksWithoutVanillaMobs;
    }

    public static boolean isDistortionGravityEnabled() {
        return distortionGravityEnabled;
    }

    public static int getGravityChangeCooldownTicks() {
        return gravityChangeCooldownTicks;
    }

    /**
     * Returns a percent, for example 50.0 for an orb set to its maximum.
     */
    public static float getSummoningItemDropChancePercent(SummoningItem item) {
        return summoningItemDropChancePercents[item.ordinal()];
    }

    /**
     * Converts the percent to a fraction, so the default 5.0 percent becomes 0.05.
     */
    public static float getSummoningItemDropChance(SummoningItem item) {
        return getSummoningItemDropChancePercent(item) / 100.0F;
    }

    /**
     * Reads by ordinal from the current array.
     */
    public static boolean isVanillaStructureEnabled(VanillaStructure structure) {
        return vanillaStructuresEnabled[structure.ordinal()];
    }

    /**
     * Returns a clone so callers cannot change the live settings by writing into the array.
     */
    public static boolean[] getVanillaStructureSettings() {
        return vanillaStructuresEnabled.clone();
    }

    public static boolean isModStructureEnabled(ModStructure structure) {
        return modStructuresEnabled[structure.ordinal()];
    }

    /**
     * Returns a clone of the addon structure flags for the same reason as the vanilla settings.
     */
    public static boolean[] getModStructureSettings() {
        return modStructuresEnabled.clone();
    }

    /**
     * Returned without copying because the stored map is always unmodifiable.
     */
    public static Map<String, Boolean> getAdditionalStructureSettings() {
        return additionalStructures;
    }

    /**
     * Adds each unrecognised but well-formed structure id to the override map as enabled.
     * putIfAbsent keeps an id the user already set, so a false entry stays false. Ids from the
     * enums and ids that do not parse back unchanged are skipped.
     */
    public static synchronized void discoverStructures(Collection<String> ids) {
        var updated = new HashMap<>(additionalStructures);
        for (var id : ids) {
            var parsed = class_2960.method_12829(id);
            if (!isKnownStructure(id) && parsed != null && parsed.toString().equals(id)) {
                updated.putIfAbsent(id, true);
            }
        }

        // If nothing new was found, including for an empty collection, the file is not touched.
        if (updated.equals(additionalStructures)) return;

        if (loadedPath != null) {
            try {
                // Re-reads the file and replaces only the overrides object, keeping every other
                // key as it is on disk.
                var config = JsonParser.parseString(
                        Files.readString(loadedPath, StandardCharsets.UTF_8)
                ).getAsJsonObject();
                config.add(STRUCTURE_OVERRIDES, structureOverridesJson(updated));
                Files.writeString(
                        loadedPath,
                        GSON.toJson(config) + System.lineSeparator(),
                        StandardCharsets.UTF_8
                );
            } catch (IOException | RuntimeException exception) {
                // A failed write is only logged; the new ids are still recorded in memory below.
                DistortionWorld.LOGGER.warn(
                        "Could not save discovered structure settings",
                        exception
                );
            }
        }

        // Updated in memory after the file attempt, whether or not the write succeeded.
        additionalStructures = Map.copyOf(updated);
    }

    /**
     * This and the following overloads fill each omitted argument from the current settings:
     * vanilla structures first, then addon structures, then overrides, then the default file path.
     */
    public static void save(
            boolean enableVanillaEnd,
            boolean enableVanillaMobs,
            boolean enableDistortionGravity,
            int cooldownTicks,
            float pokemonPerChunk,
            int spawnAttemptTicks,
            float[] dropChances
    ) {
        save(
                enableVanillaEnd,
                enableVanillaMobs,
                enableDistortionGravity,
                cooldownTicks,
                pokemonPerChunk,
                spawnAttemptTicks,
                dropChances,
                getVanillaStructureSettings()
        );
    }

    /**
     * Takes explicit vanilla structure flags and fills the addon structure flags from the current
     * settings.
     */
    public static void save(
            boolean enableVanillaEnd,
            boolean enableVanillaMobs,
            boolean enableDistortionGravity,
            int cooldownTicks,
            float pokemonPerChunk,
            int spawnAttemptTicks,
            float[] dropChances,
            boolean[] structures
    ) {
        save(
                enableVanillaEnd,
                enableVanillaMobs,
                enableDistortionGravity,
                cooldownTicks,
                pokemonPerChunk,
                spawnAttemptTicks,
                dropChances,
                structures,
                getModStructureSettings()
        );
    }

    /**
     * Takes explicit structure flags and fills the override map from the current settings.
     */
    public static void save(
            boolean enableVanillaEnd,
            boolean enableVanillaMobs,
            boolean enableDistortionGravity,
            int cooldownTicks,
            float pokemonPerChunk,
            int spawnAttemptTicks,
            float[] dropChances,
            boolean[] structures,
            boolean[] modStructures
    ) {
        save(
                enableVanillaEnd, enableVanillaMobs, enableDistortionGravity, cooldownTicks,
                pokemonPerChunk, spawnAttemptTicks, dropChances, structures, modStructures,
                getAdditionalStructureSettings()
        );
    }

    /**
     * Resolves the standard config path in the same way as load().
     */
    public static void save(
            boolean enableVanillaEnd,
            boolean enableVanillaMobs,
            boolean enableDistortionGravity,
            int cooldownTicks,
            float pokemonPerChunk,
            int spawnAttemptTicks,
            float[] dropChances,
            boolean[] structures,
            boolean[] modStructures,
            Map<String, Boolean> additional
    ) {
        save(
                FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME),
                enableVanillaEnd,
                enableVanillaMobs,
                enableDistortionGravity,
                cooldownTicks,
                pokemonPerChunk,
                spawnAttemptTicks,
                dropChances,
                structures,
                modStructures,
                additional
        );
    }

    /**
     * Package-private overload taking an explicit path; it fills the addon structure flags from
     * the current settings.
     */
    static void save(
            Path path,
            boolean enableVanillaEnd,
            boolean enableVanillaMobs,
            boolean enableDistortionGravity,
            int cooldownTicks,
            float pokemonPerChunk,
            int spawnAttemptTicks,
            float[] dropChances,
            boolean[] structures
    ) {
        save(
                path,
                enableVanillaEnd,
                enableVanillaMobs,
                enableDistortionGravity,
                cooldownTicks,
                pokemonPerChunk,
                spawnAttemptTicks,
                dropChances,
                structures,
                getModStructureSettings()
        );
    }

    /**
     * Package-private overload taking an explicit path; it fills the override map from the current
     * settings.
     */
    static void save(
            Path path,
            boolean enableVanillaEnd,
            boolean enableVanillaMobs,
            boolean enableDistortionGravity,
            int cooldownTicks,
            float pokemonPerChunk,
            int spawnAttemptTicks,
            float[] dropChances,
            boolean[] structures,
            boolean[] modStructures
    ) {
        save(
                path, enableVanillaEnd, enableVanillaMobs, enableDistortionGravity, cooldownTicks,
                pokemonPerChunk, spawnAttemptTicks, dropChances, structures, modStructures,
                getAdditionalStructureSettings()
        );
    }

    /**
     * Synchronized with load and discoverStructures. All arguments are checked before the file is
     * touched, and fields change only after the write returns. Any exception is logged, and the
     * file and the fields stay as they were if the failure happens before the write.
     */
    static synchronized void save(
            Path path,
            boolean enableVanillaEnd,
            boolean enableVanillaMobs,
            boolean enableDistortionGravity,
            int cooldownTicks,
            float pokemonPerChunk,
            int spawnAttemptTicks,
            float[] dropChances,
            boolean[] structures,
            boolean[] modStructures,
            Map<String, Boolean> additional
    ) {
        try {
            // Merged over the current map, so a given entry replaces the current value for the
            // same id, but no override can be removed this way.
            var mergedAdditional = new HashMap<>(additionalStructures);
            mergedAdditional.putAll(additional);
            // Converting to JSON and back reuses the load checks; a malformed id or a null value
            // throws and the save is abandoned.
            var checkedAdditional = checkedStructureOverrides(structureOverridesJson(mergedAdditional));
            // Length mismatches throw before anything is written; the arrays are cloned so later
            // changes by the caller do not reach the stored settings.
            if (modStructures.length != ModStructure.values().length) throw new IllegalArgumentException("Expected one setting per addon structure");
            var checkedModStructures = modStructures.clone();
            if (structures.length != VanillaStructure.values().length) throw new IllegalArgumentException("Expected one setting per vanilla structure");
            var checkedStructures = structures.clone();
            if (dropChances.length != SummoningItem.values().length) {
                throw new IllegalArgumentException(
                        "Expected one drop chance per summoning item"
                );
            }
            var checkedChances = dropChances.clone();
            // Drop chances outside 0 to maxPercent, or not finite, abort the save instead of being
            // clamped. The three numeric settings below are clamped instead.
            for (var item : SummoningItem.values()) {
                var chance = checkedChances[item.ordinal()];
                if (!Float.isFinite(chance) || chance < 0.0F
                        || chance > item.maxPercent()) {
                    throw new IllegalArgumentException(
                            "Invalid drop chance for " + item.id()
                    );
                }
            }

            // Starts from the existing file so keys this class does not manage are kept; a file
            // that is not a JSON object throws and nothing is saved.
            var config = Files.isRegularFile(path)
                    ? JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
            config.addProperty(ENABLE_VANILLA_END, enableVanillaEnd);
            config.addProperty(ENABLE_VANILLA_MOBS, enableVanillaMobs);
            // Clamped rather than rejected, so a spawn target of 12 is written as 8.0 and a
            // cooldown of -5 is written as 0.
            config.addProperty(
                    POKEMON_PER_CHUNK_WITHOUT_VANILLA_MOBS,
                    Math.clamp(pokemonPerChunk, 1.0F, 8.0F)
            );
            config.addProperty(
                    SPAWN_ATTEMPT_TICKS_WITHOUT_VANILLA_MOBS,
                    Math.clamp(spawnAttemptTicks, 5, 20)
            );
            config.addProperty(ENABLE_DISTORTION_GRAVITY, enableDistortionGravity);
            config.addProperty(GRAVITY_CHANGE_COOLDOWN_TICKS, Math.clamp(cooldownTicks, 0, 100));
            config.add(SUMMONING_ITEM_DROP_CHANCES, summoningDropChancesJson(checkedChances));
            // Previous structure objects are passed in so entries for ids no longer in the enums
            // survive the merge.
            var previousStructures = config.has(VANILLA_STRUCTURES) && config.get(VANILLA_STRUCTURES).isJsonObject() ? config.getAsJsonObject(VANILLA_STRUCTURES) : new JsonObject();
            config.add(VANILLA_STRUCTURES, vanillaStructuresJson(checkedStructures, previousStructures));
            var previousModStructures = config.has(MOD_STRUCTURES) && config.get(MOD_STRUCTURES).isJsonObject() ? config.getAsJsonObject(MOD_STRUCTURES) : new JsonObject();
            config.add(MOD_STRUCTURES, modStructuresJson(checkedModStructures, previousModStructures));
            config.add(STRUCTURE_OVERRIDES, structureOverridesJson(checkedAdditional));
            // The legacy single percent is always removed, since the per-item object now holds
            // every item's chance.
            config.remove(SUMMONING_ITEM_DROP_CHANCE_PERCENT);
            Files.createDirectories(path.getParent());
            // CREATE with TRUNCATE_EXISTING overwrites the whole file, so it must hold the
            // complete merged object built above.
            Files.writeString(path, GSON.toJson(config) + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            // These use the same clamped values as the file, so memory and disk agree after a
            // successful save.
            vanillaEndEnabled = enableVanillaEnd;
            vanillaMobsEnabled = enableVanillaMobs;
            pokemonPerChunkWithoutVanillaMobs = Math.clamp(pokemonPerChunk, 1.0F, 8.0F);
            spawnAttemptTicksWithoutVanillaMobs = Math.clamp(spawnAttemptTicks, 5, 20);
            distortionGravityEnabled = enableDistortionGravity;
            gravityChangeCooldownTicks = Math.clamp(cooldownTicks, 0, 100);
            summoningItemDropChancePercents = checkedChances;
            vanillaStructuresEnabled = checkedStructures;
            modStructuresEnabled = checkedModStructures;
            additionalStructures = checkedAdditional;
            DistortionWorld.LOGGER.info("Saved Distortion configuration to {}", path);
        } catch (IOException | RuntimeException exception) {
            // Failures are only logged; the caller gets no signal that the save did not happen.
            DistortionWorld.LOGGER.error("Could not save Distortion configuration to {}", path, exception);
        }
    }
}
