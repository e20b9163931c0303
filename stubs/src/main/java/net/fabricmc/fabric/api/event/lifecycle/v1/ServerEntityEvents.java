// Stand-in for net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

/**
 * Fabric's class also has ENTITY_UNLOAD, which this stub lacks.
 */
public final class ServerEntityEvents {
    private ServerEntityEvents() {
    }

    // Fired when an entity is added to a server world, whether new or loaded with its chunk.
    public static final Event<Load> ENTITY_LOAD = new Event<>(listeners -> (entity, world) -> {
        for (Load listener : listeners) listener.onLoad(entity, world);
    });

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
