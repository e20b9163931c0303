/*
 * Recognises and lights a 5-by-5 portal ring whose four corners are never checked, and builds or
 * finds the matching portal in the destination world. tryActivate tests every placement of the
 * ring that puts the placed block on its edge, then fills the 3-by-3 inside with DISTORTION_PORTAL
 * blocks carrying the ring's axis; in the class_1937.field_25179 world it first needs
 * hasOverworldRequirements. ensureDestinationPortal reuses the spawn platform ring, reuses a lit
 * portal over column (0, 0), or carves a new one there. All geometry goes through at, dx and dz,
 * so an origin plus a (width, height) offset names each cell, and DestinationPortal carries the
 * arrival point and yaw.
 */
package fr.ec2.cobblemon.distortion.block;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.item.ModItems;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class DistortionPortalFrame {
    /**
     * Outer edge length of the ring; the inside spans widths and heights 1 to SIZE - 2, so 3 by 3
     * here.
     */
    private static final int SIZE = 5;
    /**
     * The destination portal is searched for and built around this x, z column.
     */
    private static final int DESTINATION_X = 0;
    private static final int DESTINATION_Z = 0;

    private DistortionPortalFrame() {}

    public static boolean tryActivate(class_1937 world, class_2338 placed, class_1657 player) {
        // Only the two listed world keys can light a portal; anywhere else returns false at once.
        if (!world.method_27983().equals(class_1937.field_25179) && !world.method_27983().equals(DistortionWorld.WORLD_KEY)) return false;
        // Both axes are tried; per dx and dz, field_11048 lays width along x and field_11051 lays
        // it along z.
        for (class_2350.class_2351 axis : new class_2350.class_2351[] {class_2350.class_2351.field_11048, class_2350.class_2351.field_11051}) {
            for (int width = 0; width < SIZE; width++) for (int height = 0; height < SIZE; height++) {
                if (!isBorder(width, height)) continue;
                // Treats the placed block as cell (width, height) of the ring and backs out to its
                // lower corner; e.g. placed at (10, 64, 5) on field_11048 as cell (2, 0) gives
                // origin (8, 64, 5). Corner cells are tried too, though matches never reads them.
                class_2338 origin = placed.method_10069(-width * dx(axis), -height, -width * dz(axis));
                if (!matches(world, origin, axis, false)) continue;
                // With field_9236 set the frame is reported as valid but no block is changed.
                if (world.field_9236) return true;
                // In the field_25179 world a player lacking the orb or party gets an overlay
                // message; true is still returned so the caller treats the attempt as handled, and
                // a null player gets no message.
                if (world.method_27983().equals(class_1937.field_25179)
                        && !hasOverworldRequirements(player)) {
                    if (player != null) player.method_7353(class_2561.method_43471(
                            "message.legendarysinnoh.portal_requirements"), true);
                    return true;
                }
                // The first matching placement wins: field_11048 before field_11051, then in width
                // and height scan order.
                fillPortal(world, origin, axis);
                return true;
            }
        }
        return false;
    }

    /**
     * When DistortionSpawnPlatform.ensure returns true, the platform's frame origin is used with
     * the field_11048 axis whatever axis was requested; otherwise the requested axis is only used
     * if a new portal has to be built.
     */
    static DestinationPortal ensureDestinationPortal(class_3218 world, class_2350.class_2351 requestedAxis) {
        boolean spawnPlaced = DistortionSpawnPlatform.ensure(world);
        if (spawnPlaced) {
            class_2338 origin = DistortionSpawnPlatform.frameOrigin();
            // Already lit with the right axis, so it is reused without rewriting any blocks.
            if (matches(world, origin, class_2350.class_2351.field_11048, true))
                return destinationAt(origin.method_10264(), class_2350.class_2351.field_11048);
            for (int width = 0; width < SIZE; width++) for (int height = 0; height < SIZE; height++) {
                // Writes every border cell, corners included, before lighting the inside.
                if (isBorder(width, height)) world.method_8652(at(origin, class_2350.class_2351.field_11048, width, height),
                        class_2246.field_23869.method_9564(), 2);
            }
            fillPortal(world, origin, class_2350.class_2351.field_11048);
            return destinationAt(origin.method_10264(), class_2350.class_2351.field_11048);
        }

        // Otherwise any lit portal already standing over the destination column is preferred.
        DestinationPortal existing = findDestinationPortal(world);
        if (existing != null) return existing;
        int baseY = world.method_8624(class_2902.class_2903.field_13203, DESTINATION_X, DESTINATION_Z);
        // Keeps the floor at least one above the bottom and, since baseY is at most top - 6, the
        // air cleared up to baseY + 5 ends at most at top - 1.
        baseY = Math.clamp(baseY, world.method_31607() + 1, world.method_31600() - (SIZE + 1));
        // Starting two blocks before the column centers the five-wide ring on it: widths 0 to 4
        // cover x -2 to 2, or z -2 to 2.
        class_2338 origin = requestedAxis == class_2350.class_2351.field_11048
                ? new class_2338(-2, baseY, DESTINATION_Z) : new class_2338(DESTINATION_X, baseY, -2);
        // The floor is laid first; the ring's bottom row at baseY then overwrites part of it.
        prepareDestination(world, baseY);
        for (int width = 0; width < SIZE; width++) for (int height = 0; height < SIZE; height++)
            if (isBorder(width, height))
                world.method_8652(at(origin, requestedAxis, width, height),
                        class_2246.field_23869.method_9564(), 2);
        fillPortal(world, origin, requestedAxis);
        return destinationAt(baseY, requestedAxis);
    }

    private static DestinationPortal findDestinationPortal(class_3218 world) {
        // Each y tests a ring whose bottom row is y, so the probe at y + 2 is the middle of its
        // inside. Every height is scanned for field_11048 before field_11051, so the lowest lit
        // field_11048 portal wins.
        for (class_2350.class_2351 axis : new class_2350.class_2351[] {class_2350.class_2351.field_11048, class_2350.class_2351.field_11051}) for (int y = world.method_31607() + 1; y < world.method_31600() - (SIZE - 1); y++) {
            class_2338 center = new class_2338(DESTINATION_X, y + 2, DESTINATION_Z);
            if (!world.method_8320(center).method_27852(ModBlocks.DISTORTION_PORTAL)) continue;
            class_2338 origin = findOrigin(world, center, axis);
            if (origin == null) continue;
            // matches ignores corners, so a found ring may lack them; they are restored before
            // reuse.
            fillCorners(world, origin, axis);
            return destinationAt(origin.method_10264(), axis);
        }
        return null;
    }

    private static void prepareDestination(class_3218 world, int baseY) {
        // Lays a 7-by-7 floor at baseY, one block wider than the ring on each side, and clears
        // SIZE blocks of air above each floor cell.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
            world.method_8652(new class_2338(x, baseY, z),
                    ModBlocks.DISTORTION_SOIL.method_9564(), 2);
            for (int y = baseY + 1; y <= baseY + SIZE; y++)
                world.method_8652(new class_2338(x, y, z), class_2246.field_10124.method_9564(), 2);
        }
    }

    private static void fillPortal(class_1937 world, class_2338 origin, class_2350.class_2351 axis) {
        // Every inside block gets the ring's axis, which matches later requires in active mode.
        class_2680 portal = ModBlocks.DISTORTION_PORTAL.method_9564()
                .method_11657(DistortionPortalBlock.AXIS, axis);
        for (int insideWidth = 1; insideWidth <= SIZE - 2; insideWidth++) for (int insideHeight = 1; insideHeight <= SIZE - 2; insideHeight++)
            world.method_8652(at(origin, axis, insideWidth, insideHeight), portal, 2);
    }

    private static void fillCorners(class_1937 world, class_2338 origin, class_2350.class_2351 axis) {
        // Visits only the four corners and writes the frame block only where it is missing.
        for (int width : new int[] {0, SIZE - 1}) for (int height : new int[] {0, SIZE - 1}) {
            class_2338 corner = at(origin, axis, width, height);
            if (!world.method_8320(corner).method_27852(class_2246.field_23869))
                world.method_8652(corner, class_2246.field_23869.method_9564(), 2);
        }
    }

    private static DestinationPortal destinationAt(int baseY, class_2350.class_2351 axis) {
        // The arrival point is two blocks out on the positive side of the portal plane:
        // field_11048 gives (0.5, baseY + 1, 2.5) with yaw 0, field_11051 gives (2.5, baseY + 1,
        // 0.5) with yaw -90, the same yaws returnYaw picks for a positive side.
        double x = 0.5 + (axis == class_2350.class_2351.field_11051 ? 2.0 : 0.0);
        double z = 0.5 + (axis == class_2350.class_2351.field_11048 ? 2.0 : 0.0);
        float yaw = axis == class_2350.class_2351.field_11048 ? 0.0F : -90.0F;
        return new DestinationPortal(x, baseY + 1.0, z, yaw);
    }

    private static boolean hasOverworldRequirements(class_1657 player) {
        // A null or non-server player, or one with no SUMMONING_ORB anywhere in the inventory,
        // fails before the party is read.
        if (!(player instanceof class_3222 serverPlayer)
                || !player.method_31548().method_55753(stack -> stack.method_31574(ModItems.SUMMONING_ORB)))
            return false;
        boolean hasDialga = false;
        boolean hasPalkia = false;
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(serverPlayer)) {
            // Only the identifier path is compared, so the namespace is ignored; both species must
            // be present, in any party slots.
            String species = pokemon.getSpecies().getResourceIdentifier().method_12832();
            hasDialga |= species.equals("dialga");
            hasPalkia |= species.equals("palkia");
        }
        return hasDialga && hasPalkia;
    }

    static boolean isComplete(class_1937 world, class_2338 portalPos, class_2350.class_2351 axis) {
        // portalPos must be an inside cell, and the whole ring must be lit with this axis.
        return findOrigin(world, portalPos, axis) != null;
    }

    static DestinationPortal sourceReturnPosition(class_1937 world, class_2338 portalPos,
                                                  class_2350.class_2351 axis, class_1297 entity) {
        class_2338 origin = findOrigin(world, portalPos, axis);
        // Without a complete ring around the portal block, the entity keeps its own position and
        // yaw.
        if (origin == null) return new DestinationPortal(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454());
        double side;
        // The entity's side is measured from the center of the plane's block row; standing exactly
        // on that center counts as the positive side.
        if (axis == class_2350.class_2351.field_11048) {
            side = entity.method_23321() >= origin.method_10260() + 0.5 ? 2.0 : -2.0;
        } else {
            side = entity.method_23317() >= origin.method_10263() + 0.5 ? 2.0 : -2.0;
        }
        // The entity's own side is tried first, then the other side; if neither has room, the
        // preferred spot is still returned.
        DestinationPortal preferred = returnAt(origin, axis, side);
        if (hasReturnSpace(world, entity, preferred)) return preferred;
        DestinationPortal opposite = returnAt(origin, axis, -side);
        return hasReturnSpace(world, entity, opposite) ? opposite : preferred;
    }

    private static boolean hasReturnSpace(class_1937 world, class_1297 entity, DestinationPortal destination) {
        // Moves the entity's current bounding box by the offset to the destination and asks
        // method_8587 whether that space is free of collisions.
        return world.method_8587(entity, entity.method_5829()
                .method_989(destination.x() - entity.method_23317(),
                        destination.y() - entity.method_23318(),
                        destination.z() - entity.method_23321()));
    }

    private static DestinationPortal returnAt(class_2338 origin, class_2350.class_2351 axis, double side) {
        // Centers on the ring's width (SIZE / 2.0 = 2.5 from origin), one above the bottom frame
        // row and two blocks out from the plane; e.g. origin (8, 64, 5), field_11048, side 2 gives
        // (10.5, 65, 7.5) with yaw 0.
        if (axis == class_2350.class_2351.field_11048) return new DestinationPortal(
                origin.method_10263() + SIZE / 2.0, origin.method_10264() + 1.0, origin.method_10260() + 0.5 + side,
                side > 0.0 ? 0.0F : 180.0F);
        return new DestinationPortal(origin.method_10263() + 0.5 + side, origin.method_10264() + 1.0,
                origin.method_10260() + SIZE / 2.0, side > 0.0 ? -90.0F : 90.0F);
    }

    /** Faces away from the closest nearby portal block, keeping the fallback if none is found. */
    static float returnYaw(class_1937 world, double x, double y, double z, float fallback) {
        // Scans a 7-by-7 area at the point's own block height only, so portal blocks above or
        // below it are not seen.
        class_2338 returnPos = class_2338.method_49637(x, y, z);
        double closest = Double.POSITIVE_INFINITY;
        float yaw = fallback;
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++) {
                class_2338 portalPos = returnPos.method_10069(dx, 0, dz);
                class_2680 state = world.method_8320(portalPos);
                if (!state.method_27852(ModBlocks.DISTORTION_PORTAL)) continue;
                class_2350.class_2351 axis = state.method_11654(DistortionPortalBlock.AXIS);
                // Signed distance from the portal block's center along the plane's normal.
                double side = axis == class_2350.class_2351.field_11048
                        ? z - portalPos.method_10260() - 0.5 : x - portalPos.method_10263() - 0.5;
                // Points less than one block from the plane set no yaw.
                if (Math.abs(side) < 1.0) continue;
                double distance = dx * dx + dz * dz;
                // The strict comparison keeps the first block found at an equal squared distance,
                // in dx-then-dz scan order.
                if (distance >= closest) continue;
                closest = distance;
                yaw = axis == class_2350.class_2351.field_11048
                        ? (side > 0.0 ? 0.0F : 180.0F) : (side > 0.0 ? -90.0F : 90.0F);
            }
        return yaw;
    }

    private static class_2338 findOrigin(class_1937 world, class_2338 portalPos, class_2350.class_2351 axis) {
        // Tries each of the nine inside cells the portal block could occupy and returns the first
        // lit ring's origin, or null.
        for (int width = 1; width <= SIZE - 2; width++) for (int height = 1; height <= SIZE - 2; height++) {
            class_2338 origin = portalPos.method_10069(-width * dx(axis), -height, -width * dz(axis));
            if (matches(world, origin, axis, true)) return origin;
        }
        return null;
    }

    private static boolean matches(class_1937 world, class_2338 origin, class_2350.class_2351 axis, boolean active) {
        for (int width = 0; width < SIZE; width++) for (int height = 0; height < SIZE; height++) {
            class_2680 state = world.method_8320(at(origin, axis, width, height));
            // Frame cells are the edges without their corners; of the rest, only cells with width
            // strictly between 0 and SIZE - 1 are checked, which is the inside, so corners are
            // never read.
            if (isFrame(width, height)) {
                if (!state.method_27852(class_2246.field_23869)) return false;
            } else if (width != 0 && width != SIZE - 1) {
                // In active mode the inside must hold portal blocks of the same axis; otherwise it
                // must be air so that an unlit frame can be lit.
                if (active && (!state.method_27852(ModBlocks.DISTORTION_PORTAL)
                        || state.method_11654(DistortionPortalBlock.AXIS) != axis))
                    return false;
                if (!active && !state.method_26215()) return false;
            }
        }
        return true;
    }

    private static boolean isFrame(int width, int height) {
        // For SIZE 5, rows 0 and 4 count widths 1 to 3 and other rows count only widths 0 and 4;
        // e.g. (0, 0) is a corner and returns false.
        return (height == 0 || height == SIZE - 1)
                ? width > 0 && width < SIZE - 1
                : width == 0 || width == SIZE - 1;
    }

    private static boolean isBorder(int width, int height) {
        // Unlike isFrame, this includes the four corners.
        return height == 0 || height == SIZE - 1 || width == 0 || width == SIZE - 1;
    }

    private static class_2338 at(class_2338 origin, class_2350.class_2351 axis, int width, int height) {
        // Width runs along x or z by axis; height always runs along y.
        return origin.method_10069(width * dx(axis), height, width * dz(axis));
    }

    private static int dx(class_2350.class_2351 axis) {
        return axis == class_2350.class_2351.field_11048 ? 1 : 0;
    }

    private static int dz(class_2350.class_2351 axis) {
        return axis == class_2350.class_2351.field_11051 ? 1 : 0;
    }

    /**
     * Arrival coordinates in blocks and the yaw to face on arrival.
     */
    record DestinationPortal(double x, double y, double z, float yaw) {}
}
