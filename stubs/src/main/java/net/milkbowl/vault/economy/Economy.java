// Stand-in for Vault's Economy service; the stand-in server registers an in-memory one.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
	double getBalance(Player player);
}
