/*
 * Turns summoning items into a legendary Pokémon standing on a structure pedestal. Using the item
 * in the air runs a chain of checks: dimension, time of day, a nearby summoning site, the pedestal
 * block, and the species and its forms. It then builds the Pokémon and either hands it to the
 * Arceus ritual or places, spawns and freezes it, using up one item. A failed check returns a fail
 * result, usually with an action-bar message keyed from orbName, and leaves the stack unchanged.
 * Using the item on a block only matters for SUMMONING_ORB, which may activate a portal frame.
 */
package fr.ec2.cobblemon.distortion.item;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.block.DistortionPortalFrame;
import fr.ec2.cobblemon.distortion.worldgen.ArceusRituals;
import fr.ec2.cobblemon.distortion.worldgen.SpearPillarStructure;
import fr.ec2.cobblemon.distortion.worldgen.TurnbackCaveStructure;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class LegendarySummoningOrbItem extends class_1792 {
    /**
     * Picks both checks: DISTORTION needs the distortion dimension and every other value needs the
     * overworld; OVERWORLD_DAY and OVERWORLD_NIGHT add a time window, while DISTORTION and
     * OVERWORLD_ANY have none.
     */
    enum SummonWindow { DISTORTION, OVERWORLD_ANY, OVERWORLD_DAY, OVERWORLD_NIGHT }

    private final String speciesName;
    /**
     * When non-null, the species must also have an Origin form, and this item must end up as the
     * spawned Pokémon's held item, or the summon is refused.
     */
    private final class_1792 heldOrb;
    /**
     * Prefix for the tooltip and message keys, e.g. adamant_orb gives
     * message.legendarysinnoh.adamant_orb_wrong_time.
     */
    private final String orbName;
    private final SummonWindow summonWindow;

    public LegendarySummoningOrbItem(class_1792.class_1793 settings, String speciesName, class_1792 heldOrb, String orbName, SummonWindow summonWindow) {
        super(settings);
        this.speciesName = speciesName;
        this.heldOrb = heldOrb;
        this.orbName = orbName;
        this.summonWindow = summonWindow;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        tooltip.add(class_2561.method_43471("item.legendarysinnoh." + orbName + "_summon.tooltip").method_27692(class_124.field_1080));
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // The conditions short-circuit, so the portal frame is only asked to activate for the
        // summoning orb on a matching block; any other case falls back to the default block-use
        // result.
        if (this == ModItems.SUMMONING_ORB
                && context.method_8045().method_8320(context.method_8037()).method_27852(class_2246.field_23869)
                && DistortionPortalFrame.tryActivate(context.method_8045(), context.method_8037(), context.method_8036())) {
            return class_1269.field_5812;
        }
        return super.method_7884(context);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        boolean wrongDimension = summonWindow == SummonWindow.DISTORTION
                ? !world.method_27983().equals(DistortionWorld.WORLD_KEY)
                : !world.method_27983().equals(class_1937.field_25179);
        if (wrongDimension) {
            // Messages are sent only from the server call, but both sides return fail so the item
            // is not used.
            if (!world.method_8608()) {
                player.method_7353(class_2561.method_43471("message.legendarysinnoh." + orbName + "_wrong_dimension"), true);
            }
            return class_1271.method_22431(stack);
        }

        // floorMod folds the running clock into 0..23999 even when it is negative, e.g. 30500
        // becomes 6500, which passes the day window and fails the night one.
        long timeOfDay = Math.floorMod(world.method_8532(), 24_000L);
        boolean wrongTime = summonWindow == SummonWindow.OVERWORLD_DAY
                ? timeOfDay >= 12_000L
                : summonWindow == SummonWindow.OVERWORLD_NIGHT && timeOfDay < 12_000L;
        if (wrongTime) {
            if (!world.method_8608()) {
                player.method_7353(class_2561.method_43471("message.legendarysinnoh." + orbName + "_wrong_time"), true);
            }
            return class_1271.method_22431(stack);
        }

        // All later work is server-side; the client reports success once dimension and time pass,
        // even if the server refuses afterwards.
        if (world.method_8608()) {
            return class_1271.method_22427(stack);
        }
        if (!(world instanceof class_3218 serverWorld) || stack.method_7960()) {
            return class_1271.method_22431(stack);
        }

        // Only one of the two sites is set below; which one is non-null later decides the pedestal
        // block, the yaw and whether the Pokémon is frozen.
        SpearPillarStructure.SummoningSite summoningSite = null;
        TurnbackCaveStructure.SummoningSite caveSite = null;
        class_2338 pedestal;
        if (summonWindow == SummonWindow.DISTORTION) {
            caveSite = TurnbackCaveStructure.locateSummoningSite(serverWorld, player.method_24515());
            if (caveSite == null) {
                player.method_7353(class_2561.method_43471("message.legendarysinnoh.turnback_cave_required"), true);
                return class_1271.method_22431(stack);
            }
            pedestal = caveSite.pedestal();
        } else {
            boolean azureFlute = "arceus".equals(speciesName);
            summoningSite = azureFlute
                    ? SpearPillarStructure.locateAzureFluteSite(serverWorld, player.method_24515())
                    : SpearPillarStructure.locateSummoningSite(serverWorld, player.method_24515());
            if (summoningSite == null) {
                player.method_7353(class_2561.method_43471(azureFlute ? "message.legendarysinnoh.azure_flute_site_required"
                        : "message.legendarysinnoh.spear_pillar_required"), true);
                return class_1271.method_22431(stack);
            }
            pedestal = summoningSite.pedestal();
        }
        if (!serverWorld.method_8320(pedestal).method_27852(caveSite != null ? class_2246.field_23876 : class_2246.field_47034)) {
            player.method_7353(class_2561.method_43471("message.legendarysinnoh." + orbName + "_no_space"), true);
            return class_1271.method_22431(stack);
        }

        Species species = PokemonSpecies.getByName(speciesName);
        FormData origin = species == null ? null : species.getFormByName("Origin");
        if (species == null || (heldOrb != null && origin == null)) {
            player.method_7353(class_2561.method_43471("message.legendarysinnoh." + orbName + "_unavailable"), true);
            return class_1271.method_22431(stack);
        }

        PokemonProperties properties = PokemonProperties.Companion.parse(speciesName);
        // nextInt(6) adds 0 to 5, so the level falls between 45 and 50.
        properties.setLevel(45 + serverWorld.method_8409().method_43048(6));
        Pokemon pokemon = properties.create();
        boolean azureFlute = "arceus".equals(speciesName);
        // Arceus is not spawned here: the built Pokémon goes to the ritual, and one item is
        // consumed only when begin returns true.
        if (azureFlute && summoningSite != null) {
            if (!ArceusRituals.begin(serverWorld, (class_3222) player, summoningSite, pokemon)) {
                return class_1271.method_22431(stack);
            }
            stack.method_7934(1);
            return class_1271.method_22427(stack);
        }
        if (heldOrb != null) {
            pokemon.swapHeldItem(new class_1799(heldOrb), false, true);
            if (!pokemon.getHeldItem$common().method_31574(heldOrb)) {
                player.method_7353(class_2561.method_43471("message.legendarysinnoh." + orbName + "_unavailable"), true);
                return class_1271.method_22431(stack);
            }
        }
        PokemonEntity summonedPokemon = new PokemonEntity(serverWorld, pokemon, CobblemonEntities.POKEMON);
        // Cave sites always supply their yaw; Spear Pillar sites only do so for dialga and palkia,
        // and every other case faces yaw 0.
        float yaw = caveSite != null ? caveSite.yaw()
                : summoningSite != null && ("dialga".equals(speciesName) || "palkia".equals(speciesName))
                ? summoningSite.yaw() : 0F;
        // Spawning is only tried after placement succeeds; failure at either step leaves the
        // entity unspawned and the item unused.
        if (!placeOnPedestal(serverWorld, pedestal, summonedPokemon, yaw)
                || !serverWorld.method_8649(summonedPokemon)) {
            player.method_7353(class_2561.method_43471("message.legendarysinnoh." + orbName + "_no_space"), true);
            return class_1271.method_22431(stack);
        }
        if (summoningSite != null || caveSite != null) {
            // Keep the summoned Pokémon still on its pedestal.
            summonedPokemon.method_5977(true);
            summonedPokemon.method_5875(true);
            summonedPokemon.method_18800(0.0, 0.0, 0.0);
        }
        stack.method_7934(1);
        return class_1271.method_22427(stack);
    }

    /**
     * Moves the entity to the horizontal centre of the block above the pedestal, e.g. pedestal
     * (10, 64, -3) gives (10.5, 65, -2.5), with body and head turned to the same yaw. Succeeds
     * only if the entity collides with nothing there and every floor block under its box, at the
     * pedestal's height, passes the solid-block check.
     */
    private static boolean placeOnPedestal(class_3218 world, class_2338 pedestal, PokemonEntity pokemon, float yaw) {
        class_2338 spawnPos = pedestal.method_10084();
        pokemon.method_5808(
                pedestal.method_10263() + 0.5D, spawnPos.method_10264(), pedestal.method_10260() + 0.5D, yaw, 0F);
        pokemon.method_5636(yaw);
        pokemon.method_5847(yaw);
        return world.method_17892(pokemon) && hasSolidFootprint(world, pedestal.method_10264(), pokemon.method_5829());
    }

    /**
     * Walks each block column the box covers; the 0.01 inset stops a face lying on a block
     * boundary from pulling in the neighbour, e.g. x from 2.0 to 3.0 checks only column 2, while
     * 2.3 to 3.3 checks columns 2 and 3. Returns false at the first failing block.
     */
    private static boolean hasSolidFootprint(class_3218 world, int floorY, class_238 box) {
        for (int x = (int) Math.floor(box.field_1323 + 0.01D); x <= (int) Math.floor(box.field_1320 - 0.01D); x++) {
            for (int z = (int) Math.floor(box.field_1321 + 0.01D); z <= (int) Math.floor(box.field_1324 - 0.01D); z++) {
                class_2338 floor = new class_2338(x, floorY, z);
                if (!world.method_8320(floor).method_26212(world, floor)) {
                    return false;
                }
            }
        }
        return true;
    }
}
