// Stand-in for net.fabricmc.fabric.api.item.v1.FabricItem (added to every Item), so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Fabric's interface has more default hooks.
 */
public interface FabricItem {
    default boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return true;
    }
}
