package dev.belvavel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Job 7: far block and section positions survive a write and a read. */
class NetworkTest {
    @Test
    void farPositionsSurviveTheWire() throws Throwable {
        ServerRun.inGame(NetworkTest.class, "roundTrips");
    }

    /** Runs inside the launcher's loader, where the network mixins are applied. */
    static void roundTrips() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        BlockPos far = new BlockPos(40_000_000, 64, -40_000_000);
        // Y 1000 is beyond the 10 bits of extended BlockPos packing.
        BlockPos high = new BlockPos(12, 1000, -5);
        buf.writeBlockPos(far).writeBlockPos(high);
        assertEquals(far, buf.readBlockPos());
        assertEquals(high, buf.readBlockPos());

        BlockPos corner = new BlockPos(-66_000_000, -60, 66_000_000);
        short[] positions = {(short) (3 << 8 | 9 << 4 | 4), (short) (15 << 8 | 15 << 4)};
        BlockState[] states = {Blocks.GOLD_BLOCK.defaultBlockState(), Blocks.GLOWSTONE.defaultBlockState()};
        new ClientboundSectionBlocksUpdatePacket(SectionPos.of(corner), positions, states).write(buf);
        List<String> updates = new ArrayList<>();
        new ClientboundSectionBlocksUpdatePacket(buf).runUpdates((pos, state) -> updates.add(pos + " " + state));
        assertEquals(List.of(new BlockPos(-66_000_000 + 3, -64 + 4, 66_000_000 + 9) + " minecraft:gold_block",
                new BlockPos(-66_000_000 + 15, -64, 66_000_000 + 15) + " minecraft:glowstone"), updates);
        assertEquals(0, buf.readableBytes());

        // A near section goes out in vanilla's 22/20/22-bit layout, whatever the server's packing.
        new ClientboundSectionBlocksUpdatePacket(SectionPos.of(1, 4, -1), new short[0], new BlockState[0]).write(buf);
        assertEquals(1L << 42 | 4194303L << 20 | 4L, buf.readLong());
    }
}
