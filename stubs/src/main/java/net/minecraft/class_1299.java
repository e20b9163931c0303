// Stand-in for Minecraft's EntityType (intermediary class_1299), so this mod runs here; not the game's code.
package net.minecraft;

// A kind of entity; its id is where the host registers it in class_7923.field_41177.
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = new class_1299<>(); // player
    public static final class_1299<class_1542> field_6052 = new class_1299<>(); // item
    public static final class_1299<class_1533> field_6043 = new class_1299<>(); // item frame
}
