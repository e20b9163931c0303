/*
 * Runs structure searches for explorer maps spread out over world ticks. A player's request
 * (start) or an automatic map's warmup (prepare) joins or creates a Job keyed by structure and
 * origin chunk. Each world keeps its jobs in a round-robin queue, and tick advances them one probe
 * at a time under a time and probe budget. When a probe hits, finish builds one map, hands it to
 * every waiting player and binds it to every surviving output stack. PENDING allows one waiting
 * search per player, and all state is dropped on server stop and rebuilt after a data pack reload.
 */
package fr.ec2.cobblemon.distortion.item;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_9334;
import net.minecraft.class_9428;

public final class ExplorerMapSearch {
    /**
     * A job with outputs but no subscribers is dropped once its cursor has visited 17 × 17 = 289
     * regions.
     */
    private static final int WARMUP_REGIONS = 17 * 17;

    /**
     * Per-world queue of live jobs. tick takes jobs from the front and puts unfinished ones back
     * at the end.
     */
    private static final Map<class_3218, ArrayDeque<Job>> QUEUES = new HashMap<>();
    /**
     * Per-world index that lets new requests merge into an existing job. remove unlinks a job
     * here, but a job leaves the queue only when tick pops it and does not re-add it.
     */
    private static final Map<class_3218, Map<JobKey, Job>> JOBS = new HashMap<>();
    /**
     * One waiting subscriber per player UUID. Entries are removed with remove(key, value), so a
     * stale subscriber never clears a newer one.
     */
    private static final Map<UUID, Subscriber> PENDING = new HashMap<>();

    private ExplorerMapSearch() {
    }

