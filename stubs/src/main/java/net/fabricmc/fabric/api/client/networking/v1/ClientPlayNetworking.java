// Stand-in for net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.client.networking.v1;

public class ClientPlayNetworking {
}
