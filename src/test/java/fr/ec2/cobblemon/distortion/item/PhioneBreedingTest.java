/*
 * Drives a pasture holding Manaphy and Ditto through a whole egg cycle on the test server: the
 * menu switch, the laying delay, a save and reload, egg slots that refuse items, hatching in the
 * hand, and the drops when the block is broken. The test places its own pasture block, which only
 * creates a PokemonPastureBlockEntity. It also registers the three species it needs and opens the
 * egg menu through the same sneaking use each time. Menu slot 0 is the breeding switch and slots 1
 * to 8 hold eggs. Time passes only through tickUntil, which advances the server in 20-tick steps,
 * so every delay measured is a multiple of 20.
 */
package fr.ec2.cobblemon.distortion.item;

import static fr.ec2.cobblemon.distortion.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import standin.host.HostInteractions;

// J20 in the overworld's air near x 202000.
class PhioneBreedingTest {
    private static final class_1268 HAND = class_1268.field_5808;
    // Cobblemon's pasture block (its content), which keeps a pasture block entity.
    private static final class_2248 PASTURE = new Pasture();

    /**
     * A bare block whose only addition is creating a PokemonPastureBlockEntity at its position, so
     * everything the test observes comes from that block entity.
     */
    private static final class Pasture extends class_2248 implements class_2343 {
        Pasture() {
            super(class_4970.class_2251.method_9637());
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new PokemonPastureBlockEntity(pos, state);
        }
    }

    /**
     * Registers the three species only when their identifier does not resolve yet, places the
     * block, then tethers one level-20 Pokémon per given name. Called with no names it rebuilds an
     * empty pasture on the same spot, which is how the test checks that nothing of an old record
     * comes back.
     */
    private static void pasture(class_3218 world, class_2338 pos, String... species) {
        for (String name : List.of("manaphy", "ditto", "phione")) {
            class_2960 id = class_2960.method_60655("cobblemon", name);
            if (PokemonSpecies.getByIdentifier(id) == null) PokemonSpecies.INSTANCE.register(new Species(id, true, Set.of(), List.of()));
        }
        world.method_8652(pos, PASTURE.method_9564(), 3);
        // The cast relies on the placement just above having created the pasture block entity at
        // pos.
        for (String name : species) ((PokemonPastureBlockEntity) world.method_8321(pos)).getTetheredPokemon()
                .add(new PokemonPastureBlockEntity.Tethering(new Pokemon(PokemonSpecies.getByName(name), 20)));
    }

    // Sneaking with an empty hand on the pasture opens its egg menu.
    private static class_1703 open(class_3222 player, class_2338 pos) {
        // The sneaking flag stays set after this call, so every later use by this player is also a
        // sneaking one. The returned menu is whatever the player has open once the use has been
        // handled.
        player.method_5660(true);
        assertEquals(class_1269.field_5812, HostInteractions.useOnBlock(player, HAND, pos, class_2350.field_11036));
        return player.field_7512;
    }

    /**
     * Index 0 is the breeding switch, 1 to 8 the egg slots and 36 the selected hotbar slot in the
     * menus this test opens.
     */
    private static class_1799 slot(class_1703 menu, int index) {
        return menu.field_7761.get(index).method_7677();
    }

    /**
     * Breeding counts as on only when the switch icon's stack carries the component with the value
     * TRUE; a missing component reads as off.
     */
    private static boolean enabled(class_1703 menu) {
        return Boolean.TRUE.equals(slot(menu, 0).method_57824(class_9334.field_49641));
    }

    /**
     * Advances the server 20 ticks at a time and fails the test if the condition still does not
     * hold after 13 300 ticks. The result is rounded up to the step: an egg that appears 6 010
     * ticks in is reported as 6 020, so the bounds checked against it have 20-tick precision.
     */
    private static int tickUntil(BooleanSupplier done) {
        int ticks = 0;
        for (; !done.getAsBoolean() && ticks < 13_300; ticks += 20) tick(20);
        assertTrue(done.getAsBoolean());
        return ticks;
    }

