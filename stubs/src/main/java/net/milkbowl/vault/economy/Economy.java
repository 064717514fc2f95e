/* Stand-in for Vault's Economy (no registry serves Vault), with the economy plugin behind it: balances in memory, each starting at 0. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(String name) {
		Double balance = balances.get(name.toLowerCase());
		return balance == null ? 0 : balance;
	}

	public EconomyResponse withdrawPlayer(String name, double amount) {
		if (getBalance(name) < amount) {
			return new EconomyResponse(false);
		}
		balances.put(name.toLowerCase(), getBalance(name) - amount);
		return new EconomyResponse(true);
	}

	public EconomyResponse depositPlayer(String name, double amount) {
		balances.put(name.toLowerCase(), getBalance(name) + amount);
		return new EconomyResponse(true);
	}
}
