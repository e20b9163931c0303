/*
 * Accessors and one setter for a return point; the getters only hold a real point while
 * distortion$hasReturnPortal is true, and the setter stores all four values at once.
 */
package fr.ec2.cobblemon.distortion.portal;

/**
 * The overworld point a server player is sent back to when leaving the distortion world.
 * ServerPlayerReturnPortalMixin implements it on every server player and keeps it in the
 * player's saved data.
 */
public interface DistortionPortalReturnData {
	boolean distortion$hasReturnPortal();

	double distortion$getReturnPortalX();

	double distortion$getReturnPortalY();

	double distortion$getReturnPortalZ();

	/**
	 * NaN when no yaw was stored with the return point.
	 */
	float distortion$getReturnPortalYaw();

	void distortion$setReturnPortal(double x, double y, double z, float yaw);
}
