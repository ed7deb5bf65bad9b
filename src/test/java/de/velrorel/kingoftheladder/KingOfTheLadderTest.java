/*
 * Drives the KingOfTheLadder plug-in end to end through org.bukkit.Server and checks the chat
 * lines, sounds, YAML files, inventories and armour stands that result. Every test starts a Server
 * in a fresh temporary folder, which enables the plug-in. All printed output lands in one buffer
 * that said() reads and clears, so each check sees only what came after the last read. arena()
 * prepares point 1 on a gold plate, and server.tick() advances the scheduler 50 ms at a time for
 * delayed crown losses.
 */
package de.velrorel.kingoftheladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velrorel.kingoftheladder.utils.Time;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server, as the console lines do. */
class KingOfTheLadderTest {

	/**
	 * Prefix of the shipped messages.yml; tests that write their own messages.yml see another one.
	 */
	private static final String PREFIX = "§8[§6KingOfTheLadder§8] ";

	/**
	 * JUnit makes a new folder for each test, so the plug-in's files never carry over from one
	 * test to the next.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	/**
	 * data("") is the data folder itself, which tests create so they can write their own files
	 * before the plug-in is enabled.
	 */
	private File data(String name) {
		return new File(folder, "plugins/KingOfTheLadder/" + name);
	}

	private void start() throws Exception {
		// Each call enables the plug-in again on the same folder; UTF-8 and a flush on every line
		// let said() decode the § codes at once.
		server = new Server(folder, new PrintStream(printed, true, "UTF-8"));
	}

	/** Prints the lines a call to this checks, and forgets them. */
	private String said() {
		String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		// Without the reset, a later check could match a line printed for an earlier step.
		printed.reset();
		return text;
	}

	private void assertSaid(String... lines) {
		// One read serves all lines, so they may come in any order, with other lines between them.
		String text = said();
		for(String line : lines) {
			assertTrue(text.contains(line), "missing <" + line + "> in:\n" + text);
		}
	}

	private String stands() {
		// Drains earlier output so that only the stand lines remain; Server.stands lists the
		// overworld only.
		said();
		server.stands();
		return said();
	}

	/** Point 1 at 3.5 64 3.5 on a gold plate; Alex (op) stands away from it, Bob holds a sword and an iron helmet. */
	private void arena() throws Exception {
		start();
		server.join("Alex", true);
		server.move("Alex", 3.5, 64, 3.5);
		// Point 1 is saved where Alex stands, 3.5 64 3.5; he then walks away so that only Bob
		// comes near it.
		server.command("Alex", "kotl setpoint 1");
		server.move("Alex", 20, 64, 20);
		// This is the block at the floored point, so a player at 3.5 64 3.5 stands on the plate.
		server.block(3, 64, 3, Material.GOLD_PLATE);
		server.join("Bob", false);
		server.give("Bob", Material.DIAMOND_SWORD);
		server.wear("Bob", Material.IRON_HELMET);
		said();
	}

	/** Moves there, then moves again so that an event fires while the player stands there. */
	private Player step(String name, double x, double z) {
		server.move(name, x, 64, z);
		server.move(name, x, 64, z);
		return server.player(name);
	}

	private boolean isKing(Player player) {
		// Kings are kept by point number, as getKings().get(1) shows below.
		return KingOfTheLadder.getInstance().getKings().containsValue(player);
	}

	private void assertRestored(Player player) {
		// Slot 1 must be empty again, and armour slot 3 is the helmet slot, where a crown would
		// sit.
		ItemStack[] contents = player.getInventory().getContents();
		assertEquals(Material.DIAMOND_SWORD, contents[0].getType());
		assertNull(contents[1]);
		assertEquals(Material.IRON_HELMET, player.getInventory().getArmorContents()[3].getType());
	}

	@Test
	void enableCopiesTheFilesAndBuildsTheHologramsOfSavedPoints() throws Exception {
		start();
		assertTrue(data("config.yml").isFile() && data("messages.yml").isFile() && data("locations.yml").isFile());
		assertSaid("console < [KingOfTheLadder] §cCould not load the arenapoints");
		server.join("Alex", true);
		server.command("Alex", "kotl setpoint 1");
		server.stop();

		start();
		// Each point gets two stands, at 2 and at 1.7 above it: for y 64 that is 66.0 and 65.7.
		assertEquals("stand 0.5 66.0 0.5 §8» §6KingOfTheLadder §8- §2#1 §8«\nstand 0.5 65.7 0.5 §8Current King: §3---\n", stands());
	}

