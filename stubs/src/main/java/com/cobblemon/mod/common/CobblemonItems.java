// Stand-in for com.cobblemon.mod.common.CobblemonItems, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common;

public class CobblemonItems {
}
