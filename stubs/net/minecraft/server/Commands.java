// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.commands.ForceLoadCommand;
import net.minecraft.server.commands.WorldBorderCommand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

/** The server's commands: forceload, worldborder, setblock, summon and stop. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        ForceLoadCommand.register(dispatcher);
        WorldBorderCommand.register(dispatcher);
        dispatcher.register("setblock", (source, args) -> {
            BlockPos pos = new BlockPos(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            Block block = Block.byName(args[3]);
            if (block == null) {
                throw new IllegalArgumentException("Unknown block type '" + args[3] + "'");
            }
            if (!source.getLevel().setBlock(pos, block.defaultBlockState(), 2)) {
                throw new IllegalArgumentException("Could not set the block");
            }
            source.sendSuccess("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
            return 1;
        });
        // summon <entity> <x> <y> <z> [<nbt>]: the stand-in's entities keep no data beyond
        // their position.
        dispatcher.register("summon", (source, args) -> {
            double x = Double.parseDouble(args[1]);
            double y = Double.parseDouble(args[2]);
            double z = Double.parseDouble(args[3]);
            Entity entity = new Entity(args[0]);
            entity.load(x, y, z);
            entity.absSnapTo(x, y, z);
            source.getLevel().addFreshEntity(entity);
            source.sendSuccess("Summoned new " + entity.getType() + " at " + (long) entity.getX() + ", "
                    + (long) entity.getY() + ", " + (long) entity.getZ());
            return 1;
        });
        dispatcher.register("stop", (source, args) -> {
            source.sendSuccess("Stopping the server");
            source.getServer().halt(false);
            return 1;
        });
    }

    /** Runs a command typed with or without its leading slash; a failure is reported to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (RuntimeException e) {
            source.sendFailure("Command failed: " + command + ": " + e.getMessage());
        }
    }
}
