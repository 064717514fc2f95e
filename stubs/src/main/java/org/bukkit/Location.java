/* Stand-in for Bukkit's Location: where a block stands (only its coordinates are read). */
package org.bukkit;

import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Location, this one is a Vector and holds no world.
 */
public class Location extends Vector {
	public Location(double x, double y, double z) {
		super(x, y, z);
	}
}
