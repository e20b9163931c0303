// Stand-in host (not the game's or Fabric Loader's code): starts the mod as Fabric Loader and the game would. The mixins
// apply through HostClassLoader (the JVM's system class loader); this calls the entrypoints, then runs a server.
// Run: $JAVA_HOME/bin/java -Djava.system.class.loader=standin.host.loader.HostClassLoader -Xlog:cds=off -cp CP standin.host.Main [runDir [ticks]]
package standin.host;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.ModContainer;
import standin.host.loader.HostClassLoader;

public final class Main {
    // Mod Menu's config screen factories by mod id, gathered as Mod Menu does at client start.
    public static final Map<String, ConfigScreenFactory<?>> CONFIG_SCREENS = new LinkedHashMap<>();
    private static boolean started;

    private Main() {
    }

    public static void main(String[] args) {
        start(Path.of(args.length > 0 ? args[0] : "run"));
    }

    // Starts the mods once per JVM; runDir holds config/.
    public static synchronized void start(Path runDir) {
        if (started) return;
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
                    Object entrypoint = instantiate(className);
                    switch (kind) {
                        case "main" -> ((ModInitializer) entrypoint).onInitialize();
                        case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
                        default -> CONFIG_SCREENS.put(mod.getMetadata().getId(), ((ModMenuApi) entrypoint).getModConfigScreenFactory());
                    }
                }
            }
        }
        started = true;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className, true, Main.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
