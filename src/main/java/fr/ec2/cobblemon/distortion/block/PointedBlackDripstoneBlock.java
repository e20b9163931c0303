/*
 * Extends the vanilla pointed dripstone block with a six-way FACING property, registered after the
 * inherited properties and defaulting to the vanilla vertical direction. Placement sets FACING to
 * the clicked face, always as a tip. It copies that face into the vertical direction property only
 * when the face is up or down.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3612;
import net.minecraft.class_4970;
import net.minecraft.class_5689;
import net.minecraft.class_5691;

/**
 * Pointed dripstone that can also point sideways. FACING holds all six directions; while it is
 * vertical, class_5689.field_28050 holds the same direction, so the vanilla dripstone rules (and
 * PointedDripstoneBlockMixin) treat the block as pointed dripstone. A sideways block keeps its
 * vertical direction unchanged and is left alone by those rules.
 */
public class PointedBlackDripstoneBlock extends class_5689 {
    public static final class_2753 FACING = class_2741.field_12525;

    public PointedBlackDripstoneBlock(class_4970.class_2251 settings) {
        super(settings);
        // The vanilla default state points up, so FACING starts up too.
        method_9590(method_9564().method_11657(FACING, method_9564().method_11654(field_28050)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // super runs first, so the vanilla properties stay registered and FACING is added beside
        // them.
        builder.method_11667(FACING);
    }

    /**
     * Points away from the block it is put against, as a tip, waterlogged when placed in water.
     */
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2350 side = context.method_8038();
        class_2680 state = method_9564()
                .method_11657(FACING, side)
                .method_11657(field_28051, class_5691.field_28065)
                .method_11657(field_28052,
                        context.method_8045().method_8316(context.method_8037()).method_15772() == class_3612.field_15910);
        // For a sideways face the vertical property keeps its default, up, so a block put on a
        // wall's east face has FACING east and the vertical direction up.
        return side.method_10166().method_10178() ? state.method_11657(field_28050, side) : state;
    }
}
