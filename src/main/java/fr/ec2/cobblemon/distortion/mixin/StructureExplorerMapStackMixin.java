/*
 * Makes class_1799's method_31574 answer true when it is asked about class_1802.field_8204 for a
 * stack that StructureExplorerMapItem.isBoundExplorerMap accepts, so item checks against
 * field_8204 also match bound explorer maps.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.item.StructureExplorerMapItem;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class StructureExplorerMapStackMixin {
    @Inject(method = "method_31574", at = @At("HEAD"), cancellable = true)
    private void legendarysinnoh$filledMap(class_1792 item, CallbackInfoReturnable<Boolean> callback) {
        // Other items and unbound stacks fall through to the original method, whose result is
        // kept.
        if (item == class_1802.field_8204 && StructureExplorerMapItem.isBoundExplorerMap((class_1799) (Object) this)) {
            callback.setReturnValue(true);
        }
    }
}
