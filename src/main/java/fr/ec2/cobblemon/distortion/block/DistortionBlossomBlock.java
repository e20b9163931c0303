/*
 * Holds the blossom block type; the constructor passes its settings unchanged to the base block
 * class and adds no behaviour of its own.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * The open flower of the distortion world, and what a DistortionBulbBlock blooms into. A plain
 * block: everything else comes from its settings.
 */
public class DistortionBlossomBlock extends class_2248 {
    public DistortionBlossomBlock(class_4970.class_2251 settings) {
        super(settings);
    }
}
