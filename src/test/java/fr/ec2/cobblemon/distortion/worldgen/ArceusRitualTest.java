package fr.ec2.cobblemon.distortion.worldgen;

import static fr.ec2.cobblemon.distortion.TestHost.join;
import static fr.ec2.cobblemon.distortion.TestHost.leave;
import static fr.ec2.cobblemon.distortion.TestHost.tick;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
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
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostInteractions;

// J19 on the overworld: the shared Spear Pillar for the flute, sites of its own (empty air near x -30000) for the rules.
class ArceusRitualTest {
    private static class_3218 world;

    @BeforeAll
    static void start() {
        world = TestHost.server().method_30002();
        class_2960 arceus = class_2960.method_60655("cobblemon", "arceus");
        if (PokemonSpecies.getByIdentifier(arceus) == null) PokemonSpecies.INSTANCE.register(new Species(arceus, true, Set.of("legendary"), List.of()));
        // Vanilla block ids are the caller's content: short grass is the replaceable original of the save test.
        if (class_7923.field_41175.method_10221(class_2246.field_10479) == null) {
            class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("short_grass"), class_2246.field_10479);
        }
    }

    // A site of its own: the stairway climbs north from y 100 at (x, 0), the pedestal 30 blocks on.
    private static SpearPillarStructure.SummoningSite site(int x) {
        return new SpearPillarStructure.SummoningSite(new class_2338(x, 101, -30), 0F, new class_2338(x, 100, 0));
    }

    private static Pokemon arceus() {
        return new Pokemon(PokemonSpecies.getByName("arceus"), 50);
    }

    private static class_3222 player(class_2338 feet) {
        return join(world, feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5);
    }

    private static ArceusRitualState.Ritual ritual(UUID pokemon) {
        return ArceusRitualState.get(world).rituals.get(pokemon);
    }

    private static Map<class_2338, class_2680> snapshot(AzureStairwayPlan plan) {
        Map<class_2338, class_2680> states = new LinkedHashMap<>();
        for (class_2338 pos : plan.blocks().keySet()) states.put(pos, world.method_8320(pos));
        return states;
    }

    private static boolean built(AzureStairwayPlan plan, int stage) {
        return plan.stageFloor(stage).keySet().stream().allMatch(pos -> AzureRitualBlocks.isTemporary(world.method_8320(pos)));
    }

    private static String useFlute(class_3222 player) {
        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(ModItems.AZURE_FLUTE));
        HostInteractions.useItem(player, class_1268.field_5808);
        return player.receivedMessages().get(player.receivedMessages().size() - 1).getString();
    }

    // Begins a ritual at its own site, with a player at the stairway's foot.
    private static class_3222 begin(int x, Pokemon pokemon) {
        SpearPillarStructure.SummoningSite site = site(x);
        class_3222 player = player(site.stairwayBase().method_10084());
        assertTrue(ArceusRituals.begin(world, player, site, pokemon));
        return player;
    }

    // Builds the begun rituals' stairways, then brings each one's player to its summit until Arceus stands there.
    private static List<PokemonEntity> summon(List<UUID> rituals, List<class_3222> players) {
        tick(170);
        for (int i = 0; i < rituals.size(); i++) {
            class_2338 summit = ritual(rituals.get(i)).plan.summit();
            players.get(i).method_5808(summit.method_10263() + 0.5, summit.method_10264() + 1, summit.method_10260() + 0.5, 0F, 0F);
        }
        tick(10);
        return rituals.stream().map(uuid -> (PokemonEntity) world.method_14190(ritual(uuid).entity)).toList();
    }

    private static String last(class_3222 player) {
        return player.receivedMessages().get(player.receivedMessages().size() - 1).getString();
    }

    @Test
    void theAzureFluteOnTheSpearPillarRaisesTheStairwaySummonsArceusAndTheTeardownPutsBackEveryBlock() {
        AzureStairwayPlan plan = AzureStairwayPlan.fromSite(StructureSites.spearPillar());
        Map<class_2338, class_2680> before = snapshot(plan);
        class_3222 player = player(plan.base().method_10084());
        assertEquals("message.legendarysinnoh.azure_flute_climb", useFlute(player));
        assertTrue(player.method_6047().method_7960());
        class_2338 base = plan.base();
        assertTrue(world.played.contains(new class_1937.Sound(class_3417.field_14703, class_3419.field_15245,
                base.method_10263() + 0.5, base.method_10264() + 0.5, base.method_10260() + 0.5, 1.0F, 1.2F)));
        assertTrue(built(plan, 0) && !built(plan, 1));
        tick(4);
        assertTrue(built(plan, 1) && !built(plan, 2));
        assertEquals("message.legendarysinnoh.azure_flute_active", useFlute(player));
        assertEquals(1, player.method_6047().method_7947());
        UUID uuid = ArceusRitualState.get(world).rituals.entrySet().stream().filter(e -> e.getValue().plan.equals(plan))
                .findFirst().orElseThrow().getKey();
        PokemonEntity arceus = summon(List.of(uuid), List.of(player)).get(0);
        for (int stage = 0; stage < plan.stages(); stage++) assertTrue(built(plan, stage));
        assertEquals("cobblemon:arceus", arceus.getPokemon().getSpecies().getResourceIdentifier().toString());
        assertEquals(plan.summit().method_10264() + 1, arceus.method_23318());
        assertEquals("message.legendarysinnoh.arceus_appeared", last(player));
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(arceus.getPokemon(), player));
        arceus.method_5650(class_1297.class_5529.field_26999);
        tick(200);
        assertTrue(built(plan, plan.stages() - 1), "the stairway stays until the return time is over");
        tick(160);
        assertEquals(before, snapshot(plan));
        assertNull(ritual(uuid));
        leave(player);
    }

    // A creature or a block in the plan, and a player off the pillar: the flute is kept and nothing changes.
    @Test
    void aBlockedSiteGivesNoSpaceAndChangesNothing() {
        SpearPillarStructure.SummoningSite pillar = StructureSites.spearPillar();
        AzureStairwayPlan plan = AzureStairwayPlan.fromSite(pillar);
        Map<class_2338, class_2680> before = snapshot(plan);
        class_3222 player = player(plan.base().method_10084());
        class_2338 stair = plan.at(0, 3, 3), headroom = plan.at(0, 5, 3);
        PokemonEntity mob = new PokemonEntity(world, arceus(), CobblemonEntities.POKEMON);
        mob.method_5808(stair.method_10263() + 0.5, stair.method_10264(), stair.method_10260() + 0.5, 0F, 0F);
        world.method_8649(mob);
        assertEquals("message.legendarysinnoh.azure_flute_no_space", useFlute(player));
        mob.method_5650(class_1297.class_5529.field_26999);
        world.method_8652(headroom, class_2246.field_10340.method_9564(), 3);
        assertEquals("message.legendarysinnoh.azure_flute_no_space", useFlute(player));
        world.method_8652(headroom, class_2246.field_10124.method_9564(), 3);
        assertEquals(1, player.method_6047().method_7947());
        assertEquals(before, snapshot(plan));
        assertTrue(ArceusRitualState.get(world).rituals.values().stream().noneMatch(r -> r.plan.equals(plan)));
        player.method_5808(pillar.pedestal().method_10263(), 200, pillar.pedestal().method_10260() + 200, 0F, 0F);
        assertEquals("message.legendarysinnoh.azure_flute_site_required", useFlute(player));
        leave(player);
    }

    // A creature on the next stage pauses the build; a block that appears in a later stage stops it, and what was placed goes.
    @Test
    void theBuildWaitsForACreatureInItsWayAndStopsForAnUnexpectedBlock() {
        Pokemon pokemon = arceus();
        class_3222 player = begin(-30000, pokemon);
        AzureStairwayPlan plan = ritual(pokemon.getUuid()).plan;
        class_2338 stair = plan.at(0, 3, 3), later = plan.at(0, 10, 10);
        PokemonEntity mob = new PokemonEntity(world, arceus(), CobblemonEntities.POKEMON);
        mob.method_5808(stair.method_10263() + 0.5, stair.method_10264(), stair.method_10260() + 0.5, 0F, 0F);
        world.method_8649(mob);
        tick(12);
        assertTrue(built(plan, 1) && !built(plan, 2));
        mob.method_5650(class_1297.class_5529.field_26999);
        tick(4);
        assertTrue(built(plan, 2));
        world.method_8652(later, class_2246.field_10340.method_9564(), 3);
        tick(40);
        assertEquals(ArceusRitualState.Phase.RESTORING, ritual(pokemon.getUuid()).phase);
        assertTrue(player.receivedMessages().stream().anyMatch(m -> m.getString().equals("message.legendarysinnoh.azure_flute_interrupted")));
        tick(200);
        assertNull(ritual(pokemon.getUuid()));
        assertTrue(plan.blocks().keySet().stream().allMatch(pos -> pos.equals(later) || world.method_8320(pos).method_26215()));
        assertTrue(world.method_8320(later).method_27852(class_2246.field_10340));
        leave(player);
    }

    // Fainting, being killed or going missing closes a ritual; only a first capture restarts a closing one's return time.
    @Test
    void faintKillAndALostArceusCloseTheRitualAndOnlyAFirstCaptureRestartsTheClosing() {
        List<Pokemon> pokemon = List.of(arceus(), arceus(), arceus());
        List<class_3222> players = List.of(begin(-30200, pokemon.get(0)), begin(-30400, pokemon.get(1)), begin(-30600, pokemon.get(2)));
        List<UUID> uuids = pokemon.stream().map(Pokemon::getUuid).toList();
        List<PokemonEntity> arceus = summon(uuids, players);
        CobblemonEvents.POKEMON_FAINTED.emit(new PokemonFaintedEvent(arceus.get(0).getPokemon()));
        arceus.get(1).method_5650(class_1297.class_5529.field_26998);
        arceus.get(2).method_5650(class_1297.class_5529.field_27001);
        tick(1);
        ArceusRitualState.Ritual fainted = ritual(uuids.get(0));
        assertEquals(ArceusRitualState.Phase.CLOSING, fainted.phase);
        assertFalse(fainted.captured);
        assertEquals(world.method_8510() + ArceusRitualState.RETURN_TICKS, fainted.closesAt);
        assertEquals(ArceusRitualState.Phase.CLOSING, ritual(uuids.get(1)).phase);
        assertEquals(ArceusRitualState.Phase.ACTIVE, ritual(uuids.get(2)).phase);
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(arceus.get(0).getPokemon(), players.get(0)));
        tick(1);
        long closesAt = world.method_8510() + ArceusRitualState.RETURN_TICKS;
        assertTrue(fainted.captured);
        assertEquals(closesAt, fainted.closesAt);
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(arceus.get(0).getPokemon(), players.get(0)));
        CobblemonEvents.POKEMON_FAINTED.emit(new PokemonFaintedEvent(arceus.get(0).getPokemon()));
        tick(1);
        assertEquals(closesAt, fainted.closesAt);
        tick(98);
        assertEquals(ArceusRitualState.Phase.CLOSING, ritual(uuids.get(2)).phase);
        arceus.get(0).method_5650(class_1297.class_5529.field_26999);
        tick(400);
        for (int i = 0; i < 3; i++) {
            assertNull(ritual(uuids.get(i)));
            assertTrue(AzureStairwayPlan.fromSite(site(-30200 - 200 * i)).blocks().keySet().stream().allMatch(pos -> world.method_8320(pos).method_26215()));
            leave(players.get(i));
        }
    }

    @Test
    void aPlayerWhoLeavesAboveTheWalkwayIsGivenSlowFalling() {
        Pokemon pokemon = arceus();
        class_3222 below = begin(-30800, pokemon);
        tick(8);
        class_3222 above = player(ritual(pokemon.getUuid()).plan.at(0, 3, 3).method_10084());
        leave(above);
        leave(below);
        assertEquals(AzureStairwayFall.DURATION_TICKS, above.method_6112(class_1294.field_5906).method_5584());
        assertTrue(above.method_5752().contains(AzureStairwayFall.PROTECTION_TAG));
        assertNull(below.method_6112(class_1294.field_5906));
        ArceusRitualState.get(world).end(pokemon.getUuid(), world.method_8510(), false);
    }

    // The ritual's slow falling ends on landing on solid ground, not on its stairs; slow falling given otherwise stays.
    @Test
    void theRitualsSlowFallingEndsOnSolidGroundUnlessSomethingElseGaveIt() {
        class_2338 ground = new class_2338(-31000, 100, 0);
        world.method_8652(ground, AzureRitualBlocks.STAIRS.method_9564(), 3);
        class_3222 player = player(ground.method_10084());
        player.method_24830(true);
        AzureStairwayFall.cushion(player);
        tick(1);
        assertNotNull(player.method_6112(class_1294.field_5906));
        world.method_8652(ground, class_2246.field_10340.method_9564(), 3);
        tick(1);
        assertNull(player.method_6112(class_1294.field_5906));
        assertFalse(player.method_5752().contains(AzureStairwayFall.PROTECTION_TAG));
        AzureStairwayFall.cushion(player);
        player.method_6092(new class_1293(class_1294.field_5906, 600, 1, false, true, true));
        tick(1);
        assertEquals(1, player.method_6112(class_1294.field_5906).method_5578());
        player.method_6016(class_1294.field_5906);
        AzureStairwayFall.cushion(player);
        class_1293 replaced = new class_1293(class_1294.field_5906, 100, 0, false, true, true);
        player.method_26082(replaced, null);
        tick(1);
        assertSame(replaced, player.method_6112(class_1294.field_5906));
        leave(player);
    }

    @Test
    void theAzureBlocksCannotBeBroken() {
        class_3222 player = player(new class_2338(-31200, 101, 0));
        for (class_2248 block : List.of(AzureRitualBlocks.PLATFORM, AzureRitualBlocks.STAIRS, class_2246.field_10340)) {
            class_2338 pos = new class_2338(-31200, 100, 0);
            world.method_8652(pos, block.method_9564(), 3);
            assertEquals(block == class_2246.field_10340, HostInteractions.breakBlock(player, pos));
            assertTrue(world.method_8320(pos).method_27852(block == class_2246.field_10340 ? class_2246.field_10124 : block));
        }
        leave(player);
    }

    // Saved mid-build and read back (as on a restart), the ritual goes on: stages, Arceus, and the original blocks.
    @Test
    void aRitualInProgressSurvivesSaveAndLoad() {
        Pokemon pokemon = arceus();
        class_2338 grass = AzureStairwayPlan.fromSite(site(-31400)).at(1, 5, 5);
        world.method_8652(grass, class_2246.field_10479.method_9564(), 3);
        class_3222 player = begin(-31400, pokemon);
        tick(8);
        ArceusRitualState.Ritual saved = ritual(pokemon.getUuid());
        world.method_17983().reload();
        ArceusRitualState.Ritual loaded = ritual(pokemon.getUuid());
        assertNotSame(saved, loaded);
        assertEquals(List.of(saved.plan, saved.phase, saved.builtStages, saved.nextStageAt, saved.changes),
                List.of(loaded.plan, loaded.phase, loaded.builtStages, loaded.nextStageAt, loaded.changes));
        PokemonEntity arceus = summon(List.of(pokemon.getUuid()), List.of(player)).get(0);
        assertEquals(pokemon.getUuid(), arceus.getPokemon().getUuid());
        CobblemonEvents.POKEMON_FAINTED.emit(new PokemonFaintedEvent(arceus.getPokemon()));
        arceus.method_5650(class_1297.class_5529.field_26999);
        tick(400);
        assertNull(ritual(pokemon.getUuid()));
        assertTrue(world.method_8320(grass).method_27852(class_2246.field_10479));
        leave(player);
    }
}
