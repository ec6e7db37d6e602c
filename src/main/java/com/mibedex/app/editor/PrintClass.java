/*
 * Prints one component on a single page. print() shows the native print dialog, owned by the
 * editor when possible, and starts the job; the printer then calls print(Graphics, PageFormat,
 * int), which paints compPrint into the page.
 */
package com.mibedex.app.editor;

import com.mibedex.app.utility.CFEditor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.DialogTypeSelection;
import javax.swing.RepaintManager;

/**
 * Printer class
 *
 */
public class PrintClass implements Printable {
	private Component compPrint;
	public CFEditor editor;

	public PrintClass(Component compPrint,CFEditor editor) {
		this.compPrint = compPrint;
		this.editor = editor;
	}

	/**
	 * Print the editor code
	 */
	public void print() {
		
		PrinterJob printer = PrinterJob.getPrinterJob();
		printer.setPrintable(this);

		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		attributes.add(DialogTypeSelection.NATIVE);
		try {
			// The owner attribute is built by name from a JDK-internal class; if that fails, the
			// dialog opens without an owner.
			attributes.add((Attribute) Class.forName("sun.print.DialogOwner")
					.getConstructor(new Class[] { Frame.class })
					.newInstance(new Object[] { editor }));
		} catch (Exception ex) {
		}
		// Returns false when the user cancels, so nothing is printed.
		if (printer.printDialog(attributes)) {
			try {
				printer.print();

			} catch (PrinterException pe) {
				System.out.println("Error: " + pe);
			}
		}
		
		editor.setVisible(true);
	}

	/**
	 * Print a page
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Only page 0 exists, so the job is one page long.
		if (pageIndex > 0) {
			return (NO_SUCH_PAGE);
		} else {
			Graphics2D g2d = (Graphics2D) g;
			g2d.translate(pf.getImageableX(), pf.getImageableY());
			RepaintManager currentManager = RepaintManager
					.currentManager(compPrint);
			// Double buffering is off while painting so the component draws straight into the
			// printer graphics; it is switched back on afterwards.
			currentManager.setDoubleBufferingEnabled(false);
			compPrint.paint(g2d);
			currentManager = RepaintManager.currentManager(compPrint);
			currentManager.setDoubleBufferingEnabled(true);
			return (PAGE_EXISTS);
		}
	}
}
