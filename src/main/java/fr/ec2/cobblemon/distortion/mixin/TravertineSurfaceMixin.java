/*
 * Replaces the class_6686.class_6708 argument of class_6724's method_39106 at its head with the
 * rule TravertineCaves.surfaceRule builds from it, so the method uses that rule from its first
 * line.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.worldgen.TravertineCaves;

import net.minecraft.class_6686;
import net.minecraft.class_6724;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_6724.class)
public abstract class TravertineSurfaceMixin {
    @ModifyVariable(method = "method_39106", at = @At("HEAD"), argsOnly = true)
    private class_6686.class_6708 legendarysinnoh$travertineSurface(class_6686.class_6708 original) {
        return TravertineCaves.surfaceRule(original);
    }
}
