// Stand-in for Minecraft's ParticleFactory (intermediary class_707), an interface, so this mod runs here; not the game's code.
package net.minecraft;

// Makes the client particle for an effect shown in a client world.
public interface class_707<T extends class_2394> {
    class_703 method_3090(T parameters, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ);
}
