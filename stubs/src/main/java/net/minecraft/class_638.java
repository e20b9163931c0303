// Stand-in for Minecraft's ClientWorld (intermediary class_638), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The world a client shows. Particles asked for with method_8406 are made by the factory the host
// built for their type (from the registered pending factories and the type's sprites) and kept in
// particles(); a type without a factory shows nothing.
public class class_638 extends class_1937 {
    private final Map<class_2396<?>, class_707<?>> particleFactories;
    private final List<class_703> particles = new ArrayList<>();

    public class_638(class_5321<class_1937> key, class_2874 dimension, class_5455 registries, long seed,
                     Map<class_2396<?>, class_707<?>> particleFactories) {
        super(key, dimension, registries, true, class_5819.method_43049(seed));
        this.particleFactories = particleFactories;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        // Every requested particle is made here, with no check of camera distance or the particle
        // setting as in Minecraft's renderer.
        class_707 factory = particleFactories.get(particle.method_10295());
        if (factory == null) return;
        class_703 made = factory.method_3090(particle, this, x, y, z, velocityX, velocityY, velocityZ);
        if (made != null) particles.add(made);
    }

    public List<class_703> particles() { return particles; }
}
