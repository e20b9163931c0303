// Stand-in for Minecraft's WorldChunk (intermediary class_2818), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Map;

// A chunk of a world, within the world's height limits.
public class class_2818 extends class_2791 {
    public class_2818(class_1937 world, class_1923 pos) {
        super(pos, world);
    }

    public Map<class_2338, class_2586> method_12214() { return blockEntities; }
}
