// Stand-in for net.fabricmc.fabric.api.particle.v1.FabricParticleTypes, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.class_2400;

/**
 * Fabric's class also has simple(boolean) and complex.
 */
public final class FabricParticleTypes {
    private FabricParticleTypes() {
    }

    // A new parameterless particle type, shown only when particles are on.
    public static class_2400 simple() {
        return new class_2400(false) {
        };
    }
}
