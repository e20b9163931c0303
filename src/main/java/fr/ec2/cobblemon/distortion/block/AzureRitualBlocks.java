/*
 * Registers two ritual blocks, the azure platform and the azure stairway. Both share one settings
 * builder based on glass: unbreakable by hand, light level 12, no drops, no mob spawning. Each
 * also carries an AGE property that defaults to 0. isTemporary lets other code recognise either
 * block from its state.
 */
package fr.ec2.cobblemon.distortion.block;

import fr.ec2.cobblemon.distortion.DistortionWorld;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_8923;

public final class AzureRitualBlocks {
	/**
	 * Used both as the explosion resistance in settings() and as the value returned by the
	 * stairway's blast-resistance override.
	 */
	private static final float BLAST_RESISTANCE = 3_600_000.0F;
	public static final class_2758 AGE = class_2741.field_12497;

	public static final class_2248 PLATFORM = class_2378.method_10230(
		class_7923.field_41175,
		class_2960.method_60655(DistortionWorld.MOD_ID, "azure_platform"),
		new class_8923(settings()) {{
			// The instance initializer runs after the superclass constructor has built the state
			// manager through method_9515. AGE therefore already exists when the default state
			// sets it to 0.
			method_9590(method_9564().method_11657(AGE, 0));
		}
			@Override
			protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
				builder.method_11667(AGE);
			}
		}
	);

	public static final class_2248 STAIRS = class_2378.method_10230(
		class_7923.field_41175,
		class_2960.method_60655(DistortionWorld.MOD_ID, "azure_stairway"),
		new GlassStairsBlock(settings()) {{
			method_9590(method_9564().method_11657(AGE, 0));
		}
			@Override
			public float method_9520() {
				return BLAST_RESISTANCE;
			}

			@Override
			protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
				// Keeps the properties that GlassStairsBlock adds before adding AGE. Skipping the
				// super call would drop the stair states.
				super.method_9515(builder);
				builder.method_11667(AGE);
			}
		}
	);

	private AzureRitualBlocks() {
	}

	private static class_4970.class_2251 settings() {
		return class_4970.class_2251.method_9630(class_2246.field_10033)
			.method_22488()
			.method_9629(-1.0F, BLAST_RESISTANCE)
			.method_9631(state -> 12)
			.method_42327()
			.method_50012(class_3619.field_15972)
			.method_26235((state, world, pos, type) -> false);
	}

	public static void initialize() {
	}

	public static boolean isTemporary(class_2680 state) {
		return state.method_27852(STAIRS) || state.method_27852(PLATFORM);
	}
}
