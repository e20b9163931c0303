/*
 * Replaces the Consumer argument of class_6554's method_38185 at its head, so the method runs with
 * the consumer built by TravertineCaves.splitDripstoneClimate instead of the one it was given.
 */
package fr.ec2.cobblemon.distortion.mixin;

import com.mojang.datafixers.util.Pair;

import fr.ec2.cobblemon.distortion.worldgen.TravertineCaves;

import java.util.function.Consumer;

import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_6554;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_6554.class)
public abstract class TravertineBiomeParametersMixin {
    @ModifyVariable(
            method = "method_38185",
            at = @At("HEAD"),
            argsOnly = true
    )
    private Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> legendarysinnoh$travertineCaves(
            Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> output
    ) {
        // The original output is handed to splitDripstoneClimate, and what reaches it afterwards
        // is decided there.
        return TravertineCaves.splitDripstoneClimate(output);
    }
}
