// Stand-in for Minecraft's GlazedTerracottaBlock (intermediary class_2366), so this mod runs here; not the game's code.
package net.minecraft;

/**
 * Has no facing property, unlike Minecraft's glazed terracotta, which faces opposite the placer.
 */
public class class_2366 extends class_2248 {
    public class_2366(class_4970.class_2251 settings) {
        super(settings);
    }
}
