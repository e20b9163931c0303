// Stand-in for com.mojang.datafixers.util.Pair, so this mod runs here; not the real library's code.
package com.mojang.datafixers.util;

public class Pair {
}
