/*
 * Sapling block that hands its settings to the vanilla sapling base together with a fixed tree
 * generator, so all of its growth logic is inherited from that base.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_2473;
import net.minecraft.class_4970;
import net.minecraft.class_8813;

/**
 * A sapling built from the oak sapling's settings, so it grows the way an oak sapling does: random
 * ticks first ripen it, then grow an oak tree in its place.
 */
public class DistortionSaplingBlock extends class_2473 {
    public DistortionSaplingBlock(class_4970.class_2251 settings) {
        super(class_8813.field_46389, settings);
    }
}
