/*
 * Adds Phione egg laying to Cobblemon pastures, but registers nothing when the cobbreeding mod is
 * loaded. Sneak-using a pasture with an empty main hand opens a nine-slot screen: the first slot
 * toggles breeding and the other eight hold eggs. Per-pasture data lives in one saved-data object
 * per world, keyed by packed block position. Every 100 ticks the world tick hook scans loaded
 * chunks near players. It lays an egg into a free slot for each enabled pasture that tethers a
 * Manaphy and a Ditto once its random deadline passes, and drops the eggs of stored pastures that
 * no longer exist; breaking a pasture drops its eggs too.
 */
package fr.ec2.cobblemon.distortion.item;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import fr.ec2.cobblemon.distortion.DistortionWorld;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.class_747;
import net.minecraft.class_9334;

public final class PhioneBreeding {

    /**
     * Species ids compared against the species of each tethered Pokémon in hasBreedingPair.
     */
    private static final class_2960 MANAPHY = class_2960.method_60655("cobblemon", "manaphy");
    private static final class_2960 DITTO = class_2960.method_60655("cobblemon", "ditto");
    /**
     * Scans run only when world time is a multiple of this, so every pasture is checked at most
     * once per 100 ticks.
     */
    private static final int SCAN_INTERVAL_TICKS = 100;
    /**
     * Each player covers a square of (2 * 4 + 1) = 9 by 9 chunks around their own chunk, and
     * chunks shared by several players are scanned once.
     */
    private static final int SCAN_RADIUS_CHUNKS = 4;
    /**
     * nextDelay draws each delay between these two bounds, inclusive on both ends.
     */
    private static final int MIN_BREEDING_DELAY_TICKS = 6_000;
    private static final int MAX_BREEDING_DELAY_TICKS = 12_000;
    /**
     * Egg slots are 1 to 8; slot 0 of the pasture inventory holds the toggle icon, so the
     * inventory has nine slots.
     */
    private static final int EGG_SLOTS = 8;
    /**
     * Factory for the saved data: an empty state for a new world, or one rebuilt by fromNbt.
     */
    private static final class_18.class_8645<BreedingState> STATE_TYPE = new class_18.class_8645<>(
            BreedingState::new,
            BreedingState::fromNbt,
            class_4284.field_19212
    );

    private PhioneBreeding() {}

