/*
 * Exercises the Azure Flute ritual end to end in the overworld. It starts rituals at the Spear
 * Pillar or at a made-up site, builds the stairway stage by stage, and has Arceus appear once a
 * player reaches the summit. It then covers the ways a ritual closes and the teardown that puts
 * every block back. Rituals live in ArceusRitualState, keyed by the summoned Pokémon's UUID, each
 * carrying its stairway plan, phase, build progress and the blocks it changed. begin() and
 * summon() drive that state through ticks, while snapshot() and built() read the world to check
 * it. Tests on their own sites use x values 200 blocks apart, so each ritual gets ground of its
 * own.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import static fr.ec2.cobblemon.distortion.TestHost.join;
import static fr.ec2.cobblemon.distortion.TestHost.leave;
import static fr.ec2.cobblemon.distortion.TestHost.tick;
import static fr.ec2.cobblemon.distortion.worldgen.ArceusRitualState.Phase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.block.AzureRitualBlocks;
import fr.ec2.cobblemon.distortion.item.ModItems;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1297.class_5529;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostInteractions;

// J19 on the overworld: the shared Spear Pillar for the flute, sites of its own (empty air near x -30000) for the rules.
class ArceusRitualTest {
    /**
     * Prefix that last() strips to get a message key.
     */
    private static final String M = "message.legendarysinnoh.";
    private static final class_6880<class_1291> SLOW = class_1294.field_5906;
    private static class_3218 world;

    @BeforeAll
    static void start() {
        world = TestHost.server().method_30002();
        class_2960 arceus = class_2960.method_60655("cobblemon", "arceus");
        // Registered only when absent, so a run where another test class registered Arceus first
        // does not add it twice.
        if (PokemonSpecies.getByIdentifier(arceus) == null) PokemonSpecies.INSTANCE.register(new Species(arceus, true, Set.of("legendary"), List.of()));
        // Vanilla block ids are the caller's: short grass, a replaceable original for the save test.
        if (class_7923.field_41175.method_10221(class_2246.field_10479) == null) {
            class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("short_grass"), class_2246.field_10479);
        }
    }

    /**
     * A fresh level-50 Arceus each call, with its own UUID, which is what keys the ritual.
     */
    private static Pokemon arceus() {
        return new Pokemon(PokemonSpecies.getByName("arceus"), 50);
    }

    private static class_3222 player(class_2338 feet) {
        return join(world, feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5);
    }

    /**
     * Centres the entity on the block at floor height, with both angles 0.
     */
    private static void put(class_1297 entity, class_2338 feet) {
        entity.method_5808(feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5, 0F, 0F);
    }

    // A Pokémon (a living mob) standing in the block.
    private static PokemonEntity mob(class_2338 feet) {
        PokemonEntity mob = new PokemonEntity(world, arceus(), CobblemonEntities.POKEMON);
        put(mob, feet);
        world.method_8649(mob);
        return mob;
    }

    private static ArceusRitualState.Ritual ritual(UUID pokemon) {
        // Null once the ritual has ended and its record was removed.
        return ArceusRitualState.get(world).rituals.get(pokemon);
    }

    /**
     * Maps every position the plan may touch to its current state, so two snapshots are equal only
     * if every block was restored.
     */
    private static Map<class_2338, class_2680> snapshot(AzureStairwayPlan plan) {
        return plan.blocks().keySet().stream().collect(Collectors.toMap(pos -> pos, world::method_8320));
    }

    /**
     * A stage counts as built when every floor position of that stage holds one of the ritual's
     * temporary blocks.
     */
    private static boolean built(AzureStairwayPlan plan, int stage) {
        return plan.stageFloor(stage).keySet().stream().allMatch(pos -> AzureRitualBlocks.isTemporary(world.method_8320(pos)));
    }

    /**
     * A fresh single flute goes into the selected slot before each use, so a count of 1 afterwards
     * means this use did not consume it.
     */
    private static String useFlute(class_3222 player) {
        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(ModItems.AZURE_FLUTE));
        HostInteractions.useItem(player, class_1268.field_5808);
        // Reads the latest message, so it fails if the player has received none yet.
        return last(player);
    }

    // Begins a ritual with a player at its foot: the stairway climbs north from (x, 100, 0), the pedestal 30 blocks on.
    private static class_3222 begin(int x, Pokemon pokemon) {
        // The player stands at (x, 101, 0), one block over the base (x, 100, 0). The pedestal lies
        // 30 blocks toward negative z at (x, 101, -30), with yaw 0.
        class_3222 player = player(new class_2338(x, 101, 0));
        assertTrue(ArceusRituals.begin(world, player, new SpearPillarStructure.SummoningSite(new class_2338(x, 101, -30), 0F,
                new class_2338(x, 100, 0)), pokemon));
        return player;
    }

    // Builds the begun rituals' stairways, then brings each player to its summit until Arceus stands there.
    private static List<PokemonEntity> summon(List<UUID> rituals, List<class_3222> players) {
        // With one stage about every 4 ticks, 170 ticks finish the build. A player moved onto the
        // block above the summit triggers the summon within the next 10 ticks.
        tick(170);
        for (int i = 0; i < rituals.size(); i++) put(players.get(i), ritual(rituals.get(i)).plan.summit().method_10084());
        tick(10);
        // Each ritual records its Arceus entity's UUID, which the world lookup resolves.
        return rituals.stream().map(uuid -> (PokemonEntity) world.method_14190(ritual(uuid).entity)).toList();
    }

    private static String last(class_3222 player) {
        return player.receivedMessages().get(player.receivedMessages().size() - 1).getString().substring(M.length());
    }

    @Test
    void theAzureFluteRaisesTheStairwaySummonsArceusAndTheTeardownPutsBackEveryBlock() {
        var plan = AzureStairwayPlan.fromSite(StructureSites.spearPillar());
        var before = snapshot(plan);
        var player = player(plan.base().method_10084());
        assertEquals("azure_flute_climb", useFlute(player));
        assertTrue(player.method_6047().method_7960());
        // world.played records the sounds the world played; the flute's use must have played this
        // one.
        assertTrue(world.played.stream().anyMatch(p -> p instanceof class_1937.Sound s && s.sound() == class_3417.field_14703));
        // Right after the use only stage 0 is in place; 4 ticks later stage 1 follows but not
        // stage 2.
        assertTrue(built(plan, 0) && !built(plan, 1));
        tick(4);
        assertTrue(built(plan, 1) && !built(plan, 2));
        // A second use while the ritual runs reports it as active and leaves the flute unused.
        assertEquals("azure_flute_active", useFlute(player));
        assertEquals(1, player.method_6047().method_7947());
        // Rituals are keyed by Pokémon UUID rather than by site, so this one is found by comparing
        // plans.
        var uuid = ArceusRitualState.get(world).rituals.entrySet().stream().filter(e -> e.getValue().plan.equals(plan))
                .findFirst().orElseThrow().getKey();
        var arceus = summon(List.of(uuid), List.of(player)).get(0);
        for (int stage = 0; stage < plan.stages(); stage++) assertTrue(built(plan, stage));
        assertSame(PokemonSpecies.getByName("arceus"), arceus.getPokemon().getSpecies());
        // Arceus's feet are one block above the summit block.
        assertEquals(plan.summit().method_10264() + 1, arceus.method_23318());
        assertEquals("arceus_appeared", last(player));
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(arceus.getPokemon(), player));
        arceus.method_5650(class_5529.field_26999);
        tick(200);
        // After the capture and removal, the stairway stays whole for 200 ticks. By 360 ticks
        // every block matches the snapshot and the record is gone.
        assertTrue(built(plan, plan.stages() - 1), "the stairway stays until the return time is over");
        tick(160);
        assertEquals(before, snapshot(plan));
        assertNull(ritual(uuid));
        leave(player);
    }

    // A creature or a block in the plan: the flute is kept and nothing changes.
    @Test
    void aBlockedSiteGivesNoSpaceAndChangesNothing() {
        var plan = AzureStairwayPlan.fromSite(StructureSites.spearPillar());
        var before = snapshot(plan);
        var player = player(plan.base().method_10084());
        class_2338 stair = plan.at(0, 3, 3), headroom = plan.at(0, 5, 3);
        var mob = mob(stair);
        // A mob on a stair cell is enough to refuse the whole use.
        assertEquals("azure_flute_no_space", useFlute(player));
        mob.method_5650(class_5529.field_26999);
        // With the mob gone, a solid block in the headroom refuses the use too. It is then cleared
        // so the world matches the earlier snapshot.
        world.method_8652(headroom, class_2246.field_10340.method_9564(), 3);
        assertEquals("azure_flute_no_space", useFlute(player));
        world.method_8652(headroom, class_2246.field_10124.method_9564(), 3);
        // Both refusals kept the flute, changed no block and created no ritual for this plan.
        assertEquals(1, player.method_6047().method_7947());
        assertEquals(before, snapshot(plan));
        assertTrue(ArceusRitualState.get(world).rituals.values().stream().noneMatch(r -> r.plan.equals(plan)));
        leave(player);
    }

    // A creature on the next stage pauses the build; a block appearing in a later stage stops it and what was placed goes.
    @Test
    void theBuildWaitsForACreatureAndStopsForAnUnexpectedBlock() {
        var pokemon = arceus();
        var player = begin(-30000, pokemon);
        var plan = ritual(pokemon.getUuid()).plan;
        class_2338 stair = plan.at(0, 3, 3), later = plan.at(0, 10, 10);
        var mob = mob(stair);
        // The creature stands in stage 2, so after 12 ticks the build is held at stage 1.
        tick(12);
        assertTrue(built(plan, 1) && !built(plan, 2));
        mob.method_5650(class_5529.field_26999);
        // Four ticks after the creature is removed, stage 2 is placed.
        tick(4);
        assertTrue(built(plan, 2));
        // A foreign solid block in a later stage interrupts the build within 40 ticks: the ritual
        // turns RESTORING and the player is told.
        world.method_8652(later, class_2246.field_10340.method_9564(), 3);
        tick(40);
        assertEquals(RESTORING, ritual(pokemon.getUuid()).phase);
        assertTrue(player.receivedMessages().stream().anyMatch(m -> m.getString().equals(M + "azure_flute_interrupted")));
        tick(200);
        assertNull(ritual(pokemon.getUuid()));
        // 200 ticks later the record is gone, and every plan position except the foreign block's
        // is empty again. The foreign stone itself is kept.
        assertTrue(plan.blocks().keySet().stream().allMatch(pos -> pos.equals(later) || world.method_8320(pos).method_26215()));
        assertTrue(world.method_8320(later).method_27852(class_2246.field_10340));
        leave(player);
    }

    // Fainting, being killed or going missing closes a ritual; only a first capture restarts a closing one's return time.
    @Test
    void faintKillAndLossCloseTheRitualAndOnlyAFirstCaptureRestartsTheClosing() {
        var pokemon = List.of(arceus(), arceus(), arceus());
        // Three rituals are summoned together so each way of closing can be compared after the
        // same tick.
        var players = List.of(begin(-30200, pokemon.get(0)), begin(-30400, pokemon.get(1)), begin(-30600, pokemon.get(2)));
        var uuids = pokemon.stream().map(Pokemon::getUuid).toList();
        var arceus = summon(uuids, players);
        var first = arceus.get(0).getPokemon();
        // The first Arceus faints by event; the second and third entities are removed with two
        // different removal reasons.
        CobblemonEvents.POKEMON_FAINTED.emit(new PokemonFaintedEvent(first));
        arceus.get(1).method_5650(class_5529.field_26998);
        arceus.get(2).method_5650(class_5529.field_27001);
        long now = world.method_8510();
        tick(1);
        var fainted = ritual(uuids.get(0));
        assertEquals(CLOSING, fainted.phase);
        assertFalse(fainted.captured);
        // A faint closes the ritual with closesAt one RETURN_TICKS after the current tick. The
        // second removal closes at once, while the third keeps its ritual ACTIVE for now.
        assertEquals(now + ArceusRitualState.RETURN_TICKS, fainted.closesAt);
        assertEquals(CLOSING, ritual(uuids.get(1)).phase);
        assertEquals(ACTIVE, ritual(uuids.get(2)).phase);
        // A first capture of a closing ritual marks it captured and restarts its return time from
        // the current tick.
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(first, players.get(0)));
        long closesAt = world.method_8510() + ArceusRitualState.RETURN_TICKS;
        tick(1);
        assertTrue(fainted.captured);
        assertEquals(closesAt, fainted.closesAt);
        // A repeated capture and a later faint both leave closesAt unchanged.
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(first, players.get(0)));
        CobblemonEvents.POKEMON_FAINTED.emit(new PokemonFaintedEvent(first));
        tick(1);
        assertEquals(closesAt, fainted.closesAt);
        // The third ritual, whose entity has been gone for 101 ticks by now (1 + 1 + 1 + 98), is
        // CLOSING.
        tick(98);
        assertEquals(CLOSING, ritual(uuids.get(2)).phase);
        // Only the first Arceus is still in the world, so only it is removed here.
        arceus.get(0).method_5650(class_5529.field_26999);
        players.forEach(TestHost::leave);
    }

    @Test
    void aPlayerWhoLeavesAboveTheWalkwayIsGivenSlowFalling() {
        var pokemon = arceus();
        var below = begin(-30800, pokemon);
        // 8 ticks let the build reach the stair cell the second player joins on.
        tick(8);
        var above = player(ritual(pokemon.getUuid()).plan.at(0, 3, 3).method_10084());
        leave(above);
        leave(below);
        // Only the player who leaves while standing on the stairway gets slow falling for
        // DURATION_TICKS and the protection tag; the one at its foot gets nothing.
        assertEquals(AzureStairwayFall.DURATION_TICKS, above.method_6112(SLOW).method_5584());
        assertTrue(above.method_5752().contains(AzureStairwayFall.PROTECTION_TAG));
        assertNull(below.method_6112(SLOW));
        // Ended directly, since this test never summons an Arceus to close it.
        ArceusRitualState.get(world).end(pokemon.getUuid(), world.method_8510(), false);
    }

    // The ritual's slow falling ends on landing on solid ground, not on its stairs; slow falling given otherwise stays.
    @Test
    void theRitualsSlowFallingEndsOnSolidGround() {
        var ground = new class_2338(-31000, 100, 0);
        world.method_8652(ground, AzureRitualBlocks.STAIRS.method_9564(), 3);
        var player = player(ground.method_10084());
        player.method_24830(true);
        // On the ritual's stair block, even with the on-ground flag set, the cushion stays after a
        // tick. Once the block is plain stone it goes, along with the tag.
        AzureStairwayFall.cushion(player);
        tick(1);
        assertNotNull(player.method_6112(SLOW));
        world.method_8652(ground, class_2246.field_10340.method_9564(), 3);
        tick(1);
        assertNull(player.method_6112(SLOW));
        assertFalse(player.method_5752().contains(AzureStairwayFall.PROTECTION_TAG));
        AzureStairwayFall.cushion(player);
        // A stronger effect (amplifier 1, 600 ticks) applied after cushioning is kept on solid
        // ground, so landing removes only the effect the cushion gave.
        player.method_6092(new class_1293(SLOW, 600, 1, false, true, true));
        tick(1);
        assertEquals(1, player.method_6112(SLOW).method_5578());
        player.method_6016(SLOW);
        AzureStairwayFall.cushion(player);
        var replaced = new class_1293(SLOW, 100, 0, false, true, true);
        // An effect that replaces the cushion's own instance also survives: the very same object
        // is still there after a tick on solid ground.
        player.method_26082(replaced, null);
        tick(1);
        assertSame(replaced, player.method_6112(SLOW));
        leave(player);
    }

    @Test
    void theAzureBlocksCannotBeBroken() {
        var player = player(new class_2338(-31200, 101, 0));
        var pos = new class_2338(-31200, 100, 0);
        for (class_2248 block : List.of(AzureRitualBlocks.PLATFORM, AzureRitualBlocks.STAIRS, class_2246.field_10340)) {
            boolean stone = block == class_2246.field_10340;
            world.method_8652(pos, block.method_9564(), 3);
            // Only the stone breaks, leaving the block found after a break; the two azure blocks
            // refuse the break and stay.
            assertEquals(stone, HostInteractions.breakBlock(player, pos));
            assertTrue(world.method_8320(pos).method_27852(stone ? class_2246.field_10124 : block));
        }
        leave(player);
    }

    // Saved mid-build and read back (as on a restart), the ritual goes on: stages, Arceus, and the original blocks.
    @Test
    void aRitualInProgressSurvivesSaveAndLoad() {
        var pokemon = arceus();
        var grass = new class_2338(-31399, 105, -5); // a stair's cell at (side 1, height 5, forward 5)
        // Placed before the ritual begins, so the ritual records this grass as an original block
        // to put back.
        world.method_8652(grass, class_2246.field_10479.method_9564(), 3);
        var player = begin(-31400, pokemon);
        tick(8);
        var saved = ritual(pokemon.getUuid());
        world.method_17983().reload();
        var loaded = ritual(pokemon.getUuid());
        assertNotSame(saved, loaded);
        // The loaded record is a new object whose plan, phase, built stages, next stage time and
        // recorded changes equal the saved ones.
        assertEquals(List.of(saved.plan, saved.phase, saved.builtStages, saved.nextStageAt, saved.changes),
                List.of(loaded.plan, loaded.phase, loaded.builtStages, loaded.nextStageAt, loaded.changes));
        var arceus = summon(List.of(pokemon.getUuid()), List.of(player)).get(0);
        // The Arceus summoned after the reload carries the UUID the ritual was started with.
        assertEquals(pokemon.getUuid(), arceus.getPokemon().getUuid());
        CobblemonEvents.POKEMON_FAINTED.emit(new PokemonFaintedEvent(arceus.getPokemon()));
        arceus.method_5650(class_5529.field_26999);
        // 400 ticks cover the return time after the faint and the restoring, after which the grass
        // is back.
        tick(400);
        assertNull(ritual(pokemon.getUuid()));
        assertTrue(world.method_8320(grass).method_27852(class_2246.field_10479));
        leave(player);
    }
}
