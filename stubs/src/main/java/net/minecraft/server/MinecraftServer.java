// Stand-in for net.minecraft.server.MinecraftServer, so this mod runs here; not the real library's code.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_3485;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

// The server: its worlds by key (each world adds itself), players, registries, resources, templates, ticks and queued tasks.
public class MinecraftServer implements Executor {
    public final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_5455 registries;
    private final class_3300 resources;
    // Templates read from the class path; the host or a test may put others in.
    private final class_3485 structureTemplates = new class_3485(MinecraftServer.class.getClassLoader());
    private int ticks;

    public MinecraftServer(class_5455 registries, class_3300 resources) {
        this.registries = registries;
        this.resources = resources;
    }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public class_3324 method_3760() { return playerManager; }

    public class_5455 method_30611() { return registries; }

    public class_3300 method_34864() { return resources; }

    public class_3485 getStructureTemplateManager() { return structureTemplates; }

    public int method_3780() { return ticks; }

    // Runs the task on the next tick, on the server's thread.
    @Override
    public void execute(Runnable task) {
        // Always queued here; the game's executor runs a task at once when called on the server
        // thread.
        tasks.add(task);
    }

    // One server tick: queued tasks run, every world ticks, then Fabric API's end-of-tick hook runs.
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // Fabric API's START_SERVER_TICK, which the game fires at the start of each tick, does not
        // fire here.
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (class_3218 world : worlds.values()) world.method_18765(shouldKeepTicking);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
