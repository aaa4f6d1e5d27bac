/*
 * Draws a table's data cells as centered text with one decimal place, over a background whose
 * color follows the cell's value. The scale runs from blue at zero through cyan, green and yellow
 * to red at the maximum. The font size comes from the model, so every data cell tracks one shared
 * setting.
 */
package drabeVan.view;

import drabeVan.model.ModelInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class Editor2DTableDataRenderer extends DefaultTableCellRenderer {

	/**
	 * Top of the color scale; cell values above it are clamped to it and drawn fully red.
	 */
	private double max;
	private ModelInterface model;

	/**
	 * Uses a color scale of 0 to 100 when no maximum is given.
	 */
	public Editor2DTableDataRenderer(ModelInterface model) {
		this.model=model;
		this.max = 100;
	}

	public Editor2DTableDataRenderer(ModelInterface model, double max) {
		this.model=model;
		this.max = max;
	}

	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass sets the text through setValue below. The branches then restyle only
		// columns other than 0, so the row-label column keeps the default look.
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		this.setHorizontalAlignment(JLabel.CENTER);

		if(!table.isEnabled() && column != 0) {
			//Cell is disabled
			//Set background to grey with a 1 pixel top and right border
			//set font to bold
			comp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
			// Foreground and background are both gray, so the text of a disabled cell blends into
			// its cell.
			comp.setBackground(Color.GRAY);
			Font font = comp.getFont();
			comp.setFont(new Font(font.getFontName(),Font.BOLD,model.getTableDataFontSize()));
			comp.setForeground(Color.GRAY);
		} else if(table.isCellSelected(row, column) && column != 0) {
			//Cell is selected
			//Set its background to a colored cell that corresponds to the value
			//put a bevel border around it
			comp.setBackground(colorCell(table,row,column));
			Font font = comp.getFont();
			comp.setFont(new Font(font.getFontName(),Font.BOLD,model.getTableDataFontSize()));
			comp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		} else if(!table.isCellSelected(row,column) && column != 0){
			//Cell is not selected
			//give the cell a black 1 pixel top and right border
			comp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
			comp.setForeground(Color.BLACK);
			comp.setBackground(colorCell(table,row,column));
			Font font = comp.getFont();
			comp.setFont(new Font(font.getFontName(),Font.BOLD,model.getTableDataFontSize()));
		}

		return comp;
	}

	public void setValue(Object value) {
		// Shows at most three integer digits and exactly one fraction digit, so 12.34 is shown as
		// 12.3.
		NumberFormat doubleFormat = NumberFormat.getInstance(Locale.US);
		doubleFormat.setMinimumFractionDigits(1);
		doubleFormat.setMaximumFractionDigits(1);
		doubleFormat.setMaximumIntegerDigits(3);
		setText(doubleFormat.format(value));
	}
	
	public Color colorCell(JTable table, int row, int column) {
		double percent = 0;
		double newRed = 0;
		double newGreen = 0;
		double newBlue = 0;
		// The cell value must be a BigDecimal, or this cast throws.
		double d = ((BigDecimal)table.getValueAt(row, column)).doubleValue();
		if (d > this.max) {
			d = this.max;
		}
		if (d <= this.max/4) {
			percent = (d)/(this.max/4);
			newRed = 0;
			newGreen = percent * 255;
			newBlue = 255;
		} else if (d <= this.max/2) {
			percent = ((d)/(this.max/2)-0.5)*2;
			newRed = 0;
			newGreen = 255;
			newBlue = 255-255*percent;
		} else if (d <= 3*this.max/4) {
			// The scale is split into quarters, each moving one color channel. For example, with
			// max 100 and d 60, percent is (0.8 - 0.667) * 3 = 0.4, giving red 102, green 255 and
			// blue 0.
			percent = ((d)/(3*this.max/4.0)-(2/3.0))*3;
			newRed = 255*percent;
			newGreen = 255;
			newBlue = 0;
		} else {
			percent = ((d)/(this.max)-0.75)*4;
			if(percent > 100) {
				percent = 100;
			}
			newRed = 255;
			newGreen = 255-255*percent;
			newBlue = 0;
		}
		// Alpha 196 leaves the color partly see-through.
		return new Color((int) newRed, (int) newGreen, (int) newBlue,196);
	}
}