    public static void initialize() {
        if (FabricLoader.getInstance().isModLoaded("cobbreeding")) {
            DistortionWorld.LOGGER.info("Cobbreeding is installed; Phione eggs are handled by its pasture breeding system");
            return;
        }

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Only a sneaking player with an empty main hand aiming at a pasture opens the screen;
            // any other use passes through so normal pasture use is untouched.
            if (hand != class_1268.field_5808
                    || !player.method_5715()
                    || !player.method_5998(hand).method_7960()
                    || !(world.method_8321(hitResult.method_17777()) instanceof PokemonPastureBlockEntity)) return class_1269.field_5811;

            // The screen is built only on the server, while both sides return the same result for
            // the click.
            if (world instanceof class_3218 serverWorld && player instanceof class_3222 serverPlayer) {
                class_2338 pos = hitResult.method_17777();
                BreedingState state = getState(serverWorld);
                // Opening a pasture the first time creates its disabled entry, and only pastures
                // with an entry are ever processed by the scan.
                PastureData data = state.getOrCreate(pos);
                serverPlayer.method_17355(new class_747(
                        (syncId, inventory, viewer) -> new PastureEggScreenHandler(
                                syncId,
                                inventory,
                                data.inventory,
                                data
                        ),
                        class_2561.method_43471("container.legendarysinnoh.phione_breeding")
                ));
            }
            return class_1269.field_5812;
        });

        PlayerBlockBreakEvents.AFTER.register((world, player, pos, blockState, blockEntity) -> {
            if (!(world instanceof class_3218 serverWorld) || !(blockEntity instanceof PokemonPastureBlockEntity)) return;

            BreedingState state = getState(serverWorld);
            PastureData data = state.pastures.get(pos.method_10063());
            // The entry is removed only if every egg spawned; otherwise it stays and the tick
            // sweep retries once its chunk is scanned and the pasture is missing.
            if (data != null && data.dropStoredEggs(serverWorld, pos)) {
                state.pastures.remove(pos.method_10063());
                state.method_80();
            }
        });

        ServerTickEvents.END_WORLD_TICK.register(PhioneBreeding::tick);
    }

    /**
     * Fetches or creates the saved data under a fixed name in this world's own storage, so each
     * world keeps its own pasture map.
     */
    private static BreedingState getState(class_3218 world) {
        return world.method_17983().method_17924(STATE_TYPE, "legendarysinnoh_phione_breeding");
    }

    private static void tick(class_3218 world) {
        // Skips all ticks but one in 100, and worlds with no players.
        if (world.method_8510() % SCAN_INTERVAL_TICKS != 0 || world.method_18456().isEmpty()) return;

        BreedingState state = getState(world);
        Set<Long> visitedChunks = new HashSet<>();
        Set<Long> foundPastures = new HashSet<>();

        for (class_3222 player : world.method_18456()) {
            class_1923 center = player.method_31476();
            for (int chunkX = center.field_9181 - SCAN_RADIUS_CHUNKS; chunkX <= center.field_9181 + SCAN_RADIUS_CHUNKS; chunkX++) {
                for (int chunkZ = center.field_9180 - SCAN_RADIUS_CHUNKS; chunkZ <= center.field_9180 + SCAN_RADIUS_CHUNKS; chunkZ++) {
                    long chunkKey = class_1923.method_8331(chunkX, chunkZ);
                    // A chunk already covered by another nearby player is not scanned twice.
                    if (visitedChunks.contains(chunkKey)) continue;

                    // The lookup gives null for chunks that are not loaded.
                    class_2818 chunk = world.method_14178().method_21730(chunkX, chunkZ);
                    if (chunk == null) continue;

                    // Only loaded chunks count as visited
                    visitedChunks.add(chunkKey);
                    for (class_2586 blockEntity : chunk.method_12214().values()) {
                        if (!(blockEntity instanceof PokemonPastureBlockEntity pasture)) continue;

                        long position = pasture.method_11016().method_10063();
                        foundPastures.add(position);
                        PastureData data = state.pastures.get(position);
                        // Pastures without an entry are recorded as found but never breed.
                        if (data != null) processPasture(world, data, pasture);
                    }
                }
            }
        }

        // Pastures whose chunk was scanned but which no longer exist drop their stored eggs
        Iterator<Map.Entry<Long, PastureData>> pastures = state.pastures.entrySet().iterator();
        while (pastures.hasNext()) {
            Map.Entry<Long, PastureData> entry = pastures.next();
            class_2338 pos = class_2338.method_10092(entry.getKey());
            // Stored positions in chunks not scanned this pass are left alone, since their absence
            // from foundPastures proves nothing.
            if (visitedChunks.contains(class_1923.method_37232(pos))
                    && !foundPastures.contains(entry.getKey())
                    && entry.getValue().dropStoredEggs(world, pos)) {
                // Removing through the iterator keeps the map walk valid while entries are
                // deleted.
                pastures.remove();
                state.method_80();
            }
        }
    }

    /**
     * Advances one pasture's egg timer, where a nextEggAt of 0 means no countdown is running.
     */
    private static void processPasture(class_3218 world, PastureData data, PokemonPastureBlockEntity pasture) {
        // Clearing the timer here means a fresh full delay starts once the pasture is enabled,
        // paired and has room again.
        if (!data.enabled || !hasBreedingPair(pasture) || !data.inventory.hasSpace()) {
            data.setNextEggAt(0L);
            return;
        }

        long now = world.method_8510();
        // The first eligible scan only schedules, and a deadline further off than the longest
        // delay is rescheduled. Example: at time 50000, a pasture with no timer gets a deadline
        // between 56000 and 62000.
        if (data.nextEggAt == 0L || data.nextEggAt > now + MAX_BREEDING_DELAY_TICKS) {
            data.setNextEggAt(now + nextDelay(world));
            return;
        }

        // Deadlines are only checked on scan ticks, so an egg can arrive up to 99 ticks after its
        // deadline.
        if (now < data.nextEggAt) return;

        // Each egg laid starts a new delay.
        if (data.inventory.addEgg()) data.setNextEggAt(now + nextDelay(world));
    }

    private static int nextDelay(class_3218 world) {
        // The nextInt bound is 12000 + 1 - 6000 = 6001, giving 0 to 6000, so the delay spans 6000
        // to 12000 ticks.
        return MIN_BREEDING_DELAY_TICKS + world.field_9229.method_43048(MAX_BREEDING_DELAY_TICKS + 1 - MIN_BREEDING_DELAY_TICKS);
    }

    /**
     * Needs at least one tethered Manaphy and at least one tethered Ditto; two Manaphy alone give
     * false, and tetherings without a Pokémon are ignored.
     */
    private static boolean hasBreedingPair(PokemonPastureBlockEntity pasture) {
        boolean hasManaphy = false;
        boolean hasDitto = false;
        for (PokemonPastureBlockEntity.Tethering tethering : pasture.getTetheredPokemon()) {
            Pokemon pokemon = tethering.getPokemon();
            if (pokemon == null) continue;

            class_2960 species = pokemon.getSpecies().getResourceIdentifier();
            hasManaphy |= species.equals(MANAPHY);
            hasDitto |= species.equals(DITTO);
        }
        return hasManaphy && hasDitto;
    }

    /**
     * Screen over a pasture's egg inventory that turns slot 0 into a toggle button instead of a
     * normal slot.
     */
    private static final class PastureEggScreenHandler extends class_1707 {

        private final PastureData data;

        private PastureEggScreenHandler(int syncId, class_1661 playerInventory, PastureEggInventory inventory, PastureData data) {
            super(class_3917.field_18664, syncId, playerInventory, inventory, 1);
            this.data = data;
        }

        @Override
        public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
            // Slot 0 is the enable/disable toggle button
            if (slotIndex == 0) {
                // Only one action type with button 0 flips the flag; every other click on slot 0
                // is swallowed, so the icon cannot be taken.
                if (actionType == class_1713.field_7790 && button == 0) data.setEnabled(!data.enabled);
                return;
            }
            super.method_7593(slotIndex, button, actionType, player);
        }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            // Shift-moving the icon slot returns an empty stack, so nothing moves; egg slots keep
            // the default behavior.
            return slot == 0 ? class_1799.field_8037 : super.method_7601(player, slot);
        }
    }

    /**
     * Backing inventory for one pasture, in which any change also flags the saved data as changed.
     */
    private static final class PastureEggInventory extends class_1277 {

        private final BreedingState state;
        private final class_2338 pos;

        private PastureEggInventory(BreedingState state, class_2338 pos) {
            super(EGG_SLOTS + 1);
            this.state = state;
            this.pos = pos;
        }

        private boolean hasSpace() {
            for (int slot = 1; slot <= EGG_SLOTS; slot++) if (this.method_5438(slot).method_7960()) return true;
            return false;
        }

        /**
         * Puts a single egg in the lowest empty egg slot, and returns false when all eight are
         * filled.
         */
        private boolean addEgg() {
            for (int slot = 1; slot <= EGG_SLOTS; slot++) {
                if (!this.method_5438(slot).method_7960()) continue;

                this.method_5447(slot, new class_1799(ModItems.PHIONE_EGG));
                return true;
            }
            return false;
        }

        // One bit per egg slot, slot 1 being the lowest bit
        private int eggMask() {
            // Example: eggs in slots 1 and 3 give 1 | 4 = 5. Only presence is kept, so on load
            // each set bit becomes one fresh egg stack.
            int mask = 0;
            for (int slot = 1; slot <= EGG_SLOTS; slot++) {
                if (!this.method_5438(slot).method_7960()) mask |= 1 << (slot - 1);
            }
            return mask;
        }

        @Override
        public boolean method_5437(int slot, class_1799 stack) {
            // Rejects every stack for every slot, the icon slot included.
            return false;
        }

        @Override
        public boolean method_5443(class_1657 player) {
            // A squared distance of 64 means within 8 blocks of the block center, and the block
            // must still hold a pasture.
            return player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64.0
                    && player.method_37908().method_8321(pos) instanceof PokemonPastureBlockEntity;
        }

        @Override
        public void method_5431() {
            // Also flags the saved data, so taking an egg out is persisted.
            super.method_5431();
            this.state.method_80();
        }
    }

    /**
     * Per-pasture state whose enabled flag and deadline are read directly by the scan and written
     * out by BreedingState.
     */
    private static final class PastureData {

        private final BreedingState state;
        private final PastureEggInventory inventory;
        private boolean enabled;
        private long nextEggAt;

        private PastureData(BreedingState state, class_2338 pos, boolean enabled, long nextEggAt, int eggMask) {
            this.state = state;
            this.inventory = new PastureEggInventory(state, pos);
            this.enabled = enabled;
            this.nextEggAt = nextEggAt;
            // Rebuilds the egg slots from the saved bit mask, then writes the toggle icon into
            // slot 0.
            for (int slot = 1; slot <= EGG_SLOTS; slot++) {
                if ((eggMask & 1 << (slot - 1)) != 0) this.inventory.method_5447(slot, new class_1799(ModItems.PHIONE_EGG));
            }
            this.updateIcon();
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Toggling in either direction clears the timer, so re-enabling starts a fresh delay.
            this.setNextEggAt(0L);
            this.updateIcon();
        }

        private void updateIcon() {
            // The icon's name and a boolean component both follow enabled, and the icon is rebuilt
            // on each toggle.
            class_1799 icon = new class_1799(ModItems.PHIONE_BREEDING_BUTTON);
            icon.method_57379(class_9334.field_49631, class_2561.method_43471(
                    this.enabled ? "container.legendarysinnoh.phione_breeding.enabled" : "container.legendarysinnoh.phione_breeding.disabled"));
            icon.method_57379(class_9334.field_49641, this.enabled);
            this.inventory.method_5447(0, icon);
        }

        private void setNextEggAt(long nextEggAt) {
            // Skipping unchanged values keeps the repeated clears on every scan of an idle pasture
            // from flagging the saved data.
            if (this.nextEggAt == nextEggAt) return;

            this.nextEggAt = nextEggAt;
            this.state.method_80();
        }

        /**
         * Spawns a copy of each egg at the block center and empties its slot. It returns false at
         * the first failed spawn, leaving that egg and later ones stored, and returns true when no
         * eggs remain, including when there were none.
         */
        private boolean dropStoredEggs(class_3218 world, class_2338 pos) {
            for (int slot = 1; slot <= EGG_SLOTS; slot++) {
                class_1799 egg = this.inventory.method_5438(slot);
                if (egg.method_7960()) continue;

                class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, egg.method_7972());
                if (!world.method_8649(item)) return false;
                this.inventory.method_5447(slot, class_1799.field_8037);
            }
            return true;
        }
    }

    /**
     * Saved data for one world, mapping packed block positions to pasture data.
     */
    private static final class BreedingState extends class_18 {

        private final Map<Long, PastureData> pastures = new HashMap<>();

        private PastureData getOrCreate(class_2338 pos) {
            // Creating an entry flags the data as changed; a new pasture starts disabled, with no
            // timer and no eggs.
            return pastures.computeIfAbsent(pos.method_10063(), key -> {
                this.method_80();
                return new PastureData(this, pos, false, 0L, 0);
            });
        }

        private static BreedingState fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
            BreedingState state = new BreedingState();
            // Reads a list of compound tags (type 10); keys missing from an entry read as zero or
            // false.
            class_2499 list = nbt.method_10554("Pastures", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 pasture = list.method_10602(i);
                long position = pasture.method_10537("Position");
                state.pastures.put(position, new PastureData(
                        state,
                        class_2338.method_10092(position),
                        pasture.method_10577("Enabled"),
                        pasture.method_10537("NextEgg"),
                        pasture.method_10550("EggSlots")
                ));
            }
            return state;
        }

        @Override
        public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
            class_2499 list = new class_2499();
            for (Map.Entry<Long, PastureData> entry : this.pastures.entrySet()) {
                class_2487 pasture = new class_2487();
                pasture.method_10544("Position", entry.getKey());
                pasture.method_10556("Enabled", entry.getValue().enabled);
                pasture.method_10544("NextEgg", entry.getValue().nextEggAt);
                pasture.method_10569("EggSlots", entry.getValue().inventory.eggMask());
                list.add(pasture);
            }
            nbt.method_10566("Pastures", list);
            return nbt;
        }
    }
}
