// Stand-in for net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// Payload types with their codecs, for one direction of play traffic.
public final class PayloadTypeRegistry<B> {
    /**
     * Only play S2C here; Fabric also has playC2S and configuration registries.
     */
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Payload type " + id + " is already registered");
        }
    }

    boolean contains(class_8710.class_9154<?> id) {
        return codecs.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    <T extends class_8710> class_9139<B, T> codec(class_8710.class_9154<T> id) {
        return (class_9139<B, T>) codecs.get(id);
    }
}
