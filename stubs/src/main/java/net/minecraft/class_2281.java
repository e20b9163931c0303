// Stand-in for Minecraft's ChestBlock (intermediary class_2281), so this mod runs here; not the game's code.
package net.minecraft;

/**
 * Adds no state properties, unlike Minecraft's chest, which has facing, chest type and
 * waterlogged.
 */
public class class_2281 extends class_2248 implements class_2343 {
    public class_2281(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2595(pos, state);
    }
}
