/*
 * Phione egg item that incubates while a server player carries it. On world ticks divisible by 20,
 * its inventory tick adds 20 to a counter in the stack's custom data, capped at 12000, which takes
 * 600 updates. After that it tries every 1200 ticks to add a level-1 Phione to the party and
 * spends one egg on success. The counter belongs to the whole stack, so a stack of several eggs
 * hatches one egg per attempt.
 */
package fr.ec2.cobblemon.distortion.item;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class PhioneEggItem extends class_1792 {

	private static final String INCUBATION_TICKS = "PhioneIncubationTicks";
	private static final int HATCH_AFTER_TICKS = 12_000;

	public PhioneEggItem(class_1793 settings) {
		super(settings);
	}

	@Override
	public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
		// Turns off the held-item update animation that would otherwise replay each time the
		// counter is rewritten.
		return false;
	}

	@Override
	public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
		super.method_7851(stack, context, tooltip, type);
		tooltip.add(class_2561.method_43471("item.legendarysinnoh.phione_egg.tooltip").method_27692(class_124.field_1080));
	}

	@Override
	public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
		if (world.method_8608() || !(entity instanceof class_3222 player) || world.method_8510() % 20 != 0 || stack.method_7960()) return;

		class_2487 data = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
		int progress = data.method_10550(INCUBATION_TICKS);
		if (progress < HATCH_AFTER_TICKS) {
			data.method_10569(INCUBATION_TICKS, Math.min(progress + 20, HATCH_AFTER_TICKS));
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
			return;
		}
		// Once incubated, try to hatch once per minute
		if (world.method_8510() % 1_200 != 0 || PokemonSpecies.getByName("phione") == null) return;

		PokemonProperties properties = PokemonProperties.Companion.parse("phione");
		properties.setLevel(1);
		Pokemon phione = properties.create();
		// If the party refuses the Phione, nothing is consumed and the attempt repeats a minute
		// later.
		if (!Cobblemon.INSTANCE.getStorage().getParty(player).add(phione)) return;

		stack.method_7934(1);
		player.method_7353(class_2561.method_43471("message.legendarysinnoh.phione_hatched"), false);
	}
}
