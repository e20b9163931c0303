// Stand-in for Minecraft's World (intermediary class_1937), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

// Blocks live in chunks made on first touch (see method_8497); entities in a list.
public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25181 = key("the_end");
    public final boolean field_9236;
    public final class_5819 field_9229;
    protected final Map<Long, class_2818> chunks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected long time;
    protected long timeOfDay;
    private final class_5321<class_1937> key;
    private final class_2874 dimension;
    private final class_5455 registries;
    private final class_2784 border = new class_2784();
    private final class_1928 gameRules = new class_1928();
    private class_2338 spawnPos = class_2338.field_10980;

    protected class_1937(class_5321<class_1937> key, class_2874 dimension, class_5455 registries, boolean isClient, class_5819 random) {
        this.key = key;
        this.dimension = dimension;
        this.registries = registries;
        this.field_9236 = isClient;
        this.field_9229 = random;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path));
    }

    public class_5321<class_1937> method_27983() { return key; }

    public class_2874 method_8597() { return dimension; }

    public class_5455 method_30349() { return registries; }

    public int method_31607() { return dimension.minY(); }

    public int method_31600() { return dimension.minY() + dimension.height(); }

    public boolean method_8608() { return field_9236; }

    public class_5819 method_8409() { return field_9229; }

    public MinecraftServer method_8503() { return null; }

    public long method_8510() { return time; }

    public long method_8532() { return timeOfDay; }

    public class_1928 method_8450() { return gameRules; }

    public class_2784 method_8621() { return border; }

    public class_2338 method_43126() { return spawnPos; }

    /**
     * The angle is ignored here; Minecraft keeps it as the spawn angle.
     */
    public void method_8554(class_2338 pos, float angle) { spawnPos = pos.method_10062(); }

    // The chunk at these chunk coordinates, made (and, on a server, generated) the first time it is
    // asked for. It is stored before it is filled, so generation may write into it through the world.
    public class_2818 method_8497(int chunkX, int chunkZ) {
        long key = class_1923.method_8331(chunkX, chunkZ);
        class_2818 chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new class_2818(this, new class_1923(chunkX, chunkZ));
            chunks.put(key, chunk);
            fillChunk(chunk);
        }
        return chunk;
    }

    protected void fillChunk(class_2818 chunk) {
    }

    public class_2791 method_22342(int chunkX, int chunkZ, class_2806 status) { return method_8497(chunkX, chunkZ); }

    public class_2791 method_8392(int chunkX, int chunkZ) { return method_8497(chunkX, chunkZ); }

    private class_2818 chunkAt(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    public class_2680 method_8320(class_2338 pos) {
        // Outside the height range this gives plain air, unlike Minecraft, which gives void air
        // there.
        return method_31606(pos) ? class_2246.field_10124.method_9564() : chunkAt(pos).method_8320(pos);
    }

    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    public class_2586 method_8321(class_2338 pos) { return method_31606(pos) ? null : chunkAt(pos).method_8321(pos); }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return method_8497(x >> 4, z >> 4).method_12005(type, x & 15, z & 15);
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        // The biome comes straight from the 4x4x4 cell holding pos, unlike Minecraft, whose biome
        // access shifts the lookup to a nearby cell by a seeded offset.
        int y = Math.clamp(pos.method_10264(), method_31607(), method_31600() - 1);
        class_2818 chunk = chunkAt(pos);
        return chunk.method_38259(chunk.method_31602(y)).method_38294()
                .method_12321((pos.method_10263() >> 2) & 3, (y >> 2) & 3, (pos.method_10260() >> 2) & 3);
    }

    // Flag 1 tells the six neighbours (their neighborUpdate runs); other flags only matter to clients.
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_31606(pos)) return false;
        class_2680 old = chunkAt(pos).method_12010(pos, state, false);
        if (old == null) return false;
        // Neighbours only get neighborUpdate here and never a shape update, unlike Minecraft,
        // where flags without 16 also let each neighbour recompute its own state.
        if ((flags & 1) != 0) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighbor = pos.method_10093(direction);
                method_8320(neighbor).method_26181(this, neighbor, state.method_26204(), pos, false);
            }
        }
        return true;
    }

    public boolean method_8649(class_1297 entity) {
        for (class_1297 other : liveEntities()) {
            if (other == entity || other.method_5667().equals(entity.method_5667())) return false;
        }
        entities.add(entity);
        return true;
    }

    // Entities that were removed or moved to another world drop out here.
    protected List<class_1297> liveEntities() {
        entities.removeIf(entity -> entity.method_31481() || entity.method_37908() != this);
        return entities;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : liveEntities()) {
            if (entity != except && entity.method_5829().method_994(box) && predicate.test(entity)) found.add(entity);
        }
        return found;
    }

    // Only block collision shapes are tested.
    public boolean method_8587(class_1297 entity, class_238 box) {
        int minX = (int) Math.floor(box.field_1323), maxX = (int) Math.floor(box.field_1320);
        int minY = (int) Math.floor(box.field_1322), maxY = (int) Math.floor(box.field_1325);
        int minZ = (int) Math.floor(box.field_1321), maxZ = (int) Math.floor(box.field_1324);
        for (int x = minX; x <= maxX; x++) for (int y = minY; y <= maxY; y++) for (int z = minZ; z <= maxZ; z++) {
            class_2338 pos = new class_2338(x, y, z);
            for (class_238 part : method_8320(pos).method_26220(this, pos).method_1090()) {
                if (part.method_996(pos).method_994(box)) return false;
            }
        }
        return true;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch, false);
    }

    // Sounds and particles would reach players' clients; no client is connected here, so they are kept as plain
    // records, oldest first.
    public final List<Object> played = new ArrayList<>();

    public record Sound(class_3414 sound, class_3419 category, double x, double y, double z, float volume, float pitch) {
    }

    public record Particles(class_2394 particle, double x, double y, double z, int count) {
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        played.add(new Sound(sound, category, x, y, z, volume, pitch));
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
    }
}
