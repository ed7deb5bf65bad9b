/*
 * Handles the /kotl command for players only. With no arguments it shows help; otherwise the first
 * argument selects points, info, setpoint or delpoint, each with its own permission and
 * argument-count check. setpoint and delpoint edit the Locations section of the plugin's location
 * configuration, save it to disk, and call loadPoints so that the in-memory points and holograms
 * match the file. Unknown subcommands end silently with true.
 */
package de.velrorel.kingoftheladder.commands;

import de.velrorel.kingoftheladder.KingOfTheLadder;
import de.velrorel.kingoftheladder.utils.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_kotl implements CommandExecutor
{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// The console is turned away because setpoint and the other subcommands need the sender's
		// location and inventory.
		if (!(sender instanceof Player))
		{
			sender.sendMessage("KingOfTheLadder >> This command is available only for players!");
			return true;
		}

		Player player = (Player) sender;

		if (args.length == 0)
		{
			if (!player.hasPermission("kotl.command.help"))
			{
				player.sendMessage(Messages.prefix + " " + Messages.no_permission);
				return true;
			}

			// After the help text, execution reaches the final return true, so Bukkit does not
			// also send the command's usage text.
			player.sendMessage(" ");
			player.sendMessage("        §7--=== §6KingOfTheLadder - Help §7===--");
			player.sendMessage(" ");
			player.sendMessage("§8» §b/kotl §7- All commands of KingOfTheLadder");
			player.sendMessage("§8» §b/kotl info §7- Information about the plugin and setup");
			player.sendMessage("§8» §b/kotl points §7- Lists all existing points");
			player.sendMessage("§8» §b/kotl setpoint [ID] §7- Adds an arena");
			player.sendMessage("§8» §b/kotl delpoint [ID] §7- Removes an arena");
			player.sendMessage(" ");

		}

		// Each matching branch returns on its own, so only one subcommand ever runs.
		if (args.length >= 1)
		{
			if (args[0].equalsIgnoreCase("points"))
			{
				if (!player.hasPermission("kotl.command.points"))
				{
					player.sendMessage(Messages.prefix + " " + Messages.no_permission);
					return true;
				}

				// Extra arguments are rejected with the usage text rather than ignored.
				if (args.length != 1)
				{
					player.sendMessage(Messages.prefix + " " + Messages.usage.replace("%command%", "kotl points"));
					return true;
				}

				if (KingOfTheLadder.getInstance().getPoints().size() <= 0)
				{
					player.sendMessage(Messages.prefix + " " + Messages.no_points_existing);
					return true;
				}

				player.sendMessage(" ");
				player.sendMessage("        §7--=== §6KingOfTheLadder - Points §7===--");
				player.sendMessage(" ");
				for (Integer key : KingOfTheLadder.getInstance().getPoints().keySet())
				{
					// Coordinates are cast to int, which truncates toward zero, so an X of -12.7
					// is shown as -12.
					player.sendMessage("§b#" + key + " §7- §7X: §8"
							+ (int) KingOfTheLadder.getInstance().getPoints().get(key).getX() + " §7Y: §8"
							+ (int) KingOfTheLadder.getInstance().getPoints().get(key).getY() + " §7Z: §8"
							+ (int) KingOfTheLadder.getInstance().getPoints().get(key).getZ());
				}
				player.sendMessage(" ");
				return true;
			}

			if (args[0].equalsIgnoreCase("info"))
			{
				if (!player.hasPermission("kotl.command.info"))
				{
					player.sendMessage(Messages.prefix + " " + Messages.no_permission);
					return true;
				}

				if (args.length != 1)
				{
					player.sendMessage(Messages.prefix + " " + Messages.usage.replace("%command%", "kotl info"));
					return true;
				}

				player.sendMessage(" ");
				player.sendMessage("        §7--=== §6KingOfTheLadder - Info §7===--");
				player.sendMessage(" ");
				player.sendMessage("§8» §bAuthor: §7PluginAuthor");
				player.sendMessage("§8» §bVersion: §7" + KingOfTheLadder.getInstance().getDescription().getVersion());

				player.sendMessage(" ");

				// The setup counts as complete as soon as one point exists.
				player.sendMessage("§8» §bSetup-Status: "	+ (KingOfTheLadder.getInstance().getPoints().size() >= 1 ? "§aSetup complete"
				: "§cSetup not complete"));
				if (KingOfTheLadder.getInstance().getPoints().size() <= 0)
				{
					player.sendMessage(
							"§cThere are no arenas set yet! Use: §e/kotl setpoint §cto set a point.");
				}
				player.sendMessage(" ");
				return true;
			}

			if (args[0].equalsIgnoreCase("setpoint"))
			{
				if (!player.hasPermission("kotl.command.setpoint"))
				{
					player.sendMessage(Messages.prefix + " " + Messages.no_permission);
					return true;
				}

				if (args.length != 2)
				{
					player.sendMessage(
							Messages.prefix + " " + Messages.usage.replace("%command%", "kotl setpoint [ID]"));
					return true;
				}

				int ID;

				try
				{
					// Integer.valueOf accepts forms such as "007", which becomes 7, and the config
					// path is then built from the int, so "007" and "7" name the same point.
					ID = Integer.valueOf(args[1]);
				}
				catch (NumberFormatException ex)
				{
					player.sendMessage(Messages.prefix + " " + Messages.id_exception);
					return true;
				}

				// Refuses to overwrite an existing point; it must be deleted first.
				if (KingOfTheLadder.getInstance().getPoints().containsKey(ID))
				{
					player.sendMessage(Messages.prefix + " " + Messages.id_already_exists.replace("%ID%", ID + ""));
					return true;
				}

				try
				{

					// Stores the sender's exact position under Locations.<ID> as the world name
					// and the X, Y and Z doubles that loadPoints reads back.
					KingOfTheLadder.getInstance().getLocCFG()
									.set("Locations." + ID + ".World",
										player.getLocation().getWorld().getName());
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID + ".X",
											player.getLocation().getX());
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID + ".Y",
											player.getLocation().getY());
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID + ".Z",
											player.getLocation().getZ());

					KingOfTheLadder.getInstance().getLocCFG().save(KingOfTheLadder.getInstance().getLocFile());

					// Reloads from the saved configuration so the new point and its hologram take
					// effect at once.
					KingOfTheLadder.getInstance().loadPoints();

					player.sendMessage(Messages.prefix + " "
							+ Messages.point_added.replace("%ID%", ID + ""));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					player.sendMessage(Messages.prefix + " §cAn error occured!");
				}
				return true;
			}

			if (args[0].equalsIgnoreCase("delpoint"))
			{
				if (!player.hasPermission("kotl.command.setpoint"))
				{
					player.sendMessage(Messages.prefix + " " + Messages.no_permission);
					return true;
				}

				if (args.length != 2)
				{
					player.sendMessage(Messages.prefix + " "
							+ Messages.usage.replace("%command%", "kotl delpoint [ID]"));
					return true;
				}

				int ID;

				try
				{
					ID = Integer.valueOf(args[1]);
				}
				catch (NumberFormatException ex)
				{
					player.sendMessage(Messages.prefix + " " + Messages.id_exception);
					return true;
				}

				if (!KingOfTheLadder.getInstance().getPoints().containsKey(ID))
				{
					player.sendMessage(Messages.prefix + " " + Messages.id_not_exists.replace("%ID%", ID + ""));
					return true;
				}

				try
				{

					// Clears the child keys and then the section itself, so that no empty entry is
					// left under Locations for loadPoints to parse.
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID + ".Z", null);
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID + ".Y", null);
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID + ".X", null);
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID + ".World", null);
					KingOfTheLadder.getInstance().getLocCFG().set("Locations." + ID, null);

					KingOfTheLadder.getInstance().getLocCFG().save(KingOfTheLadder.getInstance().getLocFile());

					// The king of the point gets his items back before the point is gone.
					if (KingOfTheLadder.getInstance().getKings().containsKey(ID))
					{
						KingOfTheLadder.getInstance().removeKingImediately(KingOfTheLadder.getInstance().getKings().get(ID), ID);
					}
					// Removed from the map before loadPoints rebuilds it from the saved file,
					// which no longer has the point.
					KingOfTheLadder.getInstance().getPoints().remove(ID);
					KingOfTheLadder.getInstance().loadPoints();

					player.sendMessage(Messages.prefix + " "
							+ Messages.point_removed.replace("%ID%", ID + ""));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					player.sendMessage(Messages.prefix + " §cAn error occured!");
				}
				return true;
			}
			return true;
		}
		return true;
	}
}
