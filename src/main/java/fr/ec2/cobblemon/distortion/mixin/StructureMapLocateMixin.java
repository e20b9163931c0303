/*
 * After class_2794's method_12103 returns a located structure, swaps the reported position for the
 * structure's entrance for four structure types and records that entrance with ExplorerMapSearch.
 * The runtime class of the structure decides which static helper computes the entrance and which
 * type key is stored. A null result, any other structure, and a null entrance all leave the
 * original return value in place.
 */
package fr.ec2.cobblemon.distortion.mixin;

import com.mojang.datafixers.util.Pair;

import fr.ec2.cobblemon.distortion.item.ExplorerMapSearch;
import fr.ec2.cobblemon.distortion.worldgen.HeatranCraterStructure;
import fr.ec2.cobblemon.distortion.worldgen.NamelessCavernStructure;
import fr.ec2.cobblemon.distortion.worldgen.SpearPillarStructure;
import fr.ec2.cobblemon.distortion.worldgen.TurnbackCaveStructure;

import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.minecraft.class_6885;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2794.class)
public abstract class StructureMapLocateMixin {
    @Inject(
            method = "method_12103(Lnet/minecraft/class_3218;Lnet/minecraft/class_6885;Lnet/minecraft/class_2338;IZ)Lcom/mojang/datafixers/util/Pair;",
            at = @At("RETURN"),
            cancellable = true
    )
    private void distortion$locateStructureEntrance(
            class_3218 level,
            class_6885<class_3195> structures,
            class_2338 origin,
            int radius,
            boolean skipKnown,
            CallbackInfoReturnable<Pair<class_2338, class_6880<class_3195>>> callback
    ) {
        Pair<class_2338, class_6880<class_3195>> found = callback.getReturnValue();
        // A null pair stays the return value; there is no position to relocate.
        if (found == null) {
            return;
        }

        // Dispatch is by the structure's runtime class. Each branch pairs a fixed type key with
        // the helper that derives the entrance from the located position: SpearPillarStructure
        // uses locateEntrance, and the other three use entranceFromLocated.
        class_3195 structure = found.getSecond().comp_349();
        String type;
        class_2338 entrance;
        if (structure instanceof SpearPillarStructure) {
            type = "spear_pillar";
            entrance = SpearPillarStructure.locateEntrance(level, found.getFirst());
        } else if (structure instanceof TurnbackCaveStructure) {
            type = "turnback_cave";
            entrance = TurnbackCaveStructure.entranceFromLocated(level, found.getFirst());
        } else if (structure instanceof NamelessCavernStructure) {
            type = "nameless_cavern";
            entrance = NamelessCavernStructure.entranceFromLocated(level, found.getFirst());
        } else if (structure instanceof HeatranCraterStructure) {
            type = "heatran_crater";
            entrance = HeatranCraterStructure.entranceFromLocated(level, found.getFirst());
        } else {
            return;
        }

        // A null entrance from a helper keeps the original position and records nothing.
        if (entrance == null) {
            return;
        }

        // The entrance is recorded before the return value is replaced. The new pair keeps the
        // original structure holder, so only the position changes.
        ExplorerMapSearch.remember(level, type, entrance);
        callback.setReturnValue(Pair.of(entrance, found.getSecond()));
    }
}
