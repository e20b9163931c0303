/*
 * Implements a usable item that summons one Cobblemon legendary of a fixed species in the
 * Overworld once that species' conditions are met. method_7836 runs on client and server alike,
 * checking dimension, biome for some species, night time and moon phase in that order, with
 * messages sent only from the server; the client then stops with success. On the server it finds a
 * structure site for the lake guardians or Heatran, builds a level 45 to 50 Pokémon, places it on
 * that site or near the player, spawns it and may consume one item. Every failed check returns a
 * fail result without consuming anything.
 */
package fr.ec2.cobblemon.distortion.item;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import fr.ec2.cobblemon.distortion.worldgen.HeatranCraterStructure;
import fr.ec2.cobblemon.distortion.worldgen.NamelessCavernStructure;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public final class NearbyLegendarySummoningItem extends class_1792 {
    /**
     * Vertical offsets tried for each column in placeNearby, nearest the player's level first,
     * alternating up and down to three blocks.
     */
    private static final int[] HEIGHT_OFFSETS = new int[]{0, 1, -1, 2, -2, 3, -3};

    /**
     * speciesName is both parsed into the Pokémon and compared as a string to choose
     * species-specific rules; itemName only builds translation keys.
     */
    private final String speciesName;
    private final String itemName;
    private final MoonPhaseRequirement moonPhase;
    private final boolean consumeOnSummon;

    /**
     * Moon phase index required at use time; ANY's -1 is never compared, because both time checks
     * are skipped for ANY.
     */
    enum MoonPhaseRequirement {
        ANY(-1),
        FULL(0),
        NEW(4);

        private final int index;

        MoonPhaseRequirement(int index) {
            this.index = index;
        }
    }

    /**
     * The shorter constructors default to no moon requirement and to consuming the item on a
     * successful summon.
     */
    public NearbyLegendarySummoningItem(class_1792.class_1793 settings, String speciesName, String itemName) {
        this(settings, speciesName, itemName, MoonPhaseRequirement.ANY);
    }

    public NearbyLegendarySummoningItem(class_1792.class_1793 settings, String speciesName, String itemName, MoonPhaseRequirement moonPhase) {
        this(settings, speciesName, itemName, moonPhase, true);
    }

    public NearbyLegendarySummoningItem(class_1792.class_1793 settings, String speciesName, String itemName, MoonPhaseRequirement moonPhase, boolean consumeOnSummon) {
        super(settings);
        this.speciesName = speciesName;
        this.itemName = itemName;
        this.moonPhase = moonPhase;
        this.consumeOnSummon = consumeOnSummon;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        // Appends one line from the key item.legendarysinnoh.<itemName>.tooltip, in a fixed color,
        // after the lines the superclass adds.
        tooltip.add(class_2561.method_43471("item.legendarysinnoh." + itemName + ".tooltip").method_27692(class_124.field_1080));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Every rejection returns a fail result on both sides, but the message is sent only when
        // not on the client.
        if (!world.method_27983().equals(class_1937.field_25179)) {
            if (!world.method_8608()) {
                user.method_7353(class_2561.method_43471("message.legendarysinnoh.summon_overworld_only"), true);
            }
            return class_1271.method_22431(stack);
        }

        // Shaymin needs the biome at the player's block position to be the flower forest.
        if ("shaymin".equals(speciesName)
                && !world.method_23753(user.method_24515()).method_40225(class_1972.field_9414)) {
            if (!world.method_8608()) {
                user.method_7353(class_2561.method_43471("message.legendarysinnoh.shaymin_flower_forest_required"), true);
            }
            return class_1271.method_22431(stack);
        }

        if ("darkrai".equals(speciesName)) {
            var biome = world.method_23753(user.method_24515());
            // Pale garden is matched by the path of the biome id alone, so that path in any
            // namespace passes; a biome with no key fails that half of the test.
            boolean darkForestOrPaleGarden = biome.method_40225(class_1972.field_9475)
                    || biome.method_40230().map(key -> "pale_garden".equals(key.method_29177().method_12832())).orElse(false);
            if (!darkForestOrPaleGarden) {
                if (!world.method_8608()) {
                    user.method_7353(class_2561.method_43471("message.legendarysinnoh.darkrai_biome_required"), true);
                }
                return class_1271.method_22431(stack);
            }
        }

        if ("cresselia".equals(speciesName)) {
            var biome = world.method_23753(user.method_24515());
            // Cresselia passes in either of these two biomes.
            if (!biome.method_40225(class_1972.field_34470)
                    && !biome.method_40225(class_1972.field_42720)) {
                if (!world.method_8608()) {
                    user.method_7353(class_2561.method_43471("message.legendarysinnoh.cresselia_biome_required"), true);
                }
                return class_1271.method_22431(stack);
            }
        }

        if (moonPhase != MoonPhaseRequirement.ANY) {
            // floorMod keeps the value in 0 to 23,999 even for negative time, and the first half
            // of each 24,000-tick day is rejected: time 36,500 gives 12,500 and passes, 30,000
            // gives 6,000 and fails. Items with no moon requirement skip this and work by day too.
            long timeOfDay = Math.floorMod(world.method_8532(), 24_000L);
            if (timeOfDay < 12_000L) {
                if (!world.method_8608()) {
                    user.method_7353(class_2561.method_43471("message.legendarysinnoh.summon_night_only"), true);
                }
                return class_1271.method_22431(stack);
            }
        }

        // Compares the dimension's moon phase for the current time with the required index, 0 for
        // FULL or 4 for NEW; the message key is built from itemName.
        if (moonPhase != MoonPhaseRequirement.ANY && world.method_8597().method_28531(world.method_8532()) != moonPhase.index) {
            if (!world.method_8608()) {
                user.method_7353(class_2561.method_43471("message.legendarysinnoh." + itemName + "_wrong_moon_phase"), true);
            }
            return class_1271.method_22431(stack);
        }

        // Once the shared checks pass, the client returns success; site lookup, spawning and
        // consumption happen only on the server.
        if (world.method_8608()) {
            return class_1271.method_22427(stack);
        }

        // Only a server world continues, and an empty stack fails here; later messages need no
        // client check because the client has already returned.
        if (!(world instanceof class_3218 serverWorld) || stack.method_7960()) {
            return class_1271.method_22431(stack);
        }

        // Only the three lake guardians need a Nameless Cavern site and only Heatran needs a
        // crater site; other species get null sites and fall through to placing near the player.
        boolean guardian = "uxie".equals(speciesName)
                || "mesprit".equals(speciesName)
                || "azelf".equals(speciesName);
        NamelessCavernStructure.GuardianSite guardianSite = guardian
                ? NamelessCavernStructure.guardianSite(serverWorld, user.method_24515(), speciesName)
                : null;
        if (guardian && guardianSite == null) {
            user.method_7353(class_2561.method_43471("message.legendarysinnoh.nameless_cavern_required"), true);
            return class_1271.method_22431(stack);
        }
        HeatranCraterStructure.SummoningSite heatranSite = "heatran".equals(speciesName)
                ? HeatranCraterStructure.locateSummoningSite(serverWorld, user.method_24515())
                : null;
        if ("heatran".equals(speciesName) && heatranSite == null) {
            user.method_7353(class_2561.method_43471("message.legendarysinnoh.heatran_crater_required"), true);
            return class_1271.method_22431(stack);
        }

        // A species that cannot be found fails before any Pokémon or entity is built.
        if (PokemonSpecies.getByName(speciesName) == null) {
            user.method_7353(class_2561.method_43471("message.legendarysinnoh.summon_unavailable"), true);
            return class_1271.method_22431(stack);
        }

        PokemonProperties properties = PokemonProperties.Companion.parse(speciesName);
        // nextInt(6) yields 0 to 5, so the level lies between 45 and 50.
        properties.setLevel(45 + serverWorld.method_8409().method_43048(6));
        Pokemon pokemon = properties.create();
        PokemonEntity entity = new PokemonEntity(serverWorld, pokemon, CobblemonEntities.POKEMON);

        // A found site is used instead of free placement; at most one site can be non-null, since
        // the two lookups serve different species.
        boolean placed = guardianSite != null
                ? placeOnGuardianBlock(serverWorld, entity, guardianSite)
                : heatranSite != null
                ? placeOnHeatranPedestal(serverWorld, entity, heatranSite)
                : placeNearby(serverWorld, user, entity);
        // A failed placement or spawn returns before consumption, so the player keeps the item.
        if (!placed || !serverWorld.method_8649(entity)) {
            user.method_7353(class_2561.method_43471("message.legendarysinnoh.summon_no_space"), true);
            return class_1271.method_22431(stack);
        }

        // Site-bound legendaries stay still on their block
        if (guardian || heatranSite != null) {
            entity.method_5977(true);
            entity.method_5875(true);
            entity.method_18800(0.0, 0.0, 0.0);
        }

        // One item is consumed only after a successful spawn, and only when consumeOnSummon is
        // set.
        if (consumeOnSummon) {
            stack.method_7934(1);
        }
        return class_1271.method_22427(stack);
    }

    /**
     * Centres the Pokémon on the block above the guardian block, facing the site's yaw with body
     * and head turned the same way, and reports whether its box is free of collisions; it does not
     * spawn it.
     */
    private static boolean placeOnGuardianBlock(class_3218 world, PokemonEntity pokemon, NamelessCavernStructure.GuardianSite site) {
        class_2338 spawnPos = site.block().method_10084();
        pokemon.method_5808(
                spawnPos.method_10263() + 0.5D,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5D,
                site.yaw(),
                0.0F);
        pokemon.method_5636(site.yaw());
        pokemon.method_5847(site.yaw());
        return world.method_17892(pokemon);
    }

    /**
     * Same placement as placeOnGuardianBlock, on the block above the Heatran pedestal.
     */
    private static boolean placeOnHeatranPedestal(class_3218 world, PokemonEntity pokemon, HeatranCraterStructure.SummoningSite site) {
        class_2338 spawnPos = site.pedestal().method_10084();
        pokemon.method_5808(
                spawnPos.method_10263() + 0.5D,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5D,
                site.yaw(),
                0.0F);
        pokemon.method_5636(site.yaw());
        pokemon.method_5847(site.yaw());
        return world.method_17892(pokemon);
    }

    /**
     * Searches square rings 3 to 6 blocks from the player, testing only each ring's edge columns
     * and, per column, the heights in HEIGHT_OFFSETS; the first spot with a solid block below and
     * room for the Pokémon wins. That is 24, 32, 40 and 48 columns, up to 1,008 spots, with the
     * Pokémon facing the player's yaw.
     */
    private static boolean placeNearby(class_3218 world, class_1657 player, PokemonEntity pokemon) {
        class_2338 playerPos = player.method_24515();
        for (int radius = 3; radius <= 6; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Interior columns belong to smaller rings, so they are skipped: at radius 3,
                    // (1, 3) is tested but (1, 2) is not.
                    if (Math.abs(x) != radius && Math.abs(z) != radius) {
                        continue;
                    }
                    for (int yOffset : HEIGHT_OFFSETS) {
                        class_2338 spawnPos = playerPos.method_10069(x, yOffset, z);
                        class_2338 floor = spawnPos.method_10074();
                        // A spot whose floor is not a solid block is ruled out before the entity
                        // is moved.
                        if (!world.method_8320(floor).method_26212(world, floor)) {
                            continue;
                        }
                        pokemon.method_5808(
                                spawnPos.method_10263() + 0.5D,
                                spawnPos.method_10264(),
                                spawnPos.method_10260() + 0.5D,
                                player.method_36454(),
                                0.0F);
                        // The entity is moved to each candidate before the test, so after a false
                        // return it sits at the last spot tried, but the caller then does not
                        // spawn it.
                        if (world.method_17892(pokemon)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
