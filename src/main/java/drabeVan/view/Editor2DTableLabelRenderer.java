/*
 * Passes each label cell to the wrapped renderer with selected and focused always false, so label
 * cells never show selection or focus highlighting.
 */
package drabeVan.view;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class Editor2DTableLabelRenderer extends DefaultTableCellRenderer {
	
	private DefaultTableCellRenderer baseRender;
	
	public Editor2DTableLabelRenderer(DefaultTableCellRenderer baseRender) {
		this.baseRender=baseRender;
	}
	
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel comp = (JLabel) this.baseRender.getTableCellRendererComponent(table,value,false,false,row,column);
		
		return comp;
	}

}
