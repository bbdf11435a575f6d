package com.obdelio.rotatixforminecraft;

import org.bukkit.Material;

/**
 * A point in the world, and the material B of the block that stood there before a drawing. Legs
 * keep their ends in one; undo reads B to put the block back.
 */
public class SpherePoint {

    private double x, y, z;
    private Material b;

    public SpherePoint() {
    }

    public SpherePoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public SpherePoint(double x, double y, double z, Material b) {
        this(x, y, z);
        this.b = b;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public Material getB() {
        return b;
    }
}
