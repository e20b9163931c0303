// Stand-in for net.minecraft.server.MinecraftServer, so this mod runs here; not the real library's code.
package net.minecraft.server;

public class MinecraftServer {
}
