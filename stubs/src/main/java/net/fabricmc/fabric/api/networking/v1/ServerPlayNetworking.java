// Stand-in for net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.InProcessConnection;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

// Server to client sends; the client here is in-process, so payloads go straight to its receivers.
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return PayloadTypeRegistry.playS2C().contains(id) && InProcessConnection.hasReceiver(id);
    }

    public static void send(class_3222 player, class_8710 payload) {
        if (!PayloadTypeRegistry.playS2C().contains(payload.method_56479())) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered for play S2C");
        }
        InProcessConnection.deliver(payload);
    }
}
