/*
 * A loot function with no parameters that swaps whatever stack the loot table produced for a Moon
 * Flute, at the configured Moon Flute drop chance. Its type is registered once, when the class
 * loads.
 */
package fr.ec2.cobblemon.distortion.item;

import com.mojang.serialization.MapCodec;

import fr.ec2.cobblemon.distortion.DistortionConfig;

import net.minecraft.class_117;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5339;
import net.minecraft.class_7923;

public final class ConfiguredMoonFluteLootFunction implements class_117 {
    public static final ConfiguredMoonFluteLootFunction INSTANCE = new ConfiguredMoonFluteLootFunction();
    /**
     * Registered under legendarysinnoh:configured_moon_flute. The unit codec decodes every use to
     * INSTANCE because the function has no fields.
     */
    public static final class_5339<ConfiguredMoonFluteLootFunction> TYPE = class_2378.method_10230(
            class_7923.field_41134,
            class_2960.method_60655("legendarysinnoh", "configured_moon_flute"),
            new class_5339<>(MapCodec.unit(INSTANCE))
    );

    private ConfiguredMoonFluteLootFunction() {
    }

    /**
     * The body is empty: calling it loads the class, which runs the static registration of TYPE.
     */
    public static void initialize() {
    }

    @Override
    public class_5339<ConfiguredMoonFluteLootFunction> method_29321() {
        return TYPE;
    }

    @Override
    public class_1799 apply(class_1799 stack, class_47 context) {
        // With a chance of 0.25, any draw below 0.25 gives the flute, and every other draw returns
        // the input stack unchanged.
        return context.method_294().method_43057() < DistortionConfig.getSummoningItemDropChance(
                DistortionConfig.SummoningItem.MOON_FLUTE)
                ? new class_1799(ModItems.MOON_FLUTE)
                : stack;
    }
}
