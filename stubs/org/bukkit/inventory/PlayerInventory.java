// Stand-in for the game server's API (Bukkit 1.8): a player's 36 main slots and 4 armour slots, helmet last.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, 36);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = items == null ? new ItemStack[4] : Arrays.copyOf(items, 4);
	}

	public void clear() {
		contents = new ItemStack[36];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}

	public void setHelmet(ItemStack helmet) {
		armor[3] = helmet;
	}
}
