/* Stand-in for Bukkit's BlockEvent: a player acting on a block, which a listener may cancel. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Bukkit's BlockEvent has no player or cancel flag.
 */
public class BlockEvent {
	private final Player player;
	private final Block block;
	private boolean cancelled;

	public BlockEvent(Player player, Block block) {
		this.player = player;
		this.block = block;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
