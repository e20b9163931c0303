/*
 * Builds and keeps the list of structure ids that DistortionConfig does not already know, with the
 * owning mod and the dimensions each structure can generate in. At startup it scans every mod's
 * data/<namespace>/worldgen/structure folders and reuses dimension lists from a JSON cache in the
 * config folder. When a server starts or a data-pack reload succeeds, it rebuilds the list from
 * the live structure registry and each world's biomes, rewrites the cache and pushes the list to
 * players. On a client, batches received from the server replace the local view until disconnect.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.network.StructureCatalogPayload;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ModResourcePack;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3298;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Structure metadata discovery, biome-derived dimensions, caching, and client sync. */
public final class StructureCatalog {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Result of the startup scan, with dimensions filled from the cache or from the last server
     * run; entries() falls back to it when neither remote nor runtime is set.
     */
    private static volatile Map<String, Entry> installed = Map.of();
    /**
     * Registry-based list built by refresh while a server runs; null before the first refresh and
     * again after the server stops.
     */
    private static volatile Map<String, Entry> runtime;
    /**
     * Complete list received from a server on a client; null until a final batch arrives and again
     * after disconnect.
     */
    private static volatile Map<String, Entry> remote;
    /**
     * Batches collected by receive until the final one arrives; only receive and disconnect touch
     * it.
     */
    private static Map<String, Entry> incoming;
    /**
     * Set by initialize; readCache and writeCache resolve against it, so neither may run before
     * initialize.
     */
    private static Path cacheFile;

    public record Entry(String id, String modId, String modName, List<String> dimensions) {
        public Entry {
            // The id must be accepted by class_2960.method_12829 and come back as exactly the same
            // string from method_60654, so any spelling that method_60654 rewrites is rejected.
            if (class_2960.method_12829(id) == null || !class_2960.method_60654(id).toString().equals(id)) {
                throw new IllegalArgumentException("Invalid structure ID: " + id);
            }
            Objects.requireNonNull(modId);
            Objects.requireNonNull(modName);
            // The TreeSet sorts and removes repeats, so [b, a, b] becomes [a, b], and List.copyOf
            // stores it unmodifiable; a null list throws here.
            dimensions = List.copyOf(new TreeSet<>(dimensions));
            for (String dimension : dimensions) {
                if (class_2960.method_12829(dimension) == null) {
                    throw new IllegalArgumentException("Invalid dimension: " + dimension);
                }
            }
        }
    }

    public record Source(String modId, String modName, List<Path> roots) {
    }

    public record WorldBiomes(String dimension, Set<class_6880<class_1959>> biomes) {
    }

    private StructureCatalog() {
    }

