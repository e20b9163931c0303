// Stand-in for Minecraft's MapDecorationType (intermediary class_9428), a record, so this mod runs here; not the game's code.
package net.minecraft;

public record class_9428(class_2960 assetId, boolean showOnItemFrame, int comp_2516, boolean explorationMapElement, boolean trackCount) {
}
