// Stand-in for Minecraft's Camera (intermediary class_4184), so this mod runs here; not the game's code.
package net.minecraft;

// Where the client looks from.
public class class_4184 {
    private class_243 pos = class_243.field_1353;

    public class_243 method_19326() { return pos; }

    public void method_19322(class_243 pos) { this.pos = pos; }
}
