/*
 * Checks the sign-driven flows. An "[Estate]|price|owner|title" sign placed over a WorldEdit
 * selection creates a plot, right-clicking the sign buys it, and placing or breaking blocks inside
 * a plot is limited to its owner and users. The "look" action prints a block's type and sign
 * lines, so AIR after a sign means the plugin removed it.
 */
package me.welmezo.regionbuy;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;

import java.util.Arrays;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

public class SignTest extends ServerTest {
	@Test
	public void createsEstate() throws Exception {
		String out = run(SEA_VIEW + "admin look 20 0 20\n");
		assertThat(out, containsString("[admin] Estate sign for Sea View created\nSIGN_POST [Estate]|100|bob|Sea View\n"));
		FileConfiguration plots = yml("plots");
		assertEquals("0.0,0.0,0.0", plots.getVector("Plots.Sea View.MIN").toString());
		assertEquals("10.0,10.0,10.0", plots.getVector("Plots.Sea View.MAX").toString());
		assertEquals("100", plots.getString("Plots.Sea View.PRICE"));
		assertEquals("bob", plots.getString("Plots.Sea View.OWNER"));
		assertEquals("false", plots.getString("Plots.Sea View.SOLD"));
		assertEquals("Sea View", plots.getString("Plots.Sea View.TITLE"));
		// The sign's creator is put in USERS.
		assertEquals(Arrays.asList("admin"), plots.getStringList("Plots.Sea View.USERS"));
		assertEquals(1, yml("users/bob").getInt("Owned"));
	}

	@Test
	public void refusesEstateSigns() throws Exception {
		// Four refusals are checked in turn: a sign made before any selection, an owner who never
		// joined, a reused title, and the plot cap. With the cap, bob already owns Sea View, A and
		// B, which makes 3, so maker's C is refused even though maker owns nothing.
		String out = run("""
				admin join
				admin op
				bob join
				admin sign 1 0 1 [Estate]|100|bob|Sea View
				admin look 1 0 1
				admin select 0 0 0 10 10 10
				admin sign 2 0 2 [Estate]|100|carol|Sea View
				admin look 2 0 2
				admin sign 20 0 20 [Estate]|100|bob|Sea View
				admin sign 3 0 3 [Estate]|100|bob|Sea View
				admin look 3 0 3
				maker join
				maker perm estate.create
				maker select 0 0 0 1 1 1
				maker sign 4 0 4 [Estate]|1|bob|A
				maker sign 5 0 5 [Estate]|1|bob|B
				maker sign 6 0 6 [Estate]|1|bob|C
				""");
		assertThat(out, containsString("[admin] You must select an area with world edit first..\nAIR\n"));
		assertThat(out, containsString("[admin] That player is not online.\nAIR\n"));
		assertThat(out, containsString("[admin] That title is already used, Please use another.\nAIR\n"));
		assertThat(out, containsString("[maker] You can only own a total of 3 plots"));
		assertFalse(yml("plots").contains("Plots.C"));
	}

	@Test
	public void sellsAdminLotWithNobodyPaid() throws Exception {
		// carol pays 50 of her 80 and keeps 30, while "[AdminLot] money 0" adds nothing and prints
		// 0, so the price went to nobody. "money 0" is used throughout as a balance query.
		String out = run("""
				admin join
				admin op
				admin select 0 0 0 10 10 10
				admin sign 20 0 20 [Estate]|50|[AdminLot]|Shop
				carol join
				carol perm estate.buy
				carol money 80
				carol click 20 0 20
				carol look 20 0 20
				carol money 0
				[AdminLot] money 0
				""");
		assertThat(out, containsString("[admin] Estate sign for Shop created"));
		assertThat(out, containsString("SIGN_POST [Estate]|[Owned]|carol|Shop\ncarol has 30.0\n[AdminLot] has 0.0\n"));
		assertEquals("carol", yml("plots").getString("Plots.Shop.OWNER"));
	}

