// Stand-in for com.cobblemon.mod.common.entity.pokemon.PokemonEntity, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.entity.pokemon;

public class PokemonEntity {
}