    public static void initialize() {
        cacheFile = FabricLoader.getInstance().getConfigDir()
                .resolve("cobblemon-legendary-sinnoh-structures.json");
        Map<String, Entry> cached = readCache();
        List<Source> sources = FabricLoader.getInstance().getAllMods().stream()
                .map(mod -> new Source(mod.getMetadata().getId(), mod.getMetadata().getName(),
                        mod.getRootPaths()))
                .toList();
        // Cached entries only lend their dimension lists; ownership always comes from the current
        // scan.
        installed = scan(sources, cached);
        DistortionConfig.discoverStructures(installed.keySet());

        PayloadTypeRegistry.playS2C().register(StructureCatalogPayload.ID,
                StructureCatalogPayload.CODEC);
        ServerLifecycleEvents.SERVER_STARTED.register(server -> refresh(server));
        // A failed reload keeps the previous runtime list.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> { if (success) refresh(server); });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Folds the dimensions learned while the server ran back into installed, so they stay
            // visible once runtime is cleared and entries() falls back to installed.
            installed = withCachedDimensions(installed, runtime == null ? Map.of() : runtime);
            runtime = null;
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.field_14140));
    }

    /**
     * When two sources provide the same id, the later source in the list wins. An IOException or
     * RuntimeException is logged and skips only the remaining namespaces of that root.
     */
    public static Map<String, Entry> scan(List<Source> sources, Map<String, Entry> previous) {
        Map<String, Entry> result = new TreeMap<>();
        for (Source source : sources) {
            for (Path root : source.roots()) {
                Path data = root.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        String namespaceId = namespace.getFileName().toString();
                        Path structures = namespace.resolve("worldgen/structure");
                        // Folder names rejected by method_20209 and namespaces without a
                        // worldgen/structure folder are skipped.
                        if (!class_2960.method_20209(namespaceId) || !Files.isDirectory(structures)) continue;
                        try (Stream<Path> files = Files.walk(structures)) {
                            for (Path file : files.filter(Files::isRegularFile)
                                    .filter(path -> path.toString().endsWith(".json")).toList()) {
                                // Backslashes become slashes so ids come out the same on any file
                                // system.
                                String relative = structures.relativize(file).toString().replace('\\', '/');
                                // Cuts the five characters of .json, so
                                // data/foo/worldgen/structure/ruins/tower.json gives
                                // foo:ruins/tower.
                                String id = namespaceId + ":" + relative.substring(0, relative.length() - 5);
                                if (class_2960.method_12829(id) == null
                                        || DistortionConfig.isKnownStructure(id)) continue;
                                Entry old = previous.get(id);
                                // Cached dimensions are reused only while the same mod still owns
                                // the id; otherwise the list stays empty until a server refresh
                                // fills it.
                                List<String> dimensions = old != null && old.modId().equals(source.modId())
                                        ? old.dimensions() : List.of();
                                result.put(id, new Entry(id, source.modId(), source.modName(), dimensions));
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    DistortionWorld.LOGGER.warn("Could not scan structure resources for {}", source.modId(), e);
                }
            }
        }
        return Map.copyOf(result);
    }

    /**
     * Rebuilds runtime from the live registry, which also covers structures the folder scan did
     * not find, then saves the combined list and resends it to every online player.
     */
    private static void refresh(MinecraftServer server) {
        List<WorldBiomes> worlds = new ArrayList<>();
        for (class_3218 world : server.method_3738()) {
            worlds.add(new WorldBiomes(world.method_27983().method_29177().toString(),
                    world.method_14178().method_12129().method_12098().method_28443()));
        }

        Map<String, Entry> discovered = new TreeMap<>();
        for (class_6880.class_6883<class_3195> entry : server.method_30611()
                .method_30530(class_7924.field_41246).method_40270().toList()) {
            String id = entry.method_40237().method_29177().toString();
            if (DistortionConfig.isKnownStructure(id)) continue;
            Entry owner = installed.get(id);
            class_2960 resourceId = entry.method_40237().method_29177()
                    .method_45134(path -> "worldgen/structure/" + path + ".json");
            Optional<class_3298> resource = server.method_34864().method_14486(resourceId);
            // When the structure's JSON comes from a mod's resource pack, that mod becomes the
            // owner, overriding the scanned one.
            if (resource.isPresent() && resource.get().method_45304() instanceof ModResourcePack pack) {
                ModMetadata metadata = pack.getFabricModMetadata();
                owner = new Entry(id, metadata.getId(), metadata.getName(), List.of());
            }
            // With no owner known, the namespace serves as mod id and its name comes from a loaded
            // mod with that id or from humanize, so namespace my_pack shows as My pack.
            if (owner == null) {
                String namespace = entry.method_40237().method_29177().method_12836();
                String name = FabricLoader.getInstance().getModContainer(namespace)
                        .map(container -> container.getMetadata().getName()).orElse(humanize(namespace));
                owner = new Entry(id, namespace, name, List.of());
            }
            List<String> dimensions = dimensions(entry.comp_349(), worlds);
            discovered.put(id, new Entry(id, owner.modId(), owner.modName(), dimensions));
        }
        // Published before writeCache and send, which both read runtime.
        runtime = Map.copyOf(discovered);
        DistortionConfig.discoverStructures(discovered.keySet());
        writeCache();
        for (class_3222 player : server.method_3760().method_14571()) send(player);
    }

    /**
     * A structure belongs to a world when any of its allowed biome holders appears in that world's
     * biome set: if world a holds plains and world b holds none of plains or desert, a structure
     * allowing plains and desert gives [a]. The result is sorted and has no repeats.
     */
    public static List<String> dimensions(class_3195 structure, List<WorldBiomes> worlds) {
        Set<class_6880<class_1959>> valid = structure.method_41607()
                .method_40239().collect(Collectors.toSet());
        return worlds.stream()
                .filter(world -> !Collections.disjoint(world.biomes(), valid))
                .map(WorldBiomes::dimension).distinct().sorted().toList();
    }

    /**
     * Prefers the server's list, then the local runtime list, then installed; each volatile field
     * is read once, so the choice and the data come from the same map. Sorted by mod name ignoring
     * case, then by id.
     */
    public static List<Entry> entries() {
        Map<String, Entry> serverEntries = remote;
        Map<String, Entry> localEntries = runtime;
        Map<String, Entry> current = serverEntries != null ? serverEntries
                : localEntries != null ? localEntries : installed;
        return current.values().stream()
                .sorted(Comparator.comparing(Entry::modName, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(Entry::id)).toList();
    }

    /**
     * Reset, or a batch with nothing pending, starts a new map; a later entry with an id already
     * seen replaces the earlier one; ids DistortionConfig already knows are dropped. Only the
     * final batch publishes the result as remote and marks its ids as discovered.
     */
    public static void receive(List<Entry> entries, boolean reset, boolean finalBatch) {
        if (reset || incoming == null) incoming = new HashMap<>();
        for (Entry entry : entries) {
            if (!DistortionConfig.isKnownStructure(entry.id())) {
                incoming.put(entry.id(), entry);
            }
        }
        if (finalBatch) {
            remote = Map.copyOf(incoming);
            incoming = null;
            DistortionConfig.discoverStructures(remote.keySet());
        }
    }

    /**
     * Dropping both the server list and any partial batches makes entries() fall back to local
     * data.
     */
    public static void disconnect() {
        remote = null;
        incoming = null;
    }

    private static void send(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, StructureCatalogPayload.ID)) return;
        // Sends the registry list once a refresh has run, otherwise the scanned list, ordered by
        // id.
        List<Entry> entries = (runtime == null ? installed : runtime).values().stream()
                .sorted(Comparator.comparing(Entry::id)).toList();
        for (StructureCatalogPayload payload : StructureCatalogPayload.batches(entries)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * For each scanned id, keeps the previous entry and its dimensions when the same mod owns it,
     * else the scanned entry; ids found only in previous are dropped.
     */
    private static Map<String, Entry> withCachedDimensions(Map<String, Entry> scanned,
            Map<String, Entry> previous) {
        Map<String, Entry> result = new HashMap<>();
        scanned.forEach((id, entry) -> {
            Entry old = previous.get(id);
            result.put(id, old != null && old.modId().equals(entry.modId()) ? old : entry);
        });
        return Map.copyOf(result);
    }

    /**
     * A missing file, an empty JSON document or any read or parse failure gives an empty map, with
     * failures only logged; with repeated ids the last one wins.
     */
    private static Map<String, Entry> readCache() {
        if (!Files.isRegularFile(cacheFile)) return Map.of();
        try (BufferedReader reader = Files.newBufferedReader(cacheFile, StandardCharsets.UTF_8)) {
            Entry[] entries = GSON.fromJson(reader, Entry[].class);
            Map<String, Entry> result = new HashMap<>();
            if (entries != null) for (Entry entry : entries) result.put(entry.id(), entry);
            return Map.copyOf(result);
        } catch (IOException | RuntimeException e) {
            DistortionWorld.LOGGER.warn("Could not read cached structure catalog", e);
            return Map.of();
        }
    }

    private static void writeCache() {
        // Runtime entries overwrite installed ones with the same id, and the TreeMap writes them
        // ordered by id.
        Map<String, Entry> combined = new TreeMap<>(installed);
        if (runtime != null) combined.putAll(runtime);
        try {
            Files.writeString(cacheFile, GSON.toJson(combined.values())
                    + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            DistortionWorld.LOGGER.warn("Could not save structure catalog", e);
        }
    }

    /**
     * Underscores, slashes and hyphens become spaces and the first character is upper-cased, so
     * my_cool-mod gives My cool mod; an empty string comes back unchanged.
     */
    public static String humanize(String value) {
        String spaced = value.replace('_', ' ').replace('/', ' ').replace('-', ' ');
        return spaced.isEmpty() ? value
                : Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }
}
