/*
 * Registers thirteen decorative blocks, all built from one vanilla block's settings, plus a plain
 * block item for each under the same id. ALL lists them in declaration order for code that needs
 * the whole set. The class has no other state; calling the empty initialize method loads it and so
 * runs every registration in its static fields.
 */
package fr.ec2.cobblemon.distortion.block;

import fr.ec2.cobblemon.distortion.DistortionWorld;

import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2465;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2544;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class CalciteBlocks {
	/**
	 * Registered under the id travertine, even though the field is named RAW.
	 */
	public static final class_2248 RAW = register("travertine", new class_2248(settings()));
	public static final class_2248 PILLAR = register("calcite_pillar", new class_2465(settings()));
	public static final class_2248 POLISHED = register("polished_calcite", new class_2248(settings()));
	public static final class_2248 BRICKS = register("polished_calcite_bricks", new class_2248(settings()));
	public static final class_2248 SLAB = register("calcite_slab", new class_2482(settings()));
	/**
	 * Stairs copy their base block's default state, so RAW, POLISHED and BRICKS must be declared
	 * above their stairs. Static fields initialize in order, so a base declared later would still
	 * be null here.
	 */
	public static final class_2248 STAIRS = register("calcite_stairs", new CalciteStairs(RAW));
	/**
	 * Walls are the only blocks that add an extra settings call, method_51369, on top of the
	 * copied settings.
	 */
	public static final class_2248 WALL = register("calcite_wall", new class_2544(settings().method_51369()));
	public static final class_2248 POLISHED_SLAB = register("polished_calcite_slab", new class_2482(settings()));
	public static final class_2248 POLISHED_STAIRS = register("polished_calcite_stairs", new CalciteStairs(POLISHED));
	public static final class_2248 POLISHED_WALL = register("polished_calcite_wall", new class_2544(settings().method_51369()));
	public static final class_2248 BRICK_SLAB = register("polished_calcite_brick_slab", new class_2482(settings()));
	public static final class_2248 BRICK_STAIRS = register("polished_calcite_brick_stairs", new CalciteStairs(BRICKS));
	public static final class_2248 BRICK_WALL = register("polished_calcite_brick_wall", new class_2544(settings().method_51369()));
	public static final List<class_2248> ALL = List.of(
		RAW, PILLAR, POLISHED, BRICKS, SLAB, STAIRS, WALL, POLISHED_SLAB, POLISHED_STAIRS, POLISHED_WALL,
		BRICK_SLAB, BRICK_STAIRS, BRICK_WALL
	);

	private CalciteBlocks() {
	}

	/**
	 * Empty; calling it forces class loading, which runs every register call above exactly once.
	 */
	public static void initialize() {
	}

	private static class_4970.class_2251 settings() {
		return class_4970.class_2251.method_9630(class_2246.field_27114);
	}

	/**
	 * Registers the block and a block item under the same id, for example
	 * legendarysinnoh:calcite_slab for both. It returns the block, so each field initializer
	 * stores the registered instance.
	 */
	private static class_2248 register(String path, class_2248 block) {
		class_2960 id = class_2960.method_60655(DistortionWorld.MOD_ID, path);
		class_2378.method_10230(class_7923.field_41175, id, block);
		class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
		return block;
	}

	/**
	 * Needed because the stairs constructor takes a base state. Every instance shares the common
	 * settings().
	 */
	private static final class CalciteStairs extends class_2510 {
		private CalciteStairs(class_2248 base) {
			super(base.method_9564(), settings());
		}
	}
}
