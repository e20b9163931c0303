// Stand-in for Minecraft's Text (intermediary class_2561), an interface, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_2561 {
    class_7417 method_10851();

    // No language is loaded here: a translatable text reads as its fallback, else its key.
    String getString();

    static class_5250 method_43470(String text) { return new class_5250(new class_5250.Literal(text)); }
    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, null, new Object[0])); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, null, args)); }
    static class_5250 method_48321(String key, String fallback) { return new class_5250(new class_2588(key, fallback, new Object[0])); }
}
