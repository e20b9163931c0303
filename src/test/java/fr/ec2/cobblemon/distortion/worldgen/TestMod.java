/*
 * onInitialize registers testmod:plain, whose codec builds Plain, and keeps the returned type in a
 * static field that every Plain gives back as its type. That field stays null until the mod has
 * initialized.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_7151;
import net.minecraft.class_7923;

// The tests' second mod (src/test/resources/fabric.mod.json, data/testmod/): its structure type never finds a position.
public final class TestMod implements ModInitializer {
    /**
     * Written only by onInitialize and read by every Plain instance.
     */
    static class_7151<Plain> type;

    @Override
    public void onInitialize() {
        type = class_2378.method_10230(class_7923.field_41147, class_2960.method_60655("testmod", "plain"), () -> Plain.CODEC);
    }

    static final class Plain extends class_3195 {
        static final MapCodec<Plain> CODEC = method_42699(Plain::new);

        /**
         * Package-private so StructureGenerationSettingsTest can make Plain structures directly
         * from a config.
         */
        Plain(class_3195.class_7302 config) {
            super(config);
        }

        @Override
        public class_7151<?> method_41618() {
            return type;
        }

        @Override
        protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
            return Optional.empty();
        }
    }
}
