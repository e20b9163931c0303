// Stand-in for Minecraft's ServerWorld (intermediary class_3218), so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

// A server world: registers itself with its server; its chunks are filled by its generator.
public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private final class_3215 chunkManager;
    private final class_26 persistentStates;
    private final class_5138 structureAccessor;
    private final Map<class_9209, class_22> maps = new HashMap<>();
    private int lastMapId = -1;

    // savedStates holds the persistent states' NBT by id, as the save folder would.
    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2874 dimension, class_2794 generator,
                      class_7138 noiseConfig, class_7869 placements, long seed, Map<String, class_2487> savedStates) {
        super(key, dimension, server.method_30611(), false, class_5819.method_43049(seed));
        this.server = server;
        this.chunkManager = new class_3215(this, generator, noiseConfig, placements);
        this.persistentStates = new class_26(savedStates, server.method_30611());
        this.structureAccessor = new class_5138(this);
        server.worlds.put(key, this);
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    public class_3218 method_8410() { return this; }

    public class_3215 method_14178() { return chunkManager; }

    public class_26 method_17983() { return persistentStates; }

    public class_5138 method_27056() { return structureAccessor; }

    @Override
    protected void fillChunk(class_2818 chunk) {
        chunkManager.generate(chunk);
    }

    // Fabric API's hook runs on every entity the world takes in.
    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public boolean method_37116(long chunkPos) { return chunks.containsKey(chunkPos); }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : liveEntities()) if (entity instanceof class_3222 player) players.add(player);
        return players;
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 entity : liveEntities()) if (entity.method_5667().equals(uuid)) return entity;
        return null;
    }

    // Counts the players close enough (32 blocks) to be sent the particles.
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                   double deltaX, double deltaY, double deltaZ, double speed) {
        played.add(new Particles(particle, x, y, z, count));
        int sent = 0;
        for (class_3222 player : method_18456()) {
            double dx = player.method_23317() - x, dy = player.method_23318() - y, dz = player.method_23321() - z;
            if (dx * dx + dy * dy + dz * dz <= 32 * 32) sent++;
        }
        return sent;
    }

    // Asks the generator over the structures of the tag; null when the tag is unknown or nothing is found.
    public class_2338 method_8487(class_6862<class_3195> tag, class_2338 pos, int radius, boolean skipReferenced) {
        // The game first returns null when the world does not generate structures, and this stub
        // skips that check.
        Optional<class_6885.class_6888<class_3195>> structures = method_30349().method_30530(class_7924.field_41246).method_40266(tag);
        if (structures.isEmpty()) return null;
        Pair<class_2338, class_6880<class_3195>> found = chunkManager.method_12129().method_12103(this, structures.get(), pos, radius, skipReferenced);
        return found == null ? null : found.getFirst();
    }

    // Map states, as the overworld keeps them for every dimension.
    public class_22 method_17891(class_9209 id) { return server.method_30002().maps.get(id); }

    public void method_17890(class_9209 id, class_22 state) { server.method_30002().maps.put(id, state); }

    public class_9209 method_17889() { return new class_9209(++server.method_30002().lastMapId); }

    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }

    // One game tick of this world: its clocks advance, each entity ticks and then touches the blocks its box is in
    // (as at the end of its move; a portal block starts its wait there), then Fabric API's end-of-tick hook runs.
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        time++;
        // The time of day advances every tick here, while the game advances it only while the
        // doDaylightCycle rule is on.
        timeOfDay++;
        for (class_1297 entity : List.copyOf(liveEntities())) {
            if (entity.method_37908() != this || entity.method_31481()) continue;
            entity.method_5773();
            if (entity.method_37908() != this) continue;
            class_238 box = entity.method_5829();
            int minX = (int) Math.floor(box.field_1323 + 1.0E-7), maxX = (int) Math.floor(box.field_1320 - 1.0E-7);
            int minY = (int) Math.floor(box.field_1322 + 1.0E-7), maxY = (int) Math.floor(box.field_1325 - 1.0E-7);
            int minZ = (int) Math.floor(box.field_1321 + 1.0E-7), maxZ = (int) Math.floor(box.field_1324 - 1.0E-7);
            for (int x = minX; x <= maxX; x++) for (int y = minY; y <= maxY; y++) for (int z = minZ; z <= maxZ; z++) {
                class_2338 pos = new class_2338(x, y, z);
                method_8320(pos).method_26178(this, pos, entity);
            }
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}
