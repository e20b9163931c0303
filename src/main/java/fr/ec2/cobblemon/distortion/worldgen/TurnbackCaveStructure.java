/*
 * Builds one cave structure in the dimension whose generator is InfiniteEndChunkGenerator. The
 * cave has a domed chamber with seven freestanding pillars, a ramped tunnel that climbs to the
 * surface and a pedestal at its centre. method_38676 tests nine candidate centres around the chunk
 * and four tunnel directions, scores every site that passes, and wraps the best one in a single
 * Piece. The Piece carves blocks clipped to whichever chunk box it is given, and saves its
 * parameters to NBT so PIECE_TYPE can rebuild it. The static locate helpers read that Piece back
 * from a structure start to find the entrance, or a pedestal position with a facing yaw. All Piece
 * geometry uses local coordinates, where +z runs from the chamber centre toward the entrance, and
 * is then rotated by the piece's direction.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import com.mojang.serialization.MapCodec;

import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.block.CalciteBlocks;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2465;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
import net.minecraft.class_3773;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_6862;
import net.minecraft.class_7151;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class TurnbackCaveStructure extends class_3195 {
	public static final MapCodec<TurnbackCaveStructure> CODEC =
			method_42699(TurnbackCaveStructure::new);
	/**
	 * Registered when the class initialises, under the same legendarysinnoh:turnback_cave id as
	 * PIECE_TYPE; method_41618 hands it back to the game.
	 */
	public static final class_7151<TurnbackCaveStructure> TYPE = class_2378.method_10230(class_7923.field_41147,
			class_2960.method_60655("legendarysinnoh", "turnback_cave"),
			() -> CODEC);
	/**
	 * The factory ignores the context and rebuilds the Piece only from the keys that method_14943
	 * writes.
	 */
	private static final class_3773 PIECE_TYPE = class_2378.method_10230(class_7923.field_41146,
			class_2960.method_60655("legendarysinnoh", "turnback_cave"),
			(context, nbt) -> new Piece(nbt));
	private static final class_2960 ID = class_2960.method_60655("legendarysinnoh", "turnback_cave");
	/**
	 * Both locate helpers search by this structure tag, so the structure must be listed under it
	 * for them to find anything.
	 */
	private static final class_6862<class_3195> CAVE = class_6862.method_40092(class_7924.field_41246, ID);
	private static final class_6862<class_1959> MOUNTAINS = class_6862.method_40092(class_7924.field_41236,
			class_2960.method_60655("legendarysinnoh", "has_structure/turnback_cave"));
	/**
	 * Measured with Math.hypot from world x=0, z=0, so no cave centre lies within 128 blocks of
	 * the origin.
	 */
	private static final int SPAWN_CLEAR_RADIUS = 128;
	/**
	 * The chamber loop scans local columns -20..20; the wobbling wall radius stays between
	 * 19-2-0.8-0.5=15.7 and 19-2+0.8+0.5=18.3.
	 */
	private static final int CHAMBER_RADIUS = 19;
	/**
	 * Local z of the entrance threshold; the Piece box extends 4 blocks past it on every side.
	 */
	private static final int ENTRANCE_DISTANCE = 36;
	/**
	 * The tunnel ramp stays at floor level up to step 12 and reaches full height at step 36, since
	 * progress is (step-12)/24.
	 */
	private static final int RAMP_START = 12;
	/**
	 * Combined with the +8 in method_38676, these give a 3 by 3 grid of candidate centres 12
	 * blocks apart around the chunk middle.
	 */
	private static final int[] SITE_OFFSETS = { -12, 0, 12 };
	/**
	 * These are the centre plus eight points near the chamber wall: four at 18 on the axes and
	 * four at (13,13), which is about 18.4 out. All of them must be in the biome tag, lie within
	 * an 18-block height spread and have something below the floor.
	 */
	private static final int[][] CHAMBER_SAMPLES = {
			{ 0, 0 }, { -18, 0 }, { 18, 0 }, { 0, -18 }, { 0, 18 },
			{ -13, -13 }, { -13, 13 }, { 13, -13 }, { 13, 13 },
	};
	/**
	 * Local pillar centres; each is 12 or about 11.4 from the origin, and no entry has both
	 * coordinates zero, so the inward direction is never zero.
	 */
	private static final int[][] FREESTANDING_PILLARS = { { -9, -7 }, { 0, -12 }, { 9, -7 }, { -12, 0 }, { 12, 0 }, { -9, 8 }, { 9, 8 } };

	private enum PillarVariant {
		INTACT, CRACKED, BROKEN, FALLEN
	}

	/**
	 * There is one entry per pillar. pillarVariant only rotates this array, so every cave gets two
	 * INTACT, two CRACKED, two BROKEN and one FALLEN pillar.
	 */
	private static final PillarVariant[] PILLAR_VARIANTS = {
			PillarVariant.INTACT, PillarVariant.CRACKED, PillarVariant.BROKEN, PillarVariant.FALLEN,
			PillarVariant.INTACT, PillarVariant.CRACKED, PillarVariant.BROKEN };

	public TurnbackCaveStructure(class_3195.class_7302 config) {
		super(config);
	}

	/**
	 * Empty on purpose in effect: calling any static method forces class initialisation, which
	 * runs the registrations in TYPE and PIECE_TYPE.
	 */
	public static void initialize() {
	}

	/**
	 * yaw is in degrees and is derived in locateSummoningSite from the pedestal-to-entrance
	 * vector.
	 */
	public record SummoningSite(class_2338 pedestal, float yaw) {
	}

	/**
	 * Returns null outside DistortionWorld.WORLD_KEY or when the tag search finds no start within
	 * searchRadius; otherwise it defers to entranceFromLocated.
	 */
	public static class_2338 locateEntrance(class_3218 world, class_2338 origin, int searchRadius) {
		if (!world.method_27983().equals(DistortionWorld.WORLD_KEY))
			return null;
		class_2338 located = world.method_8487(CAVE, origin, searchRadius, false);
		if (located == null)
			return null;
		return entranceFromLocated(world, located);
	}

	/**
	 * Block coordinates are shifted right by 4 to get the chunk. The first Piece found in a start
	 * of this type gives the entrance at local (0, 36), with its stored entranceSurface as y. It
	 * returns null if the chunk holds no such piece.
	 */
	public static class_2338 entranceFromLocated(class_3218 world, class_2338 located) {
		class_2791 chunk = world.method_22342(located.method_10263() >> 4, located.method_10260() >> 4, class_2806.field_16423);
		for (class_3449 start : chunk.method_12016().values())
			if (start.method_16656() instanceof TurnbackCaveStructure)
				for (class_3443 piece : start.method_14963())
					if (piece instanceof Piece cave)
						return cave.at(0, cave.entranceSurface, ENTRANCE_DISTANCE);
		return null;
	}

	/**
	 * Only pieces whose pedestal block is still field_23876, and whose player lies within the
	 * range checked below, produce a site; otherwise it returns null.
	 */
	public static SummoningSite locateSummoningSite(class_3218 world, class_2338 playerPos) {
		if (!world.method_27983().equals(DistortionWorld.WORLD_KEY))
			return null;
		class_3449 start = world.method_27056().method_57560(playerPos, CAVE);
		for (class_3443 piece : start.method_14963()) {
			if (!(piece instanceof Piece cave)) {
				continue;
			}
			// Tries floorY+1 first and falls back to floorY; the check on the next condition still
			// rejects the site if neither holds field_23876.
			class_2338 stone = cave.pedestal();
			if (!world.method_8320(stone).method_27852(class_2246.field_23876))
				stone = cave.at(0, cave.floorY, 0);
			int dx = playerPos.method_10263() - stone.method_10263();
			int dz = playerPos.method_10260() - stone.method_10260();
			// Horizontal distance is compared squared against 18*18=324. The vertical window runs
			// from 2 below the pedestal to 16 above it.
			if (dx * dx + dz * dz > 18 * 18 || playerPos.method_10264() < stone.method_10264() - 2 || playerPos.method_10264() > stone.method_10264() + 16 || !world.method_8320(stone).method_27852(class_2246.field_23876))
				continue;
			class_2338 entrance = cave.at(0, cave.entranceSurface, ENTRANCE_DISTANCE);
			// The angle is computed from the pedestal toward the entrance. For direction 0 the
			// entrance is at +36 z, giving atan2(0,36)=0°. For direction 1 it is at -36 x, giving
			// atan2(36,0)=90°.
			float yaw = (float) Math.toDegrees(Math.atan2(stone.method_10263() - entrance.method_10263(), entrance.method_10260() - stone.method_10260()));
			return new SummoningSite(stone, yaw);
		}
		return null;
	}

	@Override
	public class_7151<?> method_41618() {
		return TYPE;
	}

	/**
	 * Picks the site with the highest score among 9 centres × 4 directions and returns a start
	 * positioned at the entrance. It returns empty when no candidate passes every check.
	 */
	@Override
	protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
		if (!(context.comp_562() instanceof InfiniteEndChunkGenerator))
			return Optional.empty();
		Site best = null;
		StructureTerrainSampler terrain = new StructureTerrainSampler(context);
		for (int offsetX : SITE_OFFSETS)
			for (int offsetZ : SITE_OFFSETS) {
				int x = context.comp_568().method_8326() + 8 + offsetX;
				int z = context.comp_568().method_8328() + 8 + offsetZ;
				// Candidates near the world origin are skipped before any terrain is sampled.
				if (Math.hypot(x, z) < SPAWN_CLEAR_RADIUS)
					continue;
				int centerSurface = terrain.height(x, z);
				if (!isMountain(context, x, centerSurface, z))
					continue;
				// The loop stops early if a sample is outside the tag (marked by resetting
				// lowestSurface to MIN_VALUE) or if the spread already exceeds 18.
				int lowestSurface = Integer.MAX_VALUE;
				int highestSurface = Integer.MIN_VALUE;
				for (int[] sample : CHAMBER_SAMPLES) {
					int sx = x + sample[0];
					int sz = z + sample[1];
					int top = terrain.height(sx, sz);
					if (!isMountain(context, sx, top, sz)) {
						lowestSurface = Integer.MIN_VALUE;
						break;
					}
					lowestSurface = Math.min(lowestSurface, top);
					highestSurface = Math.max(highestSurface, top);
					if (highestSurface - lowestSurface > 18)
						break;
				}
				if (lowestSurface == Integer.MIN_VALUE || highestSurface - lowestSurface > 18)
					continue;
				// The floor sits 20 below the lowest sampled surface, so the roof (at most 15
				// above the floor) stays under the terrain. For example, a lowest surface of 100
				// gives floorY 80.
				int floorY = lowestSurface - 20;
				// The floor must be at least 5 above the lower bound from method_31607, and
				// floorY+18 must stay below the upper bound from method_31600.
				if (floorY < context.comp_569().method_31607() + 5 || floorY + 18 >= context.comp_569().method_31600())
					continue;
				Boolean supported = null;
				// Directions 0..3 rotate the tunnel by 90° each; rotateX and rotateZ map local (0,
				// 36) to the exit column.
				for (int direction = 0; direction < 4; direction++) {
					int exitX = x + rotateX(0, ENTRANCE_DISTANCE, direction);
					int exitZ = z + rotateZ(0, ENTRANCE_DISTANCE, direction);
					int entranceSurface = terrain.height(exitX, exitZ);
					// floorLift raises the floor when the entrance is more than 12 above it; lifts
					// above 2 reject this direction. Example: floorY 80 and entranceSurface 94
					// give baseRise 13 and a lift of 1.
					int baseRise = entranceSurface - 1 - floorY;
					int floorLift = Math.max(0, baseRise - 12);
					if (floorLift > 2)
						continue;
					// Rejects the direction if the ground 3 blocks past the entrance climbs more
					// than 2 above it.
					int beyondX = x + rotateX(0, ENTRANCE_DISTANCE + 3, direction);
					int beyondZ = z + rotateZ(0, ENTRANCE_DISTANCE + 3, direction);
					if (terrain.height(beyondX, beyondZ) > entranceSurface + 2)
						continue;
					// This test depends only on the centre, so it runs at most once per centre. A
					// column reporting method_26215 at floorY-3 rejects all four directions
					// through the break below.
					if (supported == null) {
						supported = true;
						for (int[] sample : CHAMBER_SAMPLES)
							if (terrain.column(x + sample[0], z + sample[1]).method_32892(floorY - 3).method_26215()) {
								supported = false;
								break;
							}
					}
					if (!supported)
						break;
					int candidateFloorY = floorY + floorLift;
					int rise = entranceSurface - 1 - candidateFloorY;
					// rise must be 7..12. The centre surface must also stand at least 7 above the
					// entrance.
					if (rise < 7 || rise > 12 || candidateFloorY + 18 >= context.comp_569().method_31600() || centerSurface - entranceSurface < 7 || !isMountain(context, exitX, entranceSurface, exitZ))
						continue;
					// A lifted floor needs the same below-floor test at its new height.
					if (floorLift > 0) {
						boolean raisedFloorSupported = true;
						for (int[] sample : CHAMBER_SAMPLES) {
							class_2680 below = terrain.column(x + sample[0], z + sample[1]).method_32892(candidateFloorY - 3);
							if (below.method_26215()) {
								raisedFloorSupported = false;
								break;
							}
						}
						if (!raisedFloorSupported)
							continue;
					}
					// The three columns across the threshold must not report method_26215 just
					// under the entrance surface.
					boolean naturalThreshold = true;
					for (int lateral = -1; lateral <= 1; lateral++) {
						int thresholdX = x + rotateX(lateral, ENTRANCE_DISTANCE, direction);
						int thresholdZ = z + rotateZ(lateral, ENTRANCE_DISTANCE, direction);
						class_2680 ground = terrain.column(thresholdX, thresholdZ).method_32892(entranceSurface - 1);
						if (ground.method_26215()) {
							naturalThreshold = false;
							break;
						}
					}
					if (!naturalThreshold)
						continue;
					// Prefers a rise near 11, little lift and a flat spread. Example: rise 12,
					// lift 1 and spread 5 give 30-2-2-5=21.
					int score = 30 - Math.abs(rise - 11) * 2 - floorLift * 2 - (highestSurface - lowestSurface);
					// Strict > keeps the first of equal scores, in the order offsetX, then
					// offsetZ, then direction.
					if (best == null || score > best.score)
						best = new Site(x, candidateFloorY, z, direction, entranceSurface, score);
				}
			}
		if (best == null)
			return Optional.empty();
		Site chosen = best;
		// The Piece seed is drawn from comp_566, so wall shapes and pillar variants follow the
		// structure's random source.
		long seed = context.comp_566().method_43055();
		Piece cave = new Piece(chosen.x, chosen.floorY, chosen.z, chosen.direction, chosen.entranceSurface, seed);
		class_2338 entrance = cave.at(0, chosen.entranceSurface, ENTRANCE_DISTANCE);
		// The start position is the entrance, not the chamber centre.
		return Optional.of(new class_3195.class_7150(entrance, collector -> collector.method_35462(cave)));
	}

	/**
	 * Coordinates are shifted right by 2 for the 4-block biome grid. y-1 makes a surface height
	 * sample the block under the surface.
	 */
	private static boolean isMountain(class_3195.class_7149 context, int x, int y, int z) {
		return context.comp_563()
				.method_38109(x >> 2, (y - 1) >> 2, z >> 2, context.comp_564().method_42371())
				.method_40220(MOUNTAINS);
	}

	/**
	 * Rotates local (x, z) by direction×90°: 1 gives (-z, x), 2 gives (-x, -z) and 3 gives (z,
	 * -x). Example: (0, 36) becomes (-36, 0) for direction 1. Values outside 1..3 leave the point
	 * unrotated.
	 */
	private static int rotateX(int x, int z, int direction) {
		return switch (direction) {
			case 1 -> -z;
			case 2 -> -x;
			case 3 -> z;
			default -> x;
		};
	}

	private static int rotateZ(int x, int z, int direction) {
		return switch (direction) {
			case 1 -> x;
			case 2 -> -z;
			case 3 -> -x;
			default -> z;
		};
	}

	/**
	 * A scored candidate; only the best one survives the search.
	 */
	private record Site(int x, int floorY, int z, int direction, int entranceSurface, int score) {
	}

	/**
	 * One piece holds the whole cave. Every block goes through at() and put(), so the same
	 * parameters give the same blocks in each chunk that the box overlaps.
	 */
	private static final class Piece extends class_3443 {
		private final int centerX;
		private final int floorY;
		private final int centerZ;
		private final int direction;
		private final int entranceSurface;
		private final long seed;
		/**
		 * Fresh pieces always use layout 2. Layouts 0 and 1 are reachable only through a stored
		 * PillarLayout value.
		 */
		private final int pillarLayout;

		/**
		 * The box is a square of ±40 around the centre, so it covers any direction. Its top is
		 * floorY+18 or entranceSurface+6, whichever is higher.
		 */
		private Piece(int centerX, int floorY, int centerZ, int direction, int entranceSurface, long seed) {
			super(PIECE_TYPE, 0, new class_3341(centerX - ENTRANCE_DISTANCE - 4, floorY - 3, centerZ - ENTRANCE_DISTANCE - 4,
					centerX + ENTRANCE_DISTANCE + 4,
					Math.max(floorY + 18, entranceSurface + 6), centerZ + ENTRANCE_DISTANCE + 4));
			this.centerX = centerX;
			this.floorY = floorY;
			this.centerZ = centerZ;
			this.direction = direction;
			this.entranceSurface = entranceSurface;
			this.seed = seed;
			this.pillarLayout = 2;
		}

		/**
		 * Reads the same keys that method_14943 writes; renaming a key on one side alone breaks
		 * pieces that have already been saved.
		 */
		private Piece(class_2487 nbt) {
			super(PIECE_TYPE, nbt);
			this.centerX = nbt.method_10550("CX");
			this.floorY = nbt.method_10550("FY");
			this.centerZ = nbt.method_10550("CZ");
			this.direction = nbt.method_10550("Dir");
			this.entranceSurface = nbt.method_10550("EY");
			this.seed = nbt.method_10537("Seed");
			this.pillarLayout = nbt.method_10550("PillarLayout");
		}

		@Override
		protected void method_14943(class_6625 context, class_2487 nbt) {
			nbt.method_10569("CX", this.centerX);
			nbt.method_10569("FY", this.floorY);
			nbt.method_10569("CZ", this.centerZ);
			nbt.method_10569("Dir", this.direction);
			nbt.method_10569("EY", this.entranceSurface);
			nbt.method_10544("Seed", this.seed);
			nbt.method_10569("PillarLayout", this.pillarLayout);
		}

		/**
		 * Only x and z are rotated; y is taken as an absolute world height.
		 */
		private class_2338 at(int x, int y, int z) {
			return new class_2338(this.centerX + rotateX(x, z, this.direction), y,
					this.centerZ + rotateZ(x, z, this.direction));
		}

		/**
		 * Local origin one above the floor, the spot where method_14931 places field_23876 last.
		 */
		private class_2338 pedestal() {
			return this.at(0, this.floorY + 1, 0);
		}

		// Seeded mixing hash of a position and salt, mapped to [0, 1).
		private double hash(int x, int z, int salt) {
			// The salt separates independent draws at one position. This file uses 47 for height,
			// 97 for the variant shift, 101 for chip, 103 for top, 107 for tips and 11 and 23 for
			// floor patches. Keeping the top 53 bits and scaling by 2^-53 gives the [0, 1) range.
			long value = this.seed ^ x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL ^ salt * 1609587929392839161L;
			value ^= value >>> 30;
			value *= 0xBF58476D1CE4E5B9L;
			value ^= value >>> 27;
			value *= 0x94D049BB133111EBL;
			value ^= value >>> 31;
			return (value >>> 11) * 0x1.0p-53;
		}

		/**
		 * Writes are clipped to the current chunk box, and also skipped where method_31606 returns
		 * true; blocks outside the box are written when the chunk that owns them is generated.
		 */
		private void put(class_5281 world, class_3341 box, int x, int y, int z, class_2680 state) {
			class_2338 pos = this.at(x, y, z);
			if (box.method_14662(pos) && !world.method_31606(pos))
				world.method_8652(pos, state, 2);
		}

		/**
		 * Checks only x and z against the box, so the chamber loop can skip whole columns before
		 * computing walls.
		 */
		private boolean containsColumn(class_3341 box, int x, int z) {
			int wx = this.centerX + rotateX(x, z, this.direction);
			int wz = this.centerZ + rotateZ(x, z, this.direction);
			return wx >= box.method_35415() && wx <= box.method_35418() && wz >= box.method_35417() && wz <= box.method_35420();
		}

		/**
		 * The shift is 0..6 and comes from a seed-only hash, so all pillars rotate together.
		 * Example: with shift 3, pillar 0 takes PILLAR_VARIANTS[3], FALLEN.
		 */
		private PillarVariant pillarVariant(int index) {
			int shift = (int) (this.hash(0, 0, 97) * PILLAR_VARIANTS.length);
			return PILLAR_VARIANTS[(index + shift) % PILLAR_VARIANTS.length];
		}

		/**
		 * Returns a sub-style 0..2; INTACT pillars and layouts below 2 always get 0.
		 */
		private int pillarDetail(int index) {
			PillarVariant variant = this.pillarVariant(index);
			if (this.pillarLayout < 2 || variant == PillarVariant.INTACT)
				return 0;
			int rank = 0;
			for (int previous = 0; previous < index; previous++)
				if (this.pillarVariant(previous) == variant)
					rank++;
			// The rank counts earlier pillars of the same variant, so the two pillars that share a
			// variant get different details. Example: a base of 2 gives ranks 0 and 1 details 2
			// and 0.
			return ((int) (this.hash(0, 0, 151 + variant.ordinal() * 17) * 3.0D) + rank) % 3;
		}

		/**
		 * Only CRACKED, BROKEN and FALLEN are valid here; an INTACT variant reaches the default
		 * branch and throws.
		 */
		private void generateDamagedPillar(class_5281 world, class_3341 box, int index, int px, int pz, int height, PillarVariant variant) {
			int detail = this.pillarDetail(index);
			// The axis with the larger coordinate counts as radial. (ix, iz) is a unit step toward
			// the chamber centre, and (tx, tz) is a ±1 sideways step chosen by chip.
			boolean radialX = Math.abs(px) >= Math.abs(pz);
			int inward = radialX ? -Integer.signum(px) : -Integer.signum(pz);
			int ix = radialX ? inward : 0, iz = radialX ? 0 : inward;
			int chip = this.hash(px, pz, 101) > 0.5D ? 1 : -1;
			int tx = radialX ? 0 : chip, tz = radialX ? chip : 0;
			// Sets the shaft height above the floor. CRACKED uses height-2. BROKEN uses 3, 6 or 5
			// by detail, plus 0..1. FALLEN uses 2 for detail 2, else 3..4.
			int top = switch (variant) {
				case CRACKED -> height - 2;
				case BROKEN -> (detail == 1 ? 3 : detail == 2 ? 6 : 5) + (int) (this.hash(px, pz, 103) * 2.0D);
				case FALLEN -> (detail == 2 ? 2 : 3 + (int) (this.hash(px, pz, 103) * 2.0D));
				default -> throw new IllegalArgumentException("Expected a damaged pillar");
			};
			// The 3 by 3 base uses RAW at the (chip, chip) corner and POLISHED elsewhere.
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					this.put(world, box, px + dx, this.floorY + 1, pz + dz,
							dx == chip && dz == chip ? CalciteBlocks.RAW.method_9564()
									: CalciteBlocks.POLISHED.method_9564());
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++) {
					if (Math.abs(dx) + Math.abs(dz) > 1)
						continue;
					boolean center = dx == 0 && dz == 0;
					int projection = dx * ix + dz * iz;
					// Each of the five plus-shaped columns gets its own tip. BROKEN details slope
					// the top toward the centre, vary it by hash, or notch the tangent side.
					// Non-centre FALLEN columns drop by 1..2.
					int tip = top;
					if (variant == PillarVariant.BROKEN)
						tip = top - switch (detail) {
							case 0 -> projection > 0 ? 2 : (projection >= 0 && !center ? 1 : 0);
							case 1 -> center ? 0 : 1 + (int) (this.hash(px + dx, pz + dz, 107) * 2.0D);
							default -> center ? 2 : dx * tx + dz * tz != 0 ? 0 : 3;
						};
					else if (variant == PillarVariant.FALLEN && !center)
						tip = top - 1 - (int) (this.hash(px + dx, pz + dz, 107) * 2.0D);
					// The floor at 2 keeps at least one shaft block above the base.
					tip = Math.max(2, tip);
					for (int y = 2; y <= tip; y++) {
						boolean innerFlute = dx == ix && dz == iz;
						boolean tangentFlute = dx == tx && dz == tz;
						// Cracked pillars leave gaps in the inner or tangent flute at heights that
						// depend on detail.
						boolean crack = variant == PillarVariant.CRACKED && switch (detail) {
							case 0 -> innerFlute && y >= 4 && y <= 6;
							case 1 -> (innerFlute && y >= 3 && y <= 4) || (tangentFlute && y >= 5 && y <= 6);
							default -> (innerFlute && y >= top - 2) || (tangentFlute && y == 4);
						};
						if (crack)
							continue;
						// The highest block of a BROKEN or FALLEN column is RAW; CRACKED pillars
						// get one RAW block on the inner flute.
						boolean fracture = (variant != PillarVariant.CRACKED && y == tip)
								|| (variant == PillarVariant.CRACKED && innerFlute && y == (detail == 2 ? top - 3 : 3));
						this.put(world, box, px + dx, this.floorY + y, pz + dz,
								fracture ? CalciteBlocks.RAW.method_9564() : CalciteBlocks.PILLAR.method_9564());
					}
				}
			// Cracked pillars keep a brick and slab capital with one to three blocks missing by
			// detail. Other variants get rubble instead: RAW two blocks inward and a slab two
			// blocks to the side.
			if (variant == PillarVariant.CRACKED)
				for (int dx = -1; dx <= 1; dx++)
					for (int dz = -1; dz <= 1; dz++) {
						boolean missing = switch (detail) {
							case 0 -> dx == chip && dz == chip;
							case 1 -> dx == chip && Math.abs(dz) == 1;
							default -> dx * ix + dz * iz == 1;
						};
						if (missing)
							continue;
						this.put(world, box, px + dx, this.floorY + height - 1, pz + dz, CalciteBlocks.BRICKS.method_9564());
						this.put(world, box, px + dx, this.floorY + height, pz + dz, CalciteBlocks.BRICK_SLAB.method_9564());
					}
			else {
				this.put(world, box, px + ix * 2, this.floorY + 1, pz + iz * 2, CalciteBlocks.RAW.method_9564());
				this.put(world, box, px + tx * 2, this.floorY + 1, pz + tz * 2, CalciteBlocks.POLISHED_SLAB.method_9564());
				if (variant == PillarVariant.BROKEN && detail == 1)
					this.put(world, box, px + ix * 2, this.floorY + 2, pz + iz * 2, CalciteBlocks.RAW.method_9564());
			}
			if (variant != PillarVariant.FALLEN)
				return;
			// The pillar falls along the radial axis, or across it for detail 2, toward the
			// centre; chip decides the side when that coordinate is 0.
			boolean alongX = detail == 2 ? !radialX : radialX;
			int sign = alongX ? (px == 0 ? chip : -Integer.signum(px)) : (pz == 0 ? chip : -Integer.signum(pz));
			int fx = alongX ? sign : 0, fz = alongX ? 0 : sign;
			// A direction of 1 or 3 turns local x into world z (see rotateX), so the log axis
			// constant is swapped for those directions.
			class_2350.class_2351 axis = alongX != ((this.direction & 1) != 0) ? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051;
			class_2680 horizontal = CalciteBlocks.PILLAR.method_9564().method_11657(class_2465.field_11459, axis);
			// Lays the fallen shaft from 2 to 5 blocks out, or to 4 for detail 2, where step 4
			// becomes a brick capital. Detail 1 leaves step 4 empty, so the shaft lies in two
			// parts.
			for (int step = 2; step <= (detail == 2 ? 4 : 5); step++) {
				if (detail == 1 && step == 4)
					continue;
				for (int lateral = -1; lateral <= 1; lateral++) {
					int x = px + fx * step + (alongX ? 0 : lateral);
					int z = pz + fz * step + (alongX ? lateral : 0);
					this.put(world, box, x, this.floorY, z, class_2246.field_23869.method_9564());
					for (int dy = -1; dy <= 1; dy++) {
						boolean capital = detail == 2 && step == 4;
						if (capital ? (lateral == chip && dy == 1) : Math.abs(lateral) + Math.abs(dy) > 1)
							continue;
						class_2680 state = capital ? CalciteBlocks.BRICKS.method_9564()
								: (step == 5 && dy >= 0 ? CalciteBlocks.RAW.method_9564() : horizontal);
						this.put(world, box, x, this.floorY + 2 + dy, z, state);
					}
				}
			}
		}

		/**
		 * Heights: POLISHED base at floorY+1, plus-shaped shaft from 2 to height-2, bricks at
		 * height-1 and a slab cap at height.
		 */
		private void generateIntactPillar(class_5281 world, class_3341 box, int px, int pz, int height) {
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					this.put(world, box, px + dx, this.floorY + 1, pz + dz, CalciteBlocks.POLISHED.method_9564());
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					if (Math.abs(dx) + Math.abs(dz) <= 1)
						for (int y = 2; y <= height - 2; y++)
							this.put(world, box, px + dx, this.floorY + y, pz + dz, CalciteBlocks.PILLAR.method_9564());
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++) {
					this.put(world, box, px + dx, this.floorY + height - 1, pz + dz, CalciteBlocks.BRICKS.method_9564());
					this.put(world, box, px + dx, this.floorY + height, pz + dz, CalciteBlocks.BRICK_SLAB.method_9564());
				}
		}

		/**
		 * The heights come out as 9 + floor(hash×2), so 9 or 10 blocks. Layout 0 builds plain
		 * brick columns, layout 2 or more dispatches by variant, and layout 1 uses the
		 * single-style shapes inline below.
		 */
		private void generatePillars(class_5281 world, class_3341 box) {
			for (int index = 0; index < FREESTANDING_PILLARS.length; index++) {
				int px = FREESTANDING_PILLARS[index][0], pz = FREESTANDING_PILLARS[index][1];
				int height = 9 + (int) (this.hash(px, pz, 47) * 2.0D);
				if (this.pillarLayout == 0) {
					for (int y = 1; y <= height; y++) {
						for (int dz = -1; dz <= 1; dz++)
							for (int dx = -1; dx <= 1; dx++) {
								if (y == 1 || y == height || Math.abs(dx) + Math.abs(dz) <= 1)
									this.put(world, box, px + dx, this.floorY + y, pz + dz, CalciteBlocks.BRICKS.method_9564());
							}
					}
					continue;
				}
				PillarVariant variant = this.pillarVariant(index);
				// Layout 2 or more is the path for every freshly generated piece.
				if (this.pillarLayout >= 2) {
					if (variant == PillarVariant.INTACT)
						this.generateIntactPillar(world, box, px, pz, height);
					else
						this.generateDamagedPillar(world, box, index, px, pz, height, variant);
					continue;
				}
				// Layout 1 works out inward the same way as generateDamagedPillar, but uses one
				// shape per variant and always drops FALLEN pillars toward the centre.
				boolean alongX = Math.abs(px) >= Math.abs(pz);
				int inward = alongX ? -Integer.signum(px) : -Integer.signum(pz);
				int ix = alongX ? inward : 0, iz = alongX ? 0 : inward;
				int chip = this.hash(px, pz, 101) > 0.5D ? 1 : -1;
				int top = switch (variant) {
					case INTACT, CRACKED -> height - 2;
					case BROKEN -> 5 + (int) (this.hash(px, pz, 103) * 2.0D);
					case FALLEN -> 3 + (int) (this.hash(px, pz, 103) * 2.0D);
				};
				for (int dx = -1; dx <= 1; dx++)
					for (int dz = -1; dz <= 1; dz++) {
						class_2680 base = variant == PillarVariant.INTACT
								|| dx != chip || dz != chip
										? CalciteBlocks.POLISHED.method_9564()
										: CalciteBlocks.BRICKS.method_9564();
						this.put(world, box, px + dx, this.floorY + 1, pz + dz, base);
					}
				for (int dx = -1; dx <= 1; dx++)
					for (int dz = -1; dz <= 1; dz++) {
						if (Math.abs(dx) + Math.abs(dz) > 1)
							continue;
						boolean damaged = variant == PillarVariant.BROKEN || variant == PillarVariant.FALLEN;
						int tip = top - ((damaged && (dx != 0 || dz != 0)) ? 1 + (int) (this.hash(px + dx, pz + dz, 107) * 2.0D) : 0);
						tip = Math.max(2, tip);
						for (int y = 2; y <= tip; y++) {
							if (variant == PillarVariant.CRACKED && dx == ix && dz == iz && y >= 4 && y <= 6)
								continue;
							class_2680 shaft = (damaged && y == tip)
									? CalciteBlocks.RAW.method_9564()
									: (variant == PillarVariant.CRACKED && dx == ix && dz == iz && (y == 3 || y == 7)
											? CalciteBlocks.BRICKS.method_9564()
											: CalciteBlocks.PILLAR.method_9564());
							this.put(world, box, px + dx, this.floorY + y, pz + dz, shaft);
						}
					}
				if (variant == PillarVariant.INTACT || variant == PillarVariant.CRACKED)
					for (int dx = -1; dx <= 1; dx++)
						for (int dz = -1; dz <= 1; dz++) {
							if (variant == PillarVariant.CRACKED && dx == chip && dz == chip)
								continue;
							this.put(world, box, px + dx, this.floorY + height - 1, pz + dz, CalciteBlocks.BRICKS.method_9564());
							this.put(world, box, px + dx, this.floorY + height, pz + dz, CalciteBlocks.BRICK_SLAB.method_9564());
						}
				else {
					this.put(world, box, px + ix * 2, this.floorY + 1, pz + iz * 2, CalciteBlocks.RAW.method_9564());
					this.put(world, box, px + (alongX ? 0 : chip * 2), this.floorY + 1, pz + (alongX ? chip * 2 : 0),
							CalciteBlocks.POLISHED_SLAB.method_9564());
				}
				if (variant != PillarVariant.FALLEN)
					continue;
				// Swapped for odd directions for the same rotation reason as in
				// generateDamagedPillar.
				class_2350.class_2351 axis = alongX ? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051;
				if ((this.direction & 1) != 0)
					axis = alongX ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
				class_2680 horizontal = CalciteBlocks.PILLAR.method_9564().method_11657(class_2465.field_11459, axis);
				for (int step = 2; step <= 5; step++) {
					for (int lateral = -1; lateral <= 1; lateral++) {
						int x = px + ix * step + (alongX ? 0 : lateral);
						int z = pz + iz * step + (alongX ? lateral : 0);
						this.put(world, box, x, this.floorY, z, class_2246.field_23869.method_9564());
						for (int dy = -1; dy <= 1; dy++) {
							if (Math.abs(lateral) + Math.abs(dy) > 1)
								continue;
							this.put(world, box, x, this.floorY + 2 + dy, z,
									step == 5 && dy >= 0 ? CalciteBlocks.RAW.method_9564() : horizontal);
						}
					}
				}
			}
		}

		/**
		 * Runs once for each chunk the box overlaps. The order is chamber shell and floor, then
		 * pillars, tunnel, dais and finally the pedestal, so each later stage overwrites the
		 * earlier ones where they overlap.
		 */
		@Override
		public void method_14931(class_5281 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_5819 random, class_3341 box, class_1923 chunkPos, class_2338 pivot) {
			for (int z = -CHAMBER_RADIUS - 1; z <= CHAMBER_RADIUS + 1; z++)
				for (int x = -CHAMBER_RADIUS - 1; x <= CHAMBER_RADIUS + 1; x++) {
					if (!this.containsColumn(box, x, z))
						continue;
					// The wall radius gets 5 and 9 lobes of seed-shifted noise, which keeps the
					// edge of the chamber from being a perfect circle.
					double angle = Math.atan2(z, x);
					double wall = CHAMBER_RADIUS - 2 + 0.8D * Math.sin(angle * 5.0D + this.seed * 0.00001D)
							+ 0.5D * Math.cos(angle * 9.0D - this.seed * 0.00002D);
					double distance = Math.hypot(x, z);
					if (distance > wall)
						continue;
					// wallNearPillar (within 3) thins the shell to 1.2; nearPillar (within 2)
					// keeps floor bumps and pits off pillar bases.
					boolean nearPillar = false, wallNearPillar = false;
					for (int[] pillar : FREESTANDING_PILLARS) {
						int dx = Math.abs(x - pillar[0]), dz = Math.abs(z - pillar[1]);
						if (dx <= 3 && dz <= 3)
							wallNearPillar = true;
						if (dx <= 2 && dz <= 2)
							nearPillar = true;
					}
					int ground = this.floorY;
					// The roof lies 11 to 15 above the floor; the cap at roof+1 seals any opening
					// where terrain is thin.
					int roof = this.floorY + 13 + (int) Math.round(2.0D * Math.sin(x * 0.35D + z * 0.21D + this.seed * 0.00003D));
					for (int y = this.floorY - 2; y <= ground; y++)
						this.put(world, box, x, y, z, class_2246.field_23869.method_9564());
					for (int y = ground + 1; y <= roof; y++) {
						// Position-varying wall thickness, clamped to 1.2..3.2 blocks; the
						// hash term over 2-by-2 columns adds ragged edges.
						double wallDepth = 1.8D
								+ 0.8D * Math.sin(y * 0.65D + x * 0.58D + z * 0.31D + this.seed * 0.00011D)
								+ 0.55D * Math.cos(y * 0.43D - x * 0.37D + z * 0.72D - this.seed * 0.00007D)
								+ (this.hash(Math.floorDiv(x, 2), Math.floorDiv(z, 2), Math.floorDiv(y, 3) + 61) - 0.5D);
						wallDepth = Math.max(1.2D, Math.min(3.2D, wallDepth));
						if (wallNearPillar)
							wallDepth = 1.2D;
						this.put(world, box, x, y, z,
								distance > wall - wallDepth ? class_2246.field_23869.method_9564() : class_2246.field_10124.method_9564());
					}
					// The strip x -1..1, z 0..13 stays flat, keeping the path from the pedestal to
					// the tunnel mouth clear. Bumps form where patch exceeds 0.70 in 3 by 3 cells,
					// and pits where it is below 0.20, only between radius 5 and the wall.
					boolean clearRoute = z >= 0 && z <= 13 && Math.abs(x) <= 1;
					if (!clearRoute && !nearPillar && distance > 5.0D && distance < wall - 1.6D) {
						double patch = this.hash(Math.floorDiv(x, 3), Math.floorDiv(z, 3), 11);
						double detail = this.hash(x, z, 23);
						if (patch > 0.70D && detail > 0.35D) {
							this.put(world, box, x, this.floorY + 1, z, class_2246.field_23869.method_9564());
							if (distance > 11.0D && patch > 0.94D && detail > 0.65D)
								this.put(world, box, x, this.floorY + 2, z, class_2246.field_23869.method_9564());
						} else if (patch < 0.20D && detail > 0.35D)
							this.put(world, box, x, this.floorY, z, class_2246.field_10124.method_9564());
					}
					this.put(world, box, x, roof + 1, z, class_2246.field_23869.method_9564());
				}
			// Runs after the chamber pass, so pillar blocks replace the air carved there.
			this.generatePillars(world, box);
			// Steps 7..39 cut the tunnel along local +z from inside the chamber through the shell
			// to 3 past the entrance.
			for (int step = 7; step <= 39; step++) {
				double progress = Math.min(1.0D, Math.max(0.0D, (step - RAMP_START) / 24.0D));
				// Half-block resolution. Example: a rise of 11 at step 24 gives progress 0.5 and
				// halfSteps 11, so the path floor is floorY+5, and the odd count puts field_23862
				// at floorY+6.
				int halfSteps = (int) Math.round(2.0D * (this.entranceSurface - 1 - this.floorY) * progress);
				int pathFloor = this.floorY + halfSteps / 2;
				int halfWidth = 1;
				int clearHeight = step < 31 ? 4 : 3;
				boolean lined = step >= 18 && step <= 32;
				for (int lateral = -halfWidth; lateral <= halfWidth; lateral++) {
					int x = lateral;
					// Fill goes under the path only up to the entrance; past it the tunnel only
					// clears space above the existing ground.
					if (step < ENTRANCE_DISTANCE)
						for (int y = pathFloor - 2; y <= pathFloor; y++)
							this.put(world, box, x, y, step, class_2246.field_23869.method_9564());
					for (int y = pathFloor + 1; y <= pathFloor + clearHeight; y++)
						this.put(world, box, x, y, step, class_2246.field_10124.method_9564());
					if (step < ENTRANCE_DISTANCE && (halfSteps & 1) != 0)
						this.put(world, box, x, pathFloor + 1, step, class_2246.field_23862.method_9564());
					if (lined)
						this.put(world, box, x, pathFloor + clearHeight + 1, step, class_2246.field_23869.method_9564());
				}
				// Steps 18..32 get a fill roof and side walls, so the tunnel is enclosed even
				// where the chamber shell or terrain does not cover it.
				if (lined)
					for (int lateral : new int[] { -halfWidth - 1, halfWidth + 1 })
						for (int x = lateral, y = pathFloor + 1; y <= pathFloor + clearHeight; y++)
							this.put(world, box, x, y, step, class_2246.field_23869.method_9564());
			}
			// A disc of radius √20 ≈ 4.5 on two layers: field_23874 where x²+z² < 10, field_23873
			// out to 20.
			for (int z = -4; z <= 4; z++)
				for (int x = -4; x <= 4; x++) {
					int distanceSquared = x * x + z * z;
					if (distanceSquared <= 20) {
						class_2680 floor = distanceSquared < 10 ? class_2246.field_23874.method_9564()
								: class_2246.field_23873.method_9564();
						this.put(world, box, x, this.floorY, z, floor);
						this.put(world, box, x, this.floorY + 1, z, floor);
					}
				}
			// This row sits at z=5, between the dais and the first tunnel step at z=7.
			for (int x = -1; x <= 1; x++)
				this.put(world, box, x, this.floorY + 1, 5, class_2246.field_23877.method_9564());
			// Placed last so nothing overwrites it; locateSummoningSite accepts a site only while
			// this block is still there.
			this.put(world, box, 0, this.floorY + 1, 0, class_2246.field_23876.method_9564());
		}
	}
}
