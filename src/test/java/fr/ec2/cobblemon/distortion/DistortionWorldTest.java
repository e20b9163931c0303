/*
 * Checks the distortion dimension on the shared started server. The checks cover its chunk
 * generator and vertical bounds, the spawn platform's floor, terrain far from the spawn, the
 * rescue of players below Y 0, and the eviction of players from a disabled End. The server and
 * world are fetched once, in start. Players joined through TestHost.join are removed at the end of
 * each test so they take no part in later ticks.
 */
package fr.ec2.cobblemon.distortion;

import static fr.ec2.cobblemon.distortion.TestHost.join;
import static fr.ec2.cobblemon.distortion.TestHost.pos;
import static fr.ec2.cobblemon.distortion.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.block.DistortionSoilBlock;
import fr.ec2.cobblemon.distortion.block.ModBlocks;
import fr.ec2.cobblemon.distortion.worldgen.InfiniteEndChunkGenerator;
import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DistortionWorldTest {
    /**
     * Soil facing up, the state the platform floor and the top of every generated column must
     * equal exactly.
     */
    private static final class_2680 SOIL_UP = ModBlocks.DISTORTION_SOIL.method_9564().method_11657(DistortionSoilBlock.FACING, class_2350.field_11036);
    private static MinecraftServer server;
    private static class_3218 world;

    @BeforeAll
    static void start() {
        server = TestHost.server();
        world = server.method_3847(DistortionWorld.WORLD_KEY);
    }

    @Test
    void distortionWorldComesFromItsDataWithThePlatformUnderTheSpawn() {
        assertInstanceOf(InfiniteEndChunkGenerator.class, world.method_14178().method_12129());
        assertEquals(-64, world.method_31607());
        assertEquals(320, world.method_31600());
        // The 7x7 floor at Y 132 (its Z = 0 row belongs to the arrival frame) with air above.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
            // Equality compares the whole block state, so soil facing any other way also fails;
            // the x and z in the message show which cell is wrong.
            if (z != 0) assertEquals(SOIL_UP, world.method_8320(new class_2338(x, 132, z)), x + " " + z);
        }
        // Two air blocks above floor cell (0, 2) leave room for a player, which is where the
        // portal test expects arrivals to stand.
        assertTrue(world.method_8320(new class_2338(0, 133, 2)).method_26215());
        assertTrue(world.method_8320(new class_2338(0, 134, 2)).method_26215());
        // A chunk far out is generated: soil facing up on the top of each column, rock below.
        for (int[] column : new int[][] {{5000, 5000}, {-7000, 2345}}) {
            // The height read from the heightmap is taken minus one as the column's top block,
            // which must be soil facing up, with rock one block below.
            int top = world.method_8624(class_2902.class_2903.field_13194, column[0], column[1]) - 1;
            assertEquals(SOIL_UP, world.method_8320(new class_2338(column[0], top, column[1])));
            assertSame(ModBlocks.DISTORTION_ROCK, world.method_8320(new class_2338(column[0], top - 1, column[1])).method_26204());
        }
    }

    @Test
    void aPlayerBelowZeroIsBroughtBackToTheRepairedPlatform() {
        // This player is below 0, riding another player, moving and carrying a fall distance of
        // 40, and the rescue must reset every one of these.
        class_3222 falling = join(world, 40.5, -5.0, 40.5);
        falling.method_5804(new class_3222(world));
        falling.method_18800(0.3, -2.0, 0.1);
        falling.field_6017 = 40.0F;
        class_3222 atZero = join(world, 44.5, 0.0, 44.5);
        class_3222 overworld = join(server.method_30002(), 40.5, -5.0, 40.5);
        // A corner floor block is cleared so the rescue can be seen to repair the platform in the
        // same tick.
        world.method_8652(new class_2338(-3, 132, -3), class_2246.field_10124.method_9564(), 2);
        tick(1);
        // One tick puts the player at the spawn constants, with zero velocity and fall distance
        // and no vehicle.
        assertEquals(new class_243(DistortionWorld.SPAWN_X, DistortionWorld.SPAWN_Y, DistortionWorld.SPAWN_Z), pos(falling));
        assertEquals(class_243.field_1353, falling.method_18798());
        assertEquals(0.0F, falling.field_6017);
        assertNull(falling.method_5854());
        assertEquals(SOIL_UP, world.method_8320(new class_2338(-3, 132, -3)));
        // Exactly 0 is not below the rescue line, and other worlds are left alone.
        assertEquals(0.0, atZero.method_23318());
        assertEquals(-5.0, overworld.method_23318());
        // Removing the players keeps them out of the ticks of later tests on the same server.
        for (class_3222 player : List.of(falling, atZero, overworld)) player.method_5650(class_3222.class_5529.field_26999);
    }

    @Test
    void aDisabledEndSendsItsPlayersToTheOverworldSpawnWithAMessage() {
        class_3218 end = server.method_3847(class_1937.field_25181);
        class_3222 player = join(end, 100.5, 50.0, 100.5);
        // With the End still enabled, one tick leaves the player where it joined.
        tick(1);
        assertSame(end, player.method_37908());
        // Gravity settings are passed back as currently loaded so only the End flag changes; the
        // finally restores it even if the tick throws, so other tests keep an enabled End.
        TestHost.worldSettings(false, DistortionConfig.isDistortionGravityEnabled(), DistortionConfig.getGravityChangeCooldownTicks());
        try {
            tick(1);
        } finally {
            TestHost.worldSettings(true, DistortionConfig.isDistortionGravityEnabled(), DistortionConfig.getGravityChangeCooldownTicks());
        }
        class_2338 spawn = server.method_30002().method_43126();
        assertSame(server.method_30002(), player.method_37908());
        // The player lands at the centre of the overworld spawn block: X and Z plus 0.5, Y as is.
        assertEquals(new class_243(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5), pos(player));
        List<class_2561> messages = player.receivedMessages();
        // Only the newest message is checked, so messages from earlier tests on this player list
        // do not matter.
        assertEquals("message.legendarysinnoh.end_disabled", messages.get(messages.size() - 1).getString());
        player.method_5650(class_3222.class_5529.field_26999);
    }
}
