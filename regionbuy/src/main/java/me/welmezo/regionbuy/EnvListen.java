/*
 * Runs a sign-based plot market on top of WorldEdit selections and a Vault economy, keeping all
 * state in YAML files under plugins/Estate: plots.yml holds each plot under its title, and
 * users/<name>.yml holds each player's count of owned plots. Placing a valid [Estate] sign records
 * the placer's WorldEdit selection as a plot, right-clicking it buys the plot through Vault, and
 * breaking it deletes the plot. The place and break handlers test every stored plot's box and
 * cancel edits by anyone who is neither the owner nor a listed user. Each handler reloads the
 * files from disk and saves them itself, so no plot data is cached between events; only the Vault
 * handles sit in static fields, filled at purchase time.
 */
package me.welmezo.regionbuy;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.util.Vector;

public class EnvListen implements Listener {
	/**
	 * Filled by setupPermission during a purchase; static, so every instance shares the last
	 * handle looked up.
	 */
	public static Permission perms = null;
	/**
	 * Null until the first purchase calls loadVault; static and shared by all instances.
	 */
	public static Economy econ = null;
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Only right-clicks on a block by ops or estate.buy holders go further; every other
		// interaction touches no file.
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK && (event.getPlayer().isOp() || event.getPlayer().hasPermission("estate.buy"))) {
			try {
			  FileConfiguration configu = null;
			  // The buyer's own count file; if it is missing, configu stays null and the limit
			  // check below is skipped.
			  File fileu = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + event.getPlayer().getName() + ".yml");
	          if (fileu.exists()) {
	              configu = YamlConfiguration.loadConfiguration(fileu);
	          }
  		      FileConfiguration c = null;
  		      File cf = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
	          if (cf.exists()) {
	              c = YamlConfiguration.loadConfiguration(cf);
	          }
	          // Plot limit from the main config; a missing key reads as 0.
	          int max = Main.plugin.getConfig().getInt("Max");
	          Block b = event.getClickedBlock();
	          Player p = event.getPlayer();
	          if(b.getType() == Material.SIGN || b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST) {
	            Sign sign = (Sign) b.getState();
				if(sign.getLine(0).equalsIgnoreCase("[Estate]") && !sign.getLine(1).equalsIgnoreCase("") && (sign.getLine(2).equalsIgnoreCase("[AdminLot]") || !sign.getLine(2).equalsIgnoreCase(""))) {
					// Checked before ownership, so a player at the limit gets this message even on
					// a sold sign. Example: with Max 3 and Owned 3 the buy is blocked unless the
					// player has estate.unlimited.
					if(configu != null && configu.getInt("Owned") >= max && !event.getPlayer().hasPermission("estate.unlimited")) {
						event.getPlayer().sendMessage(ChatColor.RED + "You can only own a total of " + Integer.toString(Main.plugin.getConfig().getInt("Max")) + " plots");
					} else if(c.isString("Plots." + sign.getLine(3) + ".OWNER")) {
					  if(isint(sign.getLine(1)) && !sign.getLine(1).equalsIgnoreCase("[Owned]")) {
					 	// Resolves econ from Vault again on every purchase attempt.
					 	loadVault(event.getPlayer().getServer());
					 	EconomyResponse r2 = null;
					 	// The price comes from the sign text, not from the stored PRICE key.
					 	EconomyResponse r = econ.withdrawPlayer(p.getName(), Integer.parseInt(sign.getLine(1)));
					 	// The seller is only paid once the buyer's payment went through
					 	if(r.transactionSuccess() && !sign.getLine(2).equalsIgnoreCase("[AdminLot]")) {
					 	  r2 = econ.depositPlayer(sign.getLine(2), Integer.parseInt(sign.getLine(1)));
					 	}
				        // r2 stays null for an admin lot, so that sale completes on the buyer's
				        // payment alone. Example: a price of 500 moves 500 from buyer to seller,
				        // or just removes 500 for an admin lot.
				        if(r.transactionSuccess() && (r2 == null || r2.transactionSuccess())) {
				        	p.sendMessage(ChatColor.YELLOW + sign.getLine(1)  + " has been removed from your account to pay for the lot.");
				        	// Notify the seller if online; their plot count goes down either way
				        	Player[] players = p.getServer().getOnlinePlayers();
				        	for (Player p2 : players) {
				        	    if (p2.getName().equalsIgnoreCase(sign.getLine(2))) {
				        	    	// The [AdminLot] test comes first, so r2 is only read when a
				        	    	// deposit was actually made.
				        	    	if(!sign.getLine(2).equalsIgnoreCase("[AdminLot]") && r2.transactionSuccess()) {
				        	    	  p2.sendMessage(ChatColor.GREEN + p.getDisplayName() + ChatColor.YELLOW + " has purchased your lot for " + ChatColor.GREEN + "$" + sign.getLine(1));
				        	    	}
				        	    }
				        	}
				        	// The seller's count drops by one, e.g. Owned 3 becomes 2.
				        	if(!sign.getLine(2).equalsIgnoreCase("[AdminLot]") && r2.transactionSuccess()) {
				        	  File p2cf = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + sign.getLine(2) + ".yml");
				        	  FileConfiguration p2c = YamlConfiguration.loadConfiguration(p2cf);
				        	  int out = p2c.getInt("Owned");
				        	  out--;
				        	  p2c.set("Owned", out);
				        	  try {
				        	      p2c.save(p2cf);
				        	  } catch (IOException e) {
				        	      e.printStackTrace();
				        	  }
				        	}
				        	// SOLD is stored as the string "true", matching the string "false"
				        	// written at sign creation.
				        	c.set("Plots." + sign.getLine(3) + ".SOLD", "true");
				        	c.set("Plots." + sign.getLine(3) + ".OWNER", event.getPlayer().getName());
				        	sign.setLine(0, "[Estate]");
				        	sign.setLine(1, "[Owned]");
				        	sign.setLine(3, sign.getLine(3));
				        	List<String> old = c.getStringList("Plots." + sign.getLine(3) + ".USERS");
				        	old.remove(sign.getLine(2));
				        	old.add(event.getPlayer().getName());
				        	c.set("Plots." + sign.getLine(3) + ".USERS", old);
				        	sign.setLine(2, p.getName());
				        	// The buyer's count rises by one, e.g. Owned 1 becomes 2; unlike the
				        	// seller step, this also runs for admin lots.
				        	File p2cf = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + event.getPlayer().getName() + ".yml");
	    	  		        FileConfiguration p2c = YamlConfiguration.loadConfiguration(p2cf);
	    	  		        int out = p2c.getInt("Owned");
	    	  		        out++;
	    	  		        p2c.set("Owned", out);
	    	  		        try {
	    	  		            p2c.save(p2cf);
	    	  		        } catch (IOException e) {
	    	  		            e.printStackTrace();
	    	  		        }
				        	// Passing true forces the changed lines onto the block even if its
				        	// type has changed since the state was read.
				        	sign.update(true);
				        } else if(r.transactionSuccess()) {
				        	// The seller could not be paid: the buyer gets the money back and the lot stays for sale
				        	econ.depositPlayer(p.getName(), Integer.parseInt(sign.getLine(1)));
				        	p.sendMessage(ChatColor.RED + "The seller could not be paid, so your money has been given back.");
				        } else {
				        	// Reached when the withdrawal itself failed, so no money has moved.
				        	p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Strings.NotEnoughMoney")));
				        }
					  } else {
					 	event.getPlayer().sendMessage(ChatColor.YELLOW + "That lot is owned by " + ChatColor.GREEN + c.getString("Plots." + sign.getLine(3) + ".OWNER"));
					  }
	        }
		}
	}
	try {
	  // Written back after every qualifying right-click, whether or not a sale happened; if
	  // plots.yml was missing, c is null and the exception ends in the outer catch.
	  c.save(cf);
	} catch (IOException e) {
	  e.printStackTrace();
	}
	} catch (Exception e) {
		e.printStackTrace();
    }    }
}

	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		// Reacts only to ops or estate.create holders writing [Estate], an integer price, an owner
		// name or [AdminLot], and a title; any other sign stays an ordinary sign.
		if((event.getPlayer().isOp() || event.getPlayer().hasPermission("estate.create")) && event.getLine(0).equalsIgnoreCase("[Estate]") && !event.getLine(1).equalsIgnoreCase("") && isint(event.getLine(1)) && (event.getLine(2).equalsIgnoreCase("[AdminLot]") || !event.getLine(2).equalsIgnoreCase("")) && !event.getLine(3).equalsIgnoreCase("")) {
			FileConfiguration config = null;
	        File file = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
	        // Nothing happens unless plots.yml already exists; this handler never creates it.
	        if (file.exists()) {
	            config = YamlConfiguration.loadConfiguration(file);
	            WorldEditPlugin we = (WorldEditPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
	            // The plot's box is the placer's current WorldEdit selection.
	            Selection sel = we.getSelection(event.getPlayer());
	            if (sel != null) {
	            	File pll = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + event.getLine(2) + ".yml");
	        		FileConfiguration configu = YamlConfiguration.loadConfiguration(pll);
	            	int max = Main.plugin.getConfig().getInt("Max");
	            	// On this branch the sign stays standing and nothing is stored.
	            	if(configu.getInt("Owned") >= max && !event.getPlayer().hasPermission("estate.unlimited")) {
	            		event.getPlayer().sendMessage(ChatColor.RED + "You can only own a total of " + Integer.toString(Main.plugin.getConfig().getInt("Max")) + " plots");
	            	} else if(config.isString("Plots." + event.getLine(3) + ".TITLE")) {
	            		event.getBlock().setType(Material.AIR);
	            		ItemStack sign = new ItemStack(Material.SIGN, 1);
	            		event.getPlayer().setItemInHand(sign);
            			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Strings.TitleInUse")));
	            	} else if(event.getLine(2).equalsIgnoreCase("[AdminLot]") || Bukkit.getOfflinePlayer(event.getLine(2)).isOnline()) {
	            		// MIN and MAX are saved as Bukkit vectors so the place and break handlers
	            		// can read them with isVector and getVector.
	            		config.set("Plots." + event.getLine(3) + ".MAX", getVectorB(sel.getNativeMaximumPoint()));
	        		    config.set("Plots." + event.getLine(3) + ".MIN", getVectorB(sel.getNativeMinimumPoint()));
	        		    // PRICE keeps the sign's text; purchases read the price from the sign
	        		    // instead.
	        		    config.set("Plots." + event.getLine(3) + ".PRICE", event.getLine(1));
	        		    config.set("Plots." + event.getLine(3) + ".OWNER", event.getLine(2));
	        		    config.set("Plots." + event.getLine(3) + ".SOLD", "false");
       		            // TITLE repeats the key itself; its presence is what the other handlers
       		            // test to decide whether a title exists.
       		            config.set("Plots." + event.getLine(3) + ".TITLE", event.getLine(3));
       		            ArrayList<String> list = new ArrayList<String>();
       		            // The placer, not the named owner, starts USERS, and a later purchase
       		            // removes only the old owner's name from it.
       		            list.add(event.getPlayer().getName());
	        		    config.set("Plots." + event.getLine(3) + ".USERS", list);
	            		File p2cf = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + event.getLine(2) + ".yml");
	    	  		    FileConfiguration p2c = YamlConfiguration.loadConfiguration(p2cf);
	    	  		    // Example: an owner with Owned 2 goes to 3 once the sign is accepted.
	    	  		    int out = p2c.getInt("Owned");
	    	  		    out++;
	    	  		    p2c.set("Owned", out);
	    	  		    try {
	    	  		        p2c.save(p2cf);
	    	  		    } catch (IOException e1) {
	    	  		        e1.printStackTrace();
	    	  		    }
	    	  		    event.getPlayer().sendMessage(ChatColor.YELLOW + "Estate sign for " + ChatColor.GREEN + event.getLine(3) + ChatColor.YELLOW + " created");
	            	} else {
	            		event.getBlock().setType(Material.AIR);
	            		ItemStack sign = new ItemStack(Material.SIGN, 1);
	            		event.getPlayer().setItemInHand(sign);
            			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Strings.PlayerNotOnline")));
	            	}
	            	try {
	                  // Saved on every branch past the selection check, including rejections,
	                  // which leave the loaded data unchanged.
	                  config.save(file);
	                } catch (IOException e) {
	                  
	                }
	            } else {
	            	event.getBlock().setType(Material.AIR);
	            	ItemStack sign = new ItemStack(Material.SIGN, 1);
            		event.getPlayer().setItemInHand(sign);
            		event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Strings.SelectAreaWithWorldEdit")));           		
            	}
	        }
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		// Ops and estate.build holders place anywhere; for everyone else each stored plot is
		// checked.
		if(!event.getPlayer().isOp() && !event.getPlayer().hasPermission("estate.build")) {
			FileConfiguration c = null;
	        File cf = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
	        if (cf.exists()) {
	            c = YamlConfiguration.loadConfiguration(cf);
	            // Any exception, such as a file with no Plots section, is swallowed below and
	            // leaves the event uncancelled.
	            try {
	            	// Cancel placement inside any plot not owned by the player
	            	for(String key : c.getConfigurationSection("Plots").getKeys(false)) {
	            		// Entries whose MIN or MAX is not a vector are printed to the console and
	            		// skipped.
	            		if(c.isVector("Plots." + key + ".MIN") && c.isVector("Plots." + key + ".MAX")) {
	            		  Vector v1 = c.getVector("Plots." + key + ".MIN");
	            		  Vector v2 = c.getVector("Plots." + key + ".MAX");
	            		  com.sk89q.worldedit.Vector v1n = getVector(v1);
	            		  com.sk89q.worldedit.Vector v2n = getVector(v2);
	            		  // Example: MIN (0,60,0) and MAX (10,70,10) contain a block at (5,64,5).
	            		  // Only coordinates are compared, since no world is stored with a plot.
	            		  CuboidRegion cbr = new CuboidRegion(v1n, v2n);
	            		  com.sk89q.worldedit.Vector blv = new com.sk89q.worldedit.Vector(event.getBlock().getLocation().getX(), event.getBlock().getLocation().getY(), event.getBlock().getLocation().getZ());
	            		  // OWNER is compared ignoring case, while USERS membership is
	            		  // case-sensitive. The loop goes on after a cancel, so overlapping plots
	            		  // each send a message.
	            		  if(cbr.contains(blv) && !event.getPlayer().getName().equalsIgnoreCase(c.getString("Plots." + key + ".OWNER")) && !c.getStringList("Plots." + key + ".USERS").contains(event.getPlayer().getName())) {
	            		    event.setCancelled(true);
	            		    event.getPlayer().sendMessage(ChatColor.RED + "You can not build on " + ChatColor.GREEN + c.getString("Plots." + key + ".OWNER") + "'s " + ChatColor.RED + "plot!");
	            		  }
	            		} else {
	            			System.out.println("[Estate] Error: Vector input Error: " + c.getString("Plots." + key + ".MIN") + c.getString("Plots." + key + ".MAX"));
	            		}
	            	  try {
	                  // Runs once per plot inside the loop, writing back the file that was just
	                  // read.
	                  c.save(cf);
	                } catch (IOException e) {
	                }
	            	}
	            } catch(Exception e) {
	            }
	          
	        }
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		// Signs are handled in the else branch; every other block gets the same plot-box check as
		// placement, gated by estate.break.
		if(event.getBlock().getType() != Material.SIGN && event.getBlock().getType() != Material.SIGN_POST && event.getBlock().getType() != Material.WALL_SIGN) { //Go through region
			if(!event.getPlayer().isOp() && !event.getPlayer().hasPermission("estate.break")) {
				FileConfiguration c = null;
		        File cf = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
		        if (cf.exists()) {
		            c = YamlConfiguration.loadConfiguration(cf);
		            try {
		            	for(String key : c.getConfigurationSection("Plots").getKeys(false)) {
		            		if(c.isVector("Plots." + key + ".MIN") && c.isVector("Plots." + key + ".MAX")) {
		            		  Vector v1 = c.getVector("Plots." + key + ".MIN");
		            		  Vector v2 = c.getVector("Plots." + key + ".MAX");
		            		  com.sk89q.worldedit.Vector v1n = getVector(v1);
		            		  com.sk89q.worldedit.Vector v2n = getVector(v2);
		            		  CuboidRegion cbr = new CuboidRegion(v1n, v2n);
		            		  com.sk89q.worldedit.Vector blv = new com.sk89q.worldedit.Vector(event.getBlock().getLocation().getX(), event.getBlock().getLocation().getY(), event.getBlock().getLocation().getZ());
		            		  // Same rule as placement: the breaker must be the owner, ignoring
		            		  // case, or be listed in USERS.
		            		  if(cbr.contains(blv) && !event.getPlayer().getName().equalsIgnoreCase(c.getString("Plots." + key + ".OWNER")) && !c.getStringList("Plots." + key + ".USERS").contains(event.getPlayer().getName())) {
		            		    event.setCancelled(true);
		            		    event.getPlayer().sendMessage(ChatColor.RED + "You can not destroy on " + ChatColor.GREEN + c.getString("Plots." + key + ".OWNER") + "'s " + ChatColor.RED + "plot!");
		            		  }
		            		} else {
		            			System.out.println("[Estate] Error: Vector input Error: " + c.getString("Plots." + key + ".MIN") + c.getString("Plots." + key + ".MAX"));
		            		}
		            	  try {
		                  c.save(cf);
		                } catch (IOException e) {
		                }
		            	}
		            } catch(Exception e) {
		            }
		          
		        }
			}
		} else {
			File c = new File("plugins" + File.separator + "Estate" + File.separator + "plots.yml");
			if(c.exists()) {
				FileConfiguration config = YamlConfiguration.loadConfiguration(c);
				// The block type was checked above, so its state casts to Sign.
				Sign sign = (Sign) event.getBlock().getState();
				if(config.isString("Plots." + sign.getLine(3) + ".TITLE")) {
					// Ops pass this gate, but the branches below test the destroy permissions
					// themselves.
					if(!event.getPlayer().isOp() && !event.getPlayer().hasPermission("estate.destroy.self") && !event.getPlayer().hasPermission("estate.destroy.other")) {
						event.setCancelled(true);
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Strings.CannotDestroyPlot")));
					} else if(sign.getLine(2).equalsIgnoreCase(event.getPlayer().getName())) {
						if(event.getPlayer().hasPermission("estate.destroy.self")) {
							String name = config.getString("Plots." + sign.getLine(3) + ".TITLE");
							// Setting the title's whole section to null removes MIN, MAX, OWNER,
							// USERS and the other keys in one step.
							config.set("Plots." + sign.getLine(3), null);
							File p2 = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + sign.getLine(2) + ".yml");
							if(p2.exists()) {
								FileConfiguration conf2 = YamlConfiguration.loadConfiguration(p2);
								conf2.set("Owned", conf2.getInt("Owned") - 1);
								try {
									conf2.save(p2);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							event.getPlayer().sendMessage(ChatColor.GREEN + name + ChatColor.YELLOW + " has been destroyed");
						} else {
							event.setCancelled(true);
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Strings.CannotDestroyPlot")));
						}
					} else {
						if(event.getPlayer().hasPermission("estate.destroy.other")) {
							String name = config.getString("Plots." + sign.getLine(3) + ".TITLE");
							config.set("Plots." + sign.getLine(3), null);
							File p2 = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + sign.getLine(2) + ".yml");
							if(p2.exists()) {
								FileConfiguration conf2 = YamlConfiguration.loadConfiguration(p2);
								conf2.set("Owned", conf2.getInt("Owned") - 1);
								try {
									conf2.save(p2);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							event.getPlayer().sendMessage(ChatColor.GREEN + name + ChatColor.YELLOW + " has been destroyed");
						} else {
							event.setCancelled(true);
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Strings.CannotDestroyPlot")));
						}
					}
				}
				try {
				 // Saved even when nothing was removed or the break was cancelled.
				 config.save(c);
				} catch (IOException e) {
				}
			}
		}
	}

	/* Creates the player's file with zero owned plots if it does not exist yet.
	 */
	
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) { //On Playerjoin
        // File.mkdir creates only the last directory, so plugins/Estate must already exist for the
        // users folder to appear.
        File file = new File("plugins" + File.separator + "Estate" + File.separator + "users");
        if(!file.exists()) {
        	file.mkdir();
        }
        File file2 = new File("plugins" + File.separator + "Estate" + File.separator + "users" + File.separator + event.getPlayer().getName() + ".yml");
	    if (!file2.exists()) {
			try {
				file2.createNewFile();
				FileConfiguration config = YamlConfiguration.loadConfiguration(file2);
				// Owned is written as the string "0" here, while the other handlers write integers
				// when they change it.
				config.set("Owned", "0");
				config.save(file2);
	        } catch (Exception e) {
	        	System.out.println(e.toString());
		   }
	    }	    
    }

	// Hooks into Vault; disables the plugin if no economy provider is available
	private void loadVault(Server server) {
		// When setupEconomy fails, the plugin is disabled and the permission lookup is skipped.
		if (!setupEconomy(server)) {
			System.out.println("No economy found");
			server.getPluginManager().disablePlugin(Main.plugin);
			return;
		}
		// Its boolean result is ignored here.
		setupPermission(server);
	}

  /*
   * Set up base connection between VAULT and THIS
   */
  
  private boolean setupEconomy(Server server)
  {
      // Returns false when Vault is not loaded or no Economy provider is registered; on success
      // econ holds the provider.
      if (server.getPluginManager().getPlugin("Vault") == null) {
          return false;
      }
      RegisteredServiceProvider<Economy> rsp = server.getServicesManager().getRegistration(Economy.class);
      if (rsp == null) {
          return false;
      }
      econ = rsp.getProvider();
      if(econ != null) {
        return true;
      } else {
        return false;
      }
  }
  
  private boolean setupPermission(Server server) {
      // Stores whatever provider Vault registered for Permission in the static perms field.
      RegisteredServiceProvider<Permission> rsp = server.getServicesManager().getRegistration(Permission.class);
      perms = rsp.getProvider();
      if(perms != null) {
    	 return true;
      }
      return false;
  }

	/**
	 * True when Integer.parseInt accepts the text: an optional + or - followed by digits within
	 * int range; empty text, decimals and [Owned] give false.
	 */
	public boolean isint(String in) {
		try {
		    Integer.parseInt(in);
		    return true;
		}
		catch( NumberFormatException nFE ) {
		    return false;
		}
	}
	
	/**
	 * Converts a stored Bukkit vector to WorldEdit's type so the handlers can build a CuboidRegion
	 * from it.
	 */
	private com.sk89q.worldedit.Vector getVector(Vector bukkitVector) {
		return new com.sk89q.worldedit.Vector(bukkitVector.getX(), bukkitVector.getY(), bukkitVector.getZ());
	}
	
	/**
	 * The reverse conversion, so selection corners can be saved as Bukkit vectors in YAML.
	 */
	private Vector getVectorB(com.sk89q.worldedit.Vector worldEditVector) {
		return new Vector(worldEditVector.getX(), worldEditVector.getY(), worldEditVector.getZ());
	}
}
