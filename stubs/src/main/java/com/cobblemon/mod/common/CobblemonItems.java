// Stand-in for com.cobblemon.mod.common.CobblemonItems, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

// Registered as Cobblemon does, under its own namespace.
public final class CobblemonItems {
    public static final class_1792 ULTRA_BALL = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("cobblemon", "ultra_ball"), new class_1792(new class_1792.class_1793()));

    private CobblemonItems() {
    }
}
