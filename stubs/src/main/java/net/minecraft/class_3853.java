// Stand-in for Minecraft's TradeOffers (intermediary class_3853), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_3853 {
    private class_3853() {
    }

    // Makes a villager's offer; null when it has none to make.
    public interface class_1652 {
        class_1914 create(class_1297 entity, class_5819 random);
    }
}
