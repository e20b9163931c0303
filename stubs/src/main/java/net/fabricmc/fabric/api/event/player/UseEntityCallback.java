// Stand-in for net.fabricmc.fabric.api.event.player.UseEntityCallback, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.event.player;

public class UseEntityCallback {
}