    public static void initialize() {
        ServerTickEvents.END_WORLD_TICK.register(ExplorerMapSearch::tick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> reset());
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
            // A failed reload leaves all searches untouched.
            if (!success) return;
            // The snapshots are taken before reset empties the maps. The jobs are then rebuilt
            // against freshly looked-up targets.
            var subscribers = List.copyOf(PENDING.values());
            var jobs = JOBS.values().stream().flatMap(value -> value.values().stream()).toList();
            reset();
            for (Job job : jobs) {
                for (var reference : job.outputs) {
                    class_1799 source = reference.get();
                    // Only outputs that are still alive and still automatic are prepared again.
                    // Each lands in a new job with a new cursor, so its progress restarts from the
                    // first region.
                    if (source != null && !source.method_7960() && StructureExplorerMapItem.isAutomatic(source)) {
                        prepare(job.world, job.origin, job.structure, job.icon, source);
                    }
                }
            }
            for (Subscriber subscriber : subscribers) {
                class_3222 player = server.method_3760().method_14602(subscriber.player);
                // Players who left, changed world or no longer hold the exact source stack are not
                // resubscribed. Passing automatic=true means a player who is already pending is
                // skipped without a message.
                if (player != null && player.method_51469() == subscriber.job.world
                        && slot(player, subscriber.source) >= 0) {
                    start(subscriber.job.world, player, subscriber.source, subscriber.job.structure,
                            subscriber.job.icon, true);
                }
            }
        });
    }

    private static void reset() {
        QUEUES.clear();
        JOBS.clear();
        PENDING.clear();
        StructureMapLocator.clear();
    }

    static void prepare(class_3218 world, class_2338 origin, String structure,
                        class_6880<class_9428> icon, class_1799 source) {
        StructureMapLocator.Target target = StructureMapLocator.target(world, structure);
        // A structure with no locator target gets no warmup.
        if (target == null) return;
        Map<JobKey, Job> jobs = JOBS.computeIfAbsent(world, ignored -> new HashMap<>());
        JobKey key = key(structure, origin);
        Job job = jobs.get(key);
        // Caps background work: a new job is refused once the world already has two jobs with no
        // subscribers. An existing job for the same key still accepts the output.
        if (job == null && jobs.values().stream().filter(value -> value.subscribers.isEmpty()).count() >= 2) return;
        if (job == null) job = enqueue(world, origin, structure, icon, source.method_7909(), target);
        job.addOutput(source);
    }

    static void start(class_3218 world, class_3222 player, class_1799 source, String structure,
                      class_6880<class_9428> icon, boolean automatic) {
        // A player has only one search at a time. A repeated manual use only resends the progress
        // message, and an automatic repeat is ignored.
        Subscriber previous = PENDING.get(player.method_5667());
        if (previous != null) {
            if (!automatic) progress(player, previous);
            return;
        }
        StructureMapLocator.Target target = StructureMapLocator.target(world, structure);
        // An unknown target also turns off automatic search on the source stack before the player
        // is told.
        if (target == null) {
            StructureExplorerMapItem.stopAutomaticSearch(source);
            player.method_7353(class_2561.method_43471("message.legendarysinnoh.map_unavailable"), true);
            return;
        }
        class_2338 origin = StructureExplorerMapItem.searchOrigin(source, player.method_24515());
        var known = StructureMapLocator.known(world, structure, origin, target);
        // A destination already known for this structure and origin is answered at once, without
        // queueing.
        if (known != null) {
            class_1799 prepared = StructureExplorerMaps.createMap(world, known,
                    "filled_map.legendarysinnoh." + structure, icon, source.method_7909());
            complete(player, source, prepared);
            return;
        }
        // getOrDefault with an empty map keeps this lookup from creating a per-world entry;
        // enqueue creates one when it is needed.
        Job job = JOBS.getOrDefault(world, Map.of()).get(key(structure, origin));
        if (job == null) job = enqueue(world, origin, structure, icon, source.method_7909(), target);
        Subscriber subscriber = new Subscriber(job, player.method_5667(), source);
        job.subscribers.add(subscriber);
        PENDING.put(player.method_5667(), subscriber);
        progress(player, subscriber);
    }

    private static JobKey key(String structure, class_2338 origin) {
        // Shifting by 4 turns block coordinates into chunk coordinates, so origins inside one 16 ×
        // 16 chunk share a job. For example, x=35, z=-1 gives chunk (2, -1).
        return new JobKey(structure, origin.method_10263() >> 4, origin.method_10260() >> 4);
    }

    private static Job enqueue(class_3218 world, class_2338 origin, String structure,
                               class_6880<class_9428> icon, class_1792 item, StructureMapLocator.Target target) {
        Job job = new Job(world, origin, structure, icon, item, target);
        JOBS.computeIfAbsent(world, ignored -> new HashMap<>()).put(key(structure, origin), job);
        // The job is both indexed and queued, but tick reaches it only through the queue.
        QUEUES.computeIfAbsent(world, ignored -> new ArrayDeque<>()).addLast(job);
        return job;
    }

    public static void remember(class_3218 world, String structure, class_2338 destination) {
        if (!StructureMapDestinations.TARGETS.contains(structure)) return;
        StructureMapDestinations.get(world).remember(structure, destination);
    }

    private static void tick(class_3218 world) {
        ArrayDeque<Job> queue = QUEUES.get(world);
        if (queue == null || queue.isEmpty()) return;
        // Each world tick is limited to about 4 ms, 64 job steps, and 4 probes that missed the
        // region cache. The deadline is checked only after a job step, so one step can run past
        // it. Cached probes do not count toward the limit of 4.
        long deadline = System.nanoTime() + 4_000_000L;
        int fresh = 0;
        for (int checks = 0; checks < 64 && fresh < 4 && !queue.isEmpty(); checks++) {
            Job job = queue.removeFirst();
            // Pruning runs first, so the idle test below sees subscribers and outputs as they are
            // now.
            prune(job);
            // An idle job is dropped and not re-queued. Either nobody will use its result, or its
            // warmup has already covered WARMUP_REGIONS.
            if (job.subscribers.isEmpty() && (job.outputs.isEmpty() || job.cursor.visited() >= WARMUP_REGIONS)) {
                remove(job);
                continue;
            }
            // A destination recorded since the last step ends the job without another probe.
            class_2338 found = StructureMapLocator.known(world, job.structure, job.origin, job.target);
            if (found == null && job.cursor.hasNext()) {
                MapSearchCursor.Offset offset = job.cursor.next();
                // The cursor offset counts regions, and multiplying by spacing × 16 turns it into
                // blocks. For example, offset (2, -1) with spacing 32 probes 1024 blocks east and
                // 512 blocks north of the origin.
                class_2338 probe = job.origin.method_10069(offset.x() * job.target.spacing * 16, 0,
                        offset.z() * job.target.spacing * 16);
                MapRegionCache.Lookup result = job.target.probe(world, probe);
                found = result.position();
                if (!result.cached()) fresh++;
                // A hit outside the world border is ignored, and the search carries on.
                if (found != null && !world.method_8621().method_11952(found)) found = null;
            }
            if (found != null) {
                finish(job, found);
            } else if (!job.cursor.hasNext()) {
                // The cursor is exhausted with nothing found, so every waiting player is told and
                // their automatic search is turned off.
                for (Subscriber subscriber : job.subscribers) {
                    PENDING.remove(subscriber.player, subscriber);
                    StructureExplorerMapItem.stopAutomaticSearch(subscriber.source);
                    class_3222 player = world.method_8503().method_3760().method_14602(subscriber.player);
                    if (player != null) {
                        player.method_7353(class_2561.method_43471("message.legendarysinnoh.map_not_found"), true);
                    }
                }
                remove(job);
            } else {
                // Unfinished jobs go to the back so that jobs take turns. Waiting players get a
                // progress message at most once every 20 ticks.
                queue.addLast(job);
                for (Subscriber subscriber : job.subscribers) {
                    if (world.method_8510() - subscriber.lastProgressTick >= 20) {
                        class_3222 player = world.method_8503().method_3760().method_14602(subscriber.player);
                        if (player != null) progress(player, subscriber);
                    }
                }
            }
            if (System.nanoTime() >= deadline) return;
        }
    }

    /**
     * Outputs are dropped when their stack has been collected, is empty, carries the field_49646
     * component or is no longer automatic. Subscribers are dropped, and released from PENDING,
     * when their player is offline, is in another world, or no longer has the exact source
     * instance in the main inventory.
     */
    private static void prune(Job job) {
        job.outputs.removeIf(reference -> {
            class_1799 stack = reference.get();
            return stack == null || stack.method_7960() || stack.method_57826(class_9334.field_49646)
                    || !StructureExplorerMapItem.isAutomatic(stack);
        });
        job.subscribers.removeIf(subscriber -> {
            class_3222 player = job.world.method_8503().method_3760().method_14602(subscriber.player);
            if (player != null && player.method_51469() == job.world && slot(player, subscriber.source) >= 0) return false;
            PENDING.remove(subscriber.player, subscriber);
            return true;
        });
    }

    private static void remove(Job job) {
        Map<JobKey, Job> jobs = JOBS.get(job.world);
        // remove(key, job) unlinks only this exact job, so a newer job stored under the same key
        // survives.
        if (jobs != null) jobs.remove(key(job.structure, job.origin), job);
    }

    private static void finish(Job job, class_2338 destination) {
        // One map is built per job and shared by every complete call and every bindPreparedStack
        // call below.
        class_1799 prepared = StructureExplorerMaps.createMap(job.world, destination,
                "filled_map.legendarysinnoh." + job.structure, job.icon, job.item);
        for (Subscriber subscriber : job.subscribers) {
            PENDING.remove(subscriber.player, subscriber);
            class_3222 player = job.world.method_8503().method_3760().method_14602(subscriber.player);
            // An offline subscriber is still released from PENDING but gets no map.
            if (player != null) {
                complete(player, subscriber.source, prepared);
            }
        }
        for (var reference : job.outputs) {
            class_1799 stack = reference.get();
            if (stack != null) StructureExplorerMaps.bindPreparedStack(stack, prepared);
        }
        remove(job);
    }

    private static void progress(class_3222 player, Subscriber subscriber) {
        // The tick stamped here throttles the periodic progress messages sent from tick.
        subscriber.lastProgressTick = subscriber.job.world.method_8510();
        player.method_7353(class_2561.method_43469("message.legendarysinnoh.map_searching",
                subscriber.job.cursor.progress()), true);
    }

    private static int slot(class_3222 player, class_1799 source) {
        // Matching is by identity, not by equal contents, so another stack holding the same map is
        // not found. Empty sources and sources with the field_49646 component count as absent.
        if (source.method_7960() || source.method_57826(class_9334.field_49646)) return -1;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            if (player.method_31548().method_5438(slot) == source) return slot;
        }
        return -1;
    }

    private static void complete(class_3222 player, class_1799 source, class_1799 prepared) {
        // If the player no longer holds the source, the result is dropped without a message.
        int slot = slot(player, source);
        if (slot < 0) return;
        // The source's name and lore, when present, carry over onto the bound map.
        class_1799 bound = prepared.method_7972();
        class_2561 name = source.method_57824(class_9334.field_49631);
        if (name != null) bound.method_57379(class_9334.field_49631, name);
        var lore = source.method_57824(class_9334.field_49632);
        if (lore != null) bound.method_57379(class_9334.field_49632, lore);
        StructureExplorerMapItem.equipBoundMapInSlot(player, slot, source, bound);
        player.field_7512.method_7623();
        player.method_7353(class_2561.method_43471("message.legendarysinnoh.map_found"), true);
    }

    private record JobKey(String structure, int chunkX, int chunkZ) {
    }

    private static final class Job {
        final class_3218 world;
        final String structure;
        final class_6880<class_9428> icon;
        final class_1792 item;
        final class_2338 origin;
        final StructureMapLocator.Target target;
        /**
         * Cursor over the regions around origin. Its visited(), hasNext() and progress() drive the
         * warmup limit, the end of the search and the progress message.
         */
        final MapSearchCursor cursor = new MapSearchCursor(StructureMapLocator.RADIUS);
        final List<Subscriber> subscribers = new ArrayList<>();
        /**
         * Weak references let discarded map stacks be collected. prune and addOutput drop the
         * cleared entries.
         */
        final List<WeakReference<class_1799>> outputs = new ArrayList<>();

        Job(class_3218 world, class_2338 origin, String structure, class_6880<class_9428> icon,
            class_1792 item, StructureMapLocator.Target target) {
            this.world = world;
            this.origin = origin.method_10062();
            this.structure = structure;
            this.icon = icon;
            this.item = item;
            this.target = target;
        }

        void addOutput(class_1799 source) {
            outputs.removeIf(reference -> {
                class_1799 stack = reference.get();
                return stack == null || stack.method_7960();
            });
            // At most 32 outputs, with each stack instance held once. Stacks beyond that are not
            // bound.
            if (outputs.size() < 32 && outputs.stream().noneMatch(reference -> reference.get() == source)) {
                outputs.add(new WeakReference<>(source));
            }
        }
    }

    private static final class Subscriber {
        final Job job;
        final UUID player;
        final class_1799 source;
        /**
         * World time of the last progress message. start calls progress right after creating the
         * subscriber, so this is set before tick reads it.
         */
        long lastProgressTick;

        Subscriber(Job job, UUID player, class_1799 source) {
            this.job = job;
            this.player = player;
            this.source = source;
        }
    }
}
