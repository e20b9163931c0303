/*
 * Runs the host's spawning in worlds of their own. It checks that Pokémon take the place of
 * vanilla spawns when vanilla mobs are off, and that Combee come to beehives. start boots the host
 * once and registers the species and the zombie type the tests use. worldWithPlayer builds a
 * floored world with one player and its loaded chunks, tickUntil advances world time, and pokemon
 * collects the Pokémon over the loaded area. settings rewrites the config while keeping the other
 * values, and the spawn test restores the saved values in finally.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.DistortionConfig.SummoningItem;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostBlocks;
import standin.host.HostSpawning;
import standin.host.Main;

class MobSpawnsTest {
    /**
     * The player and the spawns stand at this y, on top of the floor.
     */
    private static final int FLOOR = 64;

    @BeforeAll
    static void start() {
        Main.start(Path.of("run"));
        // Each species is registered only when missing, because the registry lasts for the whole
        // JVM; blk_mythic carries the mythical label, so the spawn test can check that none of it
        // spawns.
        for (String name : List.of("bidoof", "combee", "blk_mythic")) {
            class_2960 id = class_2960.method_60655("cobblemon", name);
            if (PokemonSpecies.getByIdentifier(id) == null) {
                PokemonSpecies.INSTANCE.register(new Species(id, true, name.equals("blk_mythic") ? Set.of("mythical") : Set.of(), List.of()));
            }
        }
        // A vanilla entity type (the game's content), registered once per JVM.
        if (class_7923.field_41177.method_10223(class_2960.method_60656("zombie")) == null) {
            class_2378.method_10230(class_7923.field_41177, class_2960.method_60656("zombie"), new class_1299<class_1308>());
        }
    }

    // A world of its own (y 48..79) with a stone floor under FLOOR over the chunks within 8 of a player at x 8, z 8,
    // all loaded as the server keeps them around a player.
    private static class_3218 worldWithPlayer(String name) {
        class_3215 chunks = Main.server().method_30002().method_14178();
        // The arguments 48 and 32 give the y range of the comment above: 48 + 32 - 1 = 79.
        class_3218 world = new class_3218(Main.server(), class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("blk", name)),
                new class_2874(48, 32), chunks.method_12129(), chunks.method_41248(), chunks.method_46642(), 0, new HashMap<>());
        // x and z from -128 to 143 span chunks -8 to 8, that is 8 chunks on each side of the
        // player's chunk 0.
        for (int x = -128; x < 144; x++) {
            for (int z = -128; z < 144; z++) world.method_8652(new class_2338(x, FLOOR - 1, z), class_2246.field_28888.method_9564(), 2);
        }
        class_3222 player = new class_3222(world);
        player.method_5808(8.5, FLOOR, 8.5, 0, 0);
        world.method_8649(player);
        // A radius of 8 loads 17 x 17 = 289 chunks, the count the spawn test expects at one
        // Pokémon per chunk.
        HostSpawning.loadChunksNearPlayers(world, 8);
        return world;
    }

    private static void settings(boolean vanillaMobs, float perChunk, int ticks) {
        // The drop chances are passed at their current values, since save rewrites them too.
        float[] chances = new float[SummoningItem.values().length];
        for (SummoningItem item : SummoningItem.values()) chances[item.ordinal()] = DistortionConfig.getSummoningItemDropChancePercent(item);
        DistortionConfig.save(DistortionConfig.isVanillaEndEnabled(), vanillaMobs, DistortionConfig.isDistortionGravityEnabled(),
                DistortionConfig.getGravityChangeCooldownTicks(), perChunk, ticks, chances);
    }

    // The Pokémon within 8 chunks of the player.
    private static List<PokemonEntity> pokemon(class_3218 world) {
        // The box spans the floored chunks and the world's whole height.
        return world.method_8333(null, new class_238(-128, 48, -128, 144, 80, 144), e -> e instanceof PokemonEntity)
                .stream().map(PokemonEntity.class::cast).toList();
    }

    private static void tickUntil(class_3218 world, long time) {
        while (world.method_8510() < time) world.method_18765(() -> true);
    }

    @SuppressWarnings("unchecked")
    private static boolean spawnZombie(class_3218 world) {
        class_1299<class_1308> type = (class_1299<class_1308>) class_7923.field_41177.method_10223(class_2960.method_60656("zombie"));
        // An anonymous subclass of the mob at (8, FLOOR, 40); the result tells whether the natural
        // spawn was allowed.
        return HostSpawning.spawnNatural(world, new class_1308(type, world) {}, new class_2338(8, FLOOR, 40));
    }

    // J12: vanilla mobs off: natural vanilla spawns are refused (other mods' are not), and every attempt tick each
    // loaded chunk near the player gets one Pokémon (never legendary or mythical) until the target per chunk is met;
    // the settings are read on each tick. Vanilla mobs on: vanilla spawns go through and no Pokémon is added.
    @Test
    void pokemonReplaceVanillaMobs() {
        class_3218 world = worldWithPlayer("blk_spawns");
        boolean saved = DistortionConfig.isVanillaMobsEnabled();
        float savedPerChunk = DistortionConfig.getPokemonPerChunkWithoutVanillaMobs();
        int savedTicks = DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs();
        try {
            // One Pokémon per chunk, with an attempt every 5 ticks.
            settings(false, 1, 5);
            assertFalse(spawnZombie(world));
            // A Pokémon's natural spawn is still allowed; it is at x 1000, outside the counted
            // box, so the counts below stay unchanged.
            assertTrue(HostSpawning.spawnNatural(world, new PokemonEntity(world, new Pokemon(PokemonSpecies.getByName("bidoof"), 5),
                    CobblemonEntities.POKEMON), new class_2338(1000, FLOOR, 0)));
            // Nothing exists before time 5. The attempt at 5 gives each of the 289 chunks one
            // Pokémon, and the attempt at 10 adds none because every chunk has reached its target.
            tickUntil(world, 4);
            assertEquals(0, pokemon(world).size());
            tickUntil(world, 5);
            assertEquals(289, pokemon(world).size());
            tickUntil(world, 10);
            assertEquals(289, pokemon(world).size());
            // The new settings apply at once. Nothing changes until 19, and the attempt at 20
            // gives each chunk a second Pokémon: 289 * 2 = 578.
            settings(false, 2, 20);
            tickUntil(world, 19);
            assertEquals(289, pokemon(world).size());
            tickUntil(world, 20);
            assertEquals(578, pokemon(world).size());
            assertTrue(pokemon(world).stream().allMatch(p -> p.getPokemon().getSpecies().getLabels().isEmpty()));
            // With vanilla mobs back on, the zombie spawns, and by time 40 no Pokémon has been
            // added.
            settings(true, 8, 5);
            assertTrue(spawnZombie(world));
            tickUntil(world, 40);
            assertEquals(578, pokemon(world).size());
        } finally {
            settings(saved, savedPerChunk, savedTicks);
        }
    }

    // J13: once a minute a beehive without a Combee near it gets one on a free block beside it; a walled-in nest gets none.
    @Test
    void combeeComeToBeehives() {
        class_3218 world = worldWithPlayer("blk_hives");
        // The hive has open space around it; the nest is closed on every side except below, where
        // the floor already is.
        class_2338 hive = new class_2338(8, FLOOR, 20), nest = new class_2338(24, FLOOR, 8);
        world.method_8652(hive, HostBlocks.BEEHIVE.method_9564(), 3);
        world.method_8652(nest, HostBlocks.BEE_NEST.method_9564(), 3);
        for (class_2350 side : class_2350.values()) {
            if (side != class_2350.field_11033) world.method_8652(nest.method_10093(side), class_2246.field_28888.method_9564(), 3);
        }
        // Nothing comes before tick 1200, one minute at 20 ticks per second.
        tickUntil(world, 1199);
        assertEquals(0, pokemon(world).size());
        tickUntil(world, 1200);
        List<PokemonEntity> combee = pokemon(world);
        assertEquals(1, combee.size());
        assertEquals("combee", combee.get(0).getPokemon().getSpecies().getResourceIdentifier().method_12832());
        // A distance value of 1 from the hive: the Combee stands on a block directly beside it.
        assertEquals(1, combee.get(0).method_24515().method_10262(hive));
        // At 2400, the second minute, the hive already has its Combee, so none is added, and the
        // walled nest still has none.
        tickUntil(world, 2400);
        assertEquals(1, pokemon(world).size());
    }
}
