/*
 * Drives the server tick by tick with a joined player beside distortion soil and checks the
 * player's flag and velocity after each step. Soil is placed facing the player's feet, the test
 * ticks, and then it reads the player's velocity, which the pull adds to every tick.
 * TestHost.worldSettings changes the cooldown or the gravity setting only inside try blocks. Each
 * finally block puts the earlier value back, so later tests see the original settings even when an
 * assertion fails.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import static fr.ec2.cobblemon.distortion.TestHost.join;
import static fr.ec2.cobblemon.distortion.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.block.DistortionSoilBlock;
import fr.ec2.cobblemon.distortion.block.ModBlocks;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class DistortionGravityTest {
    /**
     * Velocity added per tick toward the soil; the pull adds up, so five ticks of pull east leave
     * an x velocity of 5 * 0.08 = 0.4.
     */
    private static final double PULL = 0.08;

    // Soil on the given side of the feet, facing them.
    private static void soil(class_3218 world, class_2338 feet, class_2350 side) {
        // Places soil on the neighbour of feet on that side, with FACING set to the opposite
        // direction; east soil therefore faces west, back at the feet.
        world.method_8652(feet.method_10093(side), ModBlocks.DISTORTION_SOIL.method_9564().method_11657(DistortionSoilBlock.FACING, side.method_10153()), 2);
    }

    @Test
    void gravityTurnsToFacingSoilWaitsTheCooldownAndIsResetByTheRescue() {
        MinecraftServer server = TestHost.server();
        class_3218 world = server.method_3847(DistortionWorld.WORLD_KEY);
        class_3222 player = join(world, -300.5, 200.0, -300.5);
        class_2338 feet = player.method_24515();
        soil(world, feet, class_2350.field_11034);
        tick(1);
        assertTrue(player.method_5740());
        // One tick after the east soil appears, the whole velocity is exactly (PULL, 0, 0), so
        // nothing else moves the player on that tick.
        assertEquals(new class_243(PULL, 0.0, 0.0), player.method_18798());
        // Soil to the north, the east soil gone: the pull stays east until the cooldown (read live) has passed.
        world.method_8652(feet.method_10093(class_2350.field_11034), class_2246.field_10124.method_9564(), 2);
        soil(world, feet, class_2350.field_11043);
        // Read before the cooldown is set to 5, so that the finally block can restore it.
        int cooldown = DistortionConfig.getGravityChangeCooldownTicks();
        TestHost.worldSettings(DistortionConfig.isVanillaEndEnabled(), true, 5);
        try {
            // The x velocity is already PULL, and with a cooldown of 5 the pull stays east for
            // four more ticks, giving 5 * PULL. The fifth tick turns it north, which is the
            // negative z.
            tick(4);
            assertEquals(0.0, player.method_18798().field_1350);
            assertEquals(5 * PULL, player.method_18798().field_1352, 1e-9);
            tick(1);
            assertEquals(-PULL, player.method_18798().field_1350, 1e-9);
        } finally {
            TestHost.worldSettings(DistortionConfig.isVanillaEndEnabled(), true, cooldown);
        }
        // Moving the player below y 0 makes the next tick clear the flag and put the player at
        // SPAWN_Y; after one more tick the velocity is the zero vector.
        player.method_5808(-300.5, -5.0, -300.5, 0.0F, 0.0F);
        tick(1);
        assertFalse(player.method_5740());
        assertEquals(DistortionWorld.SPAWN_Y, player.method_23318());
        tick(1);
        assertEquals(class_243.field_1353, player.method_18798());
        // Removes the player so it does not stay in the world for the next test.
        player.method_5650(class_3222.class_5529.field_26999);
    }

    @Test
    void soilPullsOnlyInTheDistortionWorldWithTheSettingOn() {
        MinecraftServer server = TestHost.server();
        class_3218 world = server.method_3847(DistortionWorld.WORLD_KEY);
        // One player stands in the overworld and is ticked with the setting on; the second, in the
        // distortion world at another z, does not share its soil.
        class_3222 inOverworld = join(server.method_30002(), -300.5, 200.0, -310.5);
        soil(server.method_30002(), inOverworld.method_24515(), class_2350.field_11034);
        tick(1);
        class_3222 off = join(world, -300.5, 200.0, -320.5);
        soil(world, off.method_24515(), class_2350.field_11034);
        // The gravity setting is off for a single tick only, and the assertions below check state
        // left by that tick.
        TestHost.worldSettings(DistortionConfig.isVanillaEndEnabled(), false, DistortionConfig.getGravityChangeCooldownTicks());
        try {
            tick(1);
        } finally {
            TestHost.worldSettings(DistortionConfig.isVanillaEndEnabled(), true, DistortionConfig.getGravityChangeCooldownTicks());
        }
        for (class_3222 player : new class_3222[] {inOverworld, off}) {
            assertFalse(player.method_5740());
            assertEquals(class_243.field_1353, player.method_18798());
            player.method_5650(class_3222.class_5529.field_26999);
        }
    }
}
