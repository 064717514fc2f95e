/*
 * Checks start-up: with an economy registered, the plugin answers /estate with its versioned
 * header, writes a config with Max 3 and red messages, and creates plots.yml. Without an economy,
 * it logs "No economy found" and its commands become unknown.
 */
package me.welmezo.regionbuy;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

public class EnableTest extends ServerTest {
	@Test
	public void enablesThroughPluginYml() throws Exception {
		String out = run("admin join\nadmin op\nadmin /estate\n");
		assertThat(out, containsString("[admin] ------Estate V1.0------\n[admin] By Alex Builder\n"));
		FileConfiguration config = yml("config");
		assertEquals(3, config.getInt("Max"));
		for (String key : new String[] { "NotEnoughMoney", "TitleInUse", "PlayerNotOnline", "SelectAreaWithWorldEdit", "CannotDestroyPlot" }) {
			// "&c" is the alternate code for red.
			assertThat(config.getString("Strings." + key), startsWith("&c"));
		}
		assertTrue(new File("plugins/Estate/plots.yml").exists());
	}

	@Test
	public void disablesItselfWithoutEconomy() throws Exception {
		String out = run(false, "admin join\nadmin op\nadmin /estate\n");
		assertThat(out, containsString("No economy found"));
		// Server.command skips plugins that are not enabled, so /estate falls through to the
		// unknown-command reply.
		assertThat(out, containsString("[admin] Unknown command"));
		assertThat(out, not(containsString("By Alex Builder")));
		assertFalse(new File("plugins/Estate/users/admin.yml").exists());
	}
}
