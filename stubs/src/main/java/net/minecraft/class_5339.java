// Stand-in for Minecraft's LootFunctionType (intermediary class_5339), a record, so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public record class_5339<T extends class_117>(MapCodec<T> codec) {
}
