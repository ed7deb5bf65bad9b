/*
 * Keeps all player-facing text as public static strings. Callers put prefix and a space in front
 * and fill the placeholders with String.replace; for example, announcement gets %player% replaced
 * by a name and %ID% by a point number.
 */
package de.velrorel.kingoftheladder.utils;

public class Messages {

	/**
	 * The § pairs are Minecraft colour codes, and every message sent with this prefix has one
	 * space after it.
	 */
	public static String prefix = "§8[§6KingOfTheLadder§8]";
	
	public static String no_permission = "§cYou do not have enough permission to do this!";
	public static String usage = "§cPlease use §e/%command%§c.";
	public static String no_points_existing = "§cThere were no points set yet!";
	public static String id_exception = "§cYou have to set a valid number as an ID!";
	public static String id_already_exists = "§cAn arena with the ID [§e%ID%§c] already exists!";
	public static String id_not_exists = "§cAn arena with the ID [§e%ID%§c] doesn't exists!";
	public static String point_added = "§7You've set the arena with the ID [§e%ID%§7] §asuccessfully§7.";
	public static String point_removed = "§cYou've §cremoved §7the arena with the ID [§e%ID%§7].";
	public static String reloading = "§7Reloading the plugin...";
	public static String reload_complete = "§7Reload finished §asuccessfully§7.";
	public static String you_are_the_king = "§eYou're the new king.";
	public static String crown_lost = "§cYou've lost the crown!";
	public static String announcement = "§b%player% §7is the new §eKingOfTheLadder§7 of arena §a#%ID%§7!";
	public static String crown = "§eTHE CROWN";
	public static String time_announce = "§7You were the king for §b%time%§7.";
	
	public static String holo_title = "§8» §6KingOfTheLadder §8- §2#%ID% §8«";
	/**
	 * Hologram fills %player% with the king's name, or with "---" when a point has no king.
	 */
	public static String current_king = "§8Current King: §3%player%";
}
