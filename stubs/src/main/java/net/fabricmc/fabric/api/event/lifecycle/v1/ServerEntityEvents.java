// Stand-in for net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.event.lifecycle.v1;

public class ServerEntityEvents {
}
