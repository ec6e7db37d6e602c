/*
 * Drives a real CFEditor window from the test thread. Each action is clicked later on the event
 * thread so a modal dialog it opens doesn't block, and await polls until the expected state shows.
 * The text job opens a 300-line file and exercises find, select, copy, date insertion and undo. It
 * also covers the line-number gutter, font, color, word wrap and the help dialogs. The VSAM job
 * builds an H2 cluster, pages and filters it through the toolbar and query dialog, then exports
 * it. call and onEdt run every Swing read or write on the event thread.
 */
package com.mibedex.app.editor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.mibedex.app.utility.CFEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editor's two jobs, driven as a user clicks through a real CFEditor: a text file, and a VSAM
 * cluster kept in an H2 database. Needs a display (xvfb-run). Modal dialogs are opened with
 * invokeLater and answered from the test thread.
 */
@Timeout(120)
class CFEditorJobsTest {

	/**
	 * The cluster's records are cp1047 bytes; expected text is decoded and the export re-encoded
	 * with this charset.
	 */
	static final Charset CP1047 = Charset.forName("cp1047");
	private CFEditor ed;

	@AfterEach
	void closeEditor() throws Exception {
		// dispose, not close: closing the frame exits the JVM.
		for (Window w : Window.getWindows()) {
			onEdt(() -> w.dispose());
		}
	}

	@Test
	void textFileJob(@TempDir Path dir) throws Exception {
		StringBuilder content = new StringBuilder();
		for (int i = 1; i <= 300; i++) {
			content.append("line ").append(i).append(i % 100 == 0 ? " needle" : "").append("\r\n");
		}
		Path file = dir.resolve("sample.txt");
		Files.writeString(file, content);
		// The file is written with CRLF, but the area is expected to hold \n endings.
		String text = content.toString().replace("\r\n", "\n");

		ed = call(CFEditor::new);
		click(menuItem("File", "Open..."));
		choose(file.toFile());
		await("text shown", () -> ed.area.getText().equals(text)
				&& ed.getTitle().equals(file.toFile().getAbsolutePath() + " - CFEditor"));
		// 300 lines, each ending in a break, leave an empty 301st line.
		assertEquals(301, ed.area.getLineCount());

		// The gutter scrolls with the text and widens past line 999.
		TextLineNumber gutter = call(() -> (TextLineNumber) ((JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, ed.area)).getRowHeader().getView());
		// Width before the text passes 999 lines, compared at the gutter-wider step.
		int width = call(() -> gutter.getPreferredSize().width);
		// Equal preferred heights show the gutter sizes with the text.
		assertEquals(call(() -> ed.area.getPreferredSize().height), call(() -> gutter.getPreferredSize().height));

		click(menuItem("Edit", "Find"));
		// Find opens an input dialog; text entry and OK run as one event-thread task.
		JDialog input = dialog("Input");
		onEdt(() -> {
			find(input, JTextField.class).get(0).setText("needle");
			button(input, "OK").doClick();
		});
		await("first hit", () -> "needle".equals(ed.area.getSelectedText())
				&& ed.area.getSelectionStart() == text.indexOf("needle"));
		assertTrue(ed.next.isEnabled());
		click(ed.next);
		await("next hit", () -> ed.area.getSelectionStart() == text.indexOf("needle", text.indexOf("needle") + 1));

		click(menuItem("Edit", "Select All"));
		await("all selected", () -> text.equals(ed.area.getSelectedText()));
		click(menuItem("Edit", "Copy"));
		await("copied", () -> text.equals(
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)));

		// Caret at 0 puts the date text in front of the original text.
		onEdt(() -> ed.area.setCaretPosition(0));
		click(menuItem("Edit", "Date/Time"));
		await("date inserted", () -> ed.area.getText().length() > text.length());
		// The inserted text is whatever precedes the original; parse throws if it isn't a
		// default-locale date-time string.
		String inserted = ed.area.getText().substring(0, ed.area.getText().length() - text.length());
		DateFormat.getDateTimeInstance().parse(inserted);
		// Looked up by the label it shows after the insertion.
		JMenuItem undo = menuItem("Edit", "Undo addition");
		click(undo);
		await("undone", () -> ed.area.getText().equals(text));

		// 800 more lines take the count to 1101, past 999, so the gutter needs another digit.
		onEdt(() -> ed.area.append("x\n".repeat(800)));
		await("gutter wider", () -> gutter.getPreferredSize().width > width);

