// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server.dedicated;

import java.util.Properties;
import java.util.function.UnaryOperator;

import net.minecraft.util.Mth;

/** The settings of server.properties. */
public class DedicatedServerProperties {
    public final int maxWorldSize;
    public final long levelSeed;
    private final Properties properties;

    public DedicatedServerProperties(Properties properties) {
        this.properties = properties;
        this.maxWorldSize = get("max-world-size", v -> Mth.clamp(v, 1, 29999984), 29999984);
        String seed = properties.getProperty("level-seed", "").trim();
        this.levelSeed = seed.matches("-?\\d{1,18}") ? Long.parseLong(seed) : seed.hashCode();
    }

    private int get(String key, UnaryOperator<Integer> mapper, int defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : mapper.apply(Integer.parseInt(value.trim()));
    }
}
