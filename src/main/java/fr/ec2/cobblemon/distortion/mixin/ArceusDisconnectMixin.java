/*
 * Hooks the head of class_3244's method_10839 and hands the shadowed class_3222 held in
 * field_14140 to ArceusRituals.beforeDisconnect, so that call runs before any of the target
 * method's own code.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.worldgen.ArceusRituals;

import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ArceusDisconnectMixin {
    @Shadow
    public class_3222 field_14140;

    @Inject(method = "method_10839", at = @At("HEAD"))
    private void legendarysinnoh$cushionCelestialFall(CallbackInfo info) {
        ArceusRituals.beforeDisconnect(field_14140);
    }
}
