// Stand-in host (not the game's code): a player's play connection between the server and the in-process client, with
// Fabric API's connection events: JOIN once the player is in the game, the client's DISCONNECT when it leaves.
package standin.host;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

public final class HostConnections {
    private HostConnections() {
    }

    // The player (already in its world and the player list) is ready to play: JOIN fires with its connection.
    public static class_3244 join(class_3222 player) {
        MinecraftServer server = player.method_51469().method_8503();
        class_3244 handler = new class_3244(server, player);
        // This sender sends nothing; the game's INIT event, fired before JOIN, is skipped.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() {}, server);
        return handler;
    }

    // The client leaves: the server closes the connection, then the client's DISCONNECT fires.
    public static void leave(class_3244 handler) {
        handler.method_10839(class_2561.method_43470("Disconnected"));
        // The server's DISCONNECT event does not fire here.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), class_310.method_1551());
    }
}
