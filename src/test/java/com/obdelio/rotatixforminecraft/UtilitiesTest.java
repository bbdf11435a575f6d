/*
 * Checks the step count that closes a drawing's curve, and the block line between two points,
 * against values worked by hand.
 */
package com.obdelio.rotatixforminecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

    private final Utilities util = new Utilities();

    private int iterations(double... speeds) {
        ArrayList<Leg> legs = new ArrayList();
        for (int i = 0; i < speeds.length; i += 2) {
            // Each pair of speeds makes one leg; an odd count would index past the array's end.
            legs.add(new Leg(speeds[i], speeds[i + 1], 1, new SpherePoint()));
        }
        return util.calculateIterations(legs);
    }

    @Test
    void calculateIterationsClosesTheCurve() {
        // 10 is read as 100 at scale 1, so it turns whole every 3600 / 100 = 36 steps, and 15
        // every 24; both do at their least common multiple, 72.
        assertEquals(72, iterations(10, 0, 0, 15));
        assertEquals(144, iterations(2.5, 0));
        // -90 counts like 90: the gcd with 3600 is 900, so 4 steps.
        assertEquals(4, iterations(0, -90));
        // Only zero speeds set no bound, leaving the starting value 1.
        assertEquals(1, iterations(0, 0, 0, 0));
    }

    @Test
    void bresenham3DJoinsBothEndsInStepsOfOne() {
        List<SpherePoint> line = util.bresenham3D(0, 0, 0, 7, -3, 2);
        // Deltas are 7, 3 and 2, so x drives: 7 steps plus the start give 8 points.
        assertEquals(8, line.size());
        assertEquals(List.of(0.0, 0.0, 0.0), List.of(line.get(0).getX(), line.get(0).getY(), line.get(0).getZ()));
        assertEquals(List.of(7.0, -3.0, 2.0), List.of(line.get(7).getX(), line.get(7).getY(), line.get(7).getZ()));
        for (int i = 1; i < line.size(); i++) {
            SpherePoint a = line.get(i - 1), b = line.get(i);
            // x, the driving axis, moves exactly one block each step.
            assertTrue(Math.abs(a.getX() - b.getX()) == 1 && Math.abs(a.getY() - b.getY()) <= 1 && Math.abs(a.getZ() - b.getZ()) <= 1);
        }
        assertEquals(1, util.bresenham3D(4, 4, 4, 4, 4, 4).size());
    }
}
