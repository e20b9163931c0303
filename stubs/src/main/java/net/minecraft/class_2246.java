// Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks this mod names, so this mod runs here; not the game's code.
// Most are plain blocks; the kinds and settings below are the ones the mod's code relies on.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248(settings().method_9634().method_51371()); // air
    public static final class_2248 field_10382 = fluid(class_3612.field_15910), field_10164 = fluid(class_3612.field_15908); // water, lava
    public static final class_2248 field_10033 = new class_2248(settings().method_22488()); // glass
    public static final class_2248 field_10034 = new class_2281(settings()); // chest
    /**
     * A plain block here, without the axis property or the teleporting of Minecraft's portal.
     */
    public static final class_2248 field_10316 = new class_2248(settings().method_9634()); // nether portal
    public static final class_2248 field_10394 = new class_2248(settings().method_9634()); // oak sapling
    public static final class_2248 field_10479 = new class_2248(settings().method_9634().method_51371().method_49229(class_4970.class_2250.field_10655));
    public static final class_2248 field_28677 = new class_2248(settings().method_9634());
    public static final class_2248 field_28048 = new class_5689(settings().method_22488().method_9640()
            .method_49229(class_4970.class_2250.field_10657)); // pointed dripstone
    public static final class_2248 field_28049 = plain(); // dripstone block
    public static final class_2248 field_10593 = plain(); // cauldron
    /**
     * Only the level property, default 1; Minecraft's water cauldron also fills, drains and reacts
     * to use.
     */
    public static final class_2248 field_27097 = new class_2248(settings()) { // water cauldron
        {
            method_9590(method_9564().method_11657(class_2741.field_27220, 1));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_27220);
        }
    };
    public static final class_2248 field_10056 = plain(), field_37557 = plain(), field_10104 = plain(), field_10135 = plain(),
            field_10552 = plain(), field_10174 = plain(), field_9989 = plain(), field_10289 = plain(), field_37556 = plain(),
            field_10445 = plain(), field_10092 = plain(), field_10255 = plain(), field_10102 = plain(), field_10566 = plain(),
            field_10340 = plain(), field_10416 = plain(), field_9975 = plain(), field_10075 = plain(), field_10415 = plain(),
            field_10465 = plain(), field_16540 = plain(), field_10115 = plain(), field_27165 = plain(), field_28888 = plain(),
            field_27114 = plain(), field_22091 = plain(), field_29032 = plain(),
            field_23869 = plain(), field_23873 = plain(), field_23874 = plain(), field_23876 = plain(), field_23877 = plain(),
            field_47034 = plain();
    // Stairs, slabs and walls that ruin templates hold, so their shape properties carry over.
    public static final class_2248 field_37558 = stairs(), field_10089 = stairs(), field_10392 = stairs();
    public static final class_2248 field_37562 = new class_2482(settings()), field_10191 = new class_2482(settings()),
            field_10131 = new class_2482(settings()), field_10136 = new class_2482(settings());
    // Slabs the mod's structures lay as half steps.
    public static final class_2248 field_10454 = new class_2482(settings()), field_23862 = new class_2482(settings());
    public static final class_2248 field_37567 = new class_2544(settings()), field_10269 = new class_2544(settings()),
            field_10252 = new class_2544(settings());

    // Ids of the vanilla blocks that the mod's own structure templates name.
    static {
        // Only these three blocks get ids here, unlike Minecraft, which registers every block.
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("air"), field_10124);
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("stone"), field_10340);
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("chiseled_tuff"), field_47034);
    }

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    private static class_2248 plain() {
        return new class_2248(settings());
    }

    private static class_2248 stairs() {
        return new class_2510(field_10056.method_9564(), settings()) {};
    }

    /**
     * No level property here, so every state gives the still source fluid, unlike Minecraft's
     * fluid blocks, whose level picks a flowing state.
     */
    private static class_2248 fluid(class_3611 fluid) {
        return new class_2248(settings().method_9634().method_51371()) {
            @Override
            protected class_3610 method_9545(class_2680 state) {
                return fluid.method_15785();
            }
        };
    }
}
