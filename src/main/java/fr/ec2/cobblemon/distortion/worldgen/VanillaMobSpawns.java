/*
 * Replaces vanilla natural spawning with Pokémon spawning when enableVanillaMobs is off. A mixin
 * asks refusesNaturalSpawn whether to block each vanilla spawn. Separately, a tick hook runs every
 * configured interval: it gathers the loaded chunks around players, counts the Pokémon already in
 * them and makes one spawn attempt per chunk, emptiest chunk first, until a target count is met.
 * Each attempt picks a random non-legendary, non-mythical species and level, then scans one random
 * column for a free spot.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;

import fr.ec2.cobblemon.distortion.DistortionConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * With enableVanillaMobs off, vanilla mobs no longer spawn naturally and Pokémon take their place:
 * every spawnAttemptTicksWithoutVanillaMobs ticks, the loaded chunks near players get spawn
 * attempts until they hold pokemonPerChunkWithoutVanillaMobs Pokémon per chunk. With it on,
 * nothing here does anything. The three settings are read on every use, so a change saved from
 * the config screen applies while the server runs.
 */
public final class VanillaMobSpawns {
    /**
     * Chunks within 8 chunks of a player count, the reach of vanilla natural spawning (128 blocks).
     */
    private static final int RADIUS_CHUNKS = 8;
    /**
     * A spawn spot is searched from this many blocks above the player's height down to this many
     * below, so caves and the Nether get spots near the player rather than on the roof.
     */
    private static final int VERTICAL_RANGE = 16;
    /**
     * Spawned Pokémon are level 5 to 30, both included.
     */
    private static final int MIN_LEVEL = 5;
    private static final int MAX_LEVEL = 30;

    /**
     * Only static members, so the class is never instantiated.
     */
    private VanillaMobSpawns() {
    }

    public static void initialize() {
        // Runs after each world's tick, once per world. Calling this more than once would register
        // the hook again and run the spawning more than once per interval.
        ServerTickEvents.END_WORLD_TICK.register(VanillaMobSpawns::tick);
    }

    /**
     * Asked through mixin/VanillaMobSpawnMixin before each spawn the vanilla spawner checks. Only
     * natural and chunk-generation spawns of "minecraft" entity types are refused, and only while
     * vanilla mobs are off; spawners, eggs, breeding and other mods' entities are left alone.
     */
    public static boolean refusesNaturalSpawn(class_1299<?> type, class_3730 reason) {
        if (DistortionConfig.isVanillaMobsEnabled()) return false;
        if (reason != class_3730.field_16459 && reason != class_3730.field_16472) return false;
        class_2960 id = class_7923.field_41177.method_10221(type);
        // Only the namespace is checked, so every entity type whose id is not in minecraft passes
        // through.
        return id != null && id.method_12836().equals("minecraft");
    }

    private static void tick(class_3218 world) {
        if (DistortionConfig.isVanillaMobsEnabled() || world.method_18456().isEmpty()) return;
        // With an interval of 200, ticks 1200 and 1400 run the spawning and all ticks in between
        // return here.
        if (world.method_8510() % DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs() != 0) return;
        // Legendary and mythical species never spawn this way.
        List<Species> candidates = PokemonSpecies.INSTANCE.getImplemented().stream()
                .filter(species -> !species.getLabels().contains("legendary") && !species.getLabels().contains("mythical"))
                .toList();
        if (candidates.isEmpty()) return;

        // Each loaded chunk is taken once, with the height of the first player it was found from.
        List<Area> areas = new ArrayList<>();
        // Chunks are keyed by their packed long coordinates. Each player's square is 17 by 17
        // chunks, and squares that overlap count their shared chunks only once.
        Set<Long> seen = new HashSet<>();
        for (class_3222 player : world.method_18456()) {
            class_1923 center = player.method_31476();
            int playerY = player.method_24515().method_10264();
            for (int chunkX = center.field_9181 - RADIUS_CHUNKS; chunkX <= center.field_9181 + RADIUS_CHUNKS; chunkX++) {
                for (int chunkZ = center.field_9180 - RADIUS_CHUNKS; chunkZ <= center.field_9180 + RADIUS_CHUNKS; chunkZ++) {
                    if (!seen.add(class_1923.method_8331(chunkX, chunkZ))) continue;
                    // Chunks for which this lookup returns null are skipped. Such chunks count
                    // toward neither the target nor the total.
                    if (world.method_14178().method_21730(chunkX, chunkZ) == null) continue;
                    areas.add(new Area(chunkX, chunkZ, playerY, countPokemon(world, chunkX, chunkZ)));
                }
            }
        }

        // The target is the per-chunk value times the chunk count, rounded down: 1.5 over 10
        // chunks is 15. The emptiest chunks get their attempt first, one attempt per chunk.
        int target = (int) (DistortionConfig.getPokemonPerChunkWithoutVanillaMobs() * areas.size());
        int total = areas.stream().mapToInt(Area::pokemon).sum();
        // Sorting ascending by the stored count makes the first attempts go to the emptiest
        // chunks.
        areas.sort(Comparator.comparingInt(Area::pokemon));
        for (Area area : areas) {
            // With a target of 15 and 13 Pokémon present, the run stops after two successful
            // spawns. If attempts fail, it stops when the chunks run out.
            if (total >= target) return;
            if (spawnIn(world, area, candidates)) total++;
        }
    }

