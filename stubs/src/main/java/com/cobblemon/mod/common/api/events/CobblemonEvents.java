// Stand-in for com.cobblemon.mod.common.api.events.CobblemonEvents, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.events.pokemon.interaction.HeldItemEvent;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;

// Captures and faints are emitted by the host; a held item change is emitted by Pokemon.swapHeldItem.
public final class CobblemonEvents {
    public static final SimpleObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new SimpleObservable<>();
    public static final SimpleObservable<PokemonFaintedEvent> POKEMON_FAINTED = new SimpleObservable<>();
    public static final SimpleObservable<HeldItemEvent.Post> HELD_ITEM_POST = new SimpleObservable<>();

    private CobblemonEvents() {
    }
}
