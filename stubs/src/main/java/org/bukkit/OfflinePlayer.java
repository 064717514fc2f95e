/* Stand-in for Bukkit's OfflinePlayer: a player the server knows, online or not. */
package org.bukkit;

public class OfflinePlayer {
	private boolean online;

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
