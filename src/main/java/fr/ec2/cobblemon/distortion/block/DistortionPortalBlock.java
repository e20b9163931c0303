/*
 * Portal block linking the overworld and the distortion dimension. AXIS selects a thin pane shape
 * along X or along Z. On the server, any neighbour update removes the block unless
 * DistortionPortalFrame still reports a complete frame. A player touching it starts the 80-tick
 * portal timer. When the timer fires, method_60770 builds one of two trips. Entering records the
 * player's return spot through DistortionPortalReturnData and ensures a destination portal.
 * Leaving sends the player to that recorded spot, or to the overworld spawn if none exists.
 * Display ticks add ambient sound and particles.
 */
package fr.ec2.cobblemon.distortion.block;

import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.particle.ModParticles;
import fr.ec2.cobblemon.distortion.portal.DistortionPortalReturnData;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5454;
import net.minecraft.class_5819;
import net.minecraft.class_9797;

public final class DistortionPortalBlock extends class_2248 implements class_9797 {
	public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12529;
	/**
	 * Ticks a player must stay in the portal before the teleport; 80 ticks is 4 seconds at 20
	 * ticks per second.
	 */
	private static final int PORTAL_DELAY_TICKS = 80;

	/**
	 * Sizes are in sixteenths of a block. The X pane spans the full block along x and 6 to 10
	 * along z, a 4-unit slab centred in the block. Z_SHAPE is the same pane turned 90 degrees.
	 */
	private static final class_265 X_SHAPE = class_2248.method_9541(0.0, 0.0, 6.0, 16.0, 16.0, 10.0);
	private static final class_265 Z_SHAPE = class_2248.method_9541(6.0, 0.0, 0.0, 10.0, 16.0, 16.0);

	public DistortionPortalBlock(class_4970.class_2251 settings) {
		super(settings);
		// The X axis is the default.
		method_9590(method_9595().method_11664().method_11657(AXIS, class_2350.class_2351.field_11048));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(AXIS);
	}

	@Override
	protected class_265 method_9530(
		class_2680 state,
		class_1922 world,
		class_2338 pos,
		class_3726 context
	) {
		return state.method_11654(AXIS) == class_2350.class_2351.field_11048 ? X_SHAPE : Z_SHAPE;
	}

	@Override
	protected void method_9612(
		class_2680 state,
		class_1937 world,
		class_2338 pos,
		class_2248 sourceBlock,
		class_2338 sourcePos,
		boolean notify
	) {
		// Server only. Flags 3 make the replacement with air notify neighbours and clients.
		if (!world.field_9236 && !DistortionPortalFrame.isComplete(world, pos, state.method_11654(AXIS))) {
			world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
		}
	}

