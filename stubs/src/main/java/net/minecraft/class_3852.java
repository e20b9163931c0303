// Stand-in for Minecraft's VillagerProfession (intermediary class_3852), a record, so this mod runs here; not the game's code.
package net.minecraft;

public record class_3852(String id) {
    public static final class_3852 field_17054 = new class_3852("cartographer");
}
