// Stand-in for Minecraft's StructureProcessorType (intermediary class_3828), an interface, so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface class_3828<P extends class_3491> {
    MapCodec<P> codec();
}
