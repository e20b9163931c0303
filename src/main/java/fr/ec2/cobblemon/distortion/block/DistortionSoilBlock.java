/*
 * Six-way directional soil: the block registers one FACING property, sets its default to up in the
 * constructor, and takes the facing from the clicked face when placed. DistortionGravity, the
 * spawn platform and the ruin site checks all read FACING to decide which way the soil points.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_4970;

/**
 * Soil of the distortion world that can face any of the six directions. The default state faces
 * up; a placed block faces away from the block it was put against.
 */
public class DistortionSoilBlock extends class_2248 {
    public static final class_2753 FACING = class_2741.field_12525;

    public DistortionSoilBlock(class_4970.class_2251 settings) {
        super(settings);
        // The spawn platform and the ruin site checks compare against up, so this default must
        // stay up.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11036));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /**
     * The clicked side is the face of the block it is put against, so soil put on a wall's east
     * face faces east.
     */
    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(FACING, context.method_8038());
    }
}
