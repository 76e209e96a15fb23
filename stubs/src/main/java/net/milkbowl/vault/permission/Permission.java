// Stand-in for Vault's Permission service; the stand-in server registers one.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public interface Permission {
	boolean playerInGroup(Player player, String group);
}
