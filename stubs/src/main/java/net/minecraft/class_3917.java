// Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917), so this mod runs here; not the game's code.
package net.minecraft;

// Which screen a client opens for a handler; known by its name.
public final class class_3917<T extends class_1703> {
    public static final class_3917<class_1707> field_18664 = new class_3917<>("generic_9x1");
    private final String name;

    private class_3917(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
