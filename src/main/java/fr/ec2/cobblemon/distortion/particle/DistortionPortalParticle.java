/*
 * Client particle whose constructor places it at its spawn point plus its velocity and records
 * both the spawn point and its starting size. Each tick recomputes the position from those saved
 * values instead of moving by velocity, so the velocity fields only serve as the offset to travel
 * back along. The Factory builds one particle per spawn request, using the sprites it was given.
 */
package fr.ec2.cobblemon.distortion.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Client particle of the distortion portal. It starts at its spawn point plus its velocity and
 * drifts back toward the spawn point while it shrinks, like a portal particle.
 */
public class DistortionPortalParticle extends class_4003 {
	private final double startX;
	private final double startY;
	private final double startZ;
	private final float startScale;

	protected DistortionPortalParticle(
		class_638 world,
		double x,
		double y,
		double z,
		double velocityX,
		double velocityY,
		double velocityZ,
		class_4002 sprites
	) {
		super(world, x, y, z);
		this.field_3852 = velocityX;
		this.field_3869 = velocityY;
		this.field_3850 = velocityZ;
		this.startX = x;
		this.startY = y;
		this.startZ = z;
		// The visible start is offset by the velocity from the recorded spawn point, and the ticks
		// then bring it back.
		this.field_3874 = x + velocityX;
		this.field_3854 = y + velocityY;
		this.field_3871 = z + velocityZ;
		// Lives 40 to 49 ticks, with a random size from 0.05 to 0.07.
		this.startScale = 0.1F * (this.field_3840.method_43057() * 0.2F + 0.5F);
		// With the random float from 0 to 1, the factor 0.5 to 0.7 gives a starting size of 0.05
		// to 0.07.
		this.field_17867 = this.startScale;
		this.field_3847 = 40 + this.field_3840.method_43048(10);
		this.method_18140(sprites);
	}

	@Override
	public void method_3070() {
		// The previous position is saved before the update, so rendering can blend between the
		// last point and the new one.
		this.field_3858 = this.field_3874;
		this.field_3838 = this.field_3854;
		this.field_3856 = this.field_3871;
		// The age is compared before it grows: with a lifetime of 40, the update runs while the
		// age goes from 1 to 40, and the particle is removed on the next tick.
		if (this.field_3866++ >= this.field_3847) {
			this.method_3085();
			return;
		}

		// progress goes from 1 down to 0, so the particle ends back at its spawn point. Y keeps a
		// small upward bow on the way.
		float progress = 1.0F - (float) this.field_3866 / this.field_3847;
		// Halfway, at age 20 of 40: progress is 0.5 and bow is 0.5, so Y is lifted by 0.125 and
		// the size is 75% of its start.
		float bow = 1.0F - progress;
		this.field_3874 = this.startX + this.field_3852 * progress;
		this.field_3854 = this.startY + this.field_3869 * progress + bow * bow * 0.5;
		this.field_3871 = this.startZ + this.field_3850 * progress;
		this.field_17867 = this.startScale * (1.0F - bow * bow);
	}

	/** Drawn opaque, as portal particles are. */
	@Override
	public class_3999 method_18122() {
		return class_3999.field_17828;
	}

	/**
	 * Built from the sprite provider the client registered for DISTORTION_PORTAL.
	 */
	public static final class Factory implements class_707<class_2400> {
		private final class_4002 sprites;

		public Factory(class_4002 sprites) {
			this.sprites = sprites;
		}

		@Override
		public class_703 method_3090(
			class_2400 type,
			class_638 world,
			double x,
			double y,
			double z,
			double velocityX,
			double velocityY,
			double velocityZ
		) {
			return new DistortionPortalParticle(world, x, y, z, velocityX, velocityY, velocityZ, sprites);
		}
	}
}