    private static int countPokemon(class_3218 world, int chunkX, int chunkZ) {
        // Joins a one-block box at the chunk's low corner and world bottom with one at the
        // opposite corner and world top. The result spans the full 16 by 16 chunk at every height.
        class_238 column = new class_238(new class_2338(chunkX << 4, world.method_31607(), chunkZ << 4))
                .method_991(new class_238(new class_2338((chunkX << 4) + 15, world.method_31600(), (chunkZ << 4) + 15)));
        // Every Pokémon entity in the box counts, whatever its owner or state.
        return world.method_8333(null, column, entity -> entity instanceof PokemonEntity).size();
    }

    /**
     * One attempt with a random one of candidates: a random column of the chunk, searched from the
     * top of the range down for an empty block on solid ground where the Pokémon fits. Returns
     * whether one was spawned.
     */
    private static boolean spawnIn(class_3218 world, Area area, List<Species> candidates) {
        class_5819 random = world.method_8409();
        int x = (area.chunkX() << 4) + random.method_43048(16);
        int z = (area.chunkZ() << 4) + random.method_43048(16);
        // A player at y 70 gets a scan from 86 down to 54. The limits are kept one block in from
        // the world's top and bottom, so the block below each spot is still inside the world.
        int top = Math.min(area.playerY() + VERTICAL_RANGE, world.method_31600() - 2);
        int bottom = Math.max(area.playerY() - VERTICAL_RANGE, world.method_31607() + 1);
        Species species = candidates.get(random.method_43048(candidates.size()));
        // nextInt(26) yields 0 to 25, so levels run from 5 to 30.
        int level = MIN_LEVEL + random.method_43048(MAX_LEVEL - MIN_LEVEL + 1);
        // The entity is built once and then moved to each candidate spot. If no spot fits, it is
        // never added to the world.
        PokemonEntity entity = new PokemonEntity(world,
                PokemonProperties.Companion.parse(species.getResourceIdentifier().method_12832() + " level=" + level).create(),
                CobblemonEntities.POKEMON);
        for (int y = top; y >= bottom; y--) {
            class_2338 pos = new class_2338(x, y, z);
            class_2338 floor = pos.method_10074();
            // A spot needs an empty block at pos, and the block below it must pass method_26212.
            if (!world.method_8320(pos).method_26215() || !world.method_8320(floor).method_26212(world, floor)) continue;
            entity.method_5808(x + 0.5D, y, z + 0.5D, random.method_43057() * 360.0F, 0.0F);
            // The first fitting spot from the top down is used, and the result is whether the
            // world accepted the entity.
            if (world.method_17892(entity)) return world.method_8649(entity);
        }
        return false;
    }

    /**
     * The pokemon count is taken when the chunks are gathered and is not updated after spawns, so
     * the sort order stays fixed for the whole run.
     */
    private record Area(int chunkX, int chunkZ, int playerY, int pokemon) {
    }
}
