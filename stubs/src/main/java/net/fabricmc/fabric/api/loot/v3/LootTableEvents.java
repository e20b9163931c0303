// Stand-in for net.fabricmc.fabric.api.loot.v3.LootTableEvents, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.loot.v3;

public class LootTableEvents {
}
