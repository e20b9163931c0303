// Stand-in host (not Fabric Loader's code): the Mixin service that serves class bytes from the host's class loader,
// reads the mixin configs named by the fabric.mod.json files on the class path and starts Mixin for them.
package standin.host.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation") // wire and getClassPath are deprecated in Mixin but still part of its service contract
public class HostMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {
    private static IConsumer<Phase> phaseConsumer;
    private static IMixinTransformerFactory transformerFactory;

    // Boots Mixin, adds every mixin config of the mods on the class path, moves to the DEFAULT phase (where configs
    // apply) and returns the transformer the class loader passes class bytes through.
    static IMixinTransformer start() {
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        try {
            for (URL url : Collections.list(HostClassLoader.instance.getResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                    if (!mod.has("mixins")) continue;
                    for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                        // For an object entry only "config" is read and any "environment" field is
                        // ignored, so every listed config is added, unlike Fabric Loader, which
                        // adds a config only when its environment matches the running side.
                        String name = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
                        System.err.println("[standin-host] Reading mixin config " + name + " of " + mod.get("id").getAsString());
                        Mixins.addConfiguration(name);
                        // Tagged with the mod id, as Fabric Loader does, so Mixin's errors name the mod.
                        for (Config config : Mixins.getConfigs()) {
                            // Only the mod id is set here, unlike Fabric Loader, which also
                            // decorates each config with a compatibility level
                            // (FabricUtil.KEY_COMPATIBILITY), so Mixin keeps its default behaviour
                            // for these configs.
                            if (config.getName().equals(name)) config.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.get("id").getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        // The host plays client and server at once, so CLIENT: the "client" list applies besides "mixins".
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        phaseConsumer.accept(Phase.INIT);
        phaseConsumer.accept(Phase.DEFAULT);
        return transformerFactory.createTransformer();
    }

    @Override public String getName() { return "StandInHost"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return HostClassLoader.instance.getResourceAsStream(name); }

    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> consumer) {
        super.wire(phase, consumer);
        phaseConsumer = consumer;
    }

    // The default logger drops everything; INFO and above go to stderr (stdout is surefire's channel).
    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterAbstract(name) {
            @Override public String getType() { return "stderr"; }
            @Override public void catching(Level level, Throwable t) { log(level, "Catching", t); }
            @Override public <T extends Throwable> T throwing(T t) { log(Level.WARN, "Throwing", t); return t; }
            @Override public void log(Level level, String message, Object... params) {
                FormattedMessage formatted = new FormattedMessage(message, params);
                log(level, formatted.getMessage(), formatted.hasThrowable() ? formatted.getThrowable() : null);
            }
            @Override public void log(Level level, String message, Throwable t) {
                if (level.compareTo(Level.INFO) > 0) return;
                PrintStream err = System.err;
                err.println("[" + getId() + "/" + level + "] " + message);
                if (t != null) t.printStackTrace(err);
            }
        };
    }

    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException {
        return Class.forName(name, init, HostClassLoader.instance);
    }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException {
        return Class.forName(name, init, HostMixinService.class.getClassLoader());
    }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
        return getClassNode(name, runTransformers, 0);
    }
    /**
     * runTransformers is ignored, so the node is always built from the unmodified class path
     * bytes, unlike Fabric Loader's service, which runs its own non-Mixin transformations on the
     * bytes when the flag is set.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
        byte[] bytes = HostClassLoader.instance.classBytes(name.replace('/', '.'));
        if (bytes == null) throw new ClassNotFoundException(name);
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    @Override public void registerInvalidClass(String name) { HostClassLoader.instance.invalidClasses.add(name); }
    @Override public boolean isClassLoaded(String name) { return HostClassLoader.instance.isLoaded(name); }
    @Override public String getClassRestrictions(String name) { return ""; }
}
