// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ColumnPos;

/** forceload add|remove x z [x2 z2]: keeps the chunks of a block area loaded. */
public final class ForceLoadCommand {
    private ForceLoadCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register("forceload", (source, args) -> {
            ColumnPos from = new ColumnPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            ColumnPos to = args.length > 4 ? new ColumnPos(Integer.parseInt(args[3]), Integer.parseInt(args[4])) : from;
            return changeForceLoad(source, from, to, args[0].equals("add"));
        });
    }

    private static int changeForceLoad(CommandSourceStack source, ColumnPos from, ColumnPos to, boolean add) {
        int minX = Math.min(from.x(), to.x());
        int minZ = Math.min(from.z(), to.z());
        int maxX = Math.max(from.x(), to.x());
        int maxZ = Math.max(from.z(), to.z());
        if (minX < -30000000 || minZ < -30000000 || maxX >= 30000000 || maxZ >= 30000000) {
            throw new IllegalArgumentException("Out of world");
        }
        // There is no cap on the number of chunks: the game refuses an area of more than 256
        // chunks, which this loop walks in full.
        int changed = 0;
        for (int x = minX >> 4; x <= maxX >> 4; x++) {
            for (int z = minZ >> 4; z <= maxZ >> 4; z++) {
                if (source.getLevel().setChunkForced(x, z, add)) {
                    changed++;
                }
            }
        }
        source.sendSuccess((add ? "Marked " : "Unmarked ") + changed + " chunk(s) from " + (minX >> 4) + ", "
                + (minZ >> 4) + " to " + (maxX >> 4) + ", " + (maxZ >> 4) + (add ? " to be force loaded" : " for force loading"));
        return changed;
    }
}
