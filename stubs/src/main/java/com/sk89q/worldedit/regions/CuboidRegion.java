/* Stand-in for WorldEdit's CuboidRegion: the box between two corners, edges included. */
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.bukkit.selections.Selection;

public class CuboidRegion {
	private final Selection box;

	public CuboidRegion(Vector pos1, Vector pos2) {
		box = new Selection(pos1, pos2);
	}

	public boolean contains(Vector point) {
		Vector min = box.getNativeMinimumPoint(), max = box.getNativeMaximumPoint();
		return point.getX() >= min.getX() && point.getX() <= max.getX() && point.getY() >= min.getY() && point.getY() <= max.getY() && point.getZ() >= min.getZ() && point.getZ() <= max.getZ();
	}
}
