/*
 * Checks every summoning item against its rules on a shared test server. Covered are the Griseous
 * Orb given to a Giratina, the orbs at the Spear Pillar and the Turnback Cave, the Uxie claw in
 * the Nameless Cavern and the Moon Flute in a meadow. Species are registered once in start(), and
 * items are put straight into the player's selected hotbar slot. use() turns each attempt into the
 * key of the message it produced, so a refusal shows up as its key and a success as no message at
 * all. found() locates each summoned Pokémon and also removes it, so the shared sites hold no
 * leftover entity for the next test.
 */
package fr.ec2.cobblemon.distortion.item;

import static fr.ec2.cobblemon.distortion.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.*;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.worldgen.NamelessCavernStructure;
import fr.ec2.cobblemon.distortion.worldgen.StructureSites;
import java.util.List;
import java.util.Set;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostInteractions;

// J16-J18 in the overworld's air near x 200000, on ground of their own and on the shared structure sites.
class SummoningItemsTest {
    /**
     * Shared by all tests; set once before any of them runs.
     */
    private static class_3218 world;

    @BeforeAll
    static void start() {
        world = server().method_30002();
        // Cobblemon's content: the species, Giratina with the form its orb brings.
        for (String name : List.of("giratina", "dialga", "uxie", "cresselia")) {
            class_2960 id = class_2960.method_60655("cobblemon", name);
            List<FormData> forms = name.equals("giratina") ? List.of(new FormData("Origin", List.of("origin-forme"))) : List.of();
            Species known = PokemonSpecies.getByIdentifier(id);
            // A species already present is registered again when it has fewer forms than needed. A
            // Giratina registered without its Origin form (0 forms against 1) is replaced, while
            // the other three need no forms and are kept as found.
            if (known == null || known.getForms().size() < forms.size()) PokemonSpecies.INSTANCE.register(new Species(id, true, Set.of("legendary"), forms));
        }
    }

    /**
     * Joins the player centred on the block, then fills the selected slot, so the item is in the
     * main hand for use() and useOnEntity.
     */
    private static class_3222 holding(class_3218 world, class_2338 feet, class_1792 item) {
        class_3222 player = join(world, feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5);
        give(player, item);
        return player;
    }

