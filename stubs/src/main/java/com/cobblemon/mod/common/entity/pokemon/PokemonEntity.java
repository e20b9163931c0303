// Stand-in for com.cobblemon.mod.common.entity.pokemon.PokemonEntity, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2940;

// A Pokémon standing in a world; it becomes its Pokémon's entity when made.
public class PokemonEntity extends class_1308 {
    private static final class_2940<Boolean> EVOLUTION_STARTED = new class_2940<>(false);
    private final Pokemon pokemon;
    private final SimpleObservable<class_1297.class_5529> removalObservable = new SimpleObservable<>();
    private final List<Object> busyLocks = new ArrayList<>();
    private final List<String> playedAnimations = new ArrayList<>();

    public PokemonEntity(class_1937 world, Pokemon pokemon, class_1299<? extends PokemonEntity> type) {
        super(type, world);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public static class_2940<Boolean> getEVOLUTION_STARTED() {
        return EVOLUTION_STARTED;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    // Emits the reason once, when the entity is removed from its world.
    public SimpleObservable<class_1297.class_5529> getRemovalObservable() {
        return removalObservable;
    }

    // Whatever holds the Pokémon busy (a battle, an evolution) keeps a lock here.
    public List<Object> getBusyLocks() {
        return busyLocks;
    }

    public boolean isBusy() {
        return !busyLocks.isEmpty();
    }

    // Each animation asked for, in order; the client would play them.
    public void playAnimation(String animation, List<String> expressions) {
        playedAnimations.add(animation);
    }

    public List<String> getPlayedAnimations() {
        return List.copyOf(playedAnimations);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        boolean wasRemoved = method_31481();
        super.method_5650(reason);
        if (!wasRemoved) removalObservable.emit(reason);
    }
}
