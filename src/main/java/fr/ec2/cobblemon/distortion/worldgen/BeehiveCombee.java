/*
 * Registers a world-tick listener that, every 1,200 ticks in a world with players, sweeps the 9x9
 * square of chunks around each player. Each loaded chunk is visited at most once per sweep: its
 * hive block entities are gathered, and every hive without a Combee in range tries to spawn one
 * beside it. The sweep is skipped when the Combee species is not loaded, so no Pokémon is built
 * for a species that is missing.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4482;
import net.minecraft.class_5819;

/**
 * Combee live at beehives and bee nests. Once a minute, every hive or nest in the loaded chunks
 * near a player that has no Combee within COMBEE_RANGE blocks gets one on a free block beside it.
 * This does not depend on bees, which VanillaMobSpawns can keep from spawning.
 */
public final class BeehiveCombee {
    private static final class_2960 COMBEE = class_2960.method_60655("cobblemon", "combee");
    private static final int SCAN_INTERVAL_TICKS = 1_200;
    private static final int SCAN_RADIUS_CHUNKS = 4;
    /**
     * A Combee this close to a hive (in blocks, on each axis) counts as that hive's Combee.
     */
    private static final int COMBEE_RANGE = 8;
    /**
     * Combee appear at level 5 to 20, both included.
     */
    private static final int MIN_LEVEL = 5;
    private static final int MAX_LEVEL = 20;

    private BeehiveCombee() {
    }

    public static void initialize() {
        ServerTickEvents.END_WORLD_TICK.register(BeehiveCombee::tick);
    }

    private static void tick(class_3218 world) {
        // The game time modulo 1,200 lets only ticks 0, 1,200, 2,400 and so on scan, and each
        // world checks this on its own.
        if (world.method_8510() % SCAN_INTERVAL_TICKS != 0 || world.method_18456().isEmpty()) return;
        if (PokemonSpecies.getByName(COMBEE.method_12832()) == null) return;

        // Chunks shared by nearby players are scanned once.
        Set<Long> visitedChunks = new HashSet<>();
        for (class_3222 player : world.method_18456()) {
            class_1923 center = player.method_31476();
            for (int chunkX = center.field_9181 - SCAN_RADIUS_CHUNKS; chunkX <= center.field_9181 + SCAN_RADIUS_CHUNKS; chunkX++) {
                for (int chunkZ = center.field_9180 - SCAN_RADIUS_CHUNKS; chunkZ <= center.field_9180 + SCAN_RADIUS_CHUNKS; chunkZ++) {
                    // method_8331 packs the two chunk coordinates into one long, so add returns
                    // false for a chunk already scanned this sweep.
                    if (!visitedChunks.add(class_1923.method_8331(chunkX, chunkZ))) continue;
                    // A null result means the chunk is not loaded; it is skipped, and this sweep
                    // never loads or generates a chunk.
                    class_2818 chunk = world.method_14178().method_21730(chunkX, chunkZ);
                    if (chunk == null) continue;
                    // Beehives and bee nests share this block entity. The positions are copied
                    // first, since spawning may touch the chunk's block entity map.
                    Set<class_2338> hives = new HashSet<>();
                    for (class_2586 blockEntity : chunk.method_12214().values()) {
                        if (blockEntity instanceof class_4482) hives.add(blockEntity.method_11016());
                    }
                    for (class_2338 hive : hives) {
                        if (!hasCombee(world, hive)) spawnCombee(world, hive);
                    }
                }
            }
        }
    }

    private static boolean hasCombee(class_3218 world, class_2338 hive) {
        // The box is the hive block grown by 8 on every side, so a hive at (0, 64, 0) counts
        // Combee from -8 to 9 on each horizontal axis. Only entities whose species id equals
        // cobblemon:combee count.
        return !world.method_8333(null, new class_238(hive).method_1014(COMBEE_RANGE), entity ->
                entity instanceof PokemonEntity pokemon
                        && pokemon.getPokemon().getSpecies().getResourceIdentifier().equals(COMBEE)).isEmpty();
    }

    /**
     * Tries the six blocks around the hive in direction order and spawns on the first empty one
     * where the Combee fits. Nothing happens when the hive is walled in.
     */
    private static void spawnCombee(class_3218 world, class_2338 hive) {
        class_5819 random = world.method_8409();
        // MAX_LEVEL - MIN_LEVEL + 1 gives 16 outcomes, 0 to 15, so the level runs from 5 to 20.
        int level = MIN_LEVEL + random.method_43048(MAX_LEVEL - MIN_LEVEL + 1);
        // One entity is built and moved from spot to spot; when no side fits, it is never added to
        // the world.
        PokemonEntity combee = new PokemonEntity(world,
                PokemonProperties.Companion.parse(COMBEE.method_12832() + " level=" + level).create(),
                CobblemonEntities.POKEMON);
        for (class_2350 direction : class_2350.values()) {
            class_2338 pos = hive.method_10093(direction);
            // Only an empty neighbour is tried; a solid or filled block skips that direction.
            if (!world.method_8320(pos).method_26215()) continue;
            // Placed at the centre of the block on its bottom face, with a random yaw from 0 to
            // 360 and level pitch.
            combee.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D,
                    random.method_43057() * 360.0F, 0.0F);
            if (world.method_17892(combee)) {
                // Stops at the first success, so each hive gets at most one Combee per sweep.
                world.method_8649(combee);
                return;
            }
        }
    }
}
