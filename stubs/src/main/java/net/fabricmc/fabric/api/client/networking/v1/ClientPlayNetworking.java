// Stand-in for net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.InProcessConnection;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    // False when a receiver for this type is already registered.
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return InProcessConnection.register(id, handler);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    // The receiving side of a payload; the mod's receivers read nothing from it.
    public interface Context {
    }
}
