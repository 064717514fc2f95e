/* Stand-in for the Minecraft server, which is not rebuilt: it has the Vault plugin (an in-memory
 * economy and a permission provider) and the WorldEdit plugin, loads each jar in ./plugins through
 * its plugin.yml, then reads one action a line, "<player> <action> ...", and hands the plugins the
 * events and commands that the action makes. At the end of input it disables its plugins. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Economy economy = new Economy();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public Server(boolean withEconomy) {
		// Each new Server overwrites the static server, unlike Bukkit, where the server can be set
		// only once, so every test run gets a fresh one.
		Bukkit.server = this;
		enable(new JavaPlugin(), "Vault");
		enable(new WorldEditPlugin(), "WorldEdit");
		if (withEconomy) {
			servicesManager.register(Economy.class, economy);
		}
		servicesManager.register(Permission.class, new Permission());
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(true);
		File[] jars = new File("plugins").listFiles();
		for (File jar : jars == null ? new File[0] : jars) {
			if (jar.getName().endsWith(".jar")) {
				try {
					server.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
				} catch (Exception e) {
					System.err.println("Could not load " + jar);
					e.printStackTrace();
				}
			}
		}
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public void loadPlugin(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		enable((JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance(), description, loader);
	}

	private void enable(JavaPlugin plugin, String name) {
		enable(plugin, new PluginDescriptionFile(new StringReader("name: " + name + "\nversion: '1.0'\n")), getClass().getClassLoader());
	}

	private void enable(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
		plugin.init(this, description, loader);
		pluginManager.enablePlugin(plugin);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Player[] getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player player : players.values()) {
			if (player.isOnline()) {
				online.add(player);
			}
		}
		return online.toArray(new Player[0]);
	}

	public Player getPlayer(String name) {
		// Unlike Bukkit, whose getPlayer returns null when no online player has the name, this
		// creates and keeps a player for any name, online or not, keyed by the lower-cased name.
		// Bukkit.getOfflinePlayer returns this same object.
		return players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name));
	}

	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] words = line.trim().split(" +");
			try {
				if (words.length > 1) {
					perform(getPlayer(words[0]), words, line.trim());
				}
			} catch (RuntimeException e) {
				System.out.println("Bad action: " + line);
			}
		}
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	private void perform(Player player, String[] words, String line) {
		if (words[1].startsWith("/")) {
			command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		switch (words[1]) {
		case "join":
			player.setOnline(true);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			player.setOnline(false);
			break;
		case "op":
			player.setOp(true);
			break;
		case "perm":
			player.addPermission(words[2]);
			break;
		case "money":
			economy.depositPlayer(player.getName(), Double.parseDouble(words[2]));
			System.out.println(player.getName() + " has " + economy.getBalance(player.getName()));
			break;
		case "select":
			Selection selection = new Selection(point(words, 2), point(words, 5));
			((WorldEditPlugin) pluginManager.getPlugin("WorldEdit")).select(player, selection);
			break;
		case "sign":
			Block block = blockAt(words);
			String[] lines = Arrays.copyOf((line.split(" +", 6)[5] + "|||").split("\\|", -1), 4);
			block.setType(Material.SIGN_POST);
			pluginManager.callEvent(new SignChangeEvent(player, block, lines));
			if (block.getType() == Material.SIGN_POST) {
				Sign sign = block.getState();
				for (int i = 0; i < 4; i++) {
					sign.setLine(i, lines[i]);
				}
				sign.update();
			}
			break;
		case "click":
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(words)));
			break;
		case "look":
			Block seen = blockAt(words);
			Sign shown = seen.getState();
			boolean isSign = seen.getType() == Material.SIGN || seen.getType() == Material.SIGN_POST || seen.getType() == Material.WALL_SIGN;
			player.setTarget(seen);
			System.out.println(seen.getType() + (isSign ? " " + shown.getLine(0) + "|" + shown.getLine(1) + "|" + shown.getLine(2) + "|" + shown.getLine(3) : ""));
			break;
		case "place":
		case "break":
			Block target = blockAt(words);
			Material was = target.getType();
			boolean place = words[1].equals("place");
			if (place) {
				target.setType(Material.STONE);
			}
			BlockEvent event = place ? new BlockPlaceEvent(player, target) : new BlockBreakEvent(player, target);
			pluginManager.callEvent(event);
			if (event.isCancelled()) {
				target.setType(was);
			} else if (!place) {
				target.setType(Material.AIR);
			}
			break;
		default:
			System.out.println("Unknown action: " + words[1]);
		}
	}

	private void command(Player player, String label, String[] args) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			if (plugin.isEnabled() && plugin.getDescription().getCommands().contains(label.toLowerCase())) {
				try {
					// The boolean from onCommand is ignored. Bukkit sends the command's usage text
					// when a plugin returns false, but here a false return prints nothing.
					plugin.onCommand(player, new Command(label), label, args);
				} catch (RuntimeException e) {
					player.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
				return;
			}
		}
		player.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	private Block blockAt(String[] words) {
		int x = Integer.parseInt(words[2]), y = Integer.parseInt(words[3]), z = Integer.parseInt(words[4]);
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(x, y, z));
	}

	private static Vector point(String[] words, int from) {
		return new Vector(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}
}