	@Test
	void kotlShowsTheHelpToPermittedPlayersOnly() throws Exception {
		start();
		server.join("Alex", true);
		server.join("Bob", false);
		server.command("console", "kotl");
		assertSaid("console < KingOfTheLadder >> This command is available only for players!");
		server.command("Bob", "kotl");
		assertSaid("Bob < " + PREFIX + "§cYou do not have enough permission to do this!");
		server.command("Alex", "kotl");
		String said = said();
		// The missing usage line from plugin.yml shows that onCommand returned true, because the
		// stub PluginCommand sends that line only on false.
		assertTrue(said.contains("Alex < §8» §b/kotl setpoint [ID] §7- Adds an arena") && !said.contains("Alex < /kotl ["), said);
	}

	@Test
	void pointsListsEachPointInWholeNumbers() throws Exception {
		start();
		server.join("Alex", true);
		server.command("Alex", "kotl points");
		assertSaid("Alex < " + PREFIX + "§cThere were no points set yet!");
		server.move("Alex", 2.7, 64, -3.7);
		server.command("Alex", "kotl setpoint 1");
		server.command("Alex", "kotl points");
		// 2.7 gives 2 and -3.7 gives -3, so the value is cut toward zero; flooring would give -4.
		assertSaid("Alex < §b#1 §7- §7X: §82 §7Y: §864 §7Z: §8-3");
		server.command("Alex", "kotl points all");
		assertSaid("Alex < " + PREFIX + "§cPlease use §e/kotl points§c.");
	}

	@Test
	void infoShowsTheVersionAndTheSetupHint() throws Exception {
		start();
		server.join("Alex", true);
		server.command("Alex", "kotl info");
		assertSaid("§bAuthor: §7PluginAuthor", "§8» §bVersion: §71.0", "§cSetup not complete", "§cThere are no arenas set yet!");
	}

	@Test
	void setpointSavesThePositionAndRebuildsTheHolograms() throws Exception {
		arena();
		// Alex is still at 20 64 20 from arena(), so point 2 is saved there.
		server.command("Alex", "kotl setpoint 2");
		assertSaid("Alex < " + PREFIX + "§7You've set the arena with the ID [§e2§7] §asuccessfully§7.");
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(data("locations.yml"));
		assertEquals("world", saved.getString("Locations.2.World"));
		assertEquals(20.0, saved.getDouble("Locations.2.X"));
		step("Bob", 3.5, 3.5);
		String stands = stands();
		// There are exactly two stands per point: a rebuild removes the old ones, so no stale
		// '---' line stays at point 1.
		assertEquals(4, stands.split("\n").length, stands);
		assertTrue(stands.contains("stand 3.5 65.7 3.5 §8Current King: §3Bob") && !stands.contains("3.5 65.7 3.5 §8Current King: §3---"), stands);

		server.command("Alex", "kotl setpoint 1");
		assertSaid("[§e1§c] already exists!");
		server.command("Alex", "kotl setpoint one");
		assertSaid("Alex < " + PREFIX + "§cYou have to set a valid number as an ID!");
		server.command("Alex", "kotl setpoint");
		assertSaid("§cPlease use §e/kotl setpoint [ID]§c.");
	}

	@Test
	void delpointRemovesThePointFromFileListAndWorld() throws Exception {
		arena();
		// A nameless stand that the plug-in did not make must outlive the deletion.
		server.run("stand 10 64 10");
		server.command("Alex", "kotl delpoint 1");
		assertSaid("Alex < " + PREFIX + "§cYou've §cremoved §7the arena with the ID [§e1§7].");
		assertNull(YamlConfiguration.loadConfiguration(data("locations.yml")).getConfigurationSection("Locations.1"));
		assertEquals("stand 10.0 64.0 10.0 null\n", stands());
		server.command("Alex", "kotl points");
		assertSaid("§cThere were no points set yet!");

		server.command("Alex", "kotl delpoint 9");
		assertSaid("[§e9§c] doesn't exists!");
		server.command("Alex", "kotl delpoint one");
		assertSaid("§cYou have to set a valid number as an ID!");
		server.command("Alex", "kotl delpoint 1 2");
		assertSaid("§cPlease use §e/kotl delpoint [ID]§c.");
	}

