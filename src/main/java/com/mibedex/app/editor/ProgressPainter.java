/*
 * Paints a progress bar fill as a vertical gradient box with a dark green outline and a fainter
 * outer edge.
 */
package com.mibedex.app.editor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Painter;

/**
 * Custom progress bar
 *
 */
public class ProgressPainter implements Painter  {
              private Color light;
              private Color dark;
              private GradientPaint gradPaint;

             public ProgressPainter(Color light, Color dark) {
        	this.light = light;
        	this.dark = dark;
             }

             @Override
             public void paint(Graphics2D graphics, Object c, int w, int h) {
        	graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);

        	// The gradient is cyclic: light at the top, dark at half height, and light again at
        	// the bottom. For h=20 those points are y=0, 10 and 20.
        	gradPaint = new GradientPaint(w / 2f, 0f, light, w / 2f, h / 2f, dark, true);
        	graphics.setPaint(gradPaint);
        	graphics.fillRect(2, 2, w - 5, h - 5);

        	Color outline = new Color(0, 85, 00);
        	graphics.setColor(outline);
        	graphics.drawRect(2, 2, w - 5, h - 5);

        	// The same green at alpha 100, drawn one pixel further out.
        	Color trans = new Color(outline.getRed(), outline.getGreen(), outline.getBlue(), 100);
        	graphics.setColor(trans);
        	graphics.drawRect(1, 1, w - 3, h - 3);
              }
}
