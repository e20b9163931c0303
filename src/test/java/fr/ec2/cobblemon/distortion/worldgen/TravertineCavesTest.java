package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;
import fr.ec2.cobblemon.distortion.block.CalciteBlocks;
import java.util.List;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_6544;
import org.junit.jupiter.api.Test;
import standin.host.HostTerrain;

class TravertineCavesTest {
    @Test
    void coldHalfOfTheDripstoneClimateIsTravertineCavesCoatedWithTravertine() {
        class_3218 world = StructureSites.overworld();
        int x = 51200, z = -51200;
        class_6544.class_6546 zero = new class_6544.class_6546(0, 0);
        // The caller's dripstone caves entry straddles temperature 0; the cold side of x is at -2000, the warm at 2000.
        HostTerrain.parameters(List.of(Pair.of(new class_6544.class_4762(new class_6544.class_6546(-4000, 2500), zero, zero,
                zero, new class_6544.class_6546(5000, 6000), zero, 0), class_1972.field_28107)));
        HostTerrain.area(new HostTerrain.Area(x - 32, z - 32, x + 31, z + 31, (bx, bz) -> 70,
                (qx, qy, qz) -> new class_6544.NoiseValuePoint(qx << 2 < x ? -2000 : 2000, 0, 0, 0, 5500, 0)));
        class_2338 cold = new class_2338(x - 8, 70, z), warm = new class_2338(x + 8, 70, z);
        assertTrue(world.method_23753(cold).method_40225(TravertineCaves.BIOME));
        assertTrue(world.method_23753(warm).method_40225(class_1972.field_28107));
        // Travertine on the top three blocks of the cold ground only; never within five blocks of the world's bottom.
        for (int down = 0; down < 3; down++) assertTrue(world.method_8320(cold.method_10069(0, -down, 0)).method_27852(CalciteBlocks.RAW));
        assertTrue(world.method_8320(cold.method_10069(0, -3, 0)).method_27852(class_2246.field_10340));
        assertTrue(world.method_8320(warm).method_27852(class_2246.field_10340));
        assertTrue(world.method_8320(new class_2338(x - 8, -64, z)).method_27852(class_2246.field_10340));
    }
}
