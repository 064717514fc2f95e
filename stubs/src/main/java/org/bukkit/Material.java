/* Stand-in for Bukkit's Material: the blocks and items the plugin and the stand-in server use. */
package org.bukkit;

public enum Material {
	AIR, STONE, SIGN, SIGN_POST, WALL_SIGN
}
