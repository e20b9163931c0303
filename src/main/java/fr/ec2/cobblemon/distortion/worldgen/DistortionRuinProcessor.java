/*
 * Rewrites blocks placed from a structure template into calcite blocks. replacement maps each
 * recognised source block to one of four calcite blocks, or to null to leave the block alone.
 * method_15110 then builds the new state from that block's default state and carries over up to
 * nine state properties from the source. The integer style, read and written through CODEC's
 * "style" field, chooses between RAW and BRICKS for two groups of sources. TYPE is registered when
 * the class initialises, so calling the empty initialize only serves to trigger that registration.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import fr.ec2.cobblemon.distortion.block.CalciteBlocks;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2366;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3828;
import net.minecraft.class_4538;
import net.minecraft.class_7923;

final class DistortionRuinProcessor extends class_3491 {
    /**
     * There is no range check, so any int decodes, and every nonzero value behaves the same as 1.
     */
    static final MapCodec<DistortionRuinProcessor> CODEC = Codec.INT.fieldOf("style")
            .xmap(DistortionRuinProcessor::new, processor -> processor.style);

    /**
     * Registered once, by the static initializer, under legendarysinnoh:distortion_ruin_palette.
     * method_16772 returns it, which ties this processor back to CODEC.
     */
    private static final class_3828<DistortionRuinProcessor> TYPE = class_2378.method_10230(
            class_7923.field_41161,
            class_2960.method_60655("legendarysinnoh", "distortion_ruin_palette"),
            () -> CODEC
    );

    /**
     * Only tested against 0: 0 picks RAW for the style-dependent sources, and any other value
     * picks BRICKS.
     */
    private final int style;

    DistortionRuinProcessor(int style) {
        this.style = style;
    }

    static void initialize() {
    }

    @Override
    public class_3499.class_3501 method_15110(
            class_4538 world,
            class_2338 pos,
            class_2338 pivot,
            class_3499.class_3501 original,
            class_3499.class_3501 current,
            class_3492 placement
    ) {
        // Reads the state from current and never looks at original.
        class_2680 source = current.comp_1342();
        class_2248 target = replacement(source.method_26204());
        // A null mapping returns current untouched, state included.
        if (target == null) {
            return current;
        }

        // Starts from the target's default state, so any property not copied below keeps its
        // default value.
        class_2680 replaced = target.method_9564();
        // Each of the nine checks copies a property only when both states define it, so neither
        // state is ever read or set for a property it lacks.
        if (source.method_28498(class_2741.field_12481) && replaced.method_28498(class_2741.field_12481)) {
            replaced = replaced.method_11657(class_2741.field_12481, source.method_11654(class_2741.field_12481));
        }
        if (source.method_28498(class_2741.field_12518) && replaced.method_28498(class_2741.field_12518)) {
            replaced = replaced.method_11657(class_2741.field_12518, source.method_11654(class_2741.field_12518));
        }
        if (source.method_28498(class_2741.field_12503) && replaced.method_28498(class_2741.field_12503)) {
            replaced = replaced.method_11657(class_2741.field_12503, source.method_11654(class_2741.field_12503));
        }
        if (source.method_28498(class_2741.field_12485) && replaced.method_28498(class_2741.field_12485)) {
            replaced = replaced.method_11657(class_2741.field_12485, source.method_11654(class_2741.field_12485));
        }
        if (source.method_28498(class_2741.field_12519) && replaced.method_28498(class_2741.field_12519)) {
            replaced = replaced.method_11657(class_2741.field_12519, source.method_11654(class_2741.field_12519));
        }
        if (source.method_28498(class_2741.field_22175) && replaced.method_28498(class_2741.field_22175)) {
            replaced = replaced.method_11657(class_2741.field_22175, source.method_11654(class_2741.field_22175));
        }
        if (source.method_28498(class_2741.field_22174) && replaced.method_28498(class_2741.field_22174)) {
            replaced = replaced.method_11657(class_2741.field_22174, source.method_11654(class_2741.field_22174));
        }
        if (source.method_28498(class_2741.field_22176) && replaced.method_28498(class_2741.field_22176)) {
            replaced = replaced.method_11657(class_2741.field_22176, source.method_11654(class_2741.field_22176));
        }
        if (source.method_28498(class_2741.field_22177) && replaced.method_28498(class_2741.field_22177)) {
            replaced = replaced.method_11657(class_2741.field_22177, source.method_11654(class_2741.field_22177));
        }

        // Keeps current's position and third component and swaps only the state.
        return new class_3499.class_3501(current.comp_1341(), replaced, current.comp_1343());
    }

    /**
     * Checks run top to bottom and the first match wins, so a block in an earlier group never
     * reaches a later test. Several separate groups all map to BRICKS.
     */
    private class_2248 replacement(class_2248 source) {
        if (source == class_2246.field_10174) {
            return CalciteBlocks.BRICKS;
        }
        if (source == class_2246.field_10056
                || source == class_2246.field_37557
                || source == class_2246.field_10104
                || source == class_2246.field_10135
                || source == class_2246.field_10552) {
            return CalciteBlocks.BRICKS;
        }
        if (source == class_2246.field_37558 || source == class_2246.field_10089 || source == class_2246.field_10392) {
            return CalciteBlocks.BRICK_STAIRS;
        }
        if (source == class_2246.field_37562
                || source == class_2246.field_10191
                || source == class_2246.field_10131
                || source == class_2246.field_10136) {
            return CalciteBlocks.BRICK_SLAB;
        }
        if (source == class_2246.field_37567 || source == class_2246.field_10269 || source == class_2246.field_10252) {
            return CalciteBlocks.BRICK_WALL;
        }
        // Style-dependent: style 0 gives RAW, while style 1 or 2 gives BRICKS.
        if (source == class_2246.field_9989 || source == class_2246.field_10289) {
            return style == 0 ? CalciteBlocks.RAW : CalciteBlocks.BRICKS;
        }
        if (source == class_2246.field_37556
                || source == class_2246.field_10445
                || source == class_2246.field_10092
                || source == class_2246.field_10255
                || source == class_2246.field_10102
                || source == class_2246.field_10566
                || source == class_2246.field_10340
                || source == class_2246.field_10416) {
            return CalciteBlocks.RAW;
        }
        if (source == class_2246.field_9975 || source == class_2246.field_10075) {
            return CalciteBlocks.BRICKS;
        }
        // Matches any block whose class is class_2366 or a subclass, not one specific block. It is
        // only reached after every identity test above has failed.
        if (source instanceof class_2366) {
            return style == 0 ? CalciteBlocks.RAW : CalciteBlocks.BRICKS;
        }
        // The tag test on the default state sends any tagged block to RAW, even one not listed by
        // name.
        if (source == class_2246.field_10415 || source.method_9564().method_26164(class_3481.field_36265)) {
            return CalciteBlocks.RAW;
        }
        // Null tells method_15110 to keep the block as it is.
        return null;
    }

    @Override
    protected class_3828<?> method_16772() {
        return TYPE;
    }
}
