/*
 * Rewrites the boolean argument at local index 3 of class_758's static method_3211, forcing it to
 * true when the client camera is in the class_1972.field_23859 biome of the class_1937.field_25179
 * level. Otherwise the original value is kept.
 */
package fr.ec2.cobblemon.distortion.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_758.class)
public abstract class HeatranBasaltFogMixin {
    @ModifyVariable(
            method = "method_3211",
            at = @At("HEAD"),
            argsOnly = true,
            index = 3
    )
    private static boolean legendarysinnoh$heatranBasaltFog(boolean original) {
        class_310 client = class_310.method_1551();
        // Without a loaded level or camera, or in any level other than class_1937.field_25179, the
        // argument passes through unchanged.
        if (client.field_1687 == null || client.field_1773 == null
                || !client.field_1687.method_27983().equals(class_1937.field_25179)) {
            return original;
        }

        class_2338 cameraPos = class_2338.method_49638(client.field_1773.method_19418().method_19326());
        // This can only turn the flag on, never off, because an original true stays true. The
        // camera position is converted to a block position, and the biome there is tested with
        // method_40225.
        return original || client.field_1687.method_23753(cameraPos).method_40225(class_1972.field_23859);
    }
}
