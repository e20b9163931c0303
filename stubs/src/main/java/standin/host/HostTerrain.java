// Stand-in host (not the game's code): the overworld's terrain and biomes. Vanilla terrain is
// the caller's content: it gives areas (an x/z box, the top block of each column, the climate at each 4-block cell) and
// the overworld's climate-to-biome entries; outside every area the overworld is empty and its climate is the zero point.
package standin.host;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntBinaryOperator;
import java.util.stream.Stream;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2370;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4966;
import net.minecraft.class_5321;
import net.minecraft.class_5539;
import net.minecraft.class_6544;
import net.minecraft.class_6554;
import net.minecraft.class_6686;
import net.minecraft.class_6724;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class HostTerrain {
    public record Area(int minX, int minZ, int maxX, int maxZ, IntBinaryOperator top, class_6544.class_6552 climate) {
        boolean holds(int x, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ; }
    }

    private static final class_6544.NoiseValuePoint ZERO = new class_6544.NoiseValuePoint(0, 0, 0, 0, 0, 0);
    private static final List<Area> AREAS = new CopyOnWriteArrayList<>();
    private static final List<Pair<class_6544.class_4762, class_5321<class_1959>>> PARAMETERS = new ArrayList<>();
    private static volatile List<Pair<class_6544.class_4762, class_5321<class_1959>>> table = List.of();
    // The overworld's own surface rule is vanilla content: here it changes nothing (a mod's mixin may wrap it in class_6724.method_39106).
    private static final class_6686.class_6708 SURFACE_RULE = context -> null;

    private HostTerrain() {
    }

    // A newer area over an older one wins.
    public static void area(Area area) {
        AREAS.add(0, area);
    }

    // Adds climate entries to the overworld's list; its biome source is rebuilt from the list through class_6554.
    public static synchronized void parameters(List<Pair<class_6544.class_4762, class_5321<class_1959>>> entries) {
        PARAMETERS.addAll(entries);
        List<Pair<class_6544.class_4762, class_5321<class_1959>>> built = new ArrayList<>();
        new class_6554(PARAMETERS).method_38185(built::add);
        table = List.copyOf(built);
    }

    private static Area area(int x, int z) {
        for (Area area : AREAS) if (area.holds(x, z)) return area;
        return null;
    }

    // The noise config's climate sampler (quart coordinates).
    public static class_6544.NoiseValuePoint climate(int x, int y, int z) {
        Area area = area(x << 2, z << 2);
        return area == null ? ZERO : area.climate().sample(x, y, z);
    }

    // Registers the vanilla biomes that the game's code and the mods' biome tags name (Main binds the tags after), and
    // puts the plains at the zero point, the climate outside every area.
    public static void biomes(class_2370<class_1959> biomes) {
        List<class_2960> vanilla = new ArrayList<>();
        for (class_5321<class_1959> key : List.of(class_1972.field_9414, class_1972.field_9475, class_1972.field_34470,
                class_1972.field_42720, class_1972.field_28107, class_1972.field_23859)) vanilla.add(key.method_29177());
        Map<class_2960, String> tags = HostFabricLoader.dataFiles("tags/worldgen/biome");
        for (class_2960 tag : tags.keySet()) {
            for (class_2960 id : Main.tagValues(tags, tag, new HashSet<>())) if (id.method_12836().equals("minecraft")) vanilla.add(id);
        }
        for (class_2960 id : vanilla) Main.biome(biomes, id);
        class_6544.class_6546 zero = new class_6544.class_6546(0, 0);
        parameters(List.of(Pair.of(new class_6544.class_4762(zero, zero, zero, zero, zero, zero, 0),
                class_5321.method_29179(class_7924.field_41236, class_2960.method_60656("plains")))));
    }

    // Makes the overworld (build limits -64..320, sea level 63) on the server.
    public static void overworld(MinecraftServer server, class_2370<class_1959> biomes, class_7138 noise, long seed) {
        class_2874 type = new class_2874(-64, 384);
        new class_3218(server, class_1937.field_25179, type, new Generator(new Biomes(biomes), type), noise,
                HostStructures.placements(server.method_30611(), seed), seed, new HashMap<>());
    }

    // The overworld's biome source: the entry whose climate ranges lie nearest the sampled point.
    private static final class Biomes extends class_1966 {
        private final class_2370<class_1959> registry;

        Biomes(class_2370<class_1959> registry) {
            this.registry = registry;
        }

        @Override
        protected Stream<class_6880<class_1959>> biomeStream() {
            return table.stream().map(entry -> (class_6880<class_1959>) registry.method_40290(entry.getSecond())).distinct();
        }

        @Override
        public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
            class_6544.NoiseValuePoint p = noise.sample(x, y, z);
            long[] values = {p.temperature(), p.humidity(), p.continentalness(), p.erosion(), p.depth(), p.weirdness()};
            class_5321<class_1959> best = null;
            long bestDistance = Long.MAX_VALUE;
            // Every entry is scanned and the first of equal distance wins; the game looks the
            // point up in a tree built from the entries instead.
            for (Pair<class_6544.class_4762, class_5321<class_1959>> entry : table) {
                class_6544.class_4762 c = entry.getFirst();
                class_6544.class_6546[] ranges = {c.comp_105(), c.comp_106(), c.comp_107(), c.comp_108(), c.comp_109(), c.comp_110()};
                long distance = c.comp_111() * c.comp_111();
                for (int i = 0; i < 6; i++) {
                    long d = Math.max(0, Math.max(ranges[i].comp_103() - values[i], values[i] - ranges[i].comp_104()));
                    distance += d * d;
                }
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = entry.getSecond();
                }
            }
            return registry.method_40290(best);
        }
    }

    // Stone from the world's bottom to each area column's top, then the surface rule over it.
    private static final class Generator extends PlainGenerator {
        Generator(class_1966 biomeSource, class_2874 type) {
            super(biomeSource, type);
        }

        private static int top(int x, int z, class_5539 world) {
            Area area = area(x, z);
            return area == null ? world.method_31607() - 1 : Math.min(area.top().applyAsInt(x, z), world.method_31600() - 1);
        }

        @Override
        public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
            return top(x, z, world) + 1;
        }

        @Override
        public class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig) {
            class_2680[] column = new class_2680[Math.max(0, top(x, z, world) + 1 - world.method_31607())];
            java.util.Arrays.fill(column, class_2246.field_10340.method_9564());
            return new class_4966(world.method_31607(), column);
        }

        @Override
        public int method_16398() {
            return 63;
        }

        @Override
        void fill(class_2791 chunk) {
            class_1923 pos = chunk.method_12004();
            boolean filled = false;
            for (int x = pos.method_8326(); x < pos.method_8326() + 16; x++) {
                for (int z = pos.method_8328(); z < pos.method_8328() + 16; z++) {
                    // Only stone is placed, from the world's bottom up to the area's top: no
                    // bedrock floor, deepslate, water or caves as in the game's overworld.
                    for (int y = chunk.method_31607(), top = top(x, z, chunk); y <= top; y++, filled = true) {
                        chunk.method_12010(new class_2338(x, y, z), class_2246.field_10340.method_9564(), false);
                    }
                }
            }
            if (filled) new class_6724(class_2246.field_10340.method_9564(), 3).method_39106(chunk, SURFACE_RULE);
        }
    }
}
