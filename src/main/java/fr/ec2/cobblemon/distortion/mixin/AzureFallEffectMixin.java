/*
 * Reports status effects on a class_3222 to AzureStairwayFall.effectApplied from two hooks on
 * class_1309, both run when the target method returns: one after method_37222 and one after
 * method_26082. The mixin applies to every class_1309, so each hook checks the runtime type of
 * this and passes only class_3222 instances on.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.worldgen.AzureStairwayFall;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class AzureFallEffectMixin {
    @Inject(
            method = "method_37222(Lnet/minecraft/class_1293;Lnet/minecraft/class_1297;)Z",
            at = @At("RETURN")
    )
    private void legendarysinnoh$trackAppliedEffect(
            class_1293 effect,
            class_1297 source,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // Only a true return from method_37222 is forwarded; a false return leaves the tracker
        // untouched.
        if (callback.getReturnValue() && (Object) this instanceof class_3222 player) {
            AzureStairwayFall.effectApplied(player, effect);
        }
    }

    @Inject(method = "method_26082", at = @At("RETURN"))
    private void legendarysinnoh$trackReplacedEffect(
            class_1293 updatedEffect,
            class_1297 source,
            CallbackInfo callback
    ) {
        if ((Object) this instanceof class_3222 player) {
            // Looks up the player's effect through method_6112 using the method_5579 key of
            // updatedEffect; the reference comparison below forwards it only when that lookup
            // returns the exact instance passed in.
            class_1293 effect = player.method_6112(updatedEffect.method_5579());
            if (effect == updatedEffect) {
                AzureStairwayFall.effectApplied(player, effect);
            }
        }
    }
}
