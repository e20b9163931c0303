// Stand-in for com.cobblemon.mod.common.pokemon.Species, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.pokemon;

public class Species {
}
