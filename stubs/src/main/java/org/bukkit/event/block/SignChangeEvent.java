/* Stand-in for Bukkit's SignChangeEvent: a player writes the lines of a sign. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SignChangeEvent extends BlockEvent {
	private final String[] lines;

	public SignChangeEvent(Player player, Block block, String[] lines) {
		super(player, block);
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
