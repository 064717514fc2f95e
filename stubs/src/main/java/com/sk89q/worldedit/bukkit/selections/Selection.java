/* Stand-in for WorldEdit's Selection: the box between two corners that a player selected. */
package com.sk89q.worldedit.bukkit.selections;

import com.sk89q.worldedit.Vector;

public class Selection {
	private final Vector min, max;

	public Selection(Vector a, Vector b) {
		min = new Vector(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
		max = new Vector(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	public Vector getNativeMinimumPoint() {
		return min;
	}

	public Vector getNativeMaximumPoint() {
		return max;
	}
}
