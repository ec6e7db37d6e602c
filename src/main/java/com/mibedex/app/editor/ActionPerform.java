package com.mibedex.app.editor;

import com.mibedex.app.utility.CFEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Carries out the menu, toolbar and popup actions of a CFEditor. DbTasks reads and sets the
 * editor, the file chooser and the path of the open file through the package-private fields.
 * Text files are read and written as UTF-8.
 */
public class ActionPerform {

	private static final Logger logger = LoggerFactory.getLogger(ActionPerform.class);

	CFEditor ed;
	JFileChooser jfc = new JFileChooser();
	/** Path of the text file shown, null for a new text or a cluster. */
	String filePath;

	/** The "Query Data From Database" dialog of the open database, reused by Recent and paging. */
	private FilterVsam filterVsam;
	private String findWord;
	/** Where Find Next goes on searching: the end of the last hit. */
	private int findFrom;

	/**
	 * Runs before the editor has built its toolbar and popup menu, so it touches neither.
	 */
	public ActionPerform(CFEditor ed) {
		this.ed = ed;
	}

	public void newFile() {
		ed.area.setText("");
		filePath = null;
		ed.setTitle("CFEditor");
	}

	/**
	 * A *.mv.db file is an H2 database: its tables are listed in the filter dialog. Any other file
	 * is loaded as text.
	 */
	public void openFile() {
		if (jfc.showOpenDialog(ed) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String path = jfc.getSelectedFile().getAbsolutePath();
		DbTasks task;
		if (path.endsWith(".mv.db")) {
			if (filterVsam == null) {
				filterVsam = new FilterVsam(ed);
			}
			task = new DbTasks(filterVsam, Arrays.asList(path));
			task.initTasks(1);
		} else {
			// Next and Previous page a cluster; they have nothing to page in a text file.
			ed.disableNextPrevious();
			task = new DbTasks(this, Arrays.asList(path));
			task.initTasks(3);
		}
		task.execute();
	}

	public void saveFile() {
		if (filePath == null) {
			saveAsFile();
		} else {
			write(new File(filePath));
		}
	}

	public void saveAsFile() {
		if (jfc.showSaveDialog(ed) == JFileChooser.APPROVE_OPTION && write(jfc.getSelectedFile())) {
			filePath = jfc.getSelectedFile().getAbsolutePath();
			ed.setTitle(filePath + " - CFEditor");
		}
	}

	private boolean write(File file) {
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			ed.area.write(writer);
			return true;
		} catch (IOException e) {
			logger.error("Cannot save {}", file, e);
			JOptionPane.showMessageDialog(ed, e.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public void printFile() {
		new PrintClass(ed.area, ed).print();
	}

	public void exitFile() {
		System.exit(0);
	}

	public void cutFile() {
		ed.area.cut();
	}

	public void copyFile() {
		ed.area.copy();
	}

	public void pasteFile() {
		ed.area.paste();
	}

	public void selectAllFile() {
		ed.area.selectAll();
	}

	/**
	 * Inserts the current date and time at the caret.
	 */
	public void dateTime() {
		ed.area.insert(DateFormat.getDateTimeInstance().format(new Date()), ed.area.getCaretPosition());
	}

	/**
	 * Find asks for a word and selects its first occurrence in the text; Find Next (F3) selects
	 * the next one after the last hit. The search is case sensitive.
	 */
	public void findFile(ActionEvent e) {
		if (e.getSource() == ed.find) {
			String word = JOptionPane.showInputDialog(ed, "Type the Word to find");
			if (word == null || word.isEmpty()) {
				return;
			}
			findWord = word;
			findFrom = 0;
		}
		if (findWord == null) {
			return;
		}
		int at = ed.area.getText().indexOf(findWord, findFrom);
		if (at < 0) {
			JOptionPane.showMessageDialog(ed, "Cannot find \"" + findWord + "\"", "Find",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		findFrom = at + findWord.length();
		ed.area.requestFocusInWindow();
		ed.area.select(at, findFrom);
		ed.next.setEnabled(true);
	}

	/**
	 * Asks for a word and its replacement, then replaces every occurrence.
	 */
	public void replaceFile() {
		String word = JOptionPane.showInputDialog(ed, "Type the Word to be replaced");
		if (word == null || word.isEmpty()) {
			return;
		}
		String replacement = JOptionPane.showInputDialog(ed, "Type the replacement word");
		if (replacement != null) {
			ed.area.setText(ed.area.getText().replace(word, replacement));
		}
	}

	/**
	 * A dialog with Font, Size and Style lists, starting from the area's font.
	 */
	public void fontFile() {
		Font current = ed.area.getFont();
		JList<String> fonts = new JList<>(
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		fonts.setSelectedValue(current.getFamily(), true);
		JList<Integer> sizes = new JList<>(new Integer[] { 8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 24, 28, 32, 36 });
		sizes.setSelectedValue(current.getSize(), true);
		// The list index is the style: Font.PLAIN 0, BOLD 1, ITALIC 2, BOLD | ITALIC 3.
		JList<String> styles = new JList<>(new String[] { "Plain", "Bold", "Italic", "Bold Italic" });
		styles.setSelectedIndex(current.getStyle());

		JPanel panel = new JPanel(new GridLayout(1, 3, 5, 0));
		panel.add(titled(new JScrollPane(fonts), "Font"));
		panel.add(titled(new JScrollPane(sizes), "Size"));
		panel.add(titled(new JScrollPane(styles), "Style"));
		if (JOptionPane.showConfirmDialog(ed, panel, "Font", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			ed.area.setFont(new Font(Objects.requireNonNullElse(fonts.getSelectedValue(), current.getFamily()),
					Math.max(0, styles.getSelectedIndex()),
					Objects.requireNonNullElse(sizes.getSelectedValue(), current.getSize())));
		}
	}

	private static JScrollPane titled(JScrollPane pane, String title) {
		pane.setBorder(new TitledBorder(title));
		return pane;
	}

	/**
	 * A dialog with Red, Green and Blue sliders for the colour of the text.
	 */
	public void colorFile() {
		Color current = ed.area.getForeground();
		JSlider red = new JSlider(0, 255, current.getRed());
		JSlider green = new JSlider(0, 255, current.getGreen());
		JSlider blue = new JSlider(0, 255, current.getBlue());
		JLabel sample = new JLabel("Sample Text", JLabel.CENTER);
		sample.setForeground(current);
		ChangeListener preview = e -> sample
				.setForeground(new Color(red.getValue(), green.getValue(), blue.getValue()));
		JPanel sliders = new JPanel(new GridLayout(3, 2));
		for (JSlider slider : Arrays.asList(red, green, blue)) {
			slider.addChangeListener(preview);
			sliders.add(new JLabel(slider == red ? "Red" : slider == green ? "Green" : "Blue"));
			sliders.add(slider);
		}
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.add(sliders, BorderLayout.CENTER);
		panel.add(sample, BorderLayout.SOUTH);
		if (JOptionPane.showConfirmDialog(ed, panel, "Color", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			ed.area.setForeground(new Color(red.getValue(), green.getValue(), blue.getValue()));
		}
	}

	public void wrapFile() {
		ed.area.setLineWrap(ed.wordWrap.isSelected());
		ed.area.setWrapStyleWord(ed.wordWrap.isSelected());
	}

	/**
	 * Help Topics.
	 */
	public void aboutFile() {
		Help help = new Help(ed);
		help.getOk().addActionListener(e -> help.dispose());
		help.setVisible(true);
	}

	public void showNextVsamRecords() {
		filterVsam.nextVsamRecords();
	}

	public void showPreviousVsamRecords() {
		filterVsam.previuosVsamRecords();
	}

	/**
	 * Recent: shows the filter dialog of the open database again.
	 */
	public void viewFilter() {
		filterVsam.setVisible(true);
	}

	/**
	 * Export VSAM from H2: writes the records of the last query, every page of it, to a chosen
	 * file as they are stored (EBCDIC), one after the other.
	 */
	public void viewExport() {
		if (filterVsam == null) {
			JOptionPane.showMessageDialog(ed, "Open a database and query a cluster first", "Export",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// the chooser still holds the open database: the export must not start on it
		jfc.setSelectedFile(new File(""));
		if (jfc.showSaveDialog(ed) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = jfc.getSelectedFile();
		try {
			int records = filterVsam.exportVsamRecords(file);
			JOptionPane.showMessageDialog(ed, records + " records written to " + file.getAbsolutePath(), "Export",
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			logger.error("Cannot export to {}", file, e);
			JOptionPane.showMessageDialog(ed, e.getMessage(), "Export Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reads the next line of the stream with its end, so that the lines joined back together give
	 * the text: "\n" ends a line, and a "\r\n" end is given as "\n", as a text component holds it.
	 * The last line has no end when the file has none. Returns null at the end of the stream.
	 */
	public String readLine(BufferedInputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			line.write(c);
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		byte[] bytes = line.toByteArray();
		int length = bytes.length;
		if (c == '\n' && length > 0 && bytes[length - 1] == '\r') {
			length--;
		}
		return new String(bytes, 0, length, StandardCharsets.UTF_8) + (c == '\n' ? "\n" : "");
	}
}
