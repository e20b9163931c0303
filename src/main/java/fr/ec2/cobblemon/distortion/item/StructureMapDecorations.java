/*
 * Registers four map marker types in the mod namespace, each with its own colour, when the class
 * is loaded. initialize does nothing, so calling it only forces that loading; the constants are
 * the markers StructureExplorerMaps places and checks.
 */
package fr.ec2.cobblemon.distortion.item;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9428;

public final class StructureMapDecorations {
    public static final class_6880<class_9428> TURNBACK_CAVE = register("turnback_cave", 0x9959cb);
    public static final class_6880<class_9428> NAMELESS_CAVERN = register("nameless_cavern", 0x9aa6ba);
    public static final class_6880<class_9428> HEATRAN_CRATER = register("heatran_crater", 0xe87522);
    public static final class_6880<class_9428> SPEAR_PILLAR = register("spear_pillar", 0x98a8a0);

    private StructureMapDecorations() {
    }

    public static void initialize() {
    }

    /**
     * Uses the path as the marker's id, registers it in the marker registry and returns the
     * registry entry that map decorations refer to.
     */
    private static class_6880<class_9428> register(String path, int mapColor) {
        class_2960 id = class_2960.method_60655("legendarysinnoh", path);
        return class_2378.method_47985(
                class_7923.field_50078,
                id,
                new class_9428(id, true, mapColor, true, false)
        );
    }
}
