import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class DedupeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	/** A job that hangs the event thread fails here instead of holding the build. */
	@Rule
	public Timeout timeout = Timeout.seconds(10);
	
	/**
	 * The fields and buttons are static and each window adds its listeners to them, so the
	 * window is started once, as the program starts it.
	 */
	@BeforeClass
	public static void start() throws Exception {
		SwingUtilities.invokeAndWait(() -> Dedupe.main(new String[0]));
	}
	
	/**
	 * Clicks the button on the event thread and returns what a dialog it opened held: the file
	 * chooser, answered with choice, or the message pane, closed. A modal dialog holds the click
	 * until it closes, so a timer answers it.
	 */
	static Component click(JButton button, File choice) throws Exception {
		AtomicReference<Component> shown = new AtomicReference<Component>();
		Timer t = new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && shown.get() == null) {
					Component c = ((JDialog) w).getContentPane().getComponent(0);
					shown.set(c);
					if (c instanceof JFileChooser) {
						((JFileChooser) c).setSelectedFile(choice);
						((JFileChooser) c).approveSelection();
					} else {
						w.dispose();
					}
				}
			}
		});
		t.start();
		SwingUtilities.invokeAndWait(button::doClick);
		t.stop();
		return shown.get();
	}
	
	/**
	 * Writes the lines to a temp file, fills the fields and clicks Remove Duplicates.
	 */
	File run(String strip, String prefix, String suffix, String... lines) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), Arrays.asList(lines));
		Dedupe.txtFile.setText(f.getPath());
		Dedupe.txtChar.setText(strip);
		Dedupe.txtPrefix.setText(prefix);
		Dedupe.txtSuffix.setText(suffix);
		assertNull(click(Dedupe.btnRun, null));
		return f;
	}
	
	/**
	 * The title ends with the counts; the format pads them, so the spaces before each are loose.
	 */
	static void assertCounts(int removed, int stripped) {
		String title = Dedupe.dd.getTitle();
		assertTrue(title, title.matches(".* +" + removed + " removed, +" + stripped + " stripped!"));
	}
	
	@Test
	public void removeDuplicatesWritesSortedUniqueEntries() throws Exception {
		File f = run("-x", "<", ">", "pear", "apple", "pear-x", "fig", "apple");
		assertEquals(Arrays.asList("<apple>", "<fig>", "<pear>"), Files.readAllLines(f.toPath()));
		assertCounts(2, 1);
	}
	
	@Test
	public void browseFillsFileField() throws Exception {
		File f = tmp.newFile();
		Dedupe.txtFile.setText("");
		assertTrue(click(Dedupe.btnBrowse, f) instanceof JFileChooser);
		assertEquals(f.getPath(), Dedupe.txtFile.getText());
	}
	
	@Test
	public void stripRules() throws Exception {
		// "ab" and "-" are two pieces; "aabb" loses "ab" twice and, empty, is dropped as removed;
		// "x-y" and "xy", "c-ab" and "c" differ only in stripped text and end as one each.
		File f = run("ab; -", "", "", "aabb", "x-y", "xy", "c-ab", "c");
		assertEquals(Arrays.asList("c", "xy"), Files.readAllLines(f.toPath()));
		assertCounts(3, 4);
		// A leading or doubled separator gives an empty piece, which strips nothing.
		f = run("; -; ; x", "", "", "x-y");
		assertEquals(Arrays.asList("y"), Files.readAllLines(f.toPath()));
		assertCounts(0, 2);
	}
	
	@Test
	public void missingFileShowsErrorAndWritesNothing() throws Exception {
		File dir = tmp.newFolder();
		Dedupe.txtFile.setText(new File(dir, "missing.txt").getPath());
		Component shown = click(Dedupe.btnRun, null);
		assertEquals("File not found!", ((JOptionPane) shown).getMessage());
		assertEquals(0, dir.list().length);
	}
}
