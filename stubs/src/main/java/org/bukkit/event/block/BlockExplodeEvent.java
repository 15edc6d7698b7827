// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockExplodeEvent extends Event {
    private final Block block;

    public BlockExplodeEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
