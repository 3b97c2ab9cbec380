// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.entity.player;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public Player() {
        super("minecraft:player");
    }

    @Override
    public void tick() {
        super.tick();
        double x = Mth.clamp(getX(), -2.9999999E7, 2.9999999E7);
        double z = Mth.clamp(getZ(), -2.9999999E7, 2.9999999E7);
        if (x != getX() || z != getZ()) {
            setPos(x, getY(), z);
        }
    }
}
