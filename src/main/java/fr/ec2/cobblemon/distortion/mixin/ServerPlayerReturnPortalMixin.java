/*
 * Adds the return-point fields to every server player and implements DistortionPortalReturnData
 * over them. The setter is the single writer: it raises the flag and stores all four values
 * together, and both the load hook and the copy hook go through it. Saving writes a compound only
 * when the flag is set, and loading restores the point only when that compound exists, so a player
 * who has no point keeps the flag false across saves.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.portal.DistortionPortalReturnData;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the distortion portal return point on each server player. It is saved with the player
 * under "legendarysinnoh:return_portal" and carried over when the player entity is copied.
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerReturnPortalMixin implements DistortionPortalReturnData {
    /**
     * False until the setter first runs; nothing here sets it back to false.
     */
    @Unique
    private boolean legendarysinnoh$hasReturnPortal;
    @Unique
    private double legendarysinnoh$returnPortalX;
    @Unique
    private double legendarysinnoh$returnPortalY;
    @Unique
    private double legendarysinnoh$returnPortalZ;
    /**
     * Stays NaN until a yaw is set, and NaN marks a missing yaw both in saves and in the getter.
     */
    @Unique
    private float legendarysinnoh$returnPortalYaw = Float.NaN;

    @Override
    public boolean distortion$hasReturnPortal() {
        return legendarysinnoh$hasReturnPortal;
    }

    @Override
    public double distortion$getReturnPortalX() {
        return legendarysinnoh$returnPortalX;
    }

    @Override
    public double distortion$getReturnPortalY() {
        return legendarysinnoh$returnPortalY;
    }

    @Override
    public double distortion$getReturnPortalZ() {
        return legendarysinnoh$returnPortalZ;
    }

    @Override
    public float distortion$getReturnPortalYaw() {
        return legendarysinnoh$returnPortalYaw;
    }

    @Override
    public void distortion$setReturnPortal(double x, double y, double z, float yaw) {
        // The flag is always raised, even for a NaN yaw, so a point stored without a yaw still
        // counts as present.
        legendarysinnoh$hasReturnPortal = true;
        legendarysinnoh$returnPortalX = x;
        legendarysinnoh$returnPortalY = y;
        legendarysinnoh$returnPortalZ = z;
        legendarysinnoh$returnPortalYaw = yaw;
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void legendarysinnoh$saveReturnPortal(class_2487 nbt, CallbackInfo info) {
        // Runs after the vanilla save and adds one compound to the player's data; a player without
        // a point gets no key at all.
        if (!legendarysinnoh$hasReturnPortal) return;
        class_2487 data = new class_2487();
        data.method_10549("X", legendarysinnoh$returnPortalX);
        data.method_10549("Y", legendarysinnoh$returnPortalY);
        data.method_10549("Z", legendarysinnoh$returnPortalZ);
        // A NaN yaw is left out, so loading reads it back as absent.
        if (!Float.isNaN(legendarysinnoh$returnPortalYaw)) data.method_10548("Yaw", legendarysinnoh$returnPortalYaw);
        nbt.method_10566("legendarysinnoh:return_portal", data);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void legendarysinnoh$loadReturnPortal(class_2487 nbt, CallbackInfo info) {
        // 10 is the compound type. Without the entry the player keeps no return point.
        if (!nbt.method_10573("legendarysinnoh:return_portal", 10)) return;
        class_2487 data = nbt.method_10562("legendarysinnoh:return_portal");
        // 99 matches any number type. A missing yaw loads as NaN.
        distortion$setReturnPortal(
                data.method_10574("X"),
                data.method_10574("Y"),
                data.method_10574("Z"),
                data.method_10573("Yaw", 99) ? data.method_10583("Yaw") : Float.NaN
        );
    }

    @Inject(method = "method_14203", at = @At("TAIL"))
    private void legendarysinnoh$copyReturnPortal(class_3222 oldPlayer, boolean alive, CallbackInfo info) {
        // Copied on respawn and on alive copies alike, so the way back survives both.
        DistortionPortalReturnData old = (DistortionPortalReturnData) oldPlayer;
        // When the old player has no point, nothing is copied and the new player keeps its own
        // field values.
        if (old.distortion$hasReturnPortal()) {
            distortion$setReturnPortal(
                    old.distortion$getReturnPortalX(),
                    old.distortion$getReturnPortalY(),
                    old.distortion$getReturnPortalZ(),
                    old.distortion$getReturnPortalYaw()
            );
        }
    }
}