    private static void give(class_3222 player, class_1792 item) {
        // Overwrites the selected slot, so calling give() after a use restores a one-item stack
        // whether the last use consumed the item or not.
        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(item));
    }

    // Uses the held item in the air: the message the player got (its key after "message.legendarysinnoh."), or "".
    private static String use(class_3222 player) {
        int before = player.receivedMessages().size();
        HostInteractions.useItem(player, class_1268.field_5808);
        // 24 is the length of the prefix named above, so
        // "message.legendarysinnoh.spear_pillar_required" gives "spear_pillar_required". Only the
        // first message sent during the use is read.
        return player.receivedMessages().size() == before ? "" : player.receivedMessages().get(before).getString().substring(24);
    }

    // The one Pokémon near the block (taken out of the world).
    private static PokemonEntity found(class_3218 world, class_2338 near, int radius) {
        // The box is the block's cube grown by radius on every side, so radius 2 reaches two
        // blocks beyond it.
        List<class_1297> found = world.method_8333(null, new class_238(near).method_1014(radius), e -> e instanceof PokemonEntity);
        // A leftover from an earlier test or a double summon makes this count differ from 1.
        assertEquals(1, found.size());
        // The entity is removed before it is returned; the caller can still read its state, as
        // assertFrozenOver does.
        found.get(0).method_5650(class_1297.class_5529.field_26999);
        return (PokemonEntity) found.get(0);
    }

    // Centred over the block, facing the site, still and without gravity, level 45-50.
    private static void assertFrozenOver(PokemonEntity entity, String species, class_2338 block, float yaw) {
        assertEquals(species, entity.getPokemon().getSpecies().getResourceIdentifier().method_12832());
        // Expected is the block's centre on x and z, one block up, standing on it: block (10, 64,
        // 10) gives (10.5, 65, 10.5).
        assertEquals(new class_243(block.method_10263() + 0.5, block.method_10264() + 1, block.method_10260() + 0.5), pos(entity));
        assertEquals(yaw, entity.method_36454());
        assertTrue(entity.method_5987() && entity.method_5740() && entity.method_18798().equals(class_243.field_1353));
        // Only the range 45 to 50 is asserted, not a single level.
        assertTrue(entity.getPokemon().getLevel() >= 45 && entity.getPokemon().getLevel() <= 50);
    }

    private static boolean evolving(PokemonEntity entity) {
        // Reads the synced evolution-started flag; the Giratina test uses it to see when the form
        // change starts and ends.
        return entity.method_5841().method_12789(PokemonEntity.getEVOLUTION_STARTED());
    }

    @Test
    void griseousOrbGivenToGiratinaBecomesItsHeldItemAndTheOriginFormComesAtTheTimelinesEnd() {
        class_3222 player = holding(world, new class_2338(200000, 100, 0), ModItems.GRISEOUS_ORB);
        Pokemon giratina = new Pokemon(PokemonSpecies.getByName("giratina"), 70);
        PokemonEntity entity = new PokemonEntity(world, giratina, CobblemonEntities.POKEMON);
        entity.method_5808(200002.5, 100, 0.5, 0F, 0F);
        world.method_8649(entity);
        assertEquals(class_1269.field_5812, HostInteractions.useOnEntity(player, class_1268.field_5808, entity));
        // One use moves the orb from the hand to the held item and sets the evolution flag.
        assertTrue(giratina.getHeldItem$common().method_31574(ModItems.GRISEOUS_ORB) && player.method_6047().method_7960() && evolving(entity));
        // The form stays Normal through 223 ticks with one animation played, and turns Origin on
        // tick 224. The flag is still set then and clear 16 ticks later, at tick 240.
        tick(223);
        assertEquals(1, entity.getPlayedAnimations().size());
        assertEquals("Normal", giratina.getForm().getName());
        tick(1);
        assertEquals("Origin", giratina.getForm().getName());
        assertTrue(evolving(entity));
        tick(16);
        assertFalse(evolving(entity));
        // A second orb is refused while it holds one; the player keeps it.
        give(player, ModItems.GRISEOUS_ORB);
        // The second orb gets a refusing result, the held-item message is the player's first
        // message, and the orb stays in hand.
        assertEquals(class_1269.field_5814, HostInteractions.useOnEntity(player, class_1268.field_5808, entity));
        assertEquals("message.legendarysinnoh.griseous_orb_held_item", player.receivedMessages().get(0).getString());
        assertTrue(player.method_6047().method_31574(ModItems.GRISEOUS_ORB));
        leave(player);
        // This Giratina was spawned by hand, not found through found(), so it is removed here to
        // keep the area empty.
        entity.method_5650(class_1297.class_5529.field_26999);
    }

    @Test
    void adamantOrbSummonsDialgaFrozenOverTheSpearPillarPedestalAtNightAndSaysWrongTimeByDay() {
        var site = StructureSites.spearPillar();
        class_3222 player = holding(world, site.pedestal().method_10084(), ModItems.ADAMANT_SUMMONING_ORB);
        // At time 6000 the orb reports the wrong time and stays in hand. At 18000 it is used up
        // with no message, which is how a successful summon looks through use().
        world.method_29199(6000);
        assertEquals("adamant_orb_wrong_time", use(player));
        assertTrue(player.method_6047().method_31574(ModItems.ADAMANT_SUMMONING_ORB));
        world.method_29199(18000);
        assertEquals("", use(player));
        assertTrue(player.method_6047().method_7960());
        assertFrozenOver(found(world, site.pedestal(), 2), "dialga", site.pedestal(), site.yaw());
        leave(player);
    }

    @Test
    void summoningOrbsCheckTheDimensionTheTimeAndTheSite() {
        // At time 18000 the Adamant Orb has no time objection, so its refusals below come from the
        // dimension or the site.
        world.method_29199(18000);
        class_3218 nether = server().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether")));
        class_3222 player = holding(nether, new class_2338(200000, 100, 40), ModItems.ADAMANT_SUMMONING_ORB);
        assertEquals("adamant_orb_wrong_dimension", use(player));
        leave(player);
        player = holding(world, new class_2338(200000, 100, 40), ModItems.ADAMANT_SUMMONING_ORB);
        // At an allowed time but away from the site the Adamant Orb asks for the Spear Pillar. The
        // Lustrous Orb at the same spot reports the time instead, so its time window differs and
        // time is checked before the site.
        assertEquals("spear_pillar_required", use(player));
        give(player, ModItems.LUSTROUS_SUMMONING_ORB);
        assertEquals("lustrous_orb_wrong_time", use(player));
        give(player, ModItems.SUMMONING_ORB);
        // The Griseous summoning orb refuses the overworld outright and is not consumed.
        assertEquals("griseous_orb_wrong_dimension", use(player));
        assertTrue(player.method_6047().method_31574(ModItems.SUMMONING_ORB));
        leave(player);
    }

    @Test
    void griseousSummoningOrbSummonsGiratinaHoldingItsOrbInTheTurnbackCave() {
        var site = StructureSites.turnbackCave();
        // Giratina's site lies in the DistortionWorld dimension, so the player joins there and
        // found() searches that level.
        class_3218 distortion = server().method_3847(DistortionWorld.WORLD_KEY);
        class_3222 player = holding(distortion, site.pedestal().method_10084(), ModItems.SUMMONING_ORB);
        assertEquals("", use(player));
        PokemonEntity giratina = found(distortion, site.pedestal(), 2);
        assertTrue(giratina.getPokemon().getHeldItem$common().method_31574(ModItems.GRISEOUS_ORB));
        assertFrozenOver(giratina, "giratina", site.pedestal(), site.yaw());
        leave(player);
    }

    @Test
    void uxieClawSummonsUxieOnItsSpotInTheNamelessCavernAndAsksForTheCavernElsewhere() {
        class_2338 inside = StructureSites.namelessCavern();
        class_3222 player = holding(world, inside, ModItems.UXIE_CLAW);
        // The player's spot inside the cavern and Uxie's block and yaw are looked up separately;
        // the summon must use the guardian site's values.
        var site = NamelessCavernStructure.guardianSite(world, inside, "uxie");
        assertEquals("", use(player));
        assertTrue(player.method_6047().method_7960());
        assertFrozenOver(found(world, site.block(), 2), "uxie", site.block(), site.yaw());
        leave(player);
        // The same claw at a spot outside the cavern gives the cavern-required message.
        player = holding(world, new class_2338(200000, 100, 60), ModItems.UXIE_CLAW);
        assertEquals("nameless_cavern_required", use(player));
        leave(player);
    }

    @Test
    void moonFluteSummonsCresseliaNearbyInAMeadowOnlyOnAFullMoonNight() {
        // Lays flat ground around x 201000 with its top at y 80 and marks it as meadow, so feet at
        // y 81 stand on it.
        StructureSites.terrain(201000, 0, (x, z) -> 80, StructureSites.biome("meadow", 6100));
        class_2338 feet = new class_2338(201000, 81, 0);
        class_3222 player = holding(world, feet, ModItems.MOON_FLUTE);
        world.method_29199(6000);
        assertEquals("summon_night_only", use(player));
        // 24000 + 18000 is night on day 1, rejected for its moon phase. 8 * 24000 + 13000 is night
        // on day 8, back at day 0's phase in the eight-day moon cycle.
        world.method_29199(24000 + 18000);
        assertEquals("moon_flute_wrong_moon_phase", use(player));
        world.method_29199(8 * 24000 + 13000);
        assertEquals("", use(player));
        assertTrue(player.method_6047().method_7960());
        // On the ground, 3 to 6 blocks from the player.
        PokemonEntity cresselia = found(world, feet, 7);
        // 81 is the player's feet height, so Cresselia stands on the same ground.
        assertEquals(81, cresselia.method_23318());
        // The larger of the x and z distances from the player's centre (201000.5, 0.5) must be at
        // least 3; the radius-7 search box bounds it from above.
        assertTrue(Math.max(Math.abs(cresselia.method_23317() - 201000.5), Math.abs(cresselia.method_23321() - 0.5)) >= 3);
        leave(player);
        // The time set above still satisfies night and moon phase, so at this spot away from the
        // laid meadow the biome is the only unmet rule.
        player = holding(world, new class_2338(200000, 100, 80), ModItems.MOON_FLUTE);
        assertEquals("cresselia_biome_required", use(player));
        leave(player);
    }
}
