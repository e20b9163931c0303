/*
 * Switches a Pokémon's form when its held item changes, for any Pokémon that ModItems.formItemFor
 * maps to a form item. Holding that item forces the alternate aspect (sky-forme for the Gracidea
 * Flower, origin-forme for any other form item), and not holding it forces the regular one
 * (land-forme or altered-forme). When the entity is present and idle, the change waits behind a
 * 240-tick evolution animation that is tracked in PENDING and advanced each server tick. Otherwise
 * the change applies at once.
 */
package fr.ec2.cobblemon.distortion.item;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;

final class LegendaryFormTransitions {
    private static final String ALTERED_ASPECT = "altered-forme";
    private static final String ORIGIN_ASPECT = "origin-forme";
    private static final String LAND_ASPECT = "land-forme";
    private static final String SKY_ASPECT = "sky-forme";
    // Cobblemon 진화 애니메이션을 재생하는 molang 식.
    private static final String EVOLUTION_ANIMATION =
            "q.bedrock_stateful('evolution', 'evolution', 'endures_primary_animations');";

    private static final int ANIMATION_START_TICK = 20;
    private static final int FORM_CHANGE_TICK = 224;
    private static final int ANIMATION_END_TICK = 240;
    /**
     * One transition per Pokémon UUID. Cleared on server stop, so nothing carries over a restart.
     */
    private static final Map<UUID, Transition> PENDING = new HashMap<>();

    private LegendaryFormTransitions() {
    }

    static void initialize() {
        CobblemonEvents.HELD_ITEM_POST.subscribe(event -> onHeldItemChanged(event.getPokemon()));
        ServerTickEvents.END_SERVER_TICK.register(server -> tickTransitions());
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PENDING.clear());
    }

    private static void onHeldItemChanged(Pokemon pokemon) {
        class_1792 formItem = ModItems.formItemFor(pokemon);
        if (formItem == null) {
            return;
        }

        // A second item change during the animation is not queued. applyForm still reads the held
        // item at ticks 224 and 240, so the final form follows what is held then.
        if (PENDING.containsKey(pokemon.getUuid())) {
            // 진행 중인 트랜지션은 중단하지 않는다.
            return;
        }

        boolean alternateForm = pokemon.getHeldItem$common().method_31574(formItem);
        String alternateAspect = formItem == ModItems.GRACIDEA_FLOWER ? SKY_ASPECT : ORIGIN_ASPECT;
        PokemonEntity entity = pokemon.getEntity();
        // 폼이 이미 맞거나 엔티티가 애니메이션을 재생할 수 없으면 즉시 적용한다.
        if (alternateForm == pokemon.getAspects().contains(alternateAspect)
                || entity == null || entity.method_31481() || entity.isBusy()) {
            // This path is taken, for example, when the Pokémon holds the flower while already in
            // sky-forme, or when it has no loaded entity.
            applyForm(pokemon);
            return;
        }

        // 진화 시작 플래그를 켜고 트랜지션을 예약한다.
        entity.method_5841().method_12778(PokemonEntity.getEVOLUTION_STARTED(), true);
        // The Transition keeps this exact entity. If the Pokémon later gets a different entity,
        // the transition ends early.
        PENDING.put(pokemon.getUuid(), new Transition(pokemon, entity));
    }

    private static void tickTransitions() {
        Iterator<Transition> iterator = PENDING.values().iterator();
        while (iterator.hasNext()) {
            Transition transition = iterator.next();
            Pokemon pokemon = transition.pokemon;
            PokemonEntity entity = transition.entity;
            // The entity is gone or replaced, so the form is applied at once. The flag is cleared
            // only on an entity that still exists.
            if (entity.method_31481() || pokemon.getEntity() != entity) {
                applyForm(pokemon);
                if (!entity.method_31481()) {
                    entity.method_5841().method_12778(PokemonEntity.getEVOLUTION_STARTED(), false);
                }
                iterator.remove();
                continue;
            }

            transition.ticks++;
            // At 20 ticks per second, the animation starts after 1 s, the form switches at 11.2 s
            // and the transition ends at 12 s.
            if (transition.ticks == ANIMATION_START_TICK) {
                entity.playAnimation(EVOLUTION_ANIMATION, List.of());
            }
            if (transition.ticks == FORM_CHANGE_TICK) {
                applyForm(pokemon);
            }
            if (transition.ticks >= ANIMATION_END_TICK) {
                // Applying again at the end catches an item change made after tick 224. If nothing
                // changed, applyForm only calls updateForm.
                applyForm(pokemon);
                entity.method_5841().method_12778(PokemonEntity.getEVOLUTION_STARTED(), false);
                iterator.remove();
            }
        }
    }

    private static void applyForm(Pokemon pokemon) {
        class_1792 formItem = ModItems.formItemFor(pokemon);
        if (formItem == null) {
            return;
        }

        // 들고 있는 아이템에 맞게 강제 aspect를 교체한다.
        Set<String> forcedAspects = new HashSet<>(pokemon.getForcedAspects());
        boolean alternateForm = pokemon.getHeldItem$common().method_31574(formItem);
        String regularAspect = formItem == ModItems.GRACIDEA_FLOWER ? LAND_ASPECT : ALTERED_ASPECT;
        String alternateAspect = formItem == ModItems.GRACIDEA_FLOWER ? SKY_ASPECT : ORIGIN_ASPECT;
        // Example: holding the flower with forced aspects {land-forme} removes land-forme and adds
        // sky-forme, so changed is true. With {sky-forme} already set, neither call changes
        // anything.
        boolean changed = forcedAspects.remove(alternateForm ? regularAspect : alternateAspect);
        changed |= forcedAspects.add(alternateForm ? alternateAspect : regularAspect);
        // aspect가 바뀌지 않았으면 폼만 갱신한다.
        if (changed) {
            pokemon.setForcedAspects(forcedAspects);
        } else {
            pokemon.updateForm();
        }
    }

    private static final class Transition {
        private final Pokemon pokemon;
        private final PokemonEntity entity;
        /**
         * Server ticks counted since the transition was scheduled, starting from 0.
         */
        private int ticks;

        private Transition(Pokemon pokemon, PokemonEntity entity) {
            this.pokemon = pokemon;
            this.entity = entity;
        }
    }
}
