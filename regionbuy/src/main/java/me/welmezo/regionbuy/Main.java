package me.welmezo.regionbuy;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin {
	/**
	 * Set by setupPermission during loadVault; it stays null when the economy lookup fails,
	 * because loadVault returns before reaching setupPermission.
	 */
	public static Permission perms = null;
	/**
	 * Filled by setupEconomy; stays null when the Vault plugin is absent or no Economy provider is
	 * registered.
	 */
	public static Economy econ = null;
	/**
	 * Assigned as the very last step of onEnable, so anything that reads it before enabling
	 * finishes sees null.
	 */
	public static Main plugin;
	
	/**
	 * Created with the plugin object and handed to the plugin manager in onEnable, so its handlers
	 * only start receiving events from then on.
	 */
	private final EnvListen pListener = new EnvListen();
    /**
     * Writes to the shared server logger, which is why each message adds the plugin name as a
     * bracketed prefix by hand.
     */
    public final Logger logger = Logger.getLogger("Minecraft");
 
    @Override
    public void onEnable() {
        PluginDescriptionFile pdffile = this.getDescription();
        logger.info("[" + pdffile.getName() + "] " + pdffile.getName() + " V" + pdffile.getVersion() + " has been enabled!");
        logger.info("[" + pdffile.getName() + "] " + "Enabling Vault.");
        // If no economy is found, loadVault asks the server to disable the plugin, but control
        // still returns here and the remaining enable steps run.
        loadVault();
        logger.info("[" + pdffile.getName() + "] " + "Vault enabled.");
        PluginManager pm = this.getServer().getPluginManager();
        // getPlugin returns null when WorldEdit is not installed; the call on the next line then
        // throws a NullPointerException and enabling stops at this point.
        WorldEditPlugin we = (WorldEditPlugin) pm.getPlugin("WorldEdit");
        we.getDescription();
        logger.info("[" + pdffile.getName() + "] " + "Using WorldEdit by sk89q");
        pm.registerEvents(pListener, this);
        // copyDefaults(true) merges any missing keys from the bundled default config into the live
        // one, and saveConfig writes the merged result to disk.
        getConfig().options().copyDefaults(true);
        this.saveConfig();
        // The path is relative to the server's working directory and is rebuilt the same way in
        // every command branch, so all of them read and write this one file.
        File file = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
        
        try
        {
        	// createNewFile returns false and leaves an existing file untouched, so saved plots
        	// survive a restart; if the Estate folder is missing it throws IOException, which is
        	// logged while enabling carries on.
        	file.createNewFile();
        }
        catch(IOException ioe)
        {
        	this.logger.severe("[" + pdffile.getName() + "] " + "Error while creating a plots :" + ioe);
        }
        plugin = this;
    }
 
    @Override
    public void onDisable() {
        // Disabling only logs a message; there is no state to flush, because each command already
        // saves plots.yml itself.
        PluginDescriptionFile pdffile = this.getDescription();
        logger.info("[" + pdffile.getName() + "] " + pdffile.getName() + " V" + pdffile.getVersion() + " has been disabled!");
    }
    
    /**
     * The suppression covers getTargetBlock(null, 100); passing null for the transparent set means
     * only air is looked through when finding the block the player is facing.
     */
    @SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
        // Every branch needs a Player, for name, permission and line-of-sight checks, so console
        // and other senders are turned away here.
        if (!(sender instanceof Player))
        {
        	sender.sendMessage(ChatColor.RED + "Only players can use this command.");
        	return true;
        }
        Player player = (Player) sender;
        if (commandLabel.equalsIgnoreCase("estate")) {
        	// Only the version header depends on permission; the lines that follow are sent to
        	// every player who runs the command.
        	if (player.isOp() || player.hasPermission("estate.estate"))
        	{
        		player.sendMessage(ChatColor.YELLOW + "------" + ChatColor.GREEN + getDescription().getName() + " V" + getDescription().getVersion() + ChatColor.YELLOW + "------");
        	}
        	player.sendMessage(ChatColor.GREEN + "By Alex Builder");
        	player.sendMessage(ChatColor.GREEN + "contact@estate.example");
        	player.sendMessage(ChatColor.GREEN + "www.estate.example");
        }
        else if (commandLabel.equalsIgnoreCase("estatelist"))
        {
        	// Without permission the player gets no reply at all.
        	if (player.isOp() || player.hasPermission("estate.list"))
        	{
        		File c = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
        		if (c.exists())
        		{
        			FileConfiguration config = YamlConfiguration.loadConfiguration(c);
        			try
        			{
        				player.sendMessage(ChatColor.YELLOW + "------" + ChatColor.GREEN + "Estates" + ChatColor.YELLOW + "------");
        				// If the file has no Plots section, getConfigurationSection returns null
        				// and the exception is swallowed by the catch below, so only the header
        				// line reaches the player.
        				for (String key : config.getConfigurationSection("Plots").getKeys(false))
        				{
        					player.sendMessage(ChatColor.YELLOW + "-----" + ChatColor.GREEN + config.getString("Plots." + key + ".TITLE") + ChatColor.YELLOW + "-----");
        					player.sendMessage(ChatColor.GREEN + "     Owner: " + config.getString("Plots." + key + ".OWNER"));
        					// A plot missing MAX or MIN makes getVector return null, and the
        					// resulting exception ends the whole listing at that plot.
        					player.sendMessage(ChatColor.GREEN + "     Area: " + "(" + config.getVector("Plots." + key + ".MAX").toString() + ")" + "," + "(" + config.getVector("Plots." + key + ".MIN").toString() + ")");
        					player.sendMessage(ChatColor.GREEN + "     Sold: " + config.getString("Plots." + key + ".SOLD"));
        					player.sendMessage(ChatColor.GREEN + "     Worth: " + config.getString("Plots." + key + ".PRICE"));
        					// Builds a comma-joined list, with the first name starting the string;
        					// for example ["Ann","Bob"] becomes "Ann,Bob", and an empty list
        					// prints nothing after "Users: ".
        					List<String> ls = config.getStringList("Plots." + key + ".USERS");
        					String users = "";
        					for (String out : ls)
        					{
        						if (users == "")
        						{
        							users = out;
        						}
        						else
        						{
        							users = users + "," + out;
        						}
        					}
        					player.sendMessage(ChatColor.GREEN + "     Users: " + users);
        				}
        			}
        			catch(Exception e)
        			{
        				
        			}
        			try
        			{
        				config.save(c);
        			}
        			catch(IOException e)
        			{
        				
        			}
        		}
        	}
        }
        else if (commandLabel.equalsIgnoreCase("estatesell"))
        {
        	// Looks up to 100 blocks along the player's line of sight.
        	Block bl = player.getTargetBlock(null, 100);
        	if (bl.getType() == Material.SIGN || bl.getType() == Material.WALL_SIGN || bl.getType() == Material.SIGN_POST)
        	{
        		try
        		{
        			Sign sign = (Sign) bl.getState();
        			File file = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
        			if (file.exists())
        			{
        				FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        				if (config.isString("Plots." + sign.getLine(3) + ".TITLE"))
        				{
        					// The owner is compared case-insensitively; a null owner never
        					// matches, so that case falls into the branch for other people's
        					// plots.
        					if (player.getName().equalsIgnoreCase(config.getString("Plots." + sign.getLine(3) + ".OWNER")))
        					{
        						if (player.hasPermission("estate.sell.self") || player.isOp())
        						{
        							// SOLD is stored as the string "false", not as a YAML boolean,
        							// matching how the listing commands print it.
        							config.set("Plots." + sign.getLine(3) + ".SOLD", "false");
        							sign.setLine(1, config.getString("Plots." + sign.getLine(3) + ".PRICE"));
        							player.sendMessage(ChatColor.GREEN + "Plot now up for sale");
        						}
        						else
        						{
        							player.sendMessage(ChatColor.RED + "You do not have permission to sell your estate.");
        						}
        					}
        					else
        					{
        						if (player.hasPermission("estate.sell.other") || player.isOp())
        						{
        							config.set("Plots." + sign.getLine(3) + ".OWNER", player.getName());
        							config.set("Plots." + sign.getLine(3) + ".SOLD", "false");
        							sign.setLine(1, config.getString("Plots." + sign.getLine(3) + ".PRICE"));
        							sign.setLine(2, player.getName());
        							player.sendMessage(ChatColor.GREEN + "Plot now up for sale");
        						}
        						else
        						{
        							player.sendMessage(ChatColor.RED + "You do not have permission to sell other peoples estates.");
        						}
        					}
        				}
        				// The file is saved and the sign refreshed even when permission was
        				// refused or the key was unknown; in those cases nothing was changed.
        				config.save(file);
        				sign.update();
        			}
        		}
        		catch(Exception e)
        		{
        			
        		}
        	}
        	else
        	{
        		player.sendMessage(ChatColor.RED + "You must be looking at an estate sign to use this command.");
        	}
        }
        else if (commandLabel.equalsIgnoreCase("estaterename"))
        {
        	// Either permission lets the player past this gate; which of the two is actually
        	// required is decided later by comparing the stored owner with the player.
        	if (!player.hasPermission("estate.rename.self") && !player.hasPermission("estate.rename.other"))
        	{
        		player.sendMessage(ChatColor.RED + "You don't have permission to rename an estate.");
        	}
        	else
        	{
        		if (args.length > 0)
        		{
        			if (player.getTargetBlock(null, 100).getType() == Material.SIGN || player.getTargetBlock(null, 100).getType() == Material.SIGN_POST || player.getTargetBlock(null, 100).getType() == Material.WALL_SIGN)
        			{
        				Sign sign = (Sign) player.getTargetBlock(null, 100).getState();
        				if (sign.getLine(0).equalsIgnoreCase("[Estate]") && !sign.getLine(1).equalsIgnoreCase("") && (sign.getLine(2).equalsIgnoreCase("[AdminLot]") || !sign.getLine(2).equalsIgnoreCase("")))
        				{
        					File f = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
        					FileConfiguration p = YamlConfiguration.loadConfiguration(f);
        					String plotOwner = p.getString("Plots." + sign.getLine(3) + ".OWNER");
        					if (plotOwner == null || args[0].contains(".") || (!args[0].equals(sign.getLine(3)) && p.contains("Plots." + args[0])))
        					{
        						player.sendMessage(ChatColor.RED + "That estate can't be renamed to " + args[0] + ".");
        					}
        					else if (plotOwner.equalsIgnoreCase(player.getName()))
        					{
        						if (player.hasPermission("estate.rename.self"))
        						{
        							// All values are copied into locals before the old section is
        							// cleared, because setting the old path to null deletes them.
        							// Clearing first and then writing means a rename to the same
        							// key still keeps its data.
        							String Price = p.getString("Plots." + sign.getLine(3) + ".PRICE");
        							String Owner = p.getString("Plots." + sign.getLine(3) + ".OWNER");
        							String Sold = p.getString("Plots." + sign.getLine(3) + ".SOLD");
        							String Title = args[0];
        							Vector MAX = p.getVector("Plots." + sign.getLine(3) + ".MAX");
        							Vector MIN = p.getVector("Plots." + sign.getLine(3) + ".MIN");
        							List<String> str = p.getStringList("Plots." + sign.getLine(3) + ".USERS");
        							p.set("Plots." + sign.getLine(3), null);
        							p.set("Plots." + Title + ".PRICE", Price);
        							p.set("Plots." + Title + ".OWNER", Owner);
        							p.set("Plots." + Title + ".SOLD", Sold);
        							p.set("Plots." + Title + ".TITLE", Title);
        							p.set("Plots." + Title + ".MAX", MAX);
        							p.set("Plots." + Title + ".MIN", MIN);
        							p.set("Plots." + Title + ".USERS", str);
        							// The old key is captured before setLine overwrites it, so the
        							// confirmation message can show both names.
        							String old = sign.getLine(3);
        							sign.setLine(3, Title);
        							// The sign is updated before the file is saved, so if saving
        							// fails the sign shows the new name while the file still holds
        							// the old key.
        							sign.update();
        							player.sendMessage(ChatColor.GREEN + "Estate " + ChatColor.YELLOW + old + ChatColor.GREEN + " has been renamed to " + ChatColor.YELLOW + Title);
        							try
        							{
        								p.save(f);
        							}
        							catch(IOException e)
        							{
        								e.printStackTrace();
        							}
        						}
        						else
        						{
        							player.sendMessage(ChatColor.RED + "You don't have permission to rename your lot.");
        						}
        					}
        					else
        					{
        						// Same rebuild as the owner branch above; only the permission
        						// checked differs.
        						if (player.hasPermission("estate.rename.other"))
        						{
        							String Price = p.getString("Plots." + sign.getLine(3) + ".PRICE");
        							String Owner = p.getString("Plots." + sign.getLine(3) + ".OWNER");
        							String Sold = p.getString("Plots." + sign.getLine(3) + ".SOLD");
        							String Title = args[0];
        							Vector MAX = p.getVector("Plots." + sign.getLine(3) + ".MAX");
        							Vector MIN = p.getVector("Plots." + sign.getLine(3) + ".MIN");
        							List<String> str = p.getStringList("Plots." + sign.getLine(3) + ".USERS");
        							p.set("Plots." + sign.getLine(3), null);
        							p.set("Plots." + Title + ".PRICE", Price);
        							p.set("Plots." + Title + ".OWNER", Owner);
        							p.set("Plots." + Title + ".SOLD", Sold);
        							p.set("Plots." + Title + ".TITLE", Title);
        							p.set("Plots." + Title + ".MAX", MAX);
        							p.set("Plots." + Title + ".MIN", MIN);
        							p.set("Plots." + Title + ".USERS", str);
        							String old = sign.getLine(3);
        							sign.setLine(3, Title);
        							sign.update();
        							player.sendMessage(ChatColor.GREEN + "Estate " + ChatColor.YELLOW + old + ChatColor.GREEN + " has been renamed to " + ChatColor.YELLOW + Title);
        							try
        							{
        								p.save(f);
        							}
        							catch(IOException e)
        							{
        								e.printStackTrace();
        							}
        						}
        						else
        						{
        							player.sendMessage(ChatColor.RED + "You don't have permission to rename another persons lot.");
        						}
        					}
        				}
        			}
        		}
        		else
        		{
        			player.sendMessage(ChatColor.RED + "Usage: /estaterename <new-name>");
        		}
        	}
        }
        else if (commandLabel.equalsIgnoreCase("estateadduser"))
        {
        	if (!player.hasPermission("estate.adduser.self") && !player.hasPermission("estate.adduser.other"))
        	{
        		player.sendMessage(ChatColor.RED + "You don't have permission to do that");
        	}
        	else
        	{
        		// args[0] is the player to add and every later argument forms the plot name; for
        		// example /estateadduser Bob My Farm adds Bob to "My Farm".
        		if (args.length > 1)
        		{
        			// The estate name is made of all arguments after the player name
        			String arg = "";
        			for (int i = 1; i < args.length; i++)
        			{
        				arg = arg + args[i] + " ";
        			}
        			arg = arg.trim();
        			// Echoes the parsed plot name, so the player can see exactly which key was
        			// looked up.
        			player.sendMessage(arg);
        			File file = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
        			if (file.exists())
        			{
        				FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        				String owner = config.getString("Plots." + arg + ".OWNER");
        				// A null owner means no plot exists under that name, which is reported
        				// with the same message as not owning it.
        				if (owner != null)
        				{
        					if (owner.equalsIgnoreCase(player.getName()))
        					{
        						if (player.hasPermission("estate.adduser.self"))
        						{
        							// The name is appended without any check, so adding the same
        							// player twice stores the name twice.
        							List<String> str = config.getStringList("Plots." + arg + ".USERS");
        							str.add(args[0]);
        							config.set("Plots." + arg + ".USERS", str);
        							player.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.GREEN + " has been added to " + ChatColor.YELLOW + arg + "'s" + ChatColor.GREEN + " user.");
        						}
        					}
        					else
        					{
        						// When the player lacks the specific permission, no message is
        						// sent and the file is saved unchanged.
        						if (player.hasPermission("estate.adduser.other"))
        						{
        							List<String> str = config.getStringList("Plots." + arg + ".USERS");
        							str.add(args[0]);
        							config.set("Plots." + arg + ".USERS", str);
        							player.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.GREEN + " has been added to " + ChatColor.YELLOW + arg + "'s" + ChatColor.GREEN + " user.");
        						}
        					}
        				}
        				else
        				{
        					player.sendMessage(ChatColor.RED + "You don't own that estate!");
        				}
        				// The save runs on every path where the file exists, including those that
        				// made no change.
        				try {
							config.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
        			}
        			else
        			{
        				player.sendMessage(ChatColor.RED + "You don't own that estate!");
        				return true;
        			}
        		}
        		else
        		{
        			player.sendMessage(ChatColor.RED + "Usage: /estateadduser <player> <estate>");
        		}
        	}
        }
        else if (commandLabel.equalsIgnoreCase("myestates"))
        {
        	// Players without this permission get no reply.
        	if (player.hasPermission("estate.myestates"))
        	{
        		File file = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
        		if (file.exists())
        		{
        			FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        			if (!config.contains("Plots"))
        			{
        				player.sendMessage(ChatColor.RED + "You don't own any estates.");
        				return true;
        			}
        			player.sendMessage(ChatColor.YELLOW + "-----" + ChatColor.GREEN + "Estates" + ChatColor.YELLOW + "-----");
        			// Lists only plots whose OWNER matches the player's name, ignoring case; the
        			// header is printed even when none match.
        			for (String key : config.getConfigurationSection("Plots").getKeys(false))
        			{
        				if (player.getName().equalsIgnoreCase(config.getString("Plots." + key + ".OWNER")))
        				{
        					player.sendMessage(ChatColor.YELLOW + "-----" + ChatColor.GREEN + config.getString("Plots." + key + ".TITLE") + ChatColor.YELLOW + "-----");
        					player.sendMessage(ChatColor.GREEN + "     Owner: " + config.getString("Plots." + key + ".OWNER"));
        					player.sendMessage(ChatColor.GREEN + "     Area: " + "(" + config.getVector("Plots." + key + ".MAX").toString() + ")" + "," + "(" + config.getVector("Plots." + key + ".MIN").toString() + ")");
        					player.sendMessage(ChatColor.GREEN + "     Sold: " + config.getString("Plots." + key + ".SOLD"));
        					player.sendMessage(ChatColor.GREEN + "     Worth: " + config.getString("Plots." + key + ".PRICE"));
        					// Same joining as in estatelist, but with ", " between names; for
        					// example ["Ann","Bob"] becomes "Ann, Bob".
        					List<String> ls = config.getStringList("Plots." + key + ".USERS");
        					String users = "";
        					for (String out : ls)
        					{
        						if (users == "")
        						{
        							users = out;
        						}
        						else
        						{
        							users = users + ", " + out;
        						}
        					}
        					player.sendMessage(ChatColor.GREEN + "     Users: " + users);
        				}
        			}
        		}
        		else
        		{
        			player.sendMessage(ChatColor.RED + "You don't own any estates.");
        			return true;
        		}
        	}
        }
        else if (commandLabel.equalsIgnoreCase("estateremoveuser"))
        {
        	if (!player.hasPermission("estate.removeuser.self") && !player.hasPermission("estate.removeuser.other"))
        	{
        		player.sendMessage(ChatColor.RED + "You don't have permission to do that");
        	}
        	else
        	{
        		// Arguments are parsed exactly as in estateadduser: args[0] is the player and the
        		// rest joined with spaces is the plot name.
        		if (args.length > 1)
        		{
        			// The estate name is made of all arguments after the player name
        			String arg = "";
        			for (int i = 1; i < args.length; i++)
        			{
        				arg = arg + args[i] + " ";
        			}
        			arg = arg.trim();
        			player.sendMessage(arg);
        			File file = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
        			if (file.exists())
        			{
        				FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        				String owner = config.getString("Plots." + arg + ".OWNER");
        				if (owner != null)
        				{
        					if (owner.equalsIgnoreCase(player.getName()))
        					{
        						if (player.hasPermission("estate.removeuser.self"))
        						{
        							List<String> str = config.getStringList("Plots." + arg + ".USERS");
        							// List.remove(Object) drops only the first exact,
        							// case-sensitive match; a name not in the list leaves it
        							// unchanged, yet the success message is still sent.
        							str.remove(args[0]);
        							config.set("Plots." + arg + ".USERS", str);
        							player.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.GREEN + " has been removed from " + ChatColor.YELLOW + arg + "'s" + ChatColor.GREEN + " user.");
        						}
        					}
        					else
        					{
        						if (player.hasPermission("estate.removeuser.other"))
        						{
        							List<String> str = config.getStringList("Plots." + arg + ".USERS");
        							str.remove(args[0]);
        							config.set("Plots." + arg + ".USERS", str);
        							player.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.GREEN + " has been removed from " + ChatColor.YELLOW + arg + "'s" + ChatColor.GREEN + " user.");
        						}
        					}
        				}
        				else
        				{
        					player.sendMessage(ChatColor.RED + "You don't own that estate!");
        				}
        				try {
							config.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
        			}
        			else
        			{
        				player.sendMessage(ChatColor.RED + "You don't own that estate!");
        				return true;
        			}
        		}
        		else
        		{
        			player.sendMessage(ChatColor.RED + "Usage: /estateremoveuser <player> <estate>");
        		}
        	}
        }
        // Every path reports the command as handled.
        return true;
    }

	/**
	 * Permission lookup happens only after an economy was found; otherwise the plugin is disabled
	 * and perms stays null.
	 */
	private void loadVault() {
		if (!setupEconomy() ) {
            System.out.println("No economy found");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        setupPermission();
	}
	
	/**
	 * Succeeds only when the Vault plugin is loaded and some plugin has registered an Economy
	 * provider with the services manager.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	/**
	 * Stores the registered Permission provider in perms; loadVault does not use the returned
	 * flag.
	 */
	private boolean setupPermission() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		perms = rsp.getProvider();
        return perms != null;
    }
}
