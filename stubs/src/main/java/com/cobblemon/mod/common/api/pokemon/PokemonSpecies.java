// Stand-in for com.cobblemon.mod.common.api.pokemon.PokemonSpecies, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

// The species known to Cobblemon; the host registers them, as Cobblemon would load them from its data.
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<class_2960, Species> species = new ConcurrentHashMap<>();

    private PokemonSpecies() {
    }

    public void register(Species value) {
        species.put(value.getResourceIdentifier(), value);
    }

    public static Species getByIdentifier(class_2960 id) {
        return INSTANCE.species.get(id);
    }

    // A bare name is looked up in the cobblemon namespace; null when no such species exists.
    public static Species getByName(String name) {
        String id = name.toLowerCase(Locale.ROOT);
        class_2960 identifier = class_2960.method_12829(id.contains(":") ? id : "cobblemon:" + id);
        return identifier == null ? null : getByIdentifier(identifier);
    }

    public List<Species> getImplemented() {
        return species.values().stream().filter(Species::getImplemented)
                .sorted((a, b) -> a.getResourceIdentifier().toString().compareTo(b.getResourceIdentifier().toString()))
                .toList();
    }
}
