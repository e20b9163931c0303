// Stand-in for net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.client.particle.v1;

public class ParticleFactoryRegistry {
}
