/* Stand-in for Bukkit's Action: how a player interacts. */
package org.bukkit.event.block;

/**
 * Bukkit also has left, air and physical actions.
 */
public enum Action {
	RIGHT_CLICK_BLOCK
}
