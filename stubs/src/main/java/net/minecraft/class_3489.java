// Stand-in for Minecraft's ItemTags (intermediary class_3489), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_3489 {
    public static final class_6862<class_1792> field_42613 = tag("hoes");
    public static final class_6862<class_1792> field_42614 = tag("pickaxes");

    private class_3489() {
    }

    private static class_6862<class_1792> tag(String path) {
        return class_6862.method_40092(class_7923.field_41178.method_30517(), class_2960.method_60656(path));
    }
}
