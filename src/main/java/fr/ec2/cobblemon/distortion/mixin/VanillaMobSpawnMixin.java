/*
 * Mixin that lets VanillaMobSpawns veto vanilla natural spawns by answering a static spawn check
 * before the check's own body runs.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.worldgen.VanillaMobSpawns;

import net.minecraft.class_1299;
import net.minecraft.class_1317;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1317.class)
public abstract class VanillaMobSpawnMixin {
    /**
     * The vanilla spawner asks method_20638 before each natural and chunk-generation spawn. When
     * VanillaMobSpawns refuses the spawn, the answer is false and the mob is not spawned.
     */
    @Inject(method = "method_20638", at = @At("HEAD"), cancellable = true)
    private static void legendarysinnoh$refuseVanillaMobs(
            class_1299<?> type,
            class_5425 world,
            class_3730 reason,
            class_2338 pos,
            class_5819 random,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // Only the entity type and the spawn reason decide; world, position and random are not
        // used. When the spawn is not refused, the vanilla check runs as usual, so this can only
        // remove spawns and never adds any.
        if (VanillaMobSpawns.refusesNaturalSpawn(type, reason)) {
            callback.setReturnValue(false);
        }
    }
}
