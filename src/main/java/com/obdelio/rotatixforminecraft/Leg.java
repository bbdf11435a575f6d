package com.obdelio.rotatixforminecraft;

/**
 * One link in the chain: a fixed length turned by two angles in degrees. degreeA and degreeB start
 * at 0 and rise by speedA and speedB on each drawing step.
 */
public class Leg {

    public int length;
    public double speedA, speedB;
    public double degreeA, degreeB;
    private final SpherePoint point;

    /* Leg(double, double, int, SpherePoint)

        Defines leg attributes.
        double speedA = speed on the XZ axis.
        double speedB - speed on the Y axis.
        int length = length of the leg.
        SpherePoint point = position of the leg's end.

     */
    public Leg(double speedA, double speedB, int length, SpherePoint point) {
        this.length = length;
        this.speedA = speedA;
        this.speedB = speedB;
        degreeA = 0;
        degreeB = 0;
        this.point=point;
    }

    public double X() {
        return point.getX();
    }

    public void X(double x) {
        point.setX(x);
    }

    public int XIntValue() {
        // Uses floor, not a cast, so negative coordinates go down to the next block: -0.5 gives
        // -1, where a cast gives 0.
        return (int)Math.floor(point.getX());
    }

    public double Y() {
        return point.getY();
    }

    public void Y(double y) {
        point.setY(y);
    }

    public int YIntValue() {
        return (int)Math.floor(point.getY());
    }

    public double Z() {
        return point.getZ();
    }

    public void Z(double z) {
        point.setZ(z);
    }

    public int ZIntValue() {
        return (int)Math.floor(point.getZ());
    }

}
