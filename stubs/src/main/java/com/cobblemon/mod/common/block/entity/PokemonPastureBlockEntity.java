// Stand-in for com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.block.entity;

public class PokemonPastureBlockEntity {
}
