// Stand-in for net.fabricmc.fabric.api.networking.v1.PacketSender, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.networking.v1;

// What a connection event hands over for replies; the mod sends nothing through it.
public interface PacketSender {
}
