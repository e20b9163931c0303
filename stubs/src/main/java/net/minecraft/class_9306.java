// Stand-in for Minecraft's TradedItem (intermediary class_9306), a record, so this mod runs here; not the game's code.
package net.minecraft;

// What a trade asks for: an item and a count.
public record class_9306(class_1792 item, int count) {
    public class_9306(class_1792 item) {
        this(item, 1);
    }
}
