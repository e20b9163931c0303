// Stand-in for Minecraft's ParticleEffect (intermediary class_2394), an interface, so this mod runs here; not the game's code.
package net.minecraft;

// What a world is asked to show: a particle type (and, for some types, its parameters).
public interface class_2394 {
    class_2396<?> method_10295();
}
