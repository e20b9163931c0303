/*
 * Holds the vines block type; the constructor forwards its settings unchanged to the base block
 * class.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * Distortion world vines. A plain block: being walk-through and replaceable comes from the
 * copied settings.
 */
public class DistortionVinesBlock extends class_2248 {
    public DistortionVinesBlock(class_4970.class_2251 settings) {
        super(settings);
    }
}
