// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Who runs a command: the server console. Replies go to the log. */
public class CommandSourceStack {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");
    private final MinecraftServer server;

    public CommandSourceStack(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return server.overworld();
    }

    public void sendSuccess(String message) {
        LOGGER.info(message);
    }

    public void sendFailure(String message) {
        LOGGER.warn(message);
    }
}
