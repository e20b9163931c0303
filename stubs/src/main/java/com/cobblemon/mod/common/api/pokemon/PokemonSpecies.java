// Stand-in for com.cobblemon.mod.common.api.pokemon.PokemonSpecies, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.pokemon;

public class PokemonSpecies {
}
