/*
 * Intercepts class_3910's method_17381 when the ingredient is a StructureExplorerMapItem and the
 * second stack matches class_1802.field_8407. In that case it sets field_19272 to 2, calls
 * method_7623 on this instance, and cancels, so the original body never runs for that pair of
 * inputs.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.item.StructureExplorerMapItem;

import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3910;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3910.class)
public abstract class StructureMapScalingMixin {
    @Shadow
    @Final
    private class_1731 field_19272;

    @Inject(method = "method_17381", at = @At("HEAD"), cancellable = true)
    private void legendarysinnoh$preventScaling(
            class_1799 ingredient,
            class_1799 paper,
            class_1799 result,
            CallbackInfo callback
    ) {
        if (ingredient.method_7909() instanceof StructureExplorerMapItem && paper.method_31574(class_1802.field_8407)) {
            // The result argument is not used in this branch. Every other ingredient or second
            // stack reaches the original method unchanged.
            field_19272.method_5441(2);
            ((class_3910) (Object) this).method_7623();
            callback.cancel();
        }
    }
}
