/* Stand-in for Bukkit's Sign: a copy of a block's lines that reaches the block on update. */
package org.bukkit.block;

public class Sign {
	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		this.lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		return update(false);
	}

	public boolean update(boolean force) {
		block.lines = lines.clone();
		return true;
	}
}
