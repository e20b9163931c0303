// Stand-in host (not the game's or Fabric Loader's code): starts the mod as Fabric Loader and the game would. The mixins
// apply through HostClassLoader (the JVM's system class loader); this calls the entrypoints, then starts a server whose
// worlds are the overworld, the nether, the end and each dimension of the mods' data, and ticks it.
// Run: $JAVA_HOME/bin/java -Djava.system.class.loader=standin.host.loader.HostClassLoader -Xlog:cds=off -cp CP standin.host.Main [runDir [ticks]]
package standin.host;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_4966;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_5539;
import net.minecraft.class_6862;
import net.minecraft.class_7059;
import net.minecraft.class_7138;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import standin.host.loader.HostClassLoader;

public final class Main {
    // Mod Menu's config screen factories by mod id, gathered as Mod Menu does at client start.
    public static final Map<String, ConfigScreenFactory<?>> CONFIG_SCREENS = new LinkedHashMap<>();
    private static final Logger LOG = LoggerFactory.getLogger("standin-host");
    private static MinecraftServer server;

    private Main() {
    }

    public static void main(String[] args) {
        MinecraftServer started = start(Path.of(args.length > 0 ? args[0] : "run"));
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 20;
        for (int i = 0; i < ticks; i++) started.method_3748(() -> true);
        LOG.info("Ticked every world {} times; stopping", ticks);
        // Only SERVER_STOPPED is fired: SERVER_STOPPING, which Fabric API fires before it, never
        // is.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(started);
    }

    // Starts the mods and the server once per JVM (runDir holds config/); later calls return the same server.
    public static synchronized MinecraftServer start(Path runDir) {
        if (server != null) return server;
        if (!(Main.class.getClassLoader() instanceof HostClassLoader)) {
            throw new IllegalStateException("Start the JVM with -Djava.system.class.loader=" + HostClassLoader.class.getName()
                    + " -Xlog:cds=off, so the mod's mixins apply");
        }
        System.setProperty("standin.runDir", runDir.toString());
        HostFabricLoader loader = HostFabricLoader.get();
        // All mods' main entrypoints, then the client ones, then Mod Menu's.
        for (String kind : new String[] {"main", "client", "modmenu"}) {
            for (ModContainer container : loader.getAllMods()) {
                HostFabricLoader.Mod mod = (HostFabricLoader.Mod) container;
                for (String className : mod.entrypoints(kind)) {
                    LOG.info("Calling {} entrypoint {} of {}", kind, className, mod.getMetadata().getId());
                    Object entrypoint = instantiate(className);
                    switch (kind) {
                        case "main" -> ((ModInitializer) entrypoint).onInitialize();
                        case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
                        default -> CONFIG_SCREENS.put(mod.getMetadata().getId(), ((ModMenuApi) entrypoint).getModConfigScreenFactory());
                    }
                }
            }
        }
        server = createServer(Long.getLong("standin.seed", 0L));
        LOG.info("Server started with worlds {}", server.worlds.keySet());
        // SERVER_STARTING is never fired here, though Fabric API fires it before a server's worlds
        // load, so mods only see SERVER_STARTED.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    public static MinecraftServer server() {
        return server;
    }

