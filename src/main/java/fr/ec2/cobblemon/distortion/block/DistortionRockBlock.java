/*
 * Holds the stone block type; the constructor only forwards its settings to the base block class.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * Stone of the distortion world. A plain block: its hardness and the rest come from its settings.
 */
public class DistortionRockBlock extends class_2248 {
    public DistortionRockBlock(class_4970.class_2251 settings) {
        super(settings);
    }
}
