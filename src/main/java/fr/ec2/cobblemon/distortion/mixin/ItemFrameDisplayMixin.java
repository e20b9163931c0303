/*
 * Mixin on the item frame class that rewrites the result of its stack getter after the getter has
 * run, passing every returned stack through ElytraReplacement.frameDisplay.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.item.ElytraReplacement;

import net.minecraft.class_1533;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1533.class)
public abstract class ItemFrameDisplayMixin {
    /**
     * An item frame shows its stack through ElytraReplacement.frameDisplay, so elytra hung in
     * frames show as ultra balls. Any other stack is returned as it is.
     */
    @Inject(method = "method_6940", at = @At("RETURN"), cancellable = true)
    private void legendarysinnoh$frameDisplay(CallbackInfoReturnable<class_1799> callback) {
        // Injected at RETURN, so no field of the frame is assigned here; only what callers of the
        // getter receive changes.
        callback.setReturnValue(ElytraReplacement.frameDisplay(callback.getReturnValue()));
    }
}
