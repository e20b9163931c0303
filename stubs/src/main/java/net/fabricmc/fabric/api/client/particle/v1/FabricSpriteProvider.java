// Stand-in for net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_4002;

// The sprites of one particle type, handed to its pending factory.
public interface FabricSpriteProvider extends class_4002 {
}
