package me.welmezo.regionbuy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Comparator;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;

/* Runs the plugin from the test class path on the stand-in server, in the folder target/server. */
abstract class ServerTest {
	/* admin, an operator, makes bob's estate "Sea View" over the box 0 0 0 to 10 10 10 for 100; its sign stands at 20 0 20. */
	static final String SEA_VIEW = """
			admin join
			admin op
			bob join
			admin select 0 0 0 10 10 10
			admin sign 20 0 20 [Estate]|100|bob|Sea View
			""";

	@Before
	public void startWithNoData() throws IOException {
		if (new File("plugins").exists()) {
			// Reverse order deletes each file before its folder, since a folder that is not empty
			// cannot be deleted.
			Files.walk(new File("plugins").toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	static String run(String actions) throws Exception {
		return run(true, actions);
	}

	/* Feeds the action lines to a new server and returns what it printed. */
	static String run(boolean economy, String actions) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The server and plugin print to System.out; the finally block gives the real stream back
		// even when a step throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Server server = new Server(economy);
			server.loadPlugin(ServerTest.class.getClassLoader());
			server.run(new BufferedReader(new StringReader(actions)));
		} finally {
			System.setOut(console);
		}
		String printed = out.toString("UTF-8");
		// Echoes the capture so a failing test still shows the log.
		console.print(printed);
		return printed;
	}

	static FileConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/Estate/" + name + ".yml"));
	}
}
