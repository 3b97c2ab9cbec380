// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server.network;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/** The server's side of one player's connection. */
public class ServerGamePacketListenerImpl {
    private final Player player;

    public ServerGamePacketListenerImpl(Player player) {
        this.player = player;
    }

    /** A client's move to the position it asks for, clamped horizontally. */
    public void handleMovePlayer(double x, double y, double z) {
        player.setPos(clampHorizontal(x), y, clampHorizontal(z));
    }

    private static double clampHorizontal(double value) {
        return Mth.clamp(value, -3.0E7, 3.0E7);
    }
}
