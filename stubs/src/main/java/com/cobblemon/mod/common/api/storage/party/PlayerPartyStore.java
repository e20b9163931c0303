// Stand-in for com.cobblemon.mod.common.api.storage.party.PlayerPartyStore, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// A player's party: at most six Pokémon, in the order they joined.
public class PlayerPartyStore implements Iterable<Pokemon> {
    private static final int SIZE = 6;
    private final List<Pokemon> slots = new ArrayList<>();

    // False when the party is full or already holds this Pokémon.
    public synchronized boolean add(Pokemon pokemon) {
        if (slots.size() >= SIZE || slots.contains(pokemon)) return false;
        return slots.add(pokemon);
    }

    @Override
    public synchronized Iterator<Pokemon> iterator() {
        return List.copyOf(slots).iterator();
    }
}
