package com.obdelio.rotatixforminecraft;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * The arithmetic of a drawing: how many steps close the curve, and which blocks join two points.
 */
public class Utilities {

    public Utilities() {

    }

    // returns the number of steps after which every leg's angles stand at whole turns together
    public int calculateIterations(ArrayList<Leg> legs) {
        BigInteger iterations = BigInteger.ONE;
        for (Leg leg : legs) {
            for (double speed : new double[]{leg.speedA, leg.speedB}) {
                // speed = numerator / denominator exactly, as typed; n steps make whole turns when
                // n * numerator is a multiple of 360 * denominator. A speed of 0 sets no bound.
                BigDecimal exact = BigDecimal.valueOf(speed);
                exact = exact.setScale(Math.max(0, exact.scale()));
                BigInteger numerator = exact.unscaledValue();
                BigInteger denominator = BigInteger.TEN.pow(exact.scale()).multiply(BigInteger.valueOf(360));
                if (numerator.signum() != 0) {
                    BigInteger steps = denominator.divide(numerator.gcd(denominator));
                    iterations = iterations.multiply(steps).divide(iterations.gcd(steps));
                }
            }
        }
        return iterations.intValue();
    }

    // returns every block of the line from the first point to the second, both ends included
    public ArrayList<SpherePoint> bresenham3D(int x1, int y1, int z1, int x2, int y2, int z2) {
        ArrayList<SpherePoint> points = new ArrayList();
        int[] point = {x1, y1, z1};
        int[] delta = {Math.abs(x2 - x1), Math.abs(y2 - y1), Math.abs(z2 - z1)};
        int[] step = {Integer.signum(x2 - x1), Integer.signum(y2 - y1), Integer.signum(z2 - z1)};

        // The axis that changes most moves one block every step; the others move when their
        // error reaches 0, so no axis jumps by more than one block.
        int drive = delta[0] >= delta[1] && delta[0] >= delta[2] ? 0 : (delta[1] >= delta[2] ? 1 : 2);
        int[] error = new int[3];
        for (int axis = 0; axis < 3; axis++) {
            error[axis] = 2 * delta[axis] - delta[drive];
        }

        points.add(new SpherePoint(point[0], point[1], point[2]));
        for (int i = 0; i < delta[drive]; i++) {
            point[drive] += step[drive];
            for (int axis = 0; axis < 3; axis++) {
                if (axis != drive) {
                    if (error[axis] >= 0) {
                        point[axis] += step[axis];
                        error[axis] -= 2 * delta[drive];
                    }
                    error[axis] += 2 * delta[axis];
                }
            }
            points.add(new SpherePoint(point[0], point[1], point[2]));
        }
        return points;
    }
}
