// Stand-in host (not Fabric Loader's code): the mods are those whose fabric.mod.json is on the class path; the config
// folder is config/ in the run folder (system property standin.runDir, default "run").
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.class_2960;

public final class HostFabricLoader implements FabricLoader {
    /**
     * Only id and name here; the real mod metadata also has version, authors, dependencies and
     * more.
     */
    public record Metadata(String getId, String getName) implements ModMetadata {
    }

    public record Mod(ModMetadata getMetadata, List<Path> getRootPaths, JsonObject json) implements ModContainer {
        // Class names of one entrypoint kind ("main", "client", "modmenu"), plain or in the {"value": ...} form.
        public List<String> entrypoints(String kind) {
            List<String> names = new ArrayList<>();
            JsonObject all = json.getAsJsonObject("entrypoints");
            if (all != null && all.has(kind)) {
                for (JsonElement e : all.getAsJsonArray(kind)) {
                    // The object form's adapter is ignored; the real loader uses it to create the
                    // entrypoint.
                    names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                }
            }
            return names;
        }
    }

    private static HostFabricLoader instance;
    private final Path runDir;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private HostFabricLoader(Path runDir) {
        this.runDir = runDir;
        try {
            // Nested jars inside mod jars are not loaded here; the real loader loads them as mods
            // too.
            for (URL url : Collections.list(HostFabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    String name = json.has("name") ? json.get("name").getAsString() : id;
                    mods.put(id, new Mod(new Metadata(id, name), List.of(root(url)), json));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized HostFabricLoader get() {
        if (instance == null) instance = new HostFabricLoader(Path.of(System.getProperty("standin.runDir", "run")));
        return instance;
    }

    // The folder or jar root that holds the fabric.mod.json.
    private static Path root(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    // already open: Path.of below finds it
                }
            }
            return Path.of(uri).getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    // Every mod's data/<ns>/<folder>/**.json, read as text, by its id <ns>:<path without .json>; folder may be nested ("worldgen/structure").
    public static Map<class_2960, String> dataFiles(String folder) {
        Map<class_2960, String> found = new LinkedHashMap<>();
        int depth = folder.split("/").length;
        for (ModContainer mod : get().getAllMods()) {
            for (Path root : mod.getRootPaths()) {
                Path data = root.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(file);
                        if (rel.getNameCount() < depth + 2 || !rel.subpath(1, depth + 1).toString().replace('\\', '/').equals(folder)) continue;
                        String path = rel.subpath(depth + 1, rel.getNameCount()).toString().replace('\\', '/');
                        found.put(class_2960.method_60655(rel.getName(0).toString(), path.substring(0, path.length() - 5)), Files.readString(file));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return found;
    }

    @Override
    public Path getConfigDir() {
        return runDir.resolve("config");
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods.values());
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public boolean isModLoaded(String id) {
        // Built-in mods the real loader also lists, such as minecraft, java and fabricloader, are
        // not counted here.
        return mods.containsKey(id);
    }
}
