// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class Entity {
    private final String type;
    private double x;
    private double y;
    private double z;

    public Entity(String type) {
        this.type = type;
    }

    /** Takes the position saved with the entity. */
    public void load(double x, double y, double z) {
        setPos(Mth.clamp(x, -3.0000512E7, 3.0000512E7), y, Mth.clamp(z, -3.0000512E7, 3.0000512E7));
    }

    public void absSnapTo(double x, double y, double z) {
        setPos(Mth.clamp(x, -3.0E7, 3.0E7), y, Mth.clamp(z, -3.0E7, 3.0E7));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The stand-in's entities have no behaviour of their own. */
    public void tick() {
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public String getType() {
        return type;
    }
}
