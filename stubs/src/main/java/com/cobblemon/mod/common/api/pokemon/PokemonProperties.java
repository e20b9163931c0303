// Stand-in for com.cobblemon.mod.common.api.pokemon.PokemonProperties, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

// What a Pokémon should be, as parsed from text such as "combee level=12".
public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private String species;
    private Integer level;

    public void setLevel(Integer level) {
        this.level = level;
    }

    // A new Pokémon of the named species, at the given level or level 1.
    public Pokemon create() {
        Species found = species == null ? null : PokemonSpecies.getByName(species);
        if (found == null) throw new IllegalStateException("No species to create: " + species);
        return new Pokemon(found, level == null ? 1 : level);
    }

    public static final class Companion {
        private Companion() {
        }

        // Space separated: a bare word or species=... names the species, level=N sets the level; other keys are ignored.
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String token : text.trim().split("\\s+")) {
                if (token.isEmpty()) continue;
                int equals = token.indexOf('=');
                if (equals < 0) {
                    if (properties.species == null) properties.species = token;
                    continue;
                }
                String key = token.substring(0, equals);
                String value = token.substring(equals + 1);
                if (key.equals("species")) properties.species = value;
                else if (key.equals("level")) properties.level = Integer.parseInt(value);
            }
            return properties;
        }
    }
}
