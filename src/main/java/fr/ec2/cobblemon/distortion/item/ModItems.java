/*
 * Registers the items shown here under the legendarysinnoh namespace and hooks a use-entity
 * callback that lets a form item be given to a matching Pokémon. The registrations run as static
 * field initializers in textual order when the class is first touched, e.g. through initialize.
 * formItemFor maps four Cobblemon species ids to their items, and useFormItem relies on it to
 * decide whether a click is handled at all. Any other entity or a non-matching stack passes the
 * event on to other handlers.
 */
package fr.ec2.cobblemon.distortion.item;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import fr.ec2.cobblemon.distortion.DistortionWorld;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModItems {
    /**
     * Cobblemon species identifiers compared against a Pokémon's species in formItemFor.
     */
    private static final class_2960 GIRATINA_ID = class_2960.method_60655("cobblemon", "giratina");
    private static final class_2960 DIALGA_ID = class_2960.method_60655("cobblemon", "dialga");
    private static final class_2960 PALKIA_ID = class_2960.method_60655("cobblemon", "palkia");
    private static final class_2960 SHAYMIN_ID = class_2960.method_60655("cobblemon", "shaymin");

    public static final class_1792 GRISEOUS_ORB = register("griseous_orb", new FormOrbItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903), "griseous_orb"));
    public static final class_1792 ADAMANT_ORB = register("adamant_orb", new FormOrbItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903), "adamant_orb"));
    public static final class_1792 LUSTROUS_ORB = register("lustrous_orb", new FormOrbItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903), "lustrous_orb"));
    /**
     * Must stay below GRISEOUS_ORB: static initializers run in order, so moving it above would
     * pass null as the held orb, which skips the Origin form check and the held item.
     */
    public static final class_1792 SUMMONING_ORB = register("griseous_orb_summon", new LegendarySummoningOrbItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "giratina", GRISEOUS_ORB, "griseous_orb",
            LegendarySummoningOrbItem.SummonWindow.DISTORTION));
    /**
     * Dialga and Palkia summons carry no held orb; their windows are night and day in the
     * overworld.
     */
    public static final class_1792 ADAMANT_SUMMONING_ORB = register("adamant_orb_summon", new LegendarySummoningOrbItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "dialga", null, "adamant_orb",
            LegendarySummoningOrbItem.SummonWindow.OVERWORLD_NIGHT));
    public static final class_1792 LUSTROUS_SUMMONING_ORB = register("lustrous_orb_summon", new LegendarySummoningOrbItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "palkia", null, "lustrous_orb",
            LegendarySummoningOrbItem.SummonWindow.OVERWORLD_DAY));
    /**
     * Its species name arceus sends LegendarySummoningOrbItem to the Azure Flute site and the
     * ritual.
     */
    public static final class_1792 AZURE_FLUTE = register("azure_flute", new LegendarySummoningOrbItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "arceus", null, "azure_flute",
            LegendarySummoningOrbItem.SummonWindow.OVERWORLD_ANY));
    public static final class_1792 UXIE_CLAW = register("uxie_claw", new NearbyLegendarySummoningItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "uxie", "uxie_claw"));
    public static final class_1792 MESPRIT_PLUME = register("mesprit_plume", new NearbyLegendarySummoningItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "mesprit", "mesprit_plume"));
    public static final class_1792 AZELF_FANG = register("azelf_fang", new NearbyLegendarySummoningItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "azelf", "azelf_fang"));
    public static final class_1792 MAGMA_STONE = register("magma_stone", new NearbyLegendarySummoningItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "heatran", "magma_stone"));
    public static final class_1792 MEMBER_CARD = register("member_card", new NearbyLegendarySummoningItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "darkrai", "member_card",
            NearbyLegendarySummoningItem.MoonPhaseRequirement.NEW));
    public static final class_1792 MOON_FLUTE = register("moon_flute", new NearbyLegendarySummoningItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "cresselia", "moon_flute",
            NearbyLegendarySummoningItem.MoonPhaseRequirement.FULL));
    /**
     * Also returned by formItemFor for Shaymin, so clicking a Shaymin with it goes through
     * useFormItem.
     */
    public static final class_1792 GRACIDEA_FLOWER = register("gracidea_flower", new NearbyLegendarySummoningItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), "shaymin", "gracidea_flower",
            NearbyLegendarySummoningItem.MoonPhaseRequirement.ANY, false));
    public static final class_1792 PHIONE_EGG = register("phione_egg", new PhioneEggItem(
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));
    /**
     * A bare item instance with a stack size of one.
     */
    public static final class_1792 PHIONE_BREEDING_BUTTON = register("phione_breeding_button", new class_1792(
            new class_1792.class_1793().method_7889(1)));

    /**
     * Each explorer map gets a structure name and the dimension it belongs to; no stack size is
     * set here.
     */
    public static final class_1792 TURNBACK_CAVE_MAP = register("turnback_cave_map", new StructureExplorerMapItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907), "turnback_cave", DistortionWorld.WORLD_KEY));
    public static final class_1792 NAMELESS_CAVERN_MAP = register("nameless_cavern_map", new StructureExplorerMapItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907), "nameless_cavern", class_1937.field_25179));
    public static final class_1792 HEATRAN_CRATER_MAP = register("heatran_crater_map", new StructureExplorerMapItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907), "heatran_crater", class_1937.field_25179));
    public static final class_1792 SPEAR_PILLAR_MAP = register("spear_pillar_map", new StructureExplorerMapItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907), "spear_pillar", class_1937.field_25179));

    private ModItems() {}

    /**
     * Calling this forces class initialization, which runs every register call above before the
     * callback is hooked; LegendaryFormTransitions is initialized last.
     */
    public static void initialize() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Only Pokémon entities are handled; anything else returns PASS, so other callbacks
            // and the default interaction still run.
            if (entity instanceof PokemonEntity pokemonEntity) {
                return useFormItem(player, world, hand, pokemonEntity);
            }
            return class_1269.field_5811;
        });
        LegendaryFormTransitions.initialize();
    }

    /**
     * Matches by resource identifier, so the form does not matter; returns null for every other
     * species, which useFormItem treats as not handled.
     */
    static class_1792 formItemFor(Pokemon pokemon) {
        class_2960 species = pokemon.getSpecies().getResourceIdentifier();
        if (species.equals(GIRATINA_ID)) {
            return GRISEOUS_ORB;
        }
        if (species.equals(DIALGA_ID)) {
            return ADAMANT_ORB;
        }
        if (species.equals(PALKIA_ID)) {
            return LUSTROUS_ORB;
        }
        if (species.equals(SHAYMIN_ID)) {
            return GRACIDEA_FLOWER;
        }
        return null;
    }

    private static class_1269 useFormItem(class_1657 player, class_1937 world, class_1268 hand, PokemonEntity entity) {
        class_1799 stack = player.method_5998(hand);
        Pokemon pokemon = entity.getPokemon();
        class_1792 formItem = formItemFor(pokemon);
        // Wrong species, wrong item or a spectator all pass the event on untouched.
        if (formItem == null || !stack.method_31574(formItem) || player.method_7325()) {
            return class_1269.field_5811;
        }
        // The registry path names the message keys, e.g. griseous_orb gives
        // message.legendarysinnoh.griseous_orb_held_item.
        String itemName = class_7923.field_41178.method_10221(formItem).method_12832();

        // The client claims success without changing anything; the server does the actual swap.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }

        // A Pokémon that already holds an item is refused with FAIL and a message, and the
        // player's stack is left alone.
        if (!pokemon.getHeldItem$common().method_7960()) {
            player.method_7353(class_2561.method_43471("message.legendarysinnoh." + itemName + "_held_item"), true);
            return class_1269.field_5814;
        }

        // Hands the used stack to the Pokémon as its held item.
        pokemon.swapHeldItem(stack, true, true);
        // If the held item is not the form item after the swap, the player is told it is
        // unavailable and FAIL is returned.
        if (!pokemon.getHeldItem$common().method_31574(formItem)) {
            player.method_7353(class_2561.method_43471("message.legendarysinnoh." + itemName + "_unavailable"), true);
            return class_1269.field_5814;
        }
        return class_1269.field_5812;
    }

    /**
     * Registers into the item registry as legendarysinnoh:<path> and returns the same item, so it
     * can be kept in a static field.
     */
    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("legendarysinnoh", path), item);
    }
}
