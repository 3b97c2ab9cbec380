// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;

/** worldborder get | set &lt;distance&gt; [&lt;time&gt;]. */
public final class WorldBorderCommand {
    /** Largest diameter, named when a size is refused. */
    private static final Double MAX_SIZE = 5.9999968E7;

    private WorldBorderCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        double minDistance = -5.9999968E7;
        double maxDistance = 5.9999968E7;
        dispatcher.register("worldborder", (source, args) -> {
            if (args[0].equals("get")) {
                long size = (long) source.getLevel().getWorldBorder().getSize();
                source.sendSuccess("The world border is currently " + size + " block(s) wide");
                return (int) size;
            }
            double distance = Double.parseDouble(args[1]);
            if (distance < minDistance || distance > maxDistance) {
                throw new IllegalArgumentException("Double must be between " + minDistance + " and " + maxDistance
                        + ", found " + distance);
            }
            return setSize(source, distance, args.length > 2 ? Long.parseLong(args[2]) : 0L);
        });
    }

    /** Sets the border's diameter; the stand-in's border takes the new size at once. */
    private static int setSize(CommandSourceStack source, double size, long time) {
        if (size > 5.9999968E7) {
            throw new IllegalArgumentException("World border cannot be bigger than " + MAX_SIZE.longValue() + " blocks wide");
        }
        source.getLevel().getWorldBorder().setSize(size);
        source.sendSuccess("Set the world border to " + (long) size + " block(s) wide");
        return (int) size;
    }
}
