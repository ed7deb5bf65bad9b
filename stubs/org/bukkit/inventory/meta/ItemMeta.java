// Stand-in for the game server's API (Bukkit 1.8): an item's display name; nothing here draws tooltips, so flags are taken and not kept.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {

	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void addItemFlags(ItemFlag... flags) {
	}
}
