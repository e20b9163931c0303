/*
 * Stairs shaped on the default state of class_2246.field_10033; they return 1.0 from method_9575
 * for every state, answer method_9579 by their fluid state, and return an empty shape from
 * method_26159.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2510;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public class GlassStairsBlock extends class_2510 {
    public GlassStairsBlock(class_4970.class_2251 settings) {
        super(class_2246.field_10033.method_9564(), settings);
    }

    @Override
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return 1.0F;
    }

    @Override
    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
        // A waterlogged state has a non-empty fluid state and so returns false.
        return state.method_26227().method_15769();
    }

    @Override
    protected class_265 method_26159(class_2680 state, class_1922 world,
                                     class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }
}
