// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.network.protocol.game;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Changed blocks of one section; each position is local to it: x << 8 | z << 4 | y. */
public class ClientboundSectionBlocksUpdatePacket {
    private final SectionPos sectionPos;
    private final short[] positions;
    private final BlockState[] states;

    public ClientboundSectionBlocksUpdatePacket(SectionPos sectionPos, short[] positions, BlockState[] states) {
        this.sectionPos = sectionPos;
        this.positions = positions;
        this.states = states;
    }

    public ClientboundSectionBlocksUpdatePacket(FriendlyByteBuf buf) {
        this.sectionPos = SectionPos.of(buf.readLong());
        int count = buf.readVarInt();
        this.positions = new short[count];
        this.states = new BlockState[count];
        for (int i = 0; i < count; i++) {
            long entry = buf.readVarLong();
            positions[i] = (short) (entry & 4095L);
            states[i] = Block.stateById((int) (entry >>> 12));
        }
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeLong(sectionPos.asLong());
        buf.writeVarInt(positions.length);
        for (int i = 0; i < positions.length; i++) {
            buf.writeVarLong((long) Block.getId(states[i]) << 12 | positions[i]);
        }
    }

    public void runUpdates(BiConsumer<BlockPos, BlockState> consumer) {
        for (int i = 0; i < positions.length; i++) {
            short local = positions[i];
            // Each update gets a new BlockPos here, while the game hands the consumer one mutable
            // position reused for every entry, so there a kept position changes with later
            // updates.
            consumer.accept(new BlockPos(sectionPos.x() * 16 + (local >>> 8 & 15), sectionPos.y() * 16 + (local & 15),
                    sectionPos.z() * 16 + (local >>> 4 & 15)), states[i]);
        }
    }
}
