// Stand-in for net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.client.networking.v1;

public class ClientPlayConnectionEvents {
}
