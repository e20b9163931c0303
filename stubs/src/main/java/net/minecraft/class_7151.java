// Stand-in for Minecraft's StructureType (intermediary class_7151), an interface, so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

// A registered kind of structure: the codec that reads its data.
@FunctionalInterface
public interface class_7151<S extends class_3195> {
    MapCodec<S> codec();
}
