/* Stand-in for Bukkit's BlockPlaceEvent: a player places a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Player player, Block block) {
		super(player, block);
	}
}
