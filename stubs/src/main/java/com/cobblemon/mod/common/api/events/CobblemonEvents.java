// Stand-in for com.cobblemon.mod.common.api.events.CobblemonEvents, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.events;

public class CobblemonEvents {
}
