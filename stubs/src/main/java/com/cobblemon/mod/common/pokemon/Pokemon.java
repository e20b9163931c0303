// Stand-in for com.cobblemon.mod.common.pokemon.Pokemon, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.interaction.HeldItemEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

// One Pokémon: species, level, held item and forced aspects; its form follows its aspects.
public class Pokemon {
    public static final Companion Companion = new Companion();
    private UUID uuid = UUID.randomUUID();
    private final Species species;
    private final int level;
    private class_1799 heldItem = class_1799.field_8037;
    private Set<String> forcedAspects = new HashSet<>();
    private FormData form;
    private PokemonEntity entity;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
        this.form = species.getStandardForm();
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public FormData getForm() {
        return form;
    }

    // The entity that currently stands for this Pokémon in a world, or null.
    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }

    public class_1799 getHeldItem$common() {
        return heldItem;
    }

    // Gives the Pokémon one of the stack (taken from it when decrement is set) and returns what it held before.
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement, boolean notify) {
        class_1799 previous = heldItem;
        heldItem = stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1);
        if (decrement) stack.method_7934(1);
        CobblemonEvents.HELD_ITEM_POST.emit(new HeldItemEvent.Post(this));
        return previous;
    }

    /**
     * Returns only the forced aspects, unlike Cobblemon, whose aspects also include those its
     * aspect providers compute, such as shiny or gender.
     */
    public Set<String> getAspects() {
        return Set.copyOf(forcedAspects);
    }

    public Set<String> getForcedAspects() {
        return Set.copyOf(forcedAspects);
    }

    public void setForcedAspects(Set<String> aspects) {
        forcedAspects = new HashSet<>(aspects);
        updateForm();
    }

    // Takes the first alternate form whose aspects the Pokémon all has, else the standard form.
    public void updateForm() {
        Set<String> aspects = getAspects();
        form = species.getStandardForm();
        for (FormData candidate : species.getForms()) {
            if (!candidate.getAspects().isEmpty() && aspects.containsAll(candidate.getAspects())) {
                form = candidate;
                break;
            }
        }
    }

    /**
     * Writes only the UUID, species, level, forced aspects and held item, under this stub's own
     * keys, unlike Cobblemon, which saves the whole Pokémon, including stats, moves and nature.
     */
    public class_2487 saveToNBT(class_7225.class_7874 registries, class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        nbt.method_10582("Species", species.getResourceIdentifier().toString());
        nbt.method_10569("Level", level);
        nbt.method_10582("ForcedAspects", String.join(",", new TreeSet<>(forcedAspects)));
        if (!heldItem.method_7960()) {
            class_2487 held = new class_2487();
            held.method_10582("id", class_7923.field_41178.method_10221(heldItem.method_7909()).toString());
            held.method_10569("count", heldItem.method_7947());
            nbt.method_10566("HeldItem", held);
        }
        return nbt;
    }

    public static final class Companion {
        private Companion() {
        }

        public Pokemon loadFromNBT(class_7225.class_7874 registries, class_2487 nbt) {
            Species species = PokemonSpecies.getByIdentifier(class_2960.method_60654(nbt.method_10558("Species")));
            if (species == null) throw new IllegalArgumentException("Unknown species " + nbt.method_10558("Species"));
            Pokemon pokemon = new Pokemon(species, nbt.method_10550("Level"));
            pokemon.uuid = nbt.method_25926("UUID");
            String aspects = nbt.method_10558("ForcedAspects");
            if (!aspects.isEmpty()) pokemon.forcedAspects = new HashSet<>(Arrays.asList(aspects.split(",")));
            if (nbt.method_10545("HeldItem")) {
                class_2487 held = nbt.method_10562("HeldItem");
                pokemon.heldItem = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(held.method_10558("id"))),
                        held.method_10550("count"));
            }
            pokemon.updateForm();
            return pokemon;
        }
    }
}
