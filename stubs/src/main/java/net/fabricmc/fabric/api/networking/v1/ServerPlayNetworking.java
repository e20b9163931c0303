// Stand-in for net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.networking.v1;

public class ServerPlayNetworking {
}
