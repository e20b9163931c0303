// Stand-in host (not the game's code): a client's world, the chunks it is sent and its fog. As the game's particle
// manager does when it loads resources, every registered particle type with a factory registered through Fabric API gets
// that factory made with the type's sprites (here one sprite named after the type: no textures are loaded).
package standin.host;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_1058;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2791;
import net.minecraft.class_2826;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_707;
import net.minecraft.class_7522;
import net.minecraft.class_758;
import net.minecraft.class_7923;

public final class HostClient {
    private HostClient() {
    }

    public static class_638 world(class_5321<class_1937> key, class_2874 dimension, class_5455 registries, long seed) {
        Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
        class_7923.field_41180.method_40270().forEach(entry -> {
            class_707<?> factory = factory(entry.comp_349(), entry.method_40237().method_29177());
            // Types without a Fabric API factory get none here; the game also registers its own
            // factories for vanilla particle types.
            if (factory != null) factories.put(entry.comp_349(), factory);
        });
        return new class_638(key, dimension, registries, seed, factories);
    }

    // The chunk data the server sends: the server chunk's blocks and biomes become the client world's chunk there.
    public static void receiveChunk(class_638 world, class_2791 sent) {
        class_1923 pos = sent.method_12004();
        class_2791 chunk = world.method_8497(pos.field_9181, pos.field_9180);
        for (int i = 0; i < sent.method_12006().length; i++) {
            class_2826 from = sent.method_38259(i), to = chunk.method_38259(i);
            // Block entities and heightmaps in the game's chunk data are not copied here, nor is
            // light.
            for (int index = 0; index < 4096; index++) to.method_12256(index & 15, index >> 8, (index >> 4) & 15, from.method_12254(index & 15, index >> 8, (index >> 4) & 15));
            class_7522<class_6880<class_1959>> biomes = from.method_38294();
            to.method_38291((x, y, z, noise) -> biomes.method_12321(x & 3, y & 3, z & 3), null, pos.field_9181 << 2, chunk.method_31604(i) << 2, pos.field_9180 << 2);
        }
    }

    // One frame's terrain fog: the game asks for thick fog where the dimension's effects want it (the nether's do).
    public static void renderFog(class_310 client, float viewDistance) {
        // The game asks the dimension effects and boss bars, not the world key.
        boolean thick = client.field_1687.method_27983().method_29177().equals(class_2960.method_60656("the_nether"));
        class_758.method_3211(client.field_1773.method_19418(), class_758.class_4596.field_20946, viewDistance, thick, 1.0F);
    }

    private static <T extends class_2394> class_707<T> factory(class_2396<T> type, class_2960 id) {
        ParticleFactoryRegistry.PendingParticleFactory<T> pending = ParticleFactoryRegistry.getInstance().getFactory(type);
        return pending == null ? null : pending.create(random -> new class_1058(id));
    }
}
