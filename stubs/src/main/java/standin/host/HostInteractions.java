// Stand-in host (not the game's code): what a player's use and break packets do on the server, as the game's
// interaction manager does: Fabric API's callbacks first, then the item or the block.
package standin.host;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public final class HostInteractions {
    private HostInteractions() {
    }

    // Use in the air: the item's use; the hand then holds the stack it returned.
    public static class_1269 useItem(class_3222 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960()) return class_1269.field_5811;
        // Fabric API's UseItemCallback, which the game fires first, and its cooldown check are
        // skipped here.
        class_1271<class_1799> result = stack.method_7909().method_7836(player.method_37908(), player, hand);
        player.method_31548().method_5447(player.method_31548().field_7545, result.getValue());
        return result.getResult();
    }

    // Use on the given side of a block: UseBlockCallback, then the held item on the block (a block item as a placement
    // against that side).
    public static class_1269 useOnBlock(class_3222 player, class_1268 hand, class_2338 pos, class_2350 side) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), hand, new class_3965(pos));
        if (result != class_1269.field_5811) return result;
        class_1799 stack = player.method_5998(hand);
        // The block's own use, which the game tries before the item when not sneaking, is skipped
        // here.
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7884(stack.method_7909() instanceof class_1747 ? new class_1750(player, pos, side) : new class_1838(player, pos));
    }

    // Use on an entity: UseEntityCallback (no entity here has its own interaction).
    public static class_1269 useOnEntity(class_3222 player, class_1268 hand, class_1297 entity) {
        return UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), hand, entity, null);
    }

    // Breaking a block: BEFORE may cancel; the block and its block entity go, then AFTER.
    public static boolean breakBlock(class_3222 player, class_2338 pos) {
        class_2680 state = player.method_37908().method_8320(pos);
        class_2586 blockEntity = player.method_37908().method_8321(pos);
        // No drops here, and a refusal fires no CANCELED event; the game does both.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(player.method_37908(), player, pos, state, blockEntity)) return false;
        player.method_37908().method_8652(pos, class_2246.field_10124.method_9564(), 3);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.method_37908(), player, pos, state, blockEntity);
        return true;
    }
}