		click(menuItem("Format", "Font"));
		JDialog fontDialog = dialog("Font");
		onEdt(() -> {
			List<JList> lists = find(fontDialog, JList.class);
			// Lists are taken in order: index 1 for size, index 2 for style, where index Font.BOLD
			// (1) is expected to mean bold.
			lists.get(1).setSelectedValue(20, false);
			lists.get(2).setSelectedIndex(Font.BOLD);
			button(fontDialog, "OK").doClick();
		});
		await("font set", () -> ed.area.getFont().getSize() == 20 && ed.area.getFont().isBold());

		click(menuItem("Format", "Color"));
		JDialog colorDialog = dialog("Color");
		onEdt(() -> {
			// The three sliders are taken as red, green and blue, giving Color(200, 0, 0).
			List<JSlider> rgb = find(colorDialog, JSlider.class);
			rgb.get(0).setValue(200);
			rgb.get(1).setValue(0);
			rgb.get(2).setValue(0);
			button(colorDialog, "OK").doClick();
		});
		await("color set", () -> new Color(200, 0, 0).equals(ed.area.getForeground()));

		click(ed.wordWrap);
		await("wrapped", () -> ed.area.getLineWrap());

		click(menuItem("Help", "Help Topics"));
		JDialog help = dialog("Help");
		// The fourth topic is expected to show text mentioning Find Next.
		onEdt(() -> find(help, JList.class).get(0).setSelectedIndex(3));
		assertTrue(call(() -> find(help, JTextArea.class).get(0).getText().contains("Find Next")));
		// The button is found on the event thread, then clicked later so the test can wait for the
		// dialog to close.
		click(call(() -> button(help, "OK")));
		await("help closed", () -> !help.isShowing());

