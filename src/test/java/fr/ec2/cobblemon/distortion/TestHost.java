/*
 * Static helpers that every test class uses. server starts or returns the host, join places a new
 * player in a world and on the server's player list, tick advances the server, pos reads an
 * entity's coordinates, and worldSettings rewrites the config through DistortionConfig.save. Test
 * classes call server in their setup before using the rest, since join and tick rely on a running
 * server.
 */
package fr.ec2.cobblemon.distortion;

import java.nio.file.Path;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;
import standin.host.Main;

// Shared by tests: the started host (once per JVM), players joined to a world, server ticks, and the world settings.
public final class TestHost {
    private TestHost() {
    }

    public static MinecraftServer server() {
        // Called on every use, even inside tick; per the comment above, the host starts only on
        // the first call and later calls return that same server.
        return Main.start(Path.of("run"));
    }

    /**
     * The player is placed before it is added, so the first tick already sees it at x, y, z; tests
     * usually remove it with method_5650 afterwards.
     */
    public static class_3222 join(class_3218 world, double x, double y, double z) {
        class_3222 player = new class_3222(world);
        player.method_5808(x, y, z, 0.0F, 0.0F);
        world.method_8649(player);
        world.method_8503().method_3760().method_14571().add(player);
        return player;
    }

    // The player leaves the server: the host closes its connection through the network handler.
    public static void leave(class_3222 player) {
        new class_3244(player.method_5682(), player).method_10839(class_2561.method_43470("Disconnected"));
    }

    public static void tick(int ticks) {
        // Each turn is one server tick; the supplier answers true every time.
        for (int i = 0; i < ticks; i++) server().method_3748(() -> true);
    }

    public static class_243 pos(class_1297 entity) {
        return new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321());
    }

    // Saves the config with these World settings, the others as they are.
    public static void worldSettings(boolean vanillaEnd, boolean gravity, int gravityCooldownTicks) {
        // Current drop chances are copied by ordinal, and the mob and spawn values are read back
        // too, so the save changes only the three World settings.
        float[] drops = new float[DistortionConfig.SummoningItem.values().length];
        for (DistortionConfig.SummoningItem item : DistortionConfig.SummoningItem.values()) {
            drops[item.ordinal()] = DistortionConfig.getSummoningItemDropChancePercent(item);
        }
        // This save takes no path, unlike the one in DistortionConfigTest: it writes the host's
        // own file and updates memory, which the End test relies on.
        DistortionConfig.save(vanillaEnd, DistortionConfig.isVanillaMobsEnabled(), gravity, gravityCooldownTicks,
                DistortionConfig.getPokemonPerChunkWithoutVanillaMobs(), DistortionConfig.getSpawnAttemptTicksWithoutVanillaMobs(), drops);
    }
}
