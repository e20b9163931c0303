// Stand-in for com.cobblemon.mod.common.api.events.pokemon.interaction.HeldItemEvent, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.events.pokemon.interaction;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class HeldItemEvent {
    private HeldItemEvent() {
    }

    // After a Pokémon's held item changed.
    public static class Post {
        private final Pokemon pokemon;

        public Post(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}
