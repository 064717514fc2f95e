package me.welmezo.regionbuy;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.File;
import java.io.IOException;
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

public class Main extends JavaPlugin {
	public static Permission perms = null;
	public static Economy econ = null;
	public static Main plugin;
	private final EnvListen pListener = new EnvListen();
	public final Logger logger = Logger.getLogger("Minecraft");
	
	@Override
	public void onEnable() {
		PluginDescriptionFile pdffile = this.getDescription();
		this.logger.info("[" + pdffile.getName() + "] " + pdffile.getName() + " V" + pdffile.getVersion() + " has been enabled!");
		this.logger.info("[" + pdffile.getName() + "] " + "Enabling Vault.");
		loadVault();
		this.logger.info("[" + pdffile.getName() + "] " + "Vault enabled.");
		
		PluginManager pm = this.getServer().getPluginManager();
        WorldEditPlugin we = (WorldEditPlugin) pm.getPlugin("WorldEdit");
		we.getDescription();
		this.logger.info("[" + pdffile.getName() + "] " + "Using WorldEdit by sk89q");
		pm.registerEvents(this.pListener, this);
		
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		File file = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
		boolean blnCreated = false;
		
		try
		{
		    blnCreated = file.createNewFile();
		} 
		catch (IOException ioe)
		{
			this.logger.severe("[" + pdffile.getName() + "] " + "Error while creating a plots :" + ioe);
		}
		
		plugin = this;
	}
	 
	 
	@Override
	public void onDisable() {
		PluginDescriptionFile pdffile = this.getDescription();
		this.logger.info("[" + pdffile.getName() + "] " + pdffile.getName() + " V" + pdffile.getVersion() + " has been disabled!");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player player = (Player)sender;
		
	    if (commandLabel.equalsIgnoreCase("estate")) {
	    	if (player.isOp() || player.hasPermission("estate.estate")){
		    	player.sendMessage(ChatColor.YELLOW + "------" + ChatColor.GREEN + this.getDescription().getName() + " V" + this.getDescription().getVersion() + ChatColor.YELLOW + "------");
	    	}
	    	player.sendMessage(ChatColor.GREEN + "By Plugin Author");
	    	player.sendMessage(ChatColor.GREEN + "author@mail.example");
	    	player.sendMessage(ChatColor.GREEN + "www.plugin-site.example");
	    } else if (commandLabel.equalsIgnoreCase("estatelist")) {
	    	if (player.isOp() || player.hasPermission("estate.list")){
	    		File c = new File("plugins"+File.separator+"Estate"+File.separator+"plots.yml");
	       		if (c.exists() == true) {
	    			FileConfiguration config = YamlConfiguration.loadConfiguration(c);
	    			try{
	    				player.sendMessage(ChatColor.YELLOW + "------" + ChatColor.GREEN + "Estates" + ChatColor.YELLOW + "------");
	    				for(String key : config.getConfigurationSection("Plots").getKeys(false)) {
	    					player.sendMessage(ChatColor.YELLOW + "-----" + ChatColor.GREEN + config.getString("Plots." + key + ".TITLE") + ChatColor.YELLOW + "-----");
	    					player.sendMessage(ChatColor.GREEN + "     Owner: " + config.getString("Plots." + key + ".OWNER"));
	    					player.sendMessage(ChatColor.GREEN + "     Area: " + "(" + config.getVector("Plots." + key + ".MAX").toString() + ")" + "," + "(" + config.getVector("Plots." + key + ".MIN").toString() + ")");
	    					player.sendMessage(ChatColor.GREEN + "     Sold: " + config.getString("Plots." + key + ".SOLD"));
	    					player.sendMessage(ChatColor.GREEN + "     Worth: " + config.getString("Plots." + key + ".PRICE"));
	    				}
	    			} catch (Exception e) {}
	    			try {
	    				config.save(c);
	    			} catch (IOException e) {}
	    		}
	    	}
	    } else if (commandLabel.equalsIgnoreCase("estatesell")) {
	    	Block bl = player.getTargetBlock(null, 100);
	    	if (bl.getType() == Material.SIGN || bl.getType() == Material.WALL_SIGN || bl.getType() == Material.SIGN_POST){
			    try{
					Sign sign = (Sign) bl.getState();
				    File file = new File("plugins"+File.separator+"Estate"+File.separator+"plots.yml");
				    if (file.exists()){
					    FileConfiguration config = YamlConfiguration.loadConfiguration(file);
					    if (config.isString("Plots." + sign.getLine(3) + ".TITLE")){
					    	if (player.getName().equalsIgnoreCase(config.getString("Plots." + sign.getLine(3) + ".OWNER"))){
					    		if (player.hasPermission("estate.sell.self") || player.isOp()){
								    config.set("Plots." + sign.getLine(3) + ".SOLD","false");
								    sign.setLine(1, config.getString("Plots." + sign.getLine(3) + ".PRICE"));
								    player.sendMessage(ChatColor.GREEN + "Plot now up for sale");
					    		}else{
					    			player.sendMessage(ChatColor.RED + "You do not have permission to sell your estate.");
					    		}
					    	}else{
					    		if (player.hasPermission("estate.sell.other") || player.isOp()){
								    config.set("Plots." + sign.getLine(3) + ".OWNER",player.getName());
								    config.set("Plots." + sign.getLine(3) + ".SOLD","false");
								    sign.setLine(1, config.getString("Plots." + sign.getLine(3) + ".PRICE"));
								    sign.setLine(2, player.getName());
								    player.sendMessage(ChatColor.GREEN + "Plot now up for sale");
					    		}else{
					    			player.sendMessage(ChatColor.RED + "You do not have permission to sell other peoples estates.");
					    		}
					    	}	
					    }
				    config.save(file);
					sign.update();
				    }
			    }catch(Exception e){}
			  }else{
		       player.sendMessage(ChatColor.RED + "You must be looking at an estate sign to use this command.");
			  }
	    }
	    return true;
	}
	
	private void loadVault(){
		if (!setupEconomy() ) {
            System.out.println("No economy found");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
		setupPermission();
	}
	
	private boolean setupEconomy(){
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
            RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
            if (rsp == null)
              return false;
              econ =  (Economy)rsp.getProvider();
            if(econ == null)
            	return false;
            return true;
    }
	
	private boolean setupPermission() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        perms = rsp.getProvider();
        
        if(perms == null)
        	return false;
        return true;
    }
}
