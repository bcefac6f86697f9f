/*
 * Checks program start, the defaults written to settings.xml, colouring from stored settings and
 * that Exit or the close box ends the process.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class StartTest {

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	@Test
	public void firstStartWritesDefaultSettingsAndShowsBaseScreen() throws Exception {
		DorviNix main = Ui.start();
		assertEquals("Subtitle Manager", main.getTitle());
		// Ui.button throws if no such button exists, so these lines check that the base screen is
		// shown.
		Ui.button(main, "Apply");
		Ui.button(main, " All diacritics");
		XMLParser xml = new XMLParser("settings", true);
		for (String option : new String[] {"backup", "warning", "editor"})
			assertEquals("yes", xml.returnNode(option, "", new String[0], new String[0], ""));
		String[] colors = {"red", "green", "blue"};
		for (String c : colors) {
			assertEquals("255", xml.returnNode(c, "", new String[0], new String[0], "backCol"));
			assertEquals("0", xml.returnNode(c, "", new String[0], new String[0], "fontCol"));
		}
		assertEquals(Color.WHITE, Ui.all(main.getContentPane(), JPanel.class).get(0).getBackground());
	}

	@Test
	public void existingSettingsColourTheWindow() throws Exception {
		Ui.start();
		XMLParser xml = new XMLParser("settings", true);
		// The stored background green becomes 10, so the next start must show 255, 10, 255.
		xml.replaceNode("backCol", "", new String[0], new String[0], "green", "", new String[0], new String[0], "10", new String[0], new String[0]);
		xml.destructor();
		Ui.closeAll();
		// main is called directly because Ui.start would delete the edited settings.xml.
		SwingUtilities.invokeAndWait(() -> DorviNix.main(new String[0]));
		DorviNix main = (DorviNix) Ui.window(w -> w instanceof DorviNix);
		assertEquals(new Color(255, 10, 255), Ui.all(main.getContentPane(), JPanel.class).get(0).getBackground());
	}

	/** Run in its own process by exitEndsTheProgram: starts the program, then leaves it as asked. */
	public static void main(String[] args) throws Exception {
		DorviNix.main(args);
		DorviNix main = (DorviNix) Ui.window(w -> w instanceof DorviNix);
		if (args[0].equals("menu"))
			Ui.menu(main, "File", "Exit");
		else
			Ui.closeWindow(main);
		// If neither way ends the program, the process exits with 3 after 30 s, which fails the
		// exit check.
		Thread.sleep(30000);
		System.exit(3);
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		// Both class folders are given relative to the working directory, so the test runs from
		// the project root.
		String cp = "target" + File.separator + "classes" + File.pathSeparator + "target" + File.separator + "test-classes";
		for (String way : new String[] {"menu", "close"}) {
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, "dorviNix.StartTest", way)
					.inheritIO().start();
			// waitFor returns false if the child still runs after 60 s.
			assertTrue(way, p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(way, 0, p.exitValue());
		}
	}
}
