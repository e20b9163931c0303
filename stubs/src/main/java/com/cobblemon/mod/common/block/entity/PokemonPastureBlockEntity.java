// Stand-in for com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

// A pasture block's entity: the Pokémon players have tethered to it.
public class PokemonPastureBlockEntity extends class_2586 {
    private final List<Tethering> tetheredPokemon = new ArrayList<>();

    public PokemonPastureBlockEntity(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    public List<Tethering> getTetheredPokemon() {
        return tetheredPokemon;
    }

    // One tethered Pokémon; null when it can no longer be found in its owner's storage.
    public static class Tethering {
        private final Pokemon pokemon;

        public Tethering(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}