		click(menuItem("Help", "About"));
		JDialog about = dialog("Developed By");
		click(call(() -> button(about, "OK")));
		await("about closed", () -> !about.isShowing());
	}

	@Test
	void vsamClusterJob(@TempDir Path dir) throws Exception {
		// 120 records at 50 per page: the first page is 0-49 and the second 50-99.
		List<byte[]> records = createCluster(dir.resolve("vsam"), 120);
		ed = call(CFEditor::new);
		List<JButton> tools = call(() -> find(find(ed.getContentPane(), JToolBar.class).get(0), JButton.class));
		// Toolbar buttons are taken by position: 8, 9 and 10 as Previous, Next and Recent.
		JButton previous = tools.get(8), next = tools.get(9), recent = tools.get(10);

		click(menuItem("File", "Open..."));
		// createCluster's H2 file name ends in .mv.db.
		choose(dir.resolve("vsam.mv.db").toFile());
		JDialog filter = dialog("Query Data From Database");
		List<JComboBox> boxes = call(() -> find(filter, JComboBox.class));
		// Polled because the table list fills after the dialog shows; the key list then offers the
		// primary key and AIX1.
		await("tables listed", () -> items(boxes.get(0)).equals(List.of("MONITOR")));
		assertEquals(List.of("PRIMARY_KEY", "AIX1"), call(() -> items(boxes.get(1))));

		click(call(() -> button(filter, "OK")));
		// loadCluster sets the title last, after the records and the Next button
		await("cluster shown", () -> "MONITOR - VSAM Cluster".equals(ed.getTitle()));
		await("first page", () -> ed.area.getText().equals(lines(records.subList(0, 50))));
		assertEquals("MONITOR - VSAM Cluster", ed.getTitle());
		// Next and Recent are enabled once the first page is loaded.
		assertTrue(next.isEnabled() && recent.isEnabled());
		assertFalse(filter.isShowing());

		click(next);
		await("second page", () -> ed.area.getText().equals(lines(records.subList(50, 100))));
		assertTrue(previous.isEnabled());
		click(previous);
		await("first page again", () -> ed.area.getText().equals(lines(records.subList(0, 50))));

		// Recent reopens the same filter dialog; the first enabled text field takes the key value.
		click(recent);
		await("filter shown again", filter::isShowing);
		onEdt(() -> {
			boxes.get(1).setSelectedItem("AIX1");
			find(filter, JTextField.class).stream().filter(Component::isEnabled).findFirst().get().setText("GRP02");
			button(filter, "OK").doClick();
		});
		// Bytes 10-14 of each record hold the alternate key GRPnn; i % 4 == 2 gives 30 of the 120
		// records.
		List<byte[]> grp02 = records.stream().filter(r -> new String(r, 10, 5, CP1047).equals("GRP02"))
				.collect(Collectors.toList());
		// Both sides are sorted, so only the set of lines is checked, not their order.
		await("filtered", () -> sorted(ed.area.getText()).equals(sorted(lines(grp02))));

		click(menuItem("VSAM", "Export VSAM from H2"));
		File exported = dir.resolve("export.dat").toFile();
		choose(exported);
		JDialog done = dialog("Export");
		click(call(() -> button(done, "OK")));
		// Each shown line is re-encoded to cp1047 with nothing between lines, matching
		// back-to-back 80-byte records.
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		for (String line : ed.area.getText().split(System.lineSeparator())) {
			expected.write(line.getBytes(CP1047));
		}
		assertArrayEquals(expected.toByteArray(), Files.readAllBytes(exported.toPath()));
	}

	/**
	 * A cluster laid out as VsamRepository creates it: MONITOR with an 8-byte primary key, a 5-byte
	 * alternate key at offset 10 and 80-byte cp1047 records, in an H2 file base + ".mv.db".
	 */
	static List<byte[]> createCluster(Path base, int count) throws Exception {
		List<byte[]> records = new ArrayList<>();
		try (Connection conn = DriverManager.getConnection("jdbc:h2:file:" + base, "sa", "");
				Statement st = conn.createStatement()) {
			// primary_key takes the first 8 bytes, aix1 bytes 10-14, and record_data the whole
			// 80-byte record; the index covers (aix1, primary_key).
			st.execute("create table MONITOR(primary_key binary(8) primary key not null, aix1 binary(5), "
					+ "record_data blob not null)");
			st.execute("create index MONITOR_aix1 on MONITOR( aix1 , primary_key )");
			PreparedStatement insert = conn.prepareStatement("insert into MONITOR values (?, ?, ?)");
			for (int i = 1; i <= count; i++) {
				// E.g. i = 6 gives KEY00006, two spaces, GRP02 at offset 10, then RECORD 00006
				// ZÜRICH, padded to 80 characters.
				String record = String.format("KEY%05d  GRP%02d RECORD %05d ZÜRICH", i, i % 4, i);
				byte[] bytes = String.format("%-80s", record).getBytes(CP1047);
				insert.setBytes(1, Arrays.copyOfRange(bytes, 0, 8));
				insert.setBytes(2, Arrays.copyOfRange(bytes, 10, 15));
				insert.setBytes(3, bytes);
				insert.execute();
				records.add(bytes);
			}
		}
		return records;
	}

	static String lines(List<byte[]> records) {
		// Joined with the platform line separator, the same one sorted and the export loop split
		// on.
		return records.stream().map(r -> new String(r, CP1047)).collect(Collectors.joining(System.lineSeparator()));
	}

	private static List<String> sorted(String text) {
		return Arrays.stream(text.split(System.lineSeparator())).sorted().collect(Collectors.toList());
	}

	private static List<String> items(JComboBox<?> box) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++) {
			// The cast assumes every combo item is a String.
			items.add((String) box.getItemAt(i));
		}
		return items;
	}

	private JMenuItem menuItem(String menu, String item) throws Exception {
		return call(() -> {
			for (int m = 0; m < ed.getJMenuBar().getMenuCount(); m++) {
				JMenu jm = ed.getJMenuBar().getMenu(m);
				// The menu-text check sits in the loop condition, so other menus' items are never
				// looked at; a null item is a separator.
				for (int i = 0; jm.getText().equals(menu) && i < jm.getItemCount(); i++) {
					if (jm.getItem(i) != null && item.equals(jm.getItem(i).getText())) {
						return jm.getItem(i);
					}
				}
			}
			throw new AssertionError("no menu item " + menu + " > " + item);
		});
	}

	/** Answers the editor's file chooser with file. */
	private void choose(File file) throws Exception {
		// The chooser is polled until it shows; approveSelection acts as pressing its approve
		// button.
		await("file chooser", () -> ed.action.jfc.isShowing());
		onEdt(() -> {
			ed.action.jfc.setSelectedFile(file);
			ed.action.jfc.approveSelection();
		});
	}

	/** Clicks later on the event thread, so a modal dialog it opens doesn't block the test. */
	private static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	private static JDialog dialog(String title) throws Exception {
		AtomicReference<JDialog> found = new AtomicReference<>();
		await("dialog " + title, () -> {
			for (Window w : Window.getWindows()) {
				// Only a showing JDialog with exactly this title matches; the first one found is
				// kept.
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					found.set((JDialog) w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	private static JButton button(Container c, String text) {
		// First button with exactly this text; get() throws NoSuchElementException if there is
		// none.
		return find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth-first over all descendants, each component checked before its children.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/** Polls the condition on the event thread for up to 20 seconds. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		// Checks every 50 ms for up to 20 seconds; an exception from the condition counts as not
		// yet true, so lookups of components not yet shown are retried.
		for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			try {
				if (call(condition)) {
					return;
				}
			} catch (Exception e) {
				// not there yet
			}
		}
		fail("timed out waiting for " + what);
	}

	static <T> T call(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		// invokeAndWait blocks until the task has run; an exception from it is kept and rethrown
		// on the test thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}
}
