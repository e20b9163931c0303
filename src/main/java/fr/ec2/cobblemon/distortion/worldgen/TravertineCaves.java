/*
 * Splits a travertine biome out of the dripstone caves climate space and gives it its own surface.
 * splitDripstoneClimate wraps a consumer of climate-to-biome entries and splits qualifying
 * dripstone entries at zero temperature, while surfaceRule puts the biome's coating ahead of an
 * existing rule; BIOME links both paths.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.datafixers.util.Pair;

import fr.ec2.cobblemon.distortion.block.CalciteBlocks;

import java.util.function.Consumer;

import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5843;
import net.minecraft.class_5932;
import net.minecraft.class_6544;
import net.minecraft.class_6686;
import net.minecraft.class_7924;

public final class TravertineCaves {
    /**
     * The climate split emits this key and the coating rule tests for it, so both rely on this one
     * key.
     */
    public static final class_5321<class_1959> BIOME = class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("legendarysinnoh", "travertine_caves"));

    private TravertineCaves() {
    }

    // Gives the cold half of a dripstone caves climate range spanning zero temperature to the travertine biome.
    public static Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> splitDripstoneClimate(final Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> output) {
        return entry -> {
            final class_6544.class_4762 climate = entry.getFirst();
            final class_6544.class_6546 temperature = climate.comp_105();
            // Only a dripstone entry whose temperature range strictly straddles zero is split; min
            // 0 or max 0 passes through unchanged, so no empty half is emitted.
            if (!entry.getSecond().equals(class_1972.field_28107) || temperature.comp_103() >= 0L || temperature.comp_104() <= 0L) {
                output.accept(entry);
                return;
            }

            // Example: -2000..3000 becomes -2000..0 for BIOME and 0..3000 for dripstone, sharing
            // the boundary 0.
            output.accept(Pair.of(withTemperature(climate, new class_6544.class_6546(temperature.comp_103(), 0L)), BIOME));
            output.accept(Pair.of(withTemperature(climate, new class_6544.class_6546(0L, temperature.comp_104())), entry.getSecond()));
        };
    }

    /**
     * Copies the six other parameters in constructor order, replacing only temperature.
     */
    private static class_6544.class_4762 withTemperature(final class_6544.class_4762 climate, final class_6544.class_6546 temperature) {
        return new class_6544.class_4762(temperature, climate.comp_106(), climate.comp_107(), climate.comp_108(), climate.comp_109(), climate.comp_110(), climate.comp_111());
    }

    public static class_6686.class_6708 surfaceRule(final class_6686.class_6708 original) {
        // Outside BIOME the coating's biome check fails, so the original rule applies.
        return class_6686.method_39050(Surface.COATING, original);
    }

    private static final class Surface {
        /**
         * Inside BIOME and above the method_33846(5) level, places raw calcite when either depth
         * check with 2 holds.
         */
        private static final class_6686.class_6708 COATING = class_6686.method_39049(
                class_6686.method_39055(BIOME),
                class_6686.method_39049(
                        class_6686.method_39051(class_5843.method_33846(5), 0),
                        class_6686.method_39050(
                                class_6686.method_39049(
                                        class_6686.method_39549(2, false, class_5932.field_29314),
                                        class_6686.method_39047(CalciteBlocks.RAW.method_9564())
                                ),
                                class_6686.method_39049(
                                        class_6686.method_39549(2, false, class_5932.field_29313),
                                        class_6686.method_39047(CalciteBlocks.RAW.method_9564())
                                )
                        )
                )
        );
    }
}
