// Stand-in for Minecraft's BlockTags (intermediary class_3481), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3481 {
    public static final class_6862<class_2248> field_20339 = of("flowers");
    public static final class_6862<class_2248> field_36265 = of("terracotta");

    private static class_6862<class_2248> of(String path) {
        return class_6862.method_40092(class_7924.field_41254, class_2960.method_60656(path));
    }
}
