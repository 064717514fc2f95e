/* Stand-in for Bukkit's CommandSender: who types a command (a Player here). */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
