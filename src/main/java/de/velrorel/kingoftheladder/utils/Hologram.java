package de.velrorel.kingoftheladder.utils;

import de.velrorel.kingoftheladder.KingOfTheLadder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class Hologram {

	private HashMap<Integer, ArmorStand> holograms = new HashMap<Integer, ArmorStand>();
	private List<ArmorStand> armorStands = new ArrayList<>();
	
	@SuppressWarnings("deprecation")
	public void createHolograms() {
		for(Integer id : KingOfTheLadder.getInstance().getPoints().keySet()) {
			Location loc = KingOfTheLadder.getInstance().getPoints().get(id);
			World w = Bukkit.getWorld(loc.getWorld().getName());
			double x = loc.getX();
			double y = loc.getY();
			double z = loc.getZ();
			Location titleLoc = new Location(w, x, y, z);
			titleLoc.setY(loc.getY()+2);
			ArmorStand title = (ArmorStand)Bukkit.getWorld(KingOfTheLadder.getInstance().getPoints().get(id).getWorld().getName()).spawnEntity(titleLoc, EntityType.ARMOR_STAND);
			title.setGravity(false);
			title.setVisible(false);
			title.setCustomName(Messages.holo_title.replace("%ID%", id+""));
			title.setCustomNameVisible(true);
			armorStands.add(title);
			Location kingLineLoc = new Location(w, x, y, z);
			kingLineLoc.setY(loc.getY()+1.7);
			ArmorStand kingLine = (ArmorStand)Bukkit.getWorld(KingOfTheLadder.getInstance().getPoints().get(id).getWorld().getName()).spawnEntity(kingLineLoc, EntityType.ARMOR_STAND);
			kingLine.setGravity(false);
			kingLine.setVisible(false);
			try {
				// A point with no king makes get return null, so getName throws and the catch
				// shows "---" instead.
				kingLine.setCustomName(Messages.current_king.replace("%player%", KingOfTheLadder.getInstance().getKings().get(id).getName()));
			} catch(Exception ex) {
				kingLine.setCustomName(Messages.current_king.replace("%player%", "---"));
			}
			kingLine.setCustomNameVisible(true);
			holograms.put(id, kingLine);
			armorStands.add(kingLine);
		}
	}
	
	public void removeHolograms() {
		// Emptying the map first means updateHologram ignores every id until createHolograms runs
		// again.
		holograms.clear();
		for(Entity ent : armorStands) {
			World w = ent.getWorld();
			// Only this plug-in's stands are killed; other armor stands in the world stay.
			for(Entity e : w.getEntities()) {
				if(e instanceof ArmorStand && armorStands.contains(e)) {
					((ArmorStand)e).setHealth(0.0);
				}
			}
		}
		armorStands.clear();
	}
	
	@SuppressWarnings("deprecation")
	public void updateHologram(Integer id, String name) {
		if(holograms.containsKey(id)) {
			Location l = holograms.get(id).getLocation();
			// Dropping the old stand from the list first keeps removeHolograms from looking for an
			// entity that is already gone.
			armorStands.remove(holograms.get(id));
			holograms.get(id).remove();
			holograms.remove(id);
			// The new stand spawns at the old stand's location in the point's world, so the king
			// line keeps its 1.7-block offset.
			ArmorStand as = (ArmorStand)Bukkit.getWorld(KingOfTheLadder.getInstance().getPoints().get(id).getWorld().getName()).spawnEntity(l, EntityType.ARMOR_STAND);
			as.setGravity(false);
			as.setVisible(false);
			try {
				as.setCustomName(Messages.current_king.replace("%player%", name));
			} catch(Exception ex) {
				as.setCustomName(Messages.current_king.replace("%player%", "---"));
			}
			as.setCustomNameVisible(true);
			holograms.put(id, as);
			armorStands.add(as);
		}
	}
}
