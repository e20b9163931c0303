// Stand-in for Minecraft's Resource (intermediary class_3298), a resource found in a pack, so this mod runs here; not the game's code.
package net.minecraft;

public class class_3298 {
    private final class_3262 pack;

    public class_3298(class_3262 pack) { this.pack = pack; }

    public class_3262 method_45304() { return pack; }
}
