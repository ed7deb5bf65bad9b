/*
 * Runs a King of the Ladder minigame: named points in the world are loaded from locations.yml, and
 * one player at a time can be king of each point. setNewKing swaps a new king's inventory for
 * crown items, and removeKing or removeKingImediately puts the saved inventory back. The kings,
 * oldItems and oldArmor maps are shared state that must stay in step: a player is in oldItems and
 * oldArmor exactly while they hold a point in kings. onEnable must run createFiles before
 * loadMessages and loadPoints, because those read the configurations that createFiles prepares.
 */
package de.velrorel.kingoftheladder;

import de.velrorel.kingoftheladder.commands.CMD_kotl;
import de.velrorel.kingoftheladder.listener.DropListener;
import de.velrorel.kingoftheladder.listener.InventoryClickListener;
import de.velrorel.kingoftheladder.listener.PlayerMoveListener;
import de.velrorel.kingoftheladder.listener.PlayerQuitListener;
import de.velrorel.kingoftheladder.utils.Hologram;
import de.velrorel.kingoftheladder.utils.Messages;
import de.velrorel.kingoftheladder.utils.Time;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class KingOfTheLadder extends JavaPlugin
{

	/**
	 * Set in onEnable, so every static accessor returns null before the plugin is enabled.
	 */
	private static KingOfTheLadder instance;

	private static Time time;
	private static Hologram hologram;

	/**
	 * Default radius, replaced in createFiles by Settings.General.Range once config.yml exists.
	 */
	private Double range = 5.0;

	private File configFile = new File(getDataFolder(), "config.yml");
	private File locFile = new File(getDataFolder(), "locations.yml");
	private File msgFile = new File(getDataFolder(), "messages.yml");

	/**
	 * Loaded while the plugin object is built; if the file is still absent this gives an empty
	 * configuration, which createFiles reloads after copying the default.
	 */
	private FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
	private FileConfiguration locCFG = YamlConfiguration.loadConfiguration(locFile);
	private FileConfiguration msgCFG = YamlConfiguration.loadConfiguration(msgFile);

	/**
	 * Point ID to arena location, rebuilt from locations.yml by loadPoints.
	 */
	private HashMap<Integer, Location> points = new HashMap<Integer, Location>();
	/**
	 * Point ID to its current king; comparisons against it use reference equality on Player.
	 */
	private HashMap<Integer, Player> kings = new HashMap<Integer, Player>();
	/**
	 * Inventory contents saved when a player is crowned, kept until the crown is lost or the
	 * plugin disables.
	 */
	private HashMap<Player, ItemStack[]> oldItems = new HashMap<Player, ItemStack[]>();
	private HashMap<Player, ItemStack[]> oldArmor = new HashMap<Player, ItemStack[]>();

	@Override
	public void onEnable()
	{
		instance = this;

		time = new Time();
		hologram = new Hologram();

		createFiles();
		loadMessages();
		loadPoints();

		Bukkit.getPluginManager().registerEvents(new InventoryClickListener(), this);
		Bukkit.getPluginManager().registerEvents(new DropListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerQuitListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerMoveListener(), this);

		getCommand("kotl").setExecutor(new CMD_kotl());
	}

	@Override
	public void onDisable()
	{
		// Returns every online player's saved inventory and armor, so nobody is left holding crown
		// items after a shutdown or reload.
		getHologram().removeHolograms();

		for (Player player : Bukkit.getOnlinePlayers())
		{
			if (oldItems.containsKey(player))
			{
				// Clears first so that slots holding crown blocks but empty in the saved array do
				// not survive.
				player.getInventory().clear();
				player.getInventory().setContents(oldItems.get(player));
				oldItems.remove(player);
			}

			if (oldArmor.containsKey(player))
			{
				player.getInventory().setArmorContents(oldArmor.get(player));
				oldArmor.remove(player);
			}
		}
	}

	public static KingOfTheLadder getInstance()
	{
		return instance;
	}

	public HashMap<Integer, Location> getPoints()
	{
		return points;
	}

	/**
	 * Crowns player at point key unless they already hold that point, so repeated calls for the
	 * same king do nothing.
	 */
	public void setNewKing(final Player player, Integer key)
	{
		if (!(getInstance().getKings().get(key) == player))
		{
			getTime().start(player);
			getHologram().updateHologram(key, player.getName());

			// Recorded before the clear below, so that removal and onDisable have the pre-crown
			// contents to put back.
			getInstance().getOldItems().put(player, player.getInventory().getContents());
			getInstance().getOldArmor().put(player, player.getInventory().getArmorContents());

			player.getInventory().clear();

			getInstance().getKings().put(key, player);

			if (getInstance().getCFG().getBoolean("Settings.General.Announcement"))
			{
				Bukkit.broadcastMessage(Messages.prefix + " "
						+ Messages.announcement.replace("%player%", player.getName()).replace("%ID%", key + ""));
			}
			player.sendMessage(Messages.prefix + " " + Messages.you_are_the_king);
			player.playSound(player.getLocation(), Sound.LEVEL_UP, 3.0f, 2.0f);

			if (getInstance().getCFG().getBoolean("Settings.General.Items"))
			{
				ItemStack item = new ItemStack(Material.GOLD_BLOCK);
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(" ");
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				item.setItemMeta(meta);

				// Fills hotbar slots 0 to 8 with unnamed gold blocks.
				for (int i = 0; i < 9; i++)
				{
					player.getInventory().setItem(i, item);
				}

				ItemStack crown = new ItemStack(Material.GOLD_HELMET);
				ItemMeta crownMeta = crown.getItemMeta();
				crownMeta.setDisplayName(Messages.crown);
				crownMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				crown.setItemMeta(crownMeta);

				player.getInventory().setHelmet(crown);

			}
		}
	}

	/**
	 * Runs five ticks later, then checks again: the player loses the crown only if they are still
	 * king of that point and have moved away from it.
	 */
	public void removeKing(final Player player, final Integer key)
	{
		final Location loc = getInstance().getPoints().get(key);

		Bukkit.getScheduler().runTaskLater(getInstance(), new Runnable()
		{
			@Override
			public void run()
			{
				// Stays king while the squared distance is at most 1.6, about 1.26 blocks; at 1.0
				// block away (1.0) the player keeps the crown, at 1.5 blocks (2.25) they lose it.
				if (!(player.getLocation().distanceSquared(loc) > 1.6))
				{
					return;
				}
				if (getInstance().getKings().get(key) == player)
				{
					getInstance().getKings().remove(key);
					player.getInventory().clear();
					player.getInventory().setHelmet(null);
					player.getInventory().setContents(getInstance().getOldItems().get(player));
					player.getInventory().setArmorContents(getInstance().getOldArmor().get(player));
					getInstance().getOldItems().remove(player);
					getInstance().getOldArmor().remove(player);
					getHologram().updateHologram(key, "---");
					player.sendMessage(Messages.prefix + " " + Messages.crown_lost);
					getTime().stop(player);

					player.playSound(player.getLocation(), Sound.NOTE_BASS, 1, 1);
				}
			}
		}, 5);

	}

	/**
	 * Does the same restore as removeKing without the delay or distance test, then moves the
	 * player off the point.
	 */
	public void removeKingImediately(final Player player, final Integer key)
	{
		if (getInstance().getKings().get(key) == player)
		{
			getInstance().getKings().remove(key);
			player.getInventory().clear();
			player.getInventory().setHelmet(null);
			player.getInventory().setContents(getInstance().getOldItems().get(player));
			player.getInventory().setArmorContents(getInstance().getOldArmor().get(player));
			getInstance().getOldItems().remove(player);
			getInstance().getOldArmor().remove(player);
			getHologram().updateHologram(key, "---");
			player.sendMessage(Messages.prefix + " " + Messages.crown_lost);
			getTime().stop(player);

			player.playSound(player.getLocation(), Sound.NOTE_BASS, 1, 1);

			// Cloned so that adding the offset does not move the stored point itself; the player
			// lands 1.7 blocks along X and Z from it.
			Location loc = getPoints().get(key).clone();
			loc.add(1.7, 0, 1.7);
			player.teleport(loc);
		}
	}

	public HashMap<Integer, Player> getKings()
	{
		return kings;
	}

	public HashMap<Player, ItemStack[]> getOldItems()
	{
		return oldItems;
	}

	public HashMap<Player, ItemStack[]> getOldArmor()
	{
		return oldArmor;
	}

	public File getConfigFile()
	{
		return configFile;
	}

	public FileConfiguration getCFG()
	{
		return cfg;
	}

	public File getLocFile()
	{
		return locFile;
	}

	public FileConfiguration getLocCFG()
	{
		return locCFG;
	}

	public Double getRange()
	{
		return range;
	}

	public static Time getTime()
	{
		return time;
	}

	public static Hologram getHologram()
	{
		return hologram;
	}

	/**
	 * Creates the data folder and any missing files, copying config.yml and messages.yml from the
	 * plugin jar. Any exception stops the remaining steps, and the stack trace is printed.
	 */
	private void createFiles()
	{
		try
		{
			if (!getDataFolder().exists())
			{
				getDataFolder().mkdir();
			}

			if (!locFile.exists())
			{
				locFile.createNewFile();
			}

			if (!configFile.exists())
			{
				InputStream in = getResource("config.yml");
				Files.copy(in, configFile.toPath());
				in.close();

				// Reloaded because cfg was read at construction, before the copied file existed.
				cfg = YamlConfiguration.loadConfiguration(configFile);
			}
			range = cfg.getDouble("Settings.General.Range");

			if (!msgFile.exists())
			{
				InputStream in = getResource("messages.yml");
				Files.copy(in, msgFile.toPath());
				in.close();

				msgCFG = YamlConfiguration.loadConfiguration(msgFile);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Always reloads locCFG, so the empty file created above is read as a configuration.
		locFile = new File(getDataFolder(), "locations.yml");
		locCFG = YamlConfiguration.loadConfiguration(locFile);
	}

	/**
	 * Rebuilds points and holograms from the Locations section. If the section is missing,
	 * getConfigurationSection returns null and the console message is printed. A non-numeric key
	 * ends the loop in the same way, keeping only the points read before it. In both cases
	 * createHolograms is skipped, so no holograms exist.
	 */
	public void loadPoints()
	{
		try
		{
			points.clear();
			getHologram().removeHolograms();

			for (String key : locCFG.getConfigurationSection("Locations").getKeys(false))
			{
				World world = Bukkit.getWorld(getLocCFG().getString("Locations." + key + ".World"));
				double x = getLocCFG().getDouble("Locations." + key + ".X");
				double y = getLocCFG().getDouble("Locations." + key + ".Y");
				double z = getLocCFG().getDouble("Locations." + key + ".Z");

				Location location = new Location(world, x, y, z);

				points.put(Integer.valueOf(key), location);
			}

			getHologram().createHolograms();
		}
		catch (Exception ex)
		{
			Bukkit.getConsoleSender()
					.sendMessage("[KingOfTheLadder] §cCould not load the arenapoints from 'locations.yml§c'! Does any point exists?");
		}
	}

	/**
	 * Copies each text into the static Messages fields, turning & colour codes into §. A missing
	 * key makes getString return null, so the first absent entry ends the loading and every later
	 * field keeps its previous value.
	 */
	public void loadMessages()
	{
		try
		{
			Messages.prefix = msgCFG.getString("Messages.prefix").replace("&", "§");
			Messages.no_permission = msgCFG.getString("Messages.no_permission").replace("&", "§");
			Messages.usage = msgCFG.getString("Messages.usage").replace("&", "§");
			Messages.no_points_existing = msgCFG.getString("Messages.no_points_existing").replace("&", "§");
			Messages.id_exception = msgCFG.getString("Messages.id_exception").replace("&", "§");
			Messages.id_already_exists = msgCFG.getString("Messages.id_already_exists").replace("&", "§");
			Messages.id_not_exists = msgCFG.getString("Messages.id_not_exists").replace("&", "§");
			Messages.point_added = msgCFG.getString("Messages.point_added").replace("&", "§");
			Messages.point_removed = msgCFG.getString("Messages.point_removed").replace("&", "§");
			Messages.reloading = msgCFG.getString("Messages.reloading").replace("&", "§");
			Messages.reload_complete = msgCFG.getString("Messages.reload_complete").replace("&", "§");
			Messages.you_are_the_king = msgCFG.getString("Messages.you_are_the_king").replace("&", "§");
			Messages.crown_lost = msgCFG.getString("Messages.crown_lost").replace("&", "§");
			Messages.announcement = msgCFG.getString("Messages.announcement").replace("&", "§");
			Messages.crown = msgCFG.getString("Messages.crown_item").replace("&", "§");
			Messages.time_announce = msgCFG.getString("Messages.time_announce").replace("&", "§");
			Messages.holo_title = msgCFG.getString("Messages.holo_title").replace("&", "§");
			Messages.current_king = msgCFG.getString("Messages.current_king").replace("&", "§");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