    @Test
    void aPastureWithManaphyAndDittoLaysAnEggThatIsSavedAndHatchesIntoThePartyWhenCarried() {
        class_3218 world = server().method_30002();
        class_2338 pos = new class_2338(202000, 100, 0);
        pasture(world, pos, "manaphy", "ditto");
        class_3222 player = join(world, 202000.5, 100, 2.5);
        // Not yet sneaking, the use gets a different result from the one open() expects, so a
        // plain use opens no menu.
        assertEquals(class_1269.field_5811, HostInteractions.useOnBlock(player, HAND, pos, class_2350.field_11036));
        class_1703 menu = open(player, pos);
        // Only a plain left click on the icon switches breeding on; the icon never comes out.
        menu.method_7593(0, 1, class_1713.field_7790, player);
        menu.method_7593(0, 0, class_1713.field_7794, player);
        // Button 1 and the click of the other type both leave the switch off.
        assertFalse(enabled(menu));
        menu.method_7593(0, 0, class_1713.field_7790, player);
        // An empty cursor proves the click toggled the switch rather than picking up its icon.
        assertTrue(enabled(menu) && menu.method_34255().method_7960());
        int waited = tickUntil(() -> slot(menu, 1).method_31574(ModItems.PHIONE_EGG));
        // Laying must wait at least 6 000 ticks and at most 12 200, as measured in tickUntil's
        // steps.
        assertTrue(waited >= 6_000 && waited <= 12_200, "laid after " + waited);
        // Saved and loaded, the record keeps its egg and its switch; egg slots take nothing in.
        world.method_17983().reload();
        class_1703 reopened = open(player, pos);
        assertTrue(enabled(reopened) && slot(reopened, 1).method_31574(ModItems.PHIONE_EGG));
        // An egg on the cursor clicked onto the still-empty slot 2 leaves that slot empty, so egg
        // slots refuse even their own item.
        reopened.method_34254(new class_1799(ModItems.PHIONE_EGG));
        reopened.method_7593(2, 0, class_1713.field_7790, player);
        assertTrue(slot(reopened, 2).method_7960());
        // The egg taken to the selected hotbar slot (menu slot 36) incubates there, then joins the party.
        reopened.method_34254(class_1799.field_8037);
        reopened.method_7593(1, 0, class_1713.field_7790, player);
        reopened.method_7593(36, 0, class_1713.field_7790, player);
        assertTrue(player.method_6047().method_31574(ModItems.PHIONE_EGG));
        // Hatching is bounded below by the 12 000 asserted here and above by tickUntil's 13
        // 300-tick cap.
        waited = tickUntil(() -> player.method_6047().method_7960());
        assertTrue(waited >= 12_000, "hatched after " + waited);
        Pokemon phione = Cobblemon.INSTANCE.getStorage().getParty(player).iterator().next();
        assertEquals("phione", phione.getSpecies().getResourceIdentifier().method_12832());
        assertEquals(1, phione.getLevel());
        assertEquals("message.legendarysinnoh.phione_hatched", player.receivedMessages().get(0).getString());
        // Broken with eggs inside, the pasture drops them and its record is gone.
        tickUntil(() -> slot(reopened, 1).method_31574(ModItems.PHIONE_EGG));
        // subList(1, 9) covers menu slots 1 to 8. The number of non-empty ones is how many egg
        // item entities the break must drop inside the pasture's block box.
        long stored = reopened.field_7761.subList(1, 9).stream().filter(s -> !s.method_7677().method_7960()).count();
        assertTrue(HostInteractions.breakBlock(player, pos));
        assertEquals(stored, world.method_8333(null, new class_238(pos),
                e -> e instanceof class_1542 item && item.method_6983().method_31574(ModItems.PHIONE_EGG)).size());
        pasture(world, pos);
        class_1703 fresh = open(player, pos);
        // Both parts must be false: the rebuilt pasture has breeding off and no egg.
        assertFalse(enabled(fresh) || slot(fresh, 1).method_31574(ModItems.PHIONE_EGG));
        leave(player);
    }
}
