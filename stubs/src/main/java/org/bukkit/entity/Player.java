/* Stand-in for Bukkit's Player: a player of the stand-in server; each message it gets prints as "[name] text", colour codes removed. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Records a name, op flag, permissions, held item and chosen target block.
 */
public class Player extends OfflinePlayer implements CommandSender {
	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private boolean op;
	private Block target;
	private ItemStack itemInHand;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	/**
	 * Ignores both arguments, unlike Bukkit's line-of-sight trace.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		return target != null ? target : new Block(0, 0, 0);
	}

	public void setTarget(Block target) {
		this.target = target;
	}

	public Server getServer() {
		return server;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}
}
