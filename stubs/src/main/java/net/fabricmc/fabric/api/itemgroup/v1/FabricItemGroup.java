// Stand-in for net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public final class FabricItemGroup {
    private FabricItemGroup() {
    }

    // A builder for a mod's own creative tab, which the mod then registers.
    public static class_1761.class_7913 builder() {
        return new class_1761.class_7913();
    }
}