    // A data pack reload (/reload): the worldgen registries stay as they are, as in the game; then END_DATA_PACK_RELOAD.
    public static void reload(boolean success) {
        // START_DATA_PACK_RELOAD, which Fabric API fires before a reload, is never fired here, and
        // no data is read again before END_DATA_PACK_RELOAD.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(server, HostStructures.RESOURCES, success);
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className, true, Main.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    // The server's registries from the mods' data (vanilla content, e.g. enchantments, is the caller's to add), then
    // its worlds. The vanilla worlds get the vanilla build limits and sea levels, one biome each and no terrain: vanilla terrain is
    // game content the host does not have, so callers place the blocks a run needs.
    private static MinecraftServer createServer(long seed) {
        class_2370<class_1959> biomes = new class_2370<>(class_7924.field_41236);
        for (String id : new String[] {"plains", "nether_wastes", "the_end"}) biome(biomes, class_2960.method_60656(id));
        HostFabricLoader.dataFiles("worldgen/biome").keySet().forEach(id -> biome(biomes, id));
        HostTerrain.biomes(biomes);
        bindTags(biomes, class_7924.field_41236, "tags/worldgen/biome");
        class_2370<class_3195> structures = HostStructures.structures(biomes);
        bindTags(structures, class_7924.field_41246, "tags/worldgen/structure");
        class_2370<class_7059> structureSets = HostStructures.structureSets(structures);
        class_5455 registries = class_5455.of(biomes, structures, structureSets, new class_2370<class_1887>(class_7924.field_41265));
        MinecraftServer created = new MinecraftServer(registries, HostStructures.RESOURCES);
        HostLootTables.loadModTables(registries);
        // The climate is the caller's (HostTerrain); only the overworld's biome source reads it.
        class_7138 noise = new class_7138(seed, HostTerrain::climate);
        HostTerrain.overworld(created, biomes, noise, seed);
        world(created, class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether")),
                new class_2874(0, 256), 32, biomes, "nether_wastes", noise, seed);
        world(created, class_1937.field_25181, new class_2874(0, 256), 0, biomes, "the_end", noise, seed);
        HostDimensions.create(created, noise, HostStructures.placements(registries, seed));
        return created;
    }

    static void biome(class_2370<class_1959> biomes, class_2960 id) {
        if (biomes.method_55841(id).isEmpty()) biomes.add(class_5321.method_29179(class_7924.field_41236, id), new class_1959());
    }

    // Each data/<ns>/tags/<folder>/<path>.json binds the tag <ns>:<path> to its "values": ids, {"id": ...} objects and
    // "#tag" references to other tags of the same folder, expanded. Ids not registered are skipped (see bindTag).
    private static <T> void bindTags(class_2370<T> registry, class_5321<? extends class_2378<T>> key, String folder) {
        Map<class_2960, String> files = HostFabricLoader.dataFiles(folder);
        for (class_2960 id : files.keySet()) registry.bindTag(class_6862.method_40092(key, id), tagValues(files, id, new HashSet<>()));
    }

    static Set<class_2960> tagValues(Map<class_2960, String> files, class_2960 tag, Set<class_2960> seen) {
        Set<class_2960> ids = new LinkedHashSet<>();
        // A reference to a tag with no file adds nothing here, where the game fails to load a tag
        // with missing references.
        if (!seen.add(tag) || !files.containsKey(tag)) return ids;
        for (JsonElement value : JsonParser.parseString(files.get(tag)).getAsJsonObject().getAsJsonArray("values")) {
            String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            if (id.startsWith("#")) ids.addAll(tagValues(files, class_2960.method_60654(id.substring(1)), seen));
            else ids.add(class_2960.method_60654(id));
        }
        return ids;
    }

    private static void world(MinecraftServer server, class_5321<class_1937> key, class_2874 type, int seaLevel, class_2370<class_1959> biomes,
            String biome, class_7138 noise, long seed) {
        class_1966 source = new HostDimensions.Fixed(biomes.method_55841(class_2960.method_60656(biome)).orElseThrow());
        new class_3218(server, key, type, new EmptyGenerator(source, type, seaLevel), noise,
                HostStructures.placements(server.method_30611(), seed), seed, new HashMap<>());
    }

    // A generator that leaves every chunk air (see createServer).
    private static final class EmptyGenerator extends PlainGenerator {
        private final int seaLevel;

        EmptyGenerator(class_1966 biomeSource, class_2874 type, int seaLevel) {
            super(biomeSource, type);
            this.seaLevel = seaLevel;
        }

        @Override
        public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
            return world.method_31607();
        }

        @Override
        public class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig) {
            return new class_4966(world.method_31607(), new class_2680[0]);
        }

        @Override
        public int method_16398() {
            return seaLevel;
        }

        @Override
        void fill(class_2791 chunk) {
        }
    }
}
