// Stand-in host (not the game's code): a client's world. As the game's particle manager does when it loads resources,
// every registered particle type with a factory registered through Fabric API gets that factory made with the type's
// sprites (here one sprite named after the type: no textures are loaded).
package standin.host;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_1058;
import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_707;
import net.minecraft.class_7923;

public final class HostClient {
    private HostClient() {
    }

    public static class_638 world(class_5321<class_1937> key, class_2874 dimension, class_5455 registries, long seed) {
        Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
        class_7923.field_41180.method_40270().forEach(entry -> {
            class_707<?> factory = factory(entry.comp_349(), entry.method_40237().method_29177());
            if (factory != null) factories.put(entry.comp_349(), factory);
        });
        return new class_638(key, dimension, registries, seed, factories);
    }

    private static <T extends class_2394> class_707<T> factory(class_2396<T> type, class_2960 id) {
        ParticleFactoryRegistry.PendingParticleFactory<T> pending = ParticleFactoryRegistry.getInstance().getFactory(type);
        return pending == null ? null : pending.create(random -> new class_1058(id));
    }
}
