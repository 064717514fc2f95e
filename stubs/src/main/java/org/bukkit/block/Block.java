/* Stand-in for Bukkit's Block: one block of the stand-in server's world, with the lines it holds as a sign. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final int x, y, z;
	private Material type = Material.AIR;
	String[] lines = { "", "", "", "" };

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public Sign getState() {
		return new Sign(this);
	}

	public Location getLocation() {
		return new Location(x, y, z);
	}
}
