/*
 * Makes class_5689's static logic treat ModBlocks.POINTED_BLACK_DRIPSTONE as a dripstone of its
 * own. Two head hooks cancel the cauldron-drip and drip-particle methods for black dripstone. A
 * redirect widens the block checks in seven methods so that vertical black dripstone passes as
 * field_28048 and field_23869 passes as field_28049. A head hook on method_36370 places black
 * dripstone instead of the vanilla block when the target spot or its neighbours along the growth
 * direction already hold vertical black dripstone. isVerticalBlackDripstone is the shared test
 * behind the redirect and the placement hook.
 */
package fr.ec2.cobblemon.distortion.mixin;

import fr.ec2.cobblemon.distortion.block.ModBlocks;
import fr.ec2.cobblemon.distortion.block.PointedBlackDripstoneBlock;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_5689;
import net.minecraft.class_5691;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5689.class)
public abstract class PointedDripstoneBlockMixin {
    // Black dripstone never drips into cauldrons.
    @Inject(method = "method_32772", at = @At("HEAD"), cancellable = true)
    private static void legendarysinnoh$skipBlackCauldronDrips(
            class_2680 blockState,
            class_3218 serverLevel,
            class_2338 blockPos,
            float growthChance,
            CallbackInfo callback
    ) {
        // Only the incoming state is tested, so any other block reaching this method runs the
        // original code unchanged.
        if (blockState.method_27852(ModBlocks.POINTED_BLACK_DRIPSTONE)) {
            callback.cancel();
        }
    }

    // Black dripstone shows no drip particles.
    @Inject(method = "method_32768(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_3611;)V", at = @At("HEAD"), cancellable = true)
    private static void legendarysinnoh$hideBlackDrops(
            class_1937 level,
            class_2338 pos,
            class_2680 state,
            class_3611 dripFluid,
            CallbackInfo callback
    ) {
        // Particles are skipped for every dripFluid, because only the state decides.
        if (state.method_27852(ModBlocks.POINTED_BLACK_DRIPSTONE)) {
            callback.cancel();
        }
    }

    @Redirect(
            method = {
                    "method_32784(Lnet/minecraft/class_2680;Z)Z",
                    "method_32778",
                    "method_32774",
                    "method_36371(Lnet/minecraft/class_2680;Lnet/minecraft/class_2680;)Z",
                    "method_33281",
                    "method_33275",
                    "method_33278"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_2680;method_27852(Lnet/minecraft/class_2248;)Z"
            )
    )
    private static boolean legendarysinnoh$recognizeBlackDripstone(class_2680 state, class_2248 expectedBlock) {
        // Every method_27852 call inside the listed methods lands here, so each branch keeps the
        // plain block test to leave vanilla results intact. For example, a field_28048 check
        // returns true for that block itself and for black dripstone that passes
        // isVerticalBlackDripstone, but false for black dripstone that fails it.
        if (expectedBlock == class_2246.field_28048) {
            return state.method_27852(expectedBlock) || isVerticalBlackDripstone(state);
        }
        // Any state of field_23869 also satisfies a field_28049 check. Every other expected block
        // falls to the unchanged test below.
        if (expectedBlock == class_2246.field_28049) {
            return state.method_27852(expectedBlock) || state.method_27852(class_2246.field_23869);
        }
        return state.method_27852(expectedBlock);
    }

    // Next to vertical black dripstone, place black dripstone instead of the vanilla block.
    @Inject(method = "method_36370", at = @At("HEAD"), cancellable = true)
    private static void legendarysinnoh$placeBlackDripstone(
            class_1936 levelAccessor,
            class_2338 pos,
            class_2350 direction,
            class_5691 thickness,
            CallbackInfo callback
    ) {
        // Reads three states along the growth line: the target position, the position behind it
        // (opposite of direction) and the position ahead of it.
        class_2680 source = levelAccessor.method_8320(pos);
        class_2680 base = levelAccessor.method_8320(pos.method_10093(direction.method_10153()));
        class_2680 end = levelAccessor.method_8320(pos.method_10093(direction));
        // If none of the three holds vertical black dripstone, the hook returns without cancelling
        // and the vanilla placement runs.
        if (!isVerticalBlackDripstone(source) && !isVerticalBlackDripstone(base) && !isVerticalBlackDripstone(end)) {
            return;
        }

        // Starts from the default state and sets both this block's FACING and the vanilla
        // direction property to the same direction, applies the given thickness, and sets
        // field_28052 to true only when the fluid at pos is field_15910.
        class_2680 placed = ModBlocks.POINTED_BLACK_DRIPSTONE.method_9564()
                .method_11657(PointedBlackDripstoneBlock.FACING, direction)
                .method_11657(class_5689.field_28050, direction)
                .method_11657(class_5689.field_28051, thickness)
                .method_11657(class_5689.field_28052,
                        levelAccessor.method_8316(pos).method_15772() == class_3612.field_15910);
        levelAccessor.method_8652(pos, placed, 3);
        // Cancelling after the write keeps the original method from putting its own block at pos.
        callback.cancel();
    }

    /**
     * The block match is tested first and short-circuits, so FACING is read only from black
     * dripstone states, which carry that property. Such a state passes only when its FACING axis
     * returns true from method_10178.
     */
    private static boolean isVerticalBlackDripstone(class_2680 state) {
        return state.method_27852(ModBlocks.POINTED_BLACK_DRIPSTONE)
                && state.method_11654(PointedBlackDripstoneBlock.FACING).method_10166().method_10178();
    }
}
