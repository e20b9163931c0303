// Stand-in for Minecraft's ShapeContext (intermediary class_3726), an interface, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_3726 {
    // The context of a query made for no entity.
    static class_3726 method_16194() {
        // This stub makes a new instance on every call, whereas the game returns one shared
        // instance.
        return new class_3726() {};
    }
}