	@Test
	void standingOnThePlateTakesTheCrown() throws Exception {
		arena();
		server.move("Alex", 0.5, 64, 0.5, "world_nether");
		server.move("Alex", 0.5, 64, 0.5, "world_nether");
		// Point 0 lies in the nether, so the crown check meets another world, where
		// Location.distanceSquared throws.
		server.command("Alex", "kotl setpoint 0");
		Player bob = step("Bob", 3.5, 3.5);
		// Alex and the console get the broadcast, while Bob gets his own message and the level-up
		// sound.
		assertSaid("Alex < " + PREFIX + "§bBob §7is the new §eKingOfTheLadder§7 of arena §a#1§7!", "console < " + PREFIX + "§bBob",
				"Bob < " + PREFIX + "§eYou're the new king.", "Bob ~ LEVEL_UP");
		ItemStack[] contents = bob.getInventory().getContents();
		for(int slot = 0; slot < 9; slot++) {
			assertEquals(Material.GOLD_BLOCK, contents[slot].getType());
		}
		ItemStack crown = bob.getInventory().getArmorContents()[3];
		assertEquals(Material.GOLD_HELMET, crown.getType());
		assertEquals("§eTHE CROWN", crown.getItemMeta().getDisplayName());
		assertTrue(stands().contains("§8Current King: §3Bob"));
	}

	@Test
	void steppingOffLosesTheCrownThreeTicksLater() throws Exception {
		arena();
		Player bob = step("Bob", 3.5, 3.5);
		// The second move fires its event at 5.0, off the plate, and the loss lands on the third
		// tick.
		step("Bob", 5.0, 3.5);
		server.tick(2);
		assertTrue(isKing(bob));
		server.tick(1);
		assertSaid("Bob < " + PREFIX + "§cYou've lost the crown!", "Bob < " + PREFIX + "§7You were the king for §b0sec§7.", "Bob ~ NOTE_BASS");
		assertFalse(isKing(bob));
		assertRestored(bob);
		assertTrue(stands().contains("§8Current King: §3---"));

		step("Bob", 3.5, 3.5);
		step("Bob", 30, 30);
		server.tick(3);
		assertFalse(isKing(bob));
		step("Bob", 3.5, 3.5);
		// The same coordinates in the nether do not count as the point.
		server.move("Bob", 3.5, 64, 3.5, "world_nether");
		server.move("Bob", 3.5, 64, 3.5, "world_nether");
		server.tick(3);
		assertFalse(isKing(bob));
	}

	@Test
	void aKingCannotClickOrDrop() throws Exception {
		arena();
		step("Bob", 3.5, 3.5);
		assertTrue(server.click("Bob") && server.drop("Bob"));
		assertFalse(server.click("Alex") || server.drop("Alex"));
	}

	@Test
	void aKingWhoQuitsGetsHisItemsBack() throws Exception {
		arena();
		Player bob = step("Bob", 3.5, 3.5);
		server.quit("Bob");
		assertFalse(isKing(bob));
		assertRestored(bob);
		assertTrue(stands().contains("§8Current King: §3---"));
	}

	@Test
	void disableRemovesTheStandsAndRestoresKings() throws Exception {
		arena();
		Player bob = step("Bob", 3.5, 3.5);
		server.stop();
		assertTrue(Bukkit.getWorld("world").getEntities().isEmpty());
		assertRestored(bob);
	}

	@Test
	void anotherPluginDemotesTheKing() throws Exception {
		arena();
		Player bob = step("Bob", 3.5, 3.5);
		// A delayed removal while Bob still stands on the plate keeps him king.
		KingOfTheLadder.getInstance().removeKing(bob, 1);
		server.tick(5);
		assertTrue(isKing(bob));
		server.move("Bob", 5.0, 64, 3.5);
		// The move above fired its event on the plate, so this loss comes from removeKing and
		// lands on the fifth tick, not the third.
		KingOfTheLadder.getInstance().removeKing(bob, 1);
		server.tick(4);
		assertTrue(isKing(bob));
		server.tick(1);
		assertFalse(isKing(bob));
		assertRestored(bob);
		assertSaid("Bob < " + PREFIX + "§cYou've lost the crown!");

		server.join("Carl", false);
		Player carl = step("Carl", 3.5, 3.5);
		KingOfTheLadder.getInstance().removeKingImediately(carl, 1);
		assertFalse(isKing(carl));
		assertSaid("Carl < " + PREFIX + "§cYou've lost the crown!", "Carl ~ NOTE_BASS");
		// The removal needs no tick and puts Carl 1.7 off the point on both axes: 3.5 + 1.7 = 5.2.
		assertEquals(5.2, carl.getLocation().getX(), 1e-9);
		assertEquals(5.2, carl.getLocation().getZ(), 1e-9);
	}

