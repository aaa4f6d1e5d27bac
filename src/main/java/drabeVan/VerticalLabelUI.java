/*
 * Paints a JLabel's icon and text turned a quarter turn: they are laid out in a rectangle with the
 * label's width and height swapped, then painted through a rotated copy of the Graphics. The size
 * methods return BasicLabelUI's sizes swapped, so a layout gives the label room for the turned
 * text.
 */
package drabeVan;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Paints a label's text turned 90 degrees: clockwise reads top to bottom, otherwise bottom to top.
 * Width and height are swapped in the label's sizes.
 */
public class VerticalLabelUI extends BasicLabelUI {

	/**
	 * True turns clockwise, so text reads top to bottom; the no-argument constructor gives false.
	 */
	private boolean clockwise;

	public VerticalLabelUI() {
		this(false);
	}

	public VerticalLabelUI(boolean clockwise) {
		super();
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return swap(super.getPreferredSize(c));
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return swap(super.getMinimumSize(c));
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return swap(super.getMaximumSize(c));
	}

	/**
	 * A horizontal size of 80 by 16, for example, becomes 16 by 80.
	 */
	private static Dimension swap(Dimension d) {
		return new Dimension(d.height, d.width);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null) {
			return;
		}

		// The text is laid out in a rectangle of the label's turned size, then painted turned.
		FontMetrics fm = g.getFontMetrics();
		Insets insets = c.getInsets();
		// For a label 20 wide and 100 tall with no insets, the text is laid out in a 100 by 20
		// rectangle.
		Rectangle viewR = new Rectangle(insets.top, insets.right,
			c.getHeight() - insets.top - insets.bottom, c.getWidth() - insets.left - insets.right);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		String clippedText = layoutCL(label, fm, text, icon, viewR, iconR, textR);

		// The rotation goes on a copy from create, so the caller's Graphics keeps its transform.
		Graphics2D g2 = (Graphics2D) g.create();
		AffineTransform tr = g2.getTransform();
		if (clockwise) {
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		} else {
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}

		if (icon != null) {
			icon.paintIcon(c, g2, iconR.x, iconR.y);
		}
		if (text != null) {
			int textX = textR.x;
			// Text is drawn at its baseline, so the ascent is added to the top of the text
			// rectangle.
			int textY = textR.y + fm.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clippedText, textX, textY);
			} else {
				paintDisabledText(label, g2, clippedText, textX, textY);
			}
		}
		g2.setTransform(tr);
		g2.dispose();
	}
}
