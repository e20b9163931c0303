package fr.ec2.cobblemon.distortion.worldgen;

import fr.ec2.cobblemon.distortion.block.AzureRitualBlocks;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

/**
 * Grants temporary slow falling to players above the ritual stairway and removes it once they
 * land on solid, non-temporary ground.
 */
public final class AzureStairwayFall {
    /** Duration of the granted slow falling effect. */
    public static final int DURATION_TICKS = 400;

    /**
     * Marks slow falling granted by cushion. Only tagged players lose the effect when they land.
     */
    static final String PROTECTION_TAG = "legendarysinnoh:arceus_slow_falling";
    /**
     * Holds the application in progress so effectApplied can tell cushion's own effect from
     * others. The finally block restores any outer value for nested calls.
     */
    private static final ThreadLocal<Application> APPLYING = new ThreadLocal<>();

    private AzureStairwayFall() {}

    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(server -> server.method_3760()
                .method_14571().forEach(AzureStairwayFall::tickPlayer));
    }

    public static void cushion(class_3222 player) {
        if (player.method_7325()) return;
        var current = player.method_6112(class_1294.field_5906);
        // The effect is reapplied when none exists, or when the current one fails method_48559 and
        // has under 200 ticks left, half of DURATION_TICKS.
        if (current == null || !current.method_48559() && current.method_5584() < 200) {
            // Tag the player only when no slow falling existed before; the stack keeps
            // nested applications intact.
            if (current == null) player.method_5780(PROTECTION_TAG);
            var desired = new class_1293(
                    class_1294.field_5906, DURATION_TICKS, 0, false, true, true
            );
            var previous = APPLYING.get();
            APPLYING.set(new Application(player, desired));
            try {
                if (!player.method_6092(desired) && current == null) {
                    // A cancellation must not leave an ownership marker behind.
                    player.method_5738(PROTECTION_TAG);
                }
            } finally {
                if (previous == null) APPLYING.remove();
                else APPLYING.set(previous);
            }
        }
        // Fall distance is reset on every call, even when no effect was applied.
        player.field_6017 = 0;
    }

    /**
     * Drops the protection tag when slow falling is applied by anything other than
     * {@link #cushion(class_3222)}.
     */
    public static void effectApplied(class_3222 player, class_1293 effect) {
        // Matches by identity, so only the exact player and effect instance set by cushion keep
        // the tag.
        if (!effect.method_5579().equals(class_1294.field_5906)) return;
        var applying = APPLYING.get();
        if (applying == null || applying.player() != player || applying.effect() != effect) {
            player.method_5738(PROTECTION_TAG);
        }
    }

    /**
     * Runs each server tick for every player. Untagged players are ignored, and a vanished effect
     * drops the tag.
     */
    public static void tickPlayer(class_3222 player) {
        if (!player.method_5752().contains(PROTECTION_TAG)) return;
        var granted = player.method_6112(class_1294.field_5906);
        if (granted == null) {
            player.method_5738(PROTECTION_TAG);
            return;
        }
        if (!player.method_24828()) return;

        var support = player.method_25936();
        // Landing on air, on a temporary stair block or on a block with an empty collision shape
        // keeps the effect.
        boolean solidGround = !support.method_26215()
                && !AzureRitualBlocks.isTemporary(support)
                && !support.method_26220(player.method_37908(), player.method_23312()).method_1110();
        if (solidGround) {
            player.method_5738(PROTECTION_TAG);
            player.method_6016(class_1294.field_5906);
            player.field_6017 = 0;
        }
    }

    private record Application(class_3222 player, class_1293 effect) {}
}
