// Stand-in for Minecraft's ParticleTextureSheet (intermediary class_3999), so this mod runs here; not the game's code.
package net.minecraft;

// How a particle is drawn; the stand-in client draws nothing, so a sheet is only an identity.
public interface class_3999 {
    class_3999 field_17828 = new class_3999() {
    }; // opaque particles
}
