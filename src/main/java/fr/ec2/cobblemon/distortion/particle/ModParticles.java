/*
 * Owns the mod's single particle type instance and registers it once in the particle-type
 * registry, so the client factory can be tied to that same instance.
 */
package fr.ec2.cobblemon.distortion.particle;

import fr.ec2.cobblemon.distortion.DistortionWorld;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The mod's particle types. The distortion portal shows DISTORTION_PORTAL on display ticks.
 */
public final class ModParticles {
	public static final class_2400 DISTORTION_PORTAL = FabricParticleTypes.simple();

	private ModParticles() {
	}

	/**
	 * Registers DISTORTION_PORTAL as "legendarysinnoh:distortion_portal".
	 */
	public static void initialize() {
		// Must run during startup while the registries are still open; registering the same id
		// twice fails.
		class_2378.method_10230(
			class_7923.field_41180,
			class_2960.method_60655(DistortionWorld.MOD_ID, "distortion_portal"),
			DISTORTION_PORTAL
		);
	}
}
