// Stand-in for Minecraft's LootNumberProvider (intermediary class_5658), an interface, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_5658 {
    float nextFloat(class_47 context);

    default int nextInt(class_47 context) {
        return Math.round(nextFloat(context));
    }
}
