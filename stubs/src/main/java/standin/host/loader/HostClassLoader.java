// Stand-in host (not Fabric Loader's code): the JVM's system class loader here. Game, stand-in, library and mod classes
// are loaded child-first, their bytes passed through Mixin's transformer, so the mod's mixins apply as in the game.
package standin.host.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class HostClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }
    // Handed to the parent: the JDK, Mixin and ASM, this loader's own package and the test framework.
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "standin.host.loader.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            "org.apache.maven.surefire."};
    static HostClassLoader instance;
    final Set<String> invalidClasses = ConcurrentHashMap.newKeySet();
    private IMixinTransformer transformer;
    private boolean starting;
    private Throwable failure;

    // Called by the JVM for -Djava.system.class.loader; Mixin starts later, on the first class this loader defines.
    public HostClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (isParentFirst(name)) return getParent().loadClass(name);
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                if (url != null && url.getProtocol().equals("jrt")) return getParent().loadClass(name);
                c = define(name, url);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static boolean isParentFirst(String name) {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }

    /**
     * Only Mixin's transformer changes the bytes in this stub, unlike Fabric Loader, whose class
     * loader also applies access wideners and strips members marked for the other environment
     * before defining a class.
     */
    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) throw new ClassNotFoundException(name + " was marked invalid by Mixin");
        byte[] bytes = url == null ? null : read(url);
        IMixinTransformer mixins = transformer();
        if (mixins != null) {
            // Classes Mixin generates itself (e.g. for a mixin's inner classes) have no bytes on the class path.
            bytes = bytes == null ? mixins.generateClass(MixinEnvironment.getCurrentEnvironment(), name)
                    : mixins.transformClassBytes(name, name, bytes);
        }
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    // While Mixin starts, the classes it loads itself pass untransformed; a failed start fails every later class too.
    private synchronized IMixinTransformer transformer() {
        if (failure != null) throw new IllegalStateException("Mixin did not start", failure);
        if (transformer == null && !starting) {
            starting = true;
            try {
                transformer = HostMixinService.start();
            } catch (RuntimeException | Error e) {
                failure = e;
                throw e;
            }
        }
        return transformer;
    }

    byte[] classBytes(String name) {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        return url == null ? null : read(url);
    }

    private static byte[] read(URL url) {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }
}
