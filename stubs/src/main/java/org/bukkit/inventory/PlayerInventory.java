// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerInventory {
	private final List<ItemStack> items = Collections.synchronizedList(new ArrayList<ItemStack>());

	public ItemStack[] getContents() {
		return items.toArray(new ItemStack[0]);
	}

	public void setContents(ItemStack[] contents) {
		clear();
		Collections.addAll(items, contents);
	}

	/**
	 * Storage is unlimited here, while Bukkit returns the items that do not fit.
	 */
	public void addItem(ItemStack item) {
		items.add(item);
	}

	public void clear() {
		items.clear();
	}
}
