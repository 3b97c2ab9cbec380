// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.border;

public class WorldBorder {
    private int absoluteMaxSize = 29999984;
    private double size = 5.9999968E7;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public int getAbsoluteMaxSize() {
        return absoluteMaxSize;
    }

    public void setAbsoluteMaxSize(int absoluteMaxSize) {
        this.absoluteMaxSize = absoluteMaxSize;
    }

    public void applySettings(Settings settings) {
        setSize(settings.size());
    }

    /** A border as saved with the world: its diameter. */
    public record Settings(double size) {
        public static final Settings DEFAULT = new Settings(5.9999968E7);
    }
}