	@Test
	public void buysEstate() throws Exception {
		// bob is a user of Sea View before the sale. zed never joins, yet the server creates him
		// on first mention and he can still buy Barn for exactly 5.
		String out = run(SEA_VIEW + """
				admin /estateadduser bob Sea View
				carol join
				carol perm estate.buy
				carol money 150
				carol click 20 0 20
				carol look 20 0 20
				carol money 0
				bob money 0
				admin sign 21 0 21 [Estate]|5|bob|Barn
				bob quit
				zed perm estate.buy
				zed money 5
				zed click 21 0 21
				""");
		assertThat(out, containsString("[carol] 100 has been removed from your account to pay for the lot.\n[bob] carol has purchased your lot for $100\n"));
		assertThat(out, containsString("SIGN_POST [Estate]|[Owned]|carol|Sea View\ncarol has 50.0\nbob has 100.0\n"));
		FileConfiguration plots = yml("plots");
		assertEquals("carol", plots.getString("Plots.Sea View.OWNER"));
		assertEquals("true", plots.getString("Plots.Sea View.SOLD"));
		// The buyer is added to USERS and the seller, bob, is dropped.
		assertEquals(Arrays.asList("admin", "carol"), plots.getStringList("Plots.Sea View.USERS"));
		assertEquals(1, yml("users/carol").getInt("Owned"));
		// zed was online before the plugin started, so has no user file; bob, the seller, is offline
		assertEquals(1, yml("users/zed").getInt("Owned"));
		// bob's count goes 1 (Sea View), 0 (sold), 1 (Barn), 0 (sold to zed).
		assertEquals(0, yml("users/bob").getInt("Owned"));
	}

	@Test
	public void refusesPurchases() throws Exception {
		// carol's 10 falls short of 100, so the sign and both balances stay unchanged. After she
		// adds 90 she buys. dave cannot buy a sold lot, and carol, now owning Sea View, A and B,
		// is refused C.
		String out = run(SEA_VIEW + """
				carol join
				carol perm estate.buy
				carol money 10
				carol click 20 0 20
				carol look 20 0 20
				carol money 0
				bob money 0
				carol money 90
				carol click 20 0 20
				dave join
				dave perm estate.buy
				dave money 500
				dave click 20 0 20
				admin sign 21 0 21 [Estate]|1|carol|A
				admin sign 22 0 22 [Estate]|1|carol|B
				admin sign 23 0 23 [Estate]|1|bob|C
				carol click 23 0 23
				""");
		assertThat(out, containsString("[carol] You don't have enough money to buy that plot :(\nSIGN_POST [Estate]|100|bob|Sea View\ncarol has 10.0\nbob has 0.0\n"));
		assertThat(out, containsString("[dave] That lot is owned by carol"));
		assertThat(out, containsString("[carol] You can only own a total of 3 plots"));
		assertEquals("bob", yml("plots").getString("Plots.C.OWNER"));
	}

	@Test
	public void writesUserFileOnFirstJoin() throws Exception {
		run("newbie join\n");
		assertEquals("0", yml("users/newbie").getString("Owned"));
	}

	@Test
	public void protectsPlots() throws Exception {
		// eve is neither owner nor user and is refused at 5 5 5 and 6 6 6. admin is in USERS, bob
		// owns the plot, and 50 50 50 lies outside it.
		String out = run(SEA_VIEW + """
				eve join
				eve place 5 5 5
				eve look 5 5 5
				admin place 6 6 6
				eve break 6 6 6
				eve look 6 6 6
				bob place 7 7 7
				bob look 7 7 7
				eve place 50 50 50
				eve look 50 50 50
				""");
		assertThat(out, containsString("[eve] You can not build on bob's plot!\nAIR\n"));
		// The three STONE lines are the block at 6 6 6 that eve failed to break, bob's block, and
		// eve's block outside the plot.
		assertThat(out, containsString("[eve] You can not destroy on bob's plot!\nSTONE\nSTONE\nSTONE\n"));
	}

	@Test
	public void destroysEstateSigns() throws Exception {
		String out = run(SEA_VIEW + """
				eve join
				eve break 20 0 20
				eve look 20 0 20
				bob perm estate.destroy.self
				bob break 20 0 20
				bob look 20 0 20
				admin sign 21 0 21 [Estate]|100|bob|Barn
				eve perm estate.destroy.other
				eve break 21 0 21
				""");
		assertThat(out, containsString("[eve] You cannot destroy this plot.\nSIGN_POST [Estate]|100|bob|Sea View\n"));
		assertThat(out, containsString("[bob] Sea View has been destroyed\nAIR\n"));
		assertThat(out, containsString("[eve] Barn has been destroyed"));
		assertFalse(yml("plots").contains("Plots.Sea View"));
		assertFalse(yml("plots").contains("Plots.Barn"));
		// bob owned Sea View and Barn, and both destroys take his count back to 0.
		assertEquals(0, yml("users/bob").getInt("Owned"));
	}
}
