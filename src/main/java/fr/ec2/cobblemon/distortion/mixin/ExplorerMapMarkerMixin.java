/*
 * Runs before class_22's method_102 handles a player and stack, and calls the shadowed
 * method_32368 with "+" when StructureExplorerMaps reports that the stack's marker needs an
 * upgrade or is outdated. The target method then continues with the "+" entry already handled.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.item.StructureExplorerMaps;

import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_20;
import net.minecraft.class_22;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_22.class)
public abstract class ExplorerMapMarkerMixin {
    @Shadow
    @Final
    private Map<String, class_20> field_117;

    /**
     * Mixin binds references to this stub to the target class's own method_32368, so this body is
     * never executed.
     */
    @Shadow
    private void method_32368(String markerId) {
        throw new AssertionError();
    }

    @Inject(method = "method_102", at = @At("HEAD"))
    private void legendarysinnoh$upgradeMarker(class_1657 player, class_1799 stack, CallbackInfo callback) {
        // Nothing is checked when method_8608 on the player's level is true. upgradeLegacyMarker
        // runs first and short-circuits, so isMarkerOutdated is consulted only when it returns
        // false. field_117.get("+") yields null when the map has no such key, and that null is
        // passed on as is.
        if (!player.method_37908().method_8608() && (
                StructureExplorerMaps.upgradeLegacyMarker(stack)
                        || StructureExplorerMaps.isMarkerOutdated(stack, field_117.get("+"))
        )) {
            method_32368("+");
        }
    }
}
