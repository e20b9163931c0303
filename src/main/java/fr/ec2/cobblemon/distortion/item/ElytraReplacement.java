/*
 * Swaps stacks of one vanilla item for Cobblemon Ultra Balls of the same count, and turns Ultra
 * Balls that carry a reward marker back into a single plain ball. Item entities are converted as
 * they load. Each online player's inventory, ender chest and cursor stack are rescanned at the end
 * of every server tick. frameDisplay applies the same mapping to a stack shown elsewhere.
 */
package fr.ec2.cobblemon.distortion.item;

import com.cobblemon.mod.common.CobblemonItems;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class ElytraReplacement {
    /**
     * Boolean key in a stack's component data. When it is true on an Ultra Ball, replace rebuilds
     * the ball as a single stack with no data.
     */
    private static final String FRAME_REWARD_MARKER = "legendarysinnoh_elytra_reward";

    private ElytraReplacement() {
    }

    public static void initialize() {
        // 월드/청크에서 로드된 dropped item 엔티티의 stack을 직접 교체한다.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1542 itemEntity) {
                class_1799 stack = itemEntity.method_6983();
                class_1799 replacement = replace(stack);
                // replace returns the same instance when nothing matches, so an identity check is
                // enough to detect a swap.
                if (replacement != stack) {
                    itemEntity.method_6979(replacement);
                }
            }
        });

        // 플레이어 인벤토리, 엔더 상자, 커서 stack은 매 틱 확인한다.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                boolean changed = replaceInventory(player.method_31548());
                changed |= replaceInventory(player.method_7274()); // Ender chest
                class_1799 cursor = player.field_7512.method_34255();
                class_1799 replacement = replace(cursor);
                if (replacement != cursor) {
                    player.field_7512.method_34254(replacement);
                    changed = true;
                }
                // Both handlers are refreshed only when something was swapped, so players with
                // nothing changed skip the refresh.
                if (changed) {
                    player.field_7512.method_7623();
                    player.field_7498.method_7623();
                }
            }
        });
    }

    public static class_1799 frameDisplay(class_1799 stack) {
        return replace(stack);
    }

    private static boolean replaceInventory(class_1263 inventory) {
        boolean changed = false;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            class_1799 replacement = replace(stack);
            if (replacement != stack) {
                inventory.method_5447(slot, replacement);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * The first case keeps the count, so a stack of 3 becomes 3 Ultra Balls. A marked Ultra Ball
     * always comes back as a count of 1, whatever its size.
     */
    private static class_1799 replace(class_1799 stack) {
        if (stack.method_31574(class_1802.field_8833)) {
            return new class_1799(CobblemonItems.ULTRA_BALL, stack.method_7947());
        }
        if (stack.method_31574(CobblemonItems.ULTRA_BALL)) {
            class_9279 data = stack.method_57824(class_9334.field_49628);
            if (data != null && data.method_57461().method_10577(FRAME_REWARD_MARKER)) {
                return new class_1799(CobblemonItems.ULTRA_BALL, 1);
            }
        }
        return stack;
    }
}
