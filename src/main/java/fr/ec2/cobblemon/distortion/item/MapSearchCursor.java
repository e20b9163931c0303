/*
 * Hands out offsets in a square spiral outward from (0,0), one per next call, until every cell
 * within the radius has been returned.
 */
package fr.ec2.cobblemon.distortion.item;

import java.util.NoSuchElementException;

public final class MapSearchCursor {
    private final int radius;
    private final int total;
    private int ring;
    private int edge;
    private int visited;

    public MapSearchCursor(int radius) {
        if (radius < 0 || radius > 100) {
            throw new IllegalArgumentException("Map search radius: " + radius);
        }
        this.radius = radius;
        // Radius is capped at 100, so total is at most 40401 and visited*100 in progress stays
        // within int range.
        this.total = (2 * radius + 1) * (2 * radius + 1);
    }

    public boolean hasNext() {
        return visited < total;
    }

    public int progress() {
        return visited * 100 / total;
    }

    public int visited() {
        return visited;
    }

    public Offset next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        if (visited++ == 0) {
            ring = 1;
            return new Offset(0, 0);
        }

        // Each ring has 8*ring cells on four sides of 2*ring; ring 1 yields (-1,-1), (0,-1),
        // (1,-1), (1,0), (1,1), (0,1), (-1,1), (-1,0).
        int side = edge / (2 * ring);
        int step = edge % (2 * ring);
        Offset offset = switch (side) {
            case 0 -> new Offset(-ring + step, -ring);
            case 1 -> new Offset(ring, -ring + step);
            case 2 -> new Offset(ring - step, ring);
            default -> new Offset(-ring, ring - step);
        };
        if (++edge == 8 * ring) {
            ring++;
            edge = 0;
        }
        return offset;
    }

    public record Offset(int x, int z) {}
}
