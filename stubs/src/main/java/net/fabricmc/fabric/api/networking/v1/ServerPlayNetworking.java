// Stand-in for net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.InProcessConnection;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// Server to client sends; the client here is in-process, so encoded payloads are decoded straight for its receivers.
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /**
     * Ignores the player, unlike Fabric: true when the type is registered and the in-process
     * client has a receiver.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return PayloadTypeRegistry.playS2C().contains(id) && InProcessConnection.hasReceiver(id);
    }

    public static void send(class_3222 player, class_8710 payload) {
        if (!PayloadTypeRegistry.playS2C().contains(payload.method_56479())) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered for play S2C");
        }
        // As over a connection: written with the type's codec, read back on the client's side.
        @SuppressWarnings("unchecked")
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec((class_8710.class_9154<class_8710>) payload.method_56479());
        // Sent regardless of player.
        class_9129 buffer = new class_9129();
        codec.encode(buffer, payload);
        InProcessConnection.deliver(codec.decode(buffer));
    }
}
