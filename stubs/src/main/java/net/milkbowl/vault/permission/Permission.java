/* Stand-in for Vault's Permission: the provider that Vault hands out; the plugin calls none of its members. */
package net.milkbowl.vault.permission;

public class Permission {
}
