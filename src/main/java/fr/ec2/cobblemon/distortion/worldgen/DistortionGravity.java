/*
 * Keeps, for each player, the current pull direction and the tick it last changed, updated every
 * world tick by one listener. On each tick a player's entry is cleared when the world or the
 * setting is inactive; otherwise nextPull is asked whether soil now calls for another side, and no
 * change is made while the cooldown since the last change is running. A player who leaves the
 * distortion world is reset on the first tick of the world they arrive in.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.block.DistortionSoilBlock;
import fr.ec2.cobblemon.distortion.block.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * In the distortion world, distortion soil holds players to its face. A player touching soil
 * whose FACING points at them, on another side than the one their gravity pulls to, and no
 * longer held by soil on that side, gets gravity toward that soil. While gravity is not plain
 * downward, vanilla gravity is off and the pull is added to the player's velocity every tick.
 * Both settings are read every tick, so the config screen takes effect at once.
 */
public final class DistortionGravity {
    /**
     * The same pull per tick as vanilla gravity on a player.
     */
    private static final double PULL = 0.08;
    /**
     * Keyed by player UUID; no entry means plain downward pull. All worlds' ticks share this one
     * map.
     */
    private static final Map<UUID, Gravity> GRAVITY = new HashMap<>();

    private DistortionGravity() {}

    public static void initialize() {
        ServerTickEvents.END_WORLD_TICK.register(DistortionGravity::tick);
    }

    /**
     * Plain downward gravity again, with no cooldown left.
     */
    public static void resetToDown(class_3222 player) {
        // Vanilla gravity is switched back on only when an entry existed, so calling this for a
        // player who was never pulled does nothing.
        if (GRAVITY.remove(player.method_5667()) != null) player.method_5875(false);
    }

    private static void tick(class_3218 world) {
        boolean active = DistortionConfig.isDistortionGravityEnabled()
                && world.method_27983().equals(DistortionWorld.WORLD_KEY);
        for (class_3222 player : world.method_18456()) {
            // Players outside the distortion world, or with the setting off, fall as usual.
            if (!active) {
                resetToDown(player);
                continue;
            }
            Gravity gravity = GRAVITY.get(player.method_5667());
            class_2350 pull = gravity == null ? class_2350.field_11033 : gravity.direction();
            long now = world.method_8510();
            // With a cooldown of 20 ticks, a change at tick 100 blocks any new search until tick
            // 120. The first change has no cooldown, because no entry exists yet.
            class_2350 next = gravity != null && now - gravity.changedAt() < DistortionConfig.getGravityChangeCooldownTicks()
                    ? null : nextPull(world, player.method_24515(), pull);
            if (next != null) {
                pull = next;
                GRAVITY.put(player.method_5667(), new Gravity(next, now));
                // Turning back to down still stores an entry, so its cooldown applies, but it
                // switches vanilla gravity back on.
                player.method_5875(next != class_2350.field_11033);
            }
            if (pull != class_2350.field_11033) {
                // Adds 0.08 along the direction's unit offsets, so a pull to the north adds -0.08
                // to Z each tick.
                player.method_5762(pull.method_10148() * PULL, pull.method_10164() * PULL, pull.method_10165() * PULL);
                // Marks the velocity as changed so the new velocity is sent to the client, which
                // is what moves the player.
                player.field_6037 = true;
            }
        }
    }

    /**
     * The side a player at feet should be pulled to, or null to keep the current pull: soil that
     * holds them on the current side keeps it, else the first side with soil facing them wins.
     */
    private static class_2350 nextPull(class_3218 world, class_2338 feet, class_2350 current) {
        // Soil still holding the player on the current side ends the search first, so a second
        // soil nearby cannot flip them back and forth.
        if (holds(world, feet, current)) return null;
        for (class_2350 side : class_2350.values()) {
            if (side != current && holds(world, feet, side)) return side;
        }
        return null;
    }

    private static boolean holds(class_3218 world, class_2338 feet, class_2350 side) {
        // Above, the soil touches the head, two blocks over the feet.
        class_2338 pos = side == class_2350.field_11036 ? feet.method_10079(side, 2) : feet.method_10093(side);
        class_2680 state = world.method_8320(pos);
        // method_10153 gives the opposite side, so soil under the feet must face up and soil on
        // the north must face south.
        return state.method_27852(ModBlocks.DISTORTION_SOIL)
                && state.method_11654(DistortionSoilBlock.FACING) == side.method_10153();
    }

    private record Gravity(class_2350 direction, long changedAt) {}
}