	@Test
	void theEditedSettingsAndTextsAreUsed() throws Exception {
		data("").mkdirs();
		// The file is written before arena(), so the plug-in keeps these values: range 0.1, no
		// announcement and no items.
		Files.write(data("config.yml").toPath(), "Settings:\n  General:\n    Range: 0.1\n    Announcement: false\n    Items: false\n".getBytes());
		// \A matches only at the start of the input, so next() returns the whole shipped file; ''
		// is YAML's quote inside single quotes.
		String messages = new Scanner(getClass().getResourceAsStream("/messages.yml"), "UTF-8").useDelimiter("\\A").next();
		Files.write(data("messages.yml").toPath(), messages.replace("&eYou''re the new king.", "&aLong live the king!").getBytes(StandardCharsets.UTF_8));
		arena();
		// 3.9 is 0.4 from the point, so it is out of range though still on the plate; 3.6 is about
		// 0.1 away.
		Player bob = step("Bob", 3.9, 3.5);
		assertFalse(isKing(bob));
		step("Bob", 3.6, 3.5);
		assertTrue(isKing(bob));
		String said = said();
		assertTrue(said.contains("Bob < " + PREFIX + "§aLong live the king!") && !said.contains("is the new"), said);
		for(ItemStack item : bob.getInventory().getContents()) {
			assertNull(item);
		}
		assertEquals(Material.IRON_HELMET, bob.getInventory().getArmorContents()[3].getType());
		assertEquals(0.1, KingOfTheLadder.getInstance().getRange());
	}

	@Test
	void aMissingMessageKeyKeepsTheTextsFromThereOn() throws Exception {
		data("").mkdirs();
		// Only the prefix is given, and the missing text falls back to the shipped wording.
		Files.write(data("messages.yml").toPath(), "Messages:\n  prefix: '&1P'\n".getBytes());
		start();
		server.join("Bob", false);
		server.command("Bob", "kotl");
		assertSaid("Bob < §1P §cYou do not have enough permission to do this!");
	}

	@Test
	void movesOffThePlateOrBackOntoThePointKeepTheCrownWhereItIs() throws Exception {
		arena();
		// 4.2 is 0.7 from the point, so it is on the plate but outside the default range.
		Player bob = step("Bob", 4.2, 3.5);
		assertFalse(isKing(bob));

		step("Bob", 3.5, 3.5);
		step("Bob", 5.0, 3.5);
		// This move fires its event at 5.0 but puts Bob back on the point before the loss runs, so
		// he stays king.
		server.move("Bob", 3.5, 64, 3.5);
		server.tick(3);
		assertTrue(isKing(bob));

		step("Bob", 5.0, 3.5);
		server.join("Carl", false);
		Player carl = step("Carl", 3.5, 3.5);
		server.tick(3);
		assertEquals(carl, KingOfTheLadder.getInstance().getKings().get(1));
		assertEquals(Material.GOLD_HELMET, carl.getInventory().getArmorContents()[3].getType());
		// Carl takes point 1 while Bob's loss is pending, and Bob is not told that he lost the
		// crown.
		assertFalse(said().contains("Bob < " + PREFIX + "§cYou've lost the crown!"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void timeIsToldInSecondsAndMinutes() throws Exception {
		start();
		Player bob = server.join("Bob", false);
		Time time = KingOfTheLadder.getTime();
		// This backdates Bob's start in Time's private map: 5500 ms gives 5sec, because part
		// seconds are dropped, and 125500 ms is 125 s, shown as 2min 5sec.
		Field times = Time.class.getDeclaredField("times");
		times.setAccessible(true);
		((Map<Player, Long>) times.get(time)).put(bob, System.currentTimeMillis() - 5500);
		assertEquals("5sec", time.getTimeAsString(bob));
		((Map<Player, Long>) times.get(time)).put(bob, System.currentTimeMillis() - 125500);
		assertEquals("2min 5sec", time.getTimeAsString(bob));
	}
}
