/*
 * Generates a terrain that is a pure function of the seed and the column: three layers of value
 * noise give each column a top height and an underside height. Chunk filling, height queries and
 * single-column samples all run through the same surface and underside functions and the same
 * stateAt rule, so they always agree with one another. No state is kept between calls, so chunks
 * can be generated and queried in any order. Carvers, the surface step, mob placement and debug
 * text are all left empty.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import fr.ec2.cobblemon.distortion.block.DistortionSoilBlock;
import fr.ec2.cobblemon.distortion.block.ModBlocks;

import net.minecraft.class_1923;
import net.minecraft.class_1966;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_3233;
import net.minecraft.class_4543;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5539;
import net.minecraft.class_6748;
import net.minecraft.class_7138;

/**
 * Terrain of the distortion world: one floating landmass of distortion rock that goes on in every
 * direction, with no void ring, topped by a layer of distortion soil facing up. Its top rolls in
 * broad hills and valleys, steep enough for Turnback Cave's ramps and flat enough in places for
 * the ruins; its underside hangs over the void. Everything follows from the world seed.
 */
public final class InfiniteEndChunkGenerator extends class_2794 {
    /**
     * Only the biome source is serialized; the seed is not stored here, because every method reads
     * it from the noise config it is given.
     */
    public static final MapCodec<InfiniteEndChunkGenerator> CODEC = class_1966.field_24713.fieldOf("biome_source")
            .xmap(InfiniteEndChunkGenerator::new, class_2794::method_12098);

    /** Mean height of the top, and the height of the underside around which it wavers. */
    private static final int BASE_SURFACE = 72;
    /**
     * With the noise amplitudes used below, the top ranges over 72±40 (32 to 112) and the
     * underside over 16±6 (10 to 22), so every column holds at least ten blocks of rock and soil.
     */
    private static final int BASE_UNDERSIDE = 16;
    /** Build limits of the distortion world's dimension type. */
    private static final int MIN_Y = -64;
    /**
     * Together with MIN_Y this covers y from -64 up to 320 (-64 + 384), not including 320.
     */
    private static final int HEIGHT = 384;

    /**
     * Holds nothing but the biome source it passes up, which is why the terrain can be computed
     * anywhere without setup.
     */
    public InfiniteEndChunkGenerator(class_1966 biomeSource) {
        super(biomeSource);
    }

    /** Highest rock block of the column: broad hills (192 blocks across) with smaller ones on top. */
    private static int surface(long seed, int x, int z) {
        // The large layer spans ±30 and the small layer ±10, so the sum stays within ±40 before
        // rounding. Different salts keep the two layers and the underside layer from sharing
        // corner values.
        return BASE_SURFACE + (int) Math.round(30.0D * noise(seed, x, z, 192, 1) + 10.0D * noise(seed, x, z, 64, 2));
    }

    /** Lowest rock block of the column. */
    private static int underside(long seed, int x, int z) {
        return BASE_UNDERSIDE + (int) Math.round(6.0D * noise(seed, x, z, 96, 3));
    }

    /**
     * Smooth value noise in -1..1: seeded values on a grid of the given cell size, blended with a
     * smoothstep between the four corners around the column.
     */
    private static double noise(long seed, int x, int z, int cell, int salt) {
        // floorDiv rounds toward negative infinity, so x = -1 with cell 192 lands in cell -1 at
        // fraction 191/192 rather than in cell 0 with a negative fraction.
        int cellX = Math.floorDiv(x, cell);
        int cellZ = Math.floorDiv(z, cell);
        double fx = smooth((x - cellX * (double) cell) / cell);
        double fz = smooth((z - cellZ * (double) cell) / cell);
        // The two corner values along x are blended on the north and south edges of the cell, and
        // the results are then blended along z.
        double north = lerp(fx, corner(seed, cellX, cellZ, salt), corner(seed, cellX + 1, cellZ, salt));
        double south = lerp(fx, corner(seed, cellX, cellZ + 1, salt), corner(seed, cellX + 1, cellZ + 1, salt));
        return lerp(fz, north, south);
    }

    private static double smooth(double t) {
        // The slope is zero at t = 0 and t = 1, so neighbouring cells join with no visible crease;
        // t = 0.5 maps to 0.5.
        return t * t * (3.0D - 2.0D * t);
    }

    private static double lerp(double t, double from, double to) {
        return from + (to - from) * t;
    }

