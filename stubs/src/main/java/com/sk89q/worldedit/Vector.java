/* Stand-in for WorldEdit's Vector (no registry serves WorldEdit): a point of a selection or a region. */
package com.sk89q.worldedit;

/**
 * Unlike WorldEdit's own Vector, this one extends Bukkit's Vector.
 */
public class Vector extends org.bukkit.util.Vector {
	public Vector(double x, double y, double z) {
		super(x, y, z);
	}
}
