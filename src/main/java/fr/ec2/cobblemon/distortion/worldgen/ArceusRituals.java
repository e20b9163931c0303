/*
 * Drives each Arceus ritual through its phases, with all rituals kept in the per-world
 * ArceusRitualState and keyed by the Pokémon UUID. begin checks the whole stairway plan, records
 * which blocks will change and stores the ritual. Each world tick then moves every ritual through
 * BUILDING (reveal), WAITING (spawn), ACTIVE (watching for a missing entity) and RESTORING (melt).
 * Capture, faint and entity-removal hooks all go through end, which delegates to the state. State
 * changes are followed by state.method_80().
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import fr.ec2.cobblemon.distortion.block.AzureRitualBlocks;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Server hooks for the Arceus summoning ritual: overworld tick, block-break veto and
 * entity/capture/faint hooks driving the stairway build, the Arceus spawn and the restoration.
 */
public final class ArceusRituals {
    private ArceusRituals() {}

    public static void initialize() {
        AzureStairwayFall.initialize();
        ServerTickEvents.END_WORLD_TICK.register(ArceusRituals::tick);
        // Returning false from this Fabric hook cancels the break, so players cannot break any
        // state that AzureRitualBlocks reports as temporary.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, entity) ->
                !AzureRitualBlocks.isTemporary(state));
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (world.method_27983().equals(class_1937.field_25179) && entity instanceof PokemonEntity pokemon) {
                watch(world, pokemon);
            }
        });
        CobblemonEvents.POKEMON_CAPTURED.subscribe(event -> {
            var server = event.getPlayer().method_5682();
            if (server != null) {
                // The ritual is ended on the server thread with captured=true, against
                // server.method_30002() rather than the player's own world.
                server.execute(() -> end(server.method_30002(), event.getPokemon().getUuid(), true));
            }
        });
        CobblemonEvents.POKEMON_FAINTED.subscribe(event -> {
            var entity = event.getPokemon().getEntity();
            // A faint ends a ritual only if the Pokémon still has an entity in a class_3218 world;
            // otherwise the event is ignored.
            if (entity != null && entity.method_37908() instanceof class_3218 world) {
                world.method_8503().execute(() ->
                        end(world, event.getPokemon().getUuid(), false));
            }
        });
    }

    /**
     * Returns true only if every planned position passes the checks and the first reveal is not
     * BLOCKED. On any rejection the player gets an overlay message, and before the ritual is
     * stored nothing in the world has changed.
     */
    public static boolean begin(
            class_3218 world, class_3222 player, SpearPillarStructure.SummoningSite site, Pokemon pokemon
    ) {
        var state = ArceusRitualState.get(world);
        var plan = AzureStairwayPlan.fromSite(site);
        var bounds = plan.bounds();
        // A new plan is refused if its bounds test method_994 against those of any stored ritual,
        // in any phase, including ones that are still restoring.
        if (state.rituals.values().stream()
                .anyMatch(ritual -> ritual.plan.bounds().method_994(bounds))) {
            player.method_7353(
                    class_2561.method_43471("message.legendarysinnoh.azure_flute_active"), true
            );
            return false;
        }
        var blocks = plan.blocks();
        // The Pokémon is saved to NBT now so that spawn can rebuild it later from
        // ritual.pokemonData.
        var ritual = new ArceusRitualState.Ritual(
                plan, pokemon.saveToNBT(world.method_30349(), new class_2487())
        );
        ritual.phase = ArceusRitualState.Phase.BUILDING;
        // The first failing position aborts the whole attempt, and the half-filled ritual object
        // is dropped without being stored.
        for (var block : blocks.entrySet()) {
            var target = block.getKey();
            if (world.method_31606(target) || !world.method_8621().method_11952(target)) {
                return noSpace(player);
            }
            var original = world.method_8320(target);
            // The current state must pass method_26215 or method_45474, have an empty fluid state
            // and fail method_31709; anything else counts as no space.
            if (!(original.method_26215() || original.method_45474())
                    || !original.method_26227().method_15769() || original.method_31709()) {
                return noSpace(player);
            }
            // Positions planned as method_26215 skip this check. Other positions fail if a
            // non-spectator class_1309 that is not a class_3222 is inside the block cell.
            if (!block.getValue().method_26215()
                    && !world.method_8333(
                            null, new class_238(target),
                            entity -> entity instanceof class_1309
                                    && !(entity instanceof class_3222)
                                    && !entity.method_7325()
                    ).isEmpty()) {
                return noSpace(player);
            }
            // States are compared by reference; identical states record no Change, so restore and
            // melt leave those positions alone.
            if (original != block.getValue()) {
                ritual.changes.put(target, new ArceusRitualState.Change(
                        original, block.getValue()
                ));
            }
        }
        // The ritual is stored and persisted before the first reveal, so the BLOCKED path below
        // can restore from its recorded changes.
        state.rituals.put(pokemon.getUuid(), ritual);
        state.method_80();
        if (reveal(world, ritual, state) == ArceusRitualState.BuildResult.BLOCKED) {
            // A collision may still appear after planning; undo what was placed.
            ritual.restore(world, Integer.MAX_VALUE);
            // The ritual is dropped only if restore emptied its changes; otherwise it stays stored
            // so tick can keep melting it.
            if (ritual.changes.isEmpty()) state.rituals.remove(pokemon.getUuid());
            state.method_80();
            return noSpace(player);
        }
        world.method_8396(
                null, plan.base(), class_3417.field_14703, class_3419.field_15245, 1.0F, 1.2F
        );
        player.method_7353(
                class_2561.method_43471("message.legendarysinnoh.azure_flute_climb"), false
        );
        return true;
    }

    private static boolean noSpace(class_3222 player) {
        player.method_7353(
                class_2561.method_43471("message.legendarysinnoh.azure_flute_no_space"), true
        );
        return false;
    }

    /**
     * Cushions the player at most once, using the first ritual whose walkway the player is above,
     * and only in the field_25179 world.
     */
    public static void beforeDisconnect(class_3222 player) {
        var world = player.method_51469();
        if (!world.method_27983().equals(class_1937.field_25179)) return;
        for (var ritual : ArceusRitualState.get(world).rituals.values()) {
            if (ritual.plan.isAboveWalkway(player.method_5829())) {
                AzureStairwayFall.cushion(player);
                return;
            }
        }
    }

    private static void watch(class_3218 world, PokemonEntity entity) {
        var uuid = entity.getPokemon().getUuid();
        var ritual = ArceusRitualState.get(world).rituals.get(uuid);
        // Only an ACTIVE ritual's entity is watched. Two removal reasons end it with
        // captured=false, and that end is deferred to the server thread.
        if (ritual != null && ritual.phase == ArceusRitualState.Phase.ACTIVE) {
            entity.method_5971();
            entity.getRemovalObservable().subscribe(reason -> {
                if (reason == class_1297.class_5529.field_26998
                        || reason == class_1297.class_5529.field_26999) {
                    world.method_8503().execute(() -> end(world, uuid, false));
                }
            });
        }
    }

    private static void end(class_3218 world, UUID uuid, boolean captured) {
        if (world == null) return;
        // Passes the current world time so the state can set when the ritual closes.
        ArceusRitualState.get(world).end(uuid, world.method_8510(), captured);
    }

    /**
     * Each stored ritual goes through all the phase checks in turn within one tick, so a ritual
     * that finishes building can also be checked against the summit in the same pass.
     */
    private static void tick(class_3218 world) {
        if (!world.method_27983().equals(class_1937.field_25179)) return;
        var state = ArceusRitualState.get(world);
        if (state.rituals.isEmpty()) return;
        // The melt budget is shared by all rituals in this world for this tick, so entries earlier
        // in iteration order melt first. For example, if the first ritual melts 200 blocks, the
        // second gets at most 56.
        int restoreBudget = 256;
        var iterator = state.rituals.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            var ritual = entry.getValue();
            if (ritual.phase == ArceusRitualState.Phase.BUILDING) reveal(world, ritual, state);
            // Arceus appears once a non-spectator player reaches the summit.
            if (ritual.phase == ArceusRitualState.Phase.WAITING && world.method_8510() % 10 == 0) {
                for (var player : world.method_18456()) {
                    if (!player.method_7325() && ritual.plan.onSummit(
                            player.method_23317(), player.method_23318(), player.method_23321()
                    )) {
                        spawn(world, ritual, state);
                        break;
                    }
                }
            }
            // Count missing-entity checks only while the summit chunk is loaded; an unloaded
            // lookup must not consume the timeout.
            if (ritual.phase == ArceusRitualState.Phase.ACTIVE
                    && world.method_8510() % 20 == 0 && ritual.entity != null) {
                // Checks run every 20 ticks. A found entity or an unloaded summit chunk resets the
                // counter. Five missed checks in a row, for example at ticks 20, 40, 60, 80 and
                // 100, end the ritual.
                if (world.method_14190(ritual.entity) != null
                        || !world.method_37116(
                        class_1923.method_37232(ritual.plan.summit())
                )) {
                    ritual.missingLoadedChecks = 0;
                } else if (++ritual.missingLoadedChecks >= 5) {
                    end(world, entry.getKey(), false);
                }
            }
            // Expiry is checked whatever the phase, and it moves the ritual to RESTORING after
            // cushioning any players above it.
            if (ritual.expired(world.method_8510())) {
                cushionPlayers(world, ritual);
                ritual.phase = ArceusRitualState.Phase.RESTORING;
                state.method_80();
            }
            // With players online, melting runs every tick; with none, only every 20 ticks. melt
            // returns how much of the budget it used.
            if (ritual.phase == ArceusRitualState.Phase.RESTORING && restoreBudget > 0
                    && (!world.method_18456().isEmpty() || world.method_8510() % 20 == 0)) {
                // Players above may still be on the stairs during the bounded melt; keep them cushioned.
                cushionPlayers(world, ritual);
                int before = restoreBudget;
                restoreBudget -= ritual.melt(world, world.method_8510(), restoreBudget);
                // The state is persisted only if this ritual actually melted something.
                if (restoreBudget != before) state.method_80();
                if (ritual.changes.isEmpty()) {
                    // Removal goes through the iterator so the map can be changed during this
                    // loop.
                    iterator.remove();
                    state.method_80();
                }
            }
        }
    }

    /**
     * PAUSED returns without persisting or any effects. BLOCKED switches the ritual to RESTORING
     * and warns nearby players. Any other result plays particles and a sound at the tip of the
     * stage that was just built.
     */
    private static ArceusRitualState.BuildResult reveal(
            class_3218 world, ArceusRitualState.Ritual ritual, ArceusRitualState state
    ) {
        int previousStage = ritual.builtStages;
        var result = ritual.buildNext(
                world,
                world.method_8510(),
                floor -> AzureStairwayClearance.isClear(world, floor)
        );
        if (result == ArceusRitualState.BuildResult.PAUSED) return result;
        state.method_80();
        if (result == ArceusRitualState.BuildResult.BLOCKED) {
            // Never let partial stairs become a fall hazard.
            ritual.phase = ArceusRitualState.Phase.RESTORING;
            cushionPlayers(world, ritual);
            broadcast(
                    world, ritual,
                    class_2561.method_43471("message.legendarysinnoh.azure_flute_interrupted"),
                    false
            );
            return result;
        }
        // The tip height is min(previousStage + 1, rise) + 1; for example, previousStage 3 with
        // rise 10 gives 5, and the height stops at rise + 1.
        var tip = ritual.plan.at(
                0,
                Math.min(previousStage + 1, ritual.plan.rise()) + 1,
                ritual.plan.stageForward(previousStage)
        );
        world.method_14199(
                class_2398.field_11207, tip.method_10263() + 0.5, tip.method_10264(),
                tip.method_10260() + 0.5, 5,
                ritual.plan.stageFloor(previousStage).size() * 0.3, 0.2, 0.5, 0.01
        );
        // The pitch rises by 0.02 per stage, so stage 10 plays at 1.0.
        world.method_8396(
                null, tip, class_3417.field_26980, class_3419.field_15245, 0.25F,
                0.8F + previousStage * 0.02F
        );
        return result;
    }

    /**
     * Rebuilds the saved Pokémon at the centre of the summit block, one block up, facing
     * facing().method_10153(). If method_17892 fails, the ritual stays WAITING and is retried on a
     * later 10-tick check.
     */
    private static void spawn(
            class_3218 world, ArceusRitualState.Ritual ritual, ArceusRitualState state
    ) {
        var pokemon = Pokemon.Companion.loadFromNBT(
                world.method_30349(), ritual.pokemonData.method_10553()
        );
        var entity = new PokemonEntity(world, pokemon, CobblemonEntities.POKEMON);
        var summit = ritual.plan.summit();
        float yaw = ritual.plan.facing().method_10153().method_10144();
        entity.method_5808(
                summit.method_10263() + 0.5, summit.method_10264() + 1,
                summit.method_10260() + 0.5, yaw, 0.0F
        );
        entity.method_5636(yaw);
        entity.method_5847(yaw);
        if (!world.method_17892(entity)) return;
        entity.method_5977(true);
        entity.method_5875(true);
        entity.method_5971();
        // The entity UUID and ACTIVE phase are persisted before method_8649, and the branch below
        // undoes them if that call fails.
        ritual.entity = entity.method_5667();
        ritual.phase = ArceusRitualState.Phase.ACTIVE;
        state.method_80();
        if (!world.method_8649(entity)) {
            // Roll back so a later summit visit can retry the spawn.
            ritual.entity = null;
            ritual.phase = ArceusRitualState.Phase.WAITING;
            // Resetting closesAt to -1 keeps the rolled-back ritual from carrying over a closing
            // time.
            ritual.closesAt = -1L;
            state.method_80();
            return;
        }
        world.method_14199(
                class_2398.field_11207, entity.method_23317(), entity.method_23318() + 1,
                entity.method_23321(), 40, 1.5, 1.5, 1.5, 0.02
        );
        world.method_8396(
                null, summit, class_3417.field_14891, class_3419.field_15245, 1.0F, 1.0F
        );
        broadcast(
                world, ritual,
                class_2561.method_43471("message.legendarysinnoh.arceus_appeared"),
                false
        );
    }

    private static void broadcast(
            class_3218 world, ArceusRitualState.Ritual ritual, class_2561 message, boolean overlay
    ) {
        // Messages reach only players whose boxes meet the plan bounds expanded by 24 blocks with
        // method_1014.
        var area = ritual.plan.bounds().method_1014(24.0);
        for (var player : world.method_18456()) {
            if (area.method_994(player.method_5829())) player.method_7353(message, overlay);
        }
    }

    private static void cushionPlayers(class_3218 world, ArceusRitualState.Ritual ritual) {
        for (var player : world.method_18456()) {
            if (ritual.plan.isAboveWalkway(player.method_5829())) AzureStairwayFall.cushion(player);
        }
    }
}
