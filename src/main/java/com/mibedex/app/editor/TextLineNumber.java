package com.mibedex.app.editor;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Line-number gutter for a text area, set as the row header of the area's scroll pane. It paints
 * the numbers of the lines inside the visible part only, each level with the first row of its
 * line (a wrapped line keeps a single number). It repaints when the text changes and when the
 * area's font changes, and widens with the number of digits of the last line (at least three).
 */
public class TextLineNumber extends JPanel implements DocumentListener {

	private static final long serialVersionUID = 6180422961213632405L;
	private static final int MARGIN = 5;
	private static final int MIN_DIGITS = 3;

	private final JTextComponent area;

	public TextLineNumber(JTextComponent area) {
		this.area = area;
		setBackground(UIManager.getColor("Panel.background"));
		setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, UIManager.getColor("Button.darkShadow")));
		area.getDocument().addDocumentListener(this);
		area.addPropertyChangeListener("font", e -> refresh());
		// setLineWrap changes line heights without touching the text.
		area.addPropertyChangeListener("lineWrap", e -> refresh());
	}

	/**
	 * As wide as the last line's number in the area's font, as high as the area, so the row header
	 * scrolls with the text.
	 */
	@Override
	public Dimension getPreferredSize() {
		int lines = area.getDocument().getDefaultRootElement().getElementCount();
		int digits = Math.max(MIN_DIGITS, String.valueOf(lines).length());
		FontMetrics fm = getFontMetrics(area.getFont());
		return new Dimension(2 * MARGIN + digits * fm.charWidth('0'), area.getPreferredSize().height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setFont(area.getFont());
		g.setColor(area.getForeground());
		FontMetrics fm = g.getFontMetrics();
		Rectangle clip = g.getClipBounds();
		Element root = area.getDocument().getDefaultRootElement();
		int first = root.getElementIndex(area.viewToModel2D(new Point(0, clip.y)));
		int last = root.getElementIndex(area.viewToModel2D(new Point(0, clip.y + clip.height)));
		int right = getWidth() - MARGIN;
		for (int i = first; i <= last; i++) {
			try {
				Rectangle2D row = area.modelToView2D(root.getElement(i).getStartOffset());
				if (row == null) {
					// The area has not been laid out yet.
					return;
				}
				String number = String.valueOf(i + 1);
				g.drawString(number, right - fm.stringWidth(number), (int) row.getY() + fm.getAscent());
			} catch (BadLocationException e) {
				return;
			}
		}
	}

	private void refresh() {
		// Both are safe off the event thread, where DbTasks loads the text.
		revalidate();
		repaint();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		refresh();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		refresh();
	}
}
