// Stand-in for net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.event.player;

public class PlayerBlockBreakEvents {
}
