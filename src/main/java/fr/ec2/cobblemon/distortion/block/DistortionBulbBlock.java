/*
 * Bulb block whose random-tick handler replaces it in place with the blossom's default state, so
 * growth is one single step with no stages in between.
 */
package fr.ec2.cobblemon.distortion.block;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * A closed flower bud. Its settings ask for random ticks; on one it blooms into DISTORTION_BLOSSOM.
 */
public class DistortionBulbBlock extends class_2248 {
    public DistortionBulbBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Flag 3 updates the neighbours and sends the change to clients.
     */
    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // The bulb is replaced whole and keeps nothing of its own state, and the blossom class
        // shown has no tick handler that would turn it back.
        world.method_8652(pos, ModBlocks.DISTORTION_BLOSSOM.method_9564(), 3);
    }
}
