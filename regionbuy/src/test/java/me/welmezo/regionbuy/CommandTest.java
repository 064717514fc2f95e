/*
 * Checks the plugin's slash commands by feeding action scripts to ServerTest.run and matching the
 * printed transcript, where each chat message appears as "[player] text". Most scripts begin with
 * SEA_VIEW, so bob already owns Sea View when the commands run. Stored results are read back from
 * plots.yml through yml, and every test starts with an empty plugins folder.
 */
package me.welmezo.regionbuy;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

public class CommandTest extends ServerTest {
	@Test
	public void showsCreditsWithoutVersionToPlayers() throws Exception {
		// eve is not an operator, and EnableTest shows that an operator's /estate also carries the
		// "Estate V1.0" header, which the next assertions rule out for her.
		String out = run("eve join\neve /estate\n");
		assertThat(out, containsString("[eve] By Alex Builder\n[eve] contact@estate.example\n"));
		assertThat(out, not(containsString("Estate V")));
		StringBuilder console = new StringBuilder();
		// Scripted commands always come from players, so the console case calls onCommand
		// directly; console::append can serve as the sender because CommandSender declares only
		// sendMessage.
		Main.plugin.onCommand(console::append, new Command("estate"), "estate", new String[0]);
		assertThat(console.toString(), containsString("Only players can use this command."));
	}

	@Test
	public void listsEstates() throws Exception {
		String out = run(SEA_VIEW + "admin /estatelist\neve join\neve /estatelist\n");
		// Area prints the stored MAX corner before MIN, and Users holds admin, who made the sign.
		assertThat(out, containsString("[admin] ------Estates------\n[admin] -----Sea View-----\n[admin]      Owner: bob\n[admin]      Area: (10.0,10.0,10.0),(0.0,0.0,0.0)\n"
				+ "[admin]      Sold: false\n[admin]      Worth: 100\n[admin]      Users: admin\n"));
		// eve lacks the listing permission and gets no reply at all, not even a refusal.
		assertThat(out, not(containsString("[eve]")));
	}

	@Test
	public void listsOwnEstates() throws Exception {
		String out = run("bob join\nbob perm estate.myestates\nbob /myestates\n" + SEA_VIEW + "admin sign 21 0 21 [Estate]|5|admin|Barn\nbob /myestates\n");
		assertThat(out, containsString("[bob] You don't own any estates.\n"));
		assertThat(out, containsString("[bob] -----Estates-----\n[bob] -----Sea View-----\n[bob]      Owner: bob\n"));
		// Barn's owner line names admin, so only estates whose OWNER is bob are listed.
		assertThat(out, not(containsString("[bob] -----Barn-----")));
	}

	@Test
	public void sellsEstates() throws Exception {
		// /estatesell acts on the block last targeted by "look", so carol's first try, made before
		// any look, is refused. carol spends her 100 on Sea View and relists it, dave's purchase
		// then pays her, and eve, holding only estate.sell.other, relists dave's lot.
		String out = run(SEA_VIEW + """
				carol join
				carol perm estate.buy
				carol perm estate.sell.self
				carol money 100
				carol click 20 0 20
				carol /estatesell
				carol look 20 0 20
				carol /estatesell
				dave join
				dave perm estate.buy
				dave money 100
				dave click 20 0 20
				eve join
				eve perm estate.sell.other
				eve look 20 0 20
				eve /estatesell
				eve look 20 0 20
				""");
		assertThat(out, containsString("[carol] You must be looking at an estate sign to use this command."));
		assertThat(out, containsString("[carol] Plot now up for sale"));
		assertThat(out, containsString("[dave] 100 has been removed from your account to pay for the lot.\n[carol] dave has purchased your lot for $100\n"));
		assertThat(out, containsString("[eve] Plot now up for sale\nSIGN_POST [Estate]|100|eve|Sea View\n"));
		assertEquals("eve", yml("plots").getString("Plots.Sea View.OWNER"));
		// Selling someone else's estate makes the seller its owner and sets SOLD back to false.
		assertEquals("false", yml("plots").getString("Plots.Sea View.SOLD"));
	}

	@Test
	public void renamesEstates() throws Exception {
		// bob is refused three times: with no name he gets the usage line, Barn is already taken,
		// and a.b contains a dot, which Bukkit configuration reads as a path separator in keys
		// such as Plots.<title>.OWNER.
		String out = run(SEA_VIEW + """
				admin sign 21 0 21 [Estate]|5|admin|Barn
				eve join
				eve /estaterename Villa
				bob perm estate.rename.self
				bob look 20 0 20
				bob /estaterename
				bob /estaterename Barn
				bob /estaterename a.b
				bob /estaterename Cottage
				bob look 20 0 20
				""");
		assertThat(out, containsString("[eve] You don't have permission to rename an estate."));
		assertThat(out, containsString("[bob] Usage: /estaterename <new-name>\n[bob] That estate can't be renamed to Barn.\n[bob] That estate can't be renamed to a.b.\n"));
		assertThat(out, containsString("[bob] Estate Sea View has been renamed to Cottage\nSIGN_POST [Estate]|100|bob|Cottage\n"));
		FileConfiguration plots = yml("plots");
		assertFalse(plots.contains("Plots.Sea View"));
		assertEquals("100,bob,false,Cottage", String.join(",", plots.getString("Plots.Cottage.PRICE"), plots.getString("Plots.Cottage.OWNER"),
				plots.getString("Plots.Cottage.SOLD"), plots.getString("Plots.Cottage.TITLE")));
		// The rename moves the whole section to the new key and keeps its corners and users.
		assertEquals("10.0,10.0,10.0 0.0,0.0,0.0", plots.getVector("Plots.Cottage.MAX") + " " + plots.getVector("Plots.Cottage.MIN"));
		assertEquals(Arrays.asList("admin"), plots.getStringList("Plots.Cottage.USERS"));
	}

	@Test
	public void addsAndRemovesUsers() throws Exception {
		// A single argument gets the usage reply. Estate names may contain spaces, so "Sea View"
		// arrives as two arguments. After eve is removed, her place at 6 6 6 is cancelled and
		// reverted to AIR.
		String out = run(SEA_VIEW + """
				bob perm estate.adduser.self
				bob perm estate.removeuser.self
				eve join
				bob /estateadduser eve
				bob /estateremoveuser eve
				bob /estateadduser eve Nowhere
				bob /estateadduser eve Sea View
				eve place 5 5 5
				eve look 5 5 5
				bob /estateremoveuser eve Sea View
				eve place 6 6 6
				eve look 6 6 6
				frank join
				frank perm estate.adduser.other
				frank /estateadduser frank Sea View
				""");
		assertThat(out, containsString("[bob] Usage: /estateadduser <player> <estate>\n[bob] Usage: /estateremoveuser <player> <estate>\n"));
		assertThat(out, containsString("[bob] Nowhere\n[bob] You don't own that estate!\n"));
		assertThat(out, containsString("[bob] eve has been added to Sea View's user.\nSTONE\n"));
		assertThat(out, containsString("[bob] eve has been removed from Sea View's user.\n[eve] You can not build on bob's plot!\nAIR\n"));
		// frank, holding only estate.adduser.other, has added himself to bob's estate, and eve is
		// gone again.
		assertEquals(Arrays.asList("admin", "frank"), yml("plots").getStringList("Plots.Sea View.USERS"));
	}
}
