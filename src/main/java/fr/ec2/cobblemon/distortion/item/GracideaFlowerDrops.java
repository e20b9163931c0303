/*
 * Gives a chance of a Gracidea Flower drop when a player breaks a block that passes a chain of
 * checks on the world, the player, a block tag, a game rule and the biome. The player must hold a
 * tool from one item tag with the enchantment held in fortune at level 3 or more. The roll uses
 * the configured summoning-item drop chance.
 */
package fr.ec2.cobblemon.distortion.item;

import fr.ec2.cobblemon.distortion.DistortionConfig;

import java.util.Optional;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1928;
import net.minecraft.class_1972;
import net.minecraft.class_2248;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class GracideaFlowerDrops {
    private GracideaFlowerDrops() {
    }

    public static void initialize() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // The cheap checks all run before the registry lookup for the enchantment.
            if (!(world instanceof class_3218 serverWorld) || player.method_7337()
                    || !state.method_26164(class_3481.field_20339)
                    || !world.method_8450().method_8355(class_1928.field_19392)
                    || !world.method_23753(pos).method_40225(class_1972.field_9414)) {
                return;
            }

            class_1799 tool = player.method_6047();
            if (!tool.method_31573(class_3489.field_42613)) return;
            Optional<class_6880.class_6883<class_1887>> fortune = world.method_30349()
                    .method_30530(class_7924.field_41265)
                    .method_40264(class_1893.field_9130);
            // If the enchantment is missing from this world's registry, no flower drops. Level 2
            // fails this check and level 3 passes it.
            if (fortune.isEmpty() || class_1890.method_8225(fortune.get(), tool) < 3) return;
            if (serverWorld.method_8409().method_43057() < DistortionConfig.getSummoningItemDropChance(
                    DistortionConfig.SummoningItem.GRACIDEA_FLOWER)) {
                // The flower spawns at the broken block's position.
                class_2248.method_9577(serverWorld, pos, new class_1799(ModItems.GRACIDEA_FLOWER));
            }
        });
    }
}
