// Stand-in for com.cobblemon.mod.common.pokemon.FormData, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.pokemon;

import java.util.List;

// A form of a species; a Pokémon takes it when it has all of the form's aspects.
public class FormData {
    private final String name;
    private final List<String> aspects;

    public FormData(String name, List<String> aspects) {
        this.name = name;
        this.aspects = List.copyOf(aspects);
    }

    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }
}
