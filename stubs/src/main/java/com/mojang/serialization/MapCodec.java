// Stand-in for com.mojang.serialization.MapCodec, so this mod runs here; not the real library's code.
package com.mojang.serialization;

public class MapCodec {
}
