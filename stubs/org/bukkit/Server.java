// Stand-in for the game server (host program): loads the plug-in that plugin.yml names and takes typed lines, one action each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	public final PrintStream out;
	final World world = new World("world");
	final World nether = new World("world_nether");
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final ConsoleCommandSender console = new ConsoleCommandSender();
	private final File folder;
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;

	public Server(File folder, PrintStream out) throws ReflectiveOperationException {
		this.folder = folder;
		this.out = out;
		// Each server overwrites the static one, so tests can start again in one JVM, whereas
		// Bukkit.setServer refuses a second server.
		Bukkit.server = this;
		new File(folder, "plugins").mkdirs();
		description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		// Only onEnable runs here, whereas Bukkit calls onLoad first when it loads a plug-in.
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.run(line.trim());
			} catch(RuntimeException ex) {
				out.println("error: cannot do '" + line.trim() + "': " + ex);
			}
		}
		server.stop();
	}

	public void run(String line) {
		String[] words = line.split("\\s+");
		if(line.isEmpty() || line.startsWith("#")) {
			return;
		}
		switch(words[0]) {
		case "join":
			join(words[1], words.length > 2 && words[2].equals("op"));
			break;
		case "block":
			block(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4]));
			break;
		case "give":
			give(words[1], Material.valueOf(words[2]));
			break;
		case "wear":
			wear(words[1], Material.valueOf(words[2]));
			break;
		case "move":
			move(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), words.length > 5 ? words[5] : "world");
			break;
		case "stand":
			world.spawnEntity(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])), EntityType.ARMOR_STAND);
			break;
		case "cmd":
			command(words[1], line.split("\\s+", 3)[2]);
			break;
		case "click":
			click(words[1]);
			break;
		case "drop":
			drop(words[1]);
			break;
		case "inv":
			inv(words[1]);
			break;
		case "stands":
			stands();
			break;
		case "tick":
			tick(Integer.parseInt(words[1]));
			break;
		case "quit":
			quit(words[1]);
			break;
		default:
			throw new IllegalArgumentException("unknown action " + words[0]);
		}
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getFolder() {
		return folder;
	}

	public Player player(String name) {
		Player player = players.get(name);
		if(player == null) {
			throw new IllegalArgumentException("no player named " + name + " is online");
		}
		return player;
	}

	/**
	 * No PlayerJoinEvent fires here, unlike Bukkit, so listeners never see a join.
	 */
	public Player join(String name, boolean op) {
		Player player = new Player(name, op, new Location(world, 0.5, 64, 0.5));
		players.put(name, player);
		return player;
	}

	public void block(int x, int y, int z, Material type) {
		world.getBlockAt(x, y, z).setType(type);
	}

	public void give(String name, Material type) {
		PlayerInventory inventory = player(name).getInventory();
		ItemStack[] contents = inventory.getContents();
		for(int slot = 0; slot < contents.length; slot++) {
			if(contents[slot] == null) {
				inventory.setItem(slot, new ItemStack(type));
				return;
			}
		}
	}

	public void wear(String name, Material type) {
		player(name).getInventory().setHelmet(new ItemStack(type));
	}

	/** The event fires while the player still stands at the old place; the player then moves unless it was cancelled. */
	public void move(String name, double x, double y, double z) {
		move(name, x, y, z, "world");
	}

	public void move(String name, double x, double y, double z, String worldName) {
		Player player = player(name);
		// The event gets only the player, without the from and to places that Bukkit's
		// PlayerMoveEvent carries.
		PlayerMoveEvent event = new PlayerMoveEvent(player);
		pluginManager.callEvent(event);
		if(!event.isCancelled()) {
			player.teleport(new Location(Bukkit.getWorld(worldName), x, y, z));
		}
	}

	public void command(String senderName, String line) {
		CommandSender sender = senderName.equals("console") ? console : player(senderName);
		String[] words = line.split("\\s+");
		PluginCommand command = plugin.getCommand(words[0]);
		if(command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public boolean click(String name) {
		return report(name, "click", new InventoryClickEvent(player(name)));
	}

	public boolean drop(String name) {
		return report(name, "drop", new PlayerDropItemEvent(player(name)));
	}

	private boolean report(String name, String action, Event event) {
		pluginManager.callEvent(event);
		out.println(name + " " + action + (event.isCancelled() ? " cancelled" : " not cancelled"));
		return event.isCancelled();
	}

	public void inv(String name) {
		PlayerInventory inventory = player(name).getInventory();
		print(name + " slot ", inventory.getContents());
		print(name + " armour ", inventory.getArmorContents());
	}

	private void print(String prefix, ItemStack[] items) {
		for(int slot = 0; slot < items.length; slot++) {
			if(items[slot] != null) {
				String displayName = items[slot].getItemMeta().getDisplayName();
				out.println(prefix + slot + ": " + items[slot].getType() + (displayName == null ? "" : " '" + displayName + "'"));
			}
		}
	}

	public void stands() {
		for(Entity entity : world.getEntities()) {
			if(entity instanceof ArmorStand) {
				Location at = entity.getLocation();
				out.println("stand " + at.getX() + " " + at.getY() + " " + at.getZ() + " " + ((ArmorStand) entity).getCustomName());
			}
		}
	}

	/** Each tick takes 50 ms of real time, then runs the tasks that fall due. */
	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			try {
				Thread.sleep(50);
			} catch(InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
			scheduler.tick();
		}
	}

	public void quit(String name) {
		pluginManager.callEvent(new PlayerQuitEvent(player(name)));
		players.remove(name);
	}

	public void stop() {
		// Only onDisable runs, and players stay in the list, whereas a Bukkit shutdown kicks every
		// player.
		plugin.onDisable();
	}
}