    /** A seeded value in -1..1 for one grid corner (a SplitMix64 mix of seed, salt and corner). */
    private static double corner(long seed, int cellX, int cellZ, int salt) {
        // The int coordinates and salt are widened to long before multiplying, so any overflow
        // wraps within 64 bits and only mixes the bits further.
        long hash = seed + salt * 0x9E3779B97F4A7C15L + cellX * 0xC2B2AE3D27D4EB4FL + cellZ * 0x165667B19E3779F9L;
        hash = (hash ^ (hash >>> 30)) * 0xBF58476D1CE4E5B9L;
        hash = (hash ^ (hash >>> 27)) * 0x94D049BB133111EBL;
        hash ^= hash >>> 31;
        // The top 53 bits times 2^-53 give a value in [0, 1), which the scaling turns into [-1,
        // 1).
        return (hash >>> 11) * 0x1.0p-53 * 2.0D - 1.0D;
    }

    /** The block at y of a column from bottom to top: soil facing up on top, rock below it, air elsewhere. */
    private static class_2680 stateAt(int y, int top, int bottom) {
        // This returns air for every y outside the column. If top were ever below bottom, the
        // whole column would be air.
        if (y > top || y < bottom) {
            return class_2246.field_10124.method_9564();
        }
        return y == top
                ? ModBlocks.DISTORTION_SOIL.method_9564().method_11657(DistortionSoilBlock.FACING, class_2350.field_11036)
                : ModBlocks.DISTORTION_ROCK.method_9564();
    }

    /**
     * One above the top block, kept inside the world. The terrain holds no fluid and nothing that
     * is not solid, so every heightmap type gives the same height.
     */
    @Override
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        // With a surface of 80, this returns 81. The top is capped one below the world's upper
        // limit, so a column that reaches the ceiling still reports a height inside the world.
        int top = Math.min(surface(noiseConfig.method_42369(), x, z), world.method_31600() - 1);
        // A column that would lie wholly below the world's floor reports the floor itself.
        return top < Math.max(underside(noiseConfig.method_42369(), x, z), world.method_31607()) ? world.method_31607() : top + 1;
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig) {
        int top = surface(noiseConfig.method_42369(), x, z);
        int bottom = underside(noiseConfig.method_42369(), x, z);
        // Holds one entry per y, starting at the world's lowest y. Entry index i stands for y =
        // lowest + i.
        class_2680[] states = new class_2680[world.method_31600() - world.method_31607()];
        for (int index = 0; index < states.length; index++) {
            states[index] = stateAt(world.method_31607() + index, top, bottom);
        }
        return new class_4966(world.method_31607(), states);
    }

    /** There is no sea in the distortion world. */
    @Override
    public int method_16398() {
        return 0;
    }

    /** Fills each column of the chunk from its underside to its top. */
    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig, class_5138 structureAccessor, class_2791 chunk) {
        class_1923 pos = chunk.method_12004();
        long seed = noiseConfig.method_42369();
        // Loops over the chunk's 16 by 16 columns in block coordinates. Each column is sampled
        // exactly as in method_26261.
        for (int x = pos.method_8326(); x < pos.method_8326() + 16; x++) {
            for (int z = pos.method_8328(); z < pos.method_8328() + 16; z++) {
                int top = surface(seed, x, z);
                int bottom = underside(seed, x, z);
                // The range is clamped to the chunk's own vertical limits, so columns are never
                // written outside them. Blocks outside the range are left as the chunk already
                // holds them.
                for (int y = Math.max(bottom, chunk.method_31607()); y <= Math.min(top, chunk.method_31600() - 1); y++) {
                    chunk.method_12010(new class_2338(x, y, z), stateAt(y, top, bottom), false);
                }
            }
        }
        // All the work is done on the calling thread, so the returned future is already complete.
        return CompletableFuture.completedFuture(chunk);
    }

    /**
     * Returns the codec so the generator can be written out and read back with the dimension.
     */
    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    /** The terrain has no carvers. */
    @Override
    public void method_12108(class_3233 region, long seed, class_7138 noiseConfig, class_4543 biomeAccess,
            class_5138 structureAccessor, class_2791 chunk, class_2893.class_2894 carverStep) {
    }

    /** The soil is laid with the rock in method_12088, so there is no separate surface step. */
    @Override
    public void method_12110(class_3233 region, class_5138 structureAccessor, class_7138 noiseConfig, class_2791 chunk) {
    }

    /** No mobs are placed while generating. */
    @Override
    public void method_12107(class_3233 region) {
    }

    @Override
    public int method_12104() {
        return HEIGHT;
    }

    @Override
    public int method_33730() {
        return MIN_Y;
    }

    /** No debug lines. */
    @Override
    public void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos) {
    }
}
