package dorviNix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Drives the program's windows for the tests as a user would: menus, buttons and dialogs.
 */
final class Ui {

	/** Closes every window and starts the program as main does, with no settings.xml. */
	static DorviNix start() throws Exception {
		closeAll();
		new File("settings.xml").delete();
		SwingUtilities.invokeAndWait(() -> DorviNix.main(new String[0]));
		return (DorviNix) window(w -> w instanceof DorviNix);
	}

	static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isDisplayable() && !w.getClass().getName().contains("SharedOwnerFrame"))
					w.dispose();
		});
		Editor.pocInstancii = 0;
		Info.pocInstancii = 0;
		Settings.pocInstancii = 0;
		About.pocInstancii = 0;
	}

	static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> e = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try { r.set(c.call()); } catch (Exception x) { e.set(x); }
		});
		if (e.get() != null) throw e.get();
		return r.get();
	}

	static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Components of a type in the tree, in order. */
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	static <T extends AbstractButton> T button(Container root, Class<T> type, String text, int index) {
		List<T> found = new ArrayList<>();
		for (T b : all(root, type)) if (b.getText().equals(text)) found.add(b);
		return found.get(index);
	}

	static AbstractButton button(Container root, String text) {
		return button(root, AbstractButton.class, text, 0);
	}

	static List<String> labels(Container root) {
		List<String> texts = new ArrayList<>();
		for (JLabel l : all(root, JLabel.class)) texts.add(l.getText());
		return texts;
	}

	/** Clicks without waiting for a modal dialog that the click may open. */
	static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(b::doClick);
		run(() -> {});
	}

	static void click(Container root, String text) throws Exception {
		click(button(root, text));
	}

	/** Closes a window from its title bar, without waiting for a modal dialog that it may open. */
	static void closeWindow(Window w) throws Exception {
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		run(() -> {});
	}

	static void menu(JFrame frame, String menu, String item) throws Exception {
		JMenuBar bar = all(frame.getContentPane(), JMenuBar.class).get(0);
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m.getText().equals(menu))
				for (int j = 0; j < m.getItemCount(); j++)
					if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) {
						click(m.getItem(j));
						return;
					}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	static Window window(Predicate<Window> p) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window found = edt(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && p.test(w)) return w;
				return null;
			});
			if (found != null) return found;
			Thread.sleep(100);
		}
		throw new AssertionError("window did not open");
	}

	static JFrame frame(String title) throws Exception {
		return (JFrame) window(w -> w instanceof Frame && ((Frame) w).getTitle().equals(title));
	}

	static boolean showing(String title) throws Exception {
		run(() -> {});
		return edt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Frame && ((Frame) w).getTitle().equals(title)) return true;
			return false;
		});
	}

	static JOptionPane pane() throws Exception {
		Window w = window(x -> x instanceof Container && !all((Container) x, JOptionPane.class).isEmpty());
		return all((Container) w, JOptionPane.class).get(0);
	}

	/** Reads the shown message and answers it with value. */
	static String answer(Object value) throws Exception {
		JOptionPane p = pane();
		String message = p.getMessage().toString();
		run(() -> p.setValue(value));
		run(() -> {});
		return message;
	}

	static String message() throws Exception {
		return answer(JOptionPane.OK_OPTION);
	}

	/** Answers the file dialog: picks the filter whose description starts with filter, if any, then the file, or cancels. */
	static JFileChooser choose(File file, String filter) throws Exception {
		Window w = window(x -> x instanceof Container && !all((Container) x, JFileChooser.class).isEmpty());
		JFileChooser ch = all((Container) w, JFileChooser.class).get(0);
		run(() -> {
			if (filter != null)
				for (FileFilter f : ch.getChoosableFileFilters())
					if (f.getDescription().startsWith(filter)) ch.setFileFilter(f);
			if (file == null) {
				ch.cancelSelection();
				return;
			}
			ch.setSelectedFile(file);
			ch.approveSelection();
		});
		run(() -> {});
		return ch;
	}

	/** One-second cues numbered on from first, starting at the given seconds plus shift, each named by its original start. */
	static String cues(int first, int shift, int... starts) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < starts.length; i++)
			s.append(i == 0 ? "" : "\n\n").append(String.format("%d\n00:00:%02d,000 --> 00:00:%02d,500\nat %d",
					first + i, starts[i] + shift, starts[i] + shift + 1, starts[i]));
		return s.toString();
	}

	static File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Opens file in the given row of the main window through its Open button. */
	static JFileChooser open(JFrame main, int row, File file) throws Exception {
		click(button(main, AbstractButton.class, "Open", row));
		return choose(file, null);
	}
}
