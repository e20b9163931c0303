/*
 * Keeps per-world saved data for Arceus rituals, keyed by UUID. Each ritual holds a stairway plan,
 * a compound of data, and a map from each position to its original and placed block states.
 * buildNext places a ritual's blocks stage by stage. melt takes them back gradually and restore
 * takes them back in bulk, both limited by a per-call budget and both relying on the recorded
 * originals. end moves a ritual into CLOSING with an expiry tick, and read and method_75
 * round-trip every field through the compound tag.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import fr.ec2.cobblemon.distortion.block.AzureRitualBlocks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

public final class ArceusRitualState extends class_18 {
    public static final int RETURN_TICKS = 200;

    private static final class_18.class_8645<ArceusRitualState> TYPE = new class_18.class_8645<>(
            ArceusRitualState::new,
            (tag, registries) -> read(tag),
            null);

    /**
     * Insertion order is kept, so rituals are saved and visited in the order they were added.
     */
    final Map<UUID, Ritual> rituals = new LinkedHashMap<>();

    static ArceusRitualState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE, "legendarysinnoh_arceus_rituals");
    }

    /**
     * Returns false and changes nothing for an unknown ritual, one already restoring, or one
     * already closing, with one exception: a closing ritual that was not captured can be ended
     * again as captured. For example, an end at tick 1,000 sets closesAt to 1,200, and a captured
     * end at tick 1,050 moves it to 1,250.
     */
    boolean end(UUID pokemon, long now, boolean captured) {
        Ritual ritual = rituals.get(pokemon);
        if (ritual == null
                || ritual.phase == Phase.RESTORING
                || ritual.phase == Phase.CLOSING && (!captured || ritual.captured)) {
            return false;
        }
        ritual.phase = Phase.CLOSING;
        ritual.captured = captured;
        ritual.closesAt = now + RETURN_TICKS;
        method_80();
        return true;
    }

    /**
     * Phases are saved by ordinal, so reordering or inserting constants changes the meaning of
     * existing saves. read maps an out-of-range ordinal to RESTORING.
     */
    enum Phase {
        WAITING, ACTIVE, CLOSING, RESTORING, BUILDING
    }

    enum BuildResult {
        PAUSED, PLACED, FINISHED, BLOCKED
    }

    record Change(class_2680 original, class_2680 placed) {
    }

    static final class Ritual {
        final AzureStairwayPlan plan;
        final class_2487 pokemonData;
        /**
         * Insertion-ordered, so restore and melt walk positions in a stable order. buildNext only
         * places positions that are recorded here.
         */
        final Map<class_2338, Change> changes = new LinkedHashMap<>();
        /**
         * Holds the tick at which melt next acts on a position. melt adds these entries and
         * removes each one together with its change.
         */
        final Map<class_2338, Long> meltAt = new HashMap<>();
        Phase phase = Phase.WAITING;
        UUID entity;
        long closesAt = -1L;
        boolean captured;
        int missingLoadedChecks;
        int builtStages;
        long nextStageAt;
        static final int STAGE_TICKS = 4;

        Ritual(AzureStairwayPlan plan, class_2487 pokemonData) {
            this.plan = plan;
            this.pokemonData = pokemonData.method_10553();
        }

        boolean expired(long now) {
            return phase == Phase.CLOSING && now >= closesAt;
        }

        /**
         * Places at most one stage per call, with at least STAGE_TICKS between stages. Unloaded
         * chunks or a false beforePlace give PAUSED and a conflicting block gives BLOCKED.
         * builtStages is unchanged in every such case, so the same stage is tried again later.
         */
        BuildResult buildNext(class_3218 world, long now, Predicate<Map<class_2338, class_2680>> beforePlace) {
            if (phase != Phase.BUILDING || now < nextStageAt) {
                return BuildResult.PAUSED;
            }
            Map<class_2338, class_2680> stage = plan.stage(builtStages);
            for (class_2338 pos : stage.keySet()) {
                if (!world.method_37116(class_1923.method_37232(pos))) {
                    return BuildResult.PAUSED;
                }
            }
            for (Map.Entry<class_2338, class_2680> entry : stage.entrySet()) {
                class_2680 current = world.method_8320(entry.getKey());
                Change change = changes.get(entry.getKey());
                // With no recorded change, the target state itself is used as the original.
                class_2680 original = change == null ? entry.getValue() : change.original();
                // A position passes if it still holds exactly the original state, already holds
                // the target block, or both current and original pass method_26215. Any other
                // block refuses the whole stage before anything is set.
                if (current != original
                        && !current.method_27852(entry.getValue().method_26204())
                        && !(current.method_26215() && original.method_26215())) {
                    return BuildResult.BLOCKED;
                }
            }
            // beforePlace sees the stage floor and can delay the stage by returning false; no
            // block has been set at this point.
            if (!beforePlace.test(plan.stageFloor(builtStages))) {
                return BuildResult.PAUSED;
            }
            for (Map.Entry<class_2338, class_2680> entry : stage.entrySet()) {
                if (!changes.containsKey(entry.getKey())) {
                    continue;
                }
                class_2680 current = world.method_8320(entry.getKey());
                // A position that already holds the target block is left alone. If setting a block
                // fails, blocks set earlier in this loop stay in place, and on the retry they pass
                // the check because they match the target.
                if (!current.method_27852(entry.getValue().method_26204())
                        && !world.method_8652(entry.getKey(), entry.getValue(), 3)) {
                    return BuildResult.BLOCKED;
                }
            }
            builtStages++;
            nextStageAt = now + STAGE_TICKS;
            // If called every tick, a 3-stage plan started at tick 100 places stages at 100, 104
            // and 108. The third call returns FINISHED and puts the ritual back in WAITING.
            if (builtStages == plan.stages()) {
                phase = Phase.WAITING;
                return BuildResult.FINISHED;
            }
            return BuildResult.PLACED;
        }

        /**
         * Handles up to budget recorded positions per call, in insertion order, and returns how
         * many it handled. Positions in unloaded chunks are skipped without using budget and stay
         * recorded.
         */
        int restore(class_3218 world, int budget) {
            int visited = 0;
            Iterator<Map.Entry<class_2338, Change>> iterator = changes.entrySet().iterator();
            while (iterator.hasNext() && visited < budget) {
                Map.Entry<class_2338, Change> entry = iterator.next();
                class_2338 pos = entry.getKey();
                if (!world.method_37116(class_1923.method_37232(pos))) {
                    continue;
                }
                class_2680 current = world.method_8320(pos);
                // The original comes back only while the placed block is still there. If something
                // else replaced it, that block stays, but the record is dropped either way.
                if (current.method_27852(entry.getValue().placed().method_26204())) {
                    world.method_8652(pos, entry.getValue().original(), 3);
                }
                iterator.remove();
                meltAt.remove(pos);
                visited++;
            }
            return visited;
        }

        /**
         * Every scheduling, aging or removal step uses budget. On its first visit a position is
         * only scheduled 0 to 20 ticks ahead. When due, a temporary block below age 3 gains one
         * age and is rescheduled 20 to 40 ticks later; any other block is set back to its
         * original. With enough budget and a call every tick, a temporary block is gone by tick
         * 140.
         */
        int melt(class_3218 world, long now, int budget) {
            int changed = 0;
            Iterator<Map.Entry<class_2338, Change>> iterator = changes.entrySet().iterator();
            while (iterator.hasNext() && changed < budget) {
                Map.Entry<class_2338, Change> entry = iterator.next();
                class_2338 pos = entry.getKey();
                if (!world.method_37116(class_1923.method_37232(pos))) {
                    continue;
                }
                Long due = meltAt.get(pos);
                if (due == null) {
                    meltAt.put(pos, now + meltDelay(pos, 0));
                    changed++;
                    continue;
                }
                if (now < due) {
                    continue;
                }
                class_2680 current = world.method_8320(pos);
                if (current.method_27852(entry.getValue().placed().method_26204())) {
                    if (AzureRitualBlocks.isTemporary(current)
                            && current.method_11654(AzureRitualBlocks.AGE) < 3) {
                        int age = current.method_11654(AzureRitualBlocks.AGE) + 1;
                        // If the update fails, the old due time stays, so the block is retried on
                        // the next call.
                        if (world.method_8652(pos, current.method_11657(AzureRitualBlocks.AGE, age), 2)) {
                            meltAt.put(pos, now + 20L + meltDelay(pos, age));
                        }
                        changed++;
                        continue;
                    }
                    // A failed restore keeps the entry, so a later call tries again.
                    if (!world.method_8652(pos, entry.getValue().original(), 3)) {
                        changed++;
                        continue;
                    }
                }
                // Reached after a successful restore, or when the position no longer holds the
                // placed block.
                iterator.remove();
                meltAt.remove(pos);
                changed++;
            }
            return changed;
        }

        // Deterministic per-position jitter of 0 to 20 ticks (SplitMix64 finalizer).
        private static int meltDelay(class_2338 pos, int age) {
            // Adding age + 1 into the seed gives each age its own jitter at the same position.
            long value = pos.method_10063() + 0x9E3779B97F4A7C15L * (age + 1);
            value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
            value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
            return (int) Math.floorMod(value ^ (value >>> 31), 21L);
        }
    }

    /**
     * Skips entries that have no Pokemon UUID, an unknown facing, or a facing that fails the axis
     * check. Plan values are clamped, so an older or damaged save still yields a usable plan.
     */
    static ArceusRitualState read(class_2487 tag) {
        ArceusRitualState state = new ArceusRitualState();
        for (class_2520 value : tag.method_10554("Rituals", 10)) {
            class_2487 data = (class_2487) value;
            if (!data.method_25928("Pokemon")) {
                continue;
            }
            class_2350 facing = class_2350.method_10168(data.method_10558("Facing"));
            if (facing == null || facing.method_10166().method_10178()) {
                continue;
            }
            // Missing keys take defaults: rise 15, radius 5, forward rise + radius + 1 (21 with
            // those values), geometry 0, and length 2 × radius + 1 (11).
            int rise = data.method_10545("Rise")
                    ? Math.clamp(data.method_10550("Rise"), 1, 64)
                    : 15;
            int platformRadius = data.method_10545("PlatformRadius")
                    ? Math.clamp(data.method_10550("PlatformRadius"), 3, 32)
                    : 5;
            int platformForward = data.method_10545("PlatformForward")
                    ? Math.clamp(data.method_10550("PlatformForward"), rise + 3, rise + 128)
                    : rise + platformRadius + 1;
            int geometry = data.method_10545("GeometryVersion")
                    ? Math.clamp(data.method_10550("GeometryVersion"), 0, AzureStairwayPlan.CURRENT_GEOMETRY)
                    : 0;
            int platformLength = data.method_10545("PlatformLength")
                    ? Math.clamp(data.method_10550("PlatformLength"), 7, 65)
                    : 2 * platformRadius + 1;
            Ritual ritual = new Ritual(new AzureStairwayPlan(
                    class_2338.method_10092(data.method_10537("Base")), facing, rise, platformRadius, platformForward,
                    geometry, platformLength), data.method_10562("Data"));
            int phase = data.method_10550("Phase");
            ritual.phase = phase >= 0 && phase < Phase.values().length ? Phase.values()[phase] : Phase.RESTORING;
            if (data.method_25928("Entity")) {
                ritual.entity = data.method_25926("Entity");
            }
            ritual.closesAt = data.method_10537("ClosesAt");
            ritual.captured = data.method_10577("Captured");
            // A saved count is clamped to the plan's stage count. Without a count, a building
            // ritual restarts at stage 0 and any other phase counts as fully built.
            ritual.builtStages = data.method_10545("BuiltStages")
                    ? Math.max(0, Math.min(ritual.plan.stages(), data.method_10550("BuiltStages")))
                    : ritual.phase == Phase.BUILDING ? 0 : ritual.plan.stages();
            ritual.nextStageAt = data.method_10537("NextStageAt");
            // Matches the state buildNext leaves behind when it finishes.
            if (ritual.phase == Phase.BUILDING && ritual.builtStages == ritual.plan.stages()) {
                ritual.phase = Phase.WAITING;
            }
            for (class_2520 savedChange : data.method_10554("Blocks", 10)) {
                class_2487 change = (class_2487) savedChange;
                ritual.changes.put(class_2338.method_10092(change.method_10537("Pos")), new Change(
                        class_2512.method_10681(class_7923.field_41175.method_46771(),
                                change.method_10562("Original")),
                        class_2512.method_10681(class_7923.field_41175.method_46771(),
                                change.method_10562("Placed"))));
                if (change.method_10545("MeltAt")) {
                    ritual.meltAt.put(class_2338.method_10092(change.method_10537("Pos")),
                            change.method_10537("MeltAt"));
                }
            }
            state.rituals.put(data.method_25926("Pokemon"), ritual);
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        rituals.forEach((pokemon, ritual) -> {
            class_2487 data = new class_2487();
            data.method_25927("Pokemon", pokemon);
            data.method_10544("Base", ritual.plan.base().method_10063());
            data.method_10582("Facing", ritual.plan.facing().method_15434());
            data.method_10569("Rise", ritual.plan.rise());
            data.method_10569("PlatformRadius", ritual.plan.platformRadius());
            data.method_10569("PlatformForward", ritual.plan.platformForward());
            data.method_10569("GeometryVersion", ritual.plan.geometryVersion());
            data.method_10569("PlatformLength", ritual.plan.platformLength());
            data.method_10566("Data", ritual.pokemonData.method_10553());
            if (ritual.entity != null) {
                data.method_25927("Entity", ritual.entity);
            }
            data.method_10569("Phase", ritual.phase.ordinal());
            data.method_10544("ClosesAt", ritual.closesAt);
            data.method_10556("Captured", ritual.captured);
            data.method_10569("BuiltStages", ritual.builtStages);
            data.method_10544("NextStageAt", ritual.nextStageAt);
            class_2499 blocks = new class_2499();
            ritual.changes.forEach((pos, change) -> {
                class_2487 block = new class_2487();
                block.method_10544("Pos", pos.method_10063());
                block.method_10566("Original", class_2512.method_10686(change.original()));
                block.method_10566("Placed", class_2512.method_10686(change.placed()));
                if (ritual.meltAt.containsKey(pos)) {
                    block.method_10544("MeltAt", ritual.meltAt.get(pos));
                }
                blocks.add(block);
            });
            data.method_10566("Blocks", blocks);
            list.add(data);
        });
        tag.method_10566("Rituals", list);
        return tag;
    }
}
