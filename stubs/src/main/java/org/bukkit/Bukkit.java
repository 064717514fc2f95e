/* Stand-in for Bukkit's Bukkit (no registry serves Bukkit): the running server, reached statically. */
package org.bukkit;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getPlayer(name);
	}
}