	@Override
	protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
		// Only players that can currently use portals start the timer; other entities pass through
		// unaffected.
		if (entity instanceof class_1657 && entity.method_5822(false)) {
			entity.method_60697(this, pos);
		}
	}

	@Override
	public int method_60772(class_3218 world, class_1297 entity) {
		return PORTAL_DELAY_TICKS;
	}

	@Override
	public class_9797.class_9798 method_60778() {
		return class_9797.class_9798.field_52061;
	}

	@Override
	public class_5454 method_60770(class_3218 currentWorld, class_1297 entity, class_2338 pos) {
		if (entity instanceof class_3222 player) {
			// The portal's own world sets the direction: inside the distortion world it leads to
			// the overworld, and anywhere else it leads into the distortion world.
			boolean leaving = currentWorld.method_27983().equals(DistortionWorld.WORLD_KEY);
			class_3218 target = leaving
				? currentWorld.method_8503().method_30002()
				: currentWorld.method_8503().method_3847(DistortionWorld.WORLD_KEY);
			// Returning null means no teleport happens, for example when the distortion world is
			// not loaded.
			if (target == null) {
				return null;
			}

			player.method_5848();
			if (leaving) {
				DistortionPortalReturnData returnData = (DistortionPortalReturnData) player;
				// A return spot stored during the entry trip takes priority over the overworld
				// spawn.
				if (returnData.distortion$hasReturnPortal()) {
					float yaw = returnData.distortion$getReturnPortalYaw();
					// A NaN yaw marks a stored spot without a facing. The facing is then computed
					// by DistortionPortalFrame.returnYaw from the target world at that spot, with
					// the player's current yaw as input.
					if (Float.isNaN(yaw)) {
						yaw = DistortionPortalFrame.returnYaw(
							target,
							returnData.distortion$getReturnPortalX(),
							returnData.distortion$getReturnPortalY(),
							returnData.distortion$getReturnPortalZ(),
							player.method_36454()
						);
					}
					return teleportTarget(
						target,
						player,
						returnData.distortion$getReturnPortalX(),
						returnData.distortion$getReturnPortalY(),
						returnData.distortion$getReturnPortalZ(),
						yaw
					);
				}

				// Fallback: the centre of the overworld spawn block, keeping the player's yaw.
				class_2338 spawn = target.method_43126();
				return teleportTarget(
					target,
					player,
					spawn.method_10263() + 0.5,
					spawn.method_10264(),
					spawn.method_10260() + 0.5,
					player.method_36454()
				);
			}

			// The block is read again and must still be this portal. If it has been replaced by
			// the time the timer fires, no trip is made.
			class_2680 state = currentWorld.method_8320(pos);
			if (!state.method_27852(this)) {
				return null;
			}

			class_2350.class_2351 axis = state.method_11654(AXIS);
			// The return spot is stored on the player before the destination is resolved, so the
			// later exit trip knows where to bring them back.
			DistortionPortalFrame.DestinationPortal sourceReturn =
				DistortionPortalFrame.sourceReturnPosition(currentWorld, pos, axis, player);
			((DistortionPortalReturnData) player).distortion$setReturnPortal(
				sourceReturn.x(),
				sourceReturn.y(),
				sourceReturn.z(),
				sourceReturn.yaw()
			);
			// DistortionPortalFrame.ensureDestinationPortal supplies the arrival spot and yaw for
			// a portal with the same axis.
			DistortionPortalFrame.DestinationPortal destination =
				DistortionPortalFrame.ensureDestinationPortal(target, axis);
			return teleportTarget(target, player, destination.x(), destination.y(), destination.z(), destination.yaw());
		}

		return null;
	}

	/**
	 * Builds the arrival with zero velocity and the player's current pitch. The callback chain
	 * runs the two TeleportTarget steps and then clears fall distance, so no fall damage carries
	 * over from before the trip.
	 */
	private static class_5454 teleportTarget(
		class_3218 target,
		class_3222 player,
		double x,
		double y,
		double z,
		float yaw
	) {
		return new class_5454(
			target,
			new class_243(x, y, z),
			class_243.field_1353,
			yaw,
			player.method_36455(),
			class_5454.field_52247.then(class_5454.field_52246).then(entity -> {
				entity.field_6017 = 0.0F;
			})
		);
	}

	@Override
	public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
		// Roughly a 1-in-100 chance per display tick to play the ambient sound at the block
		// centre, at half volume and with a pitch between 0.8 and 1.2.
		if (random.method_43048(100) == 0) {
			world.method_8486(
				pos.method_10263() + 0.5,
				pos.method_10264() + 0.5,
				pos.method_10260() + 0.5,
				class_3417.field_14802,
				class_3419.field_15245,
				0.5F,
				0.8F + random.method_43057() * 0.4F,
				false
			);
		}

		// Four particles per tick. Each starts at a random point in the block with a velocity
		// between -0.25 and 0.25 on every axis.
		for (int i = 0; i < 4; i++) {
			double x = pos.method_10263() + random.method_43058();
			double y = pos.method_10264() + random.method_43058();
			double z = pos.method_10260() + random.method_43058();
			double velocityX = (random.method_43058() - 0.5) * 0.5;
			double velocityY = (random.method_43058() - 0.5) * 0.5;
			double velocityZ = (random.method_43058() - 0.5) * 0.5;

			// The pane's axis then overrides one coordinate. For X, a particle starts 0.25 in
			// front of or behind the centre along z and moves along z at up to 1.0 either way; for
			// example, a roll of 0.9 gives velocityZ 0.8. The Z axis does the same along x.
			if (state.method_11654(AXIS) == class_2350.class_2351.field_11048) {
				z = pos.method_10260() + 0.5 + (random.method_43056() ? 0.25 : -0.25);
				velocityZ = (random.method_43058() - 0.5) * 2.0;
			} else {
				x = pos.method_10263() + 0.5 + (random.method_43056() ? 0.25 : -0.25);
				velocityX = (random.method_43058() - 0.5) * 2.0;
			}

			world.method_8406(
				ModParticles.DISTORTION_PORTAL,
				x,
				y,
				z,
				velocityX,
				velocityY,
				velocityZ
			);
		}
	}
}
