/*
 * Filters the structure set list of each class_7869 right after construction, using
 * StructureGenerationSettings read from configuration, and keeps that settings object on the
 * instance. The method_46709 hook reads the same object and answers false at the head for any
 * structure set that has no enabled structure.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.worldgen.StructureGenerationSettings;

import java.util.List;

import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7869;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7869.class)
public abstract class StructureSettingsMixin {
    @Shadow
    @Final
    @Mutable
    private List<class_6880<class_7059>> field_40907;

    /**
     * Assigned in the constructor hook. The method_46709 hook dereferences it directly, so
     * construction must complete before that method is called.
     */
    @Unique
    private StructureGenerationSettings legendarysinnoh$structureSettings;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void legendarysinnoh$filterStructures(CallbackInfo callback) {
        legendarysinnoh$structureSettings = StructureGenerationSettings.fromConfig();
        // @Mutable lets this assignment replace the final field, and the list returned by filter
        // becomes the instance's list for all later use.
        field_40907 = legendarysinnoh$structureSettings.filter(field_40907);
    }

    @Inject(method = "method_46709", at = @At("HEAD"), cancellable = true)
    private void legendarysinnoh$skipDisabledExclusion(
            class_6880<class_7059> structureSet,
            int chunkX,
            int chunkZ,
            int searchRadius,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // Returning false at the head skips the original method for sets with no enabled
        // structure. Sets that have one fall through to the original method.
        if (!legendarysinnoh$structureSettings.hasEnabledStructure(structureSet.comp_349())) {
            callback.setReturnValue(false);
        }
    }
}
