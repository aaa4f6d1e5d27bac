package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * OutputTable.java is a JTable subclass modified for the display
 * in the outputConfigPanel. This table handles the display
 * of PWM Duty Cycle values by custom modification to the
 * JTable functionality. 
 * 
 * The revised functionality handles:
 * tableModel: an Editor2DTableModel holding the duty cycle values
 * dataRenderer: Data Renderer rendering the display characteristics for 
 * 			BigDecimal values
 * labelRenderer: Label Renderer rendering display characteristics for the column and
 * 			row labels.
 * keyListener: keyListener handling the input of key presses by the user.
 * 
 *
 */
public class OutputTable extends JTable
{
	/**
	 * Built once in the constructor and installed only by displayTable. setTableValues and the
	 * edit methods always act on this model, even when setModel has installed another.
	 */
	private Editor2DTableModel tableModel;
	private String rowstring,value;
	private Clipboard system;
    private StringSelection stsel;
	
    /**
     * OutputTable subclass constructor performs all the format
     * changes over the JTable input. It enforces the table
     * cell selection mode and set the model, label and data renderers.
     * It also sets the keyListener for table updates.
     * 
     * @param model ModelInterface component required for display settings
     * @param controller ControllerInterface component required for control
     * 				of the table selection
     */
	public OutputTable(ModelInterface model, ControllerInterface controller) 
	{
		// Prevent the header from being draggable and resizeable //
		super.getTableHeader().setReorderingAllowed(false);
		super.getTableHeader().setResizingAllowed(false);
		
		// Make sure we don't already have a mouse listener //
		// In case PLAF has added we'll remove it //
		int j = super.getTableHeader().getMouseListeners().length;
		// The count is read once and index 0 is removed on each pass, because the listener array
		// shrinks by one after every removal. With these listeners gone, clicks and drags on the
		// header have no effect.
		for (int i = 0; i < j; i++)
		{
			super.getTableHeader().removeMouseListener(super.getTableHeader().getMouseListeners()[0]);
		}
		
		// Make sure we don't already have a mouseMotion listener //
		// In case PLAF has added we'll remove it //
		j = super.getTableHeader().getMouseMotionListeners().length;
		for (int i = 0; i < j; i++)
		{
			super.getTableHeader().removeMouseMotionListener(super.getTableHeader().getMouseMotionListeners()[0]);
		}
		String fontname = super.getTableHeader().getFont().getName();
		Font font = new Font(fontname, Font.BOLD, model.getTableLabelFontSize());
		super.getTableHeader().setFont(font);
		// The cast holds only while the look and feel's header renderer is a
		// DefaultTableCellRenderer. Any other type throws ClassCastException here.
		DefaultTableCellRenderer r = (DefaultTableCellRenderer)super.getTableHeader().getDefaultRenderer();
		r.setHorizontalAlignment(SwingConstants.CENTER);
		super.setDefaultRenderer(String.class, new Editor2DTableLabelRenderer(r));
		super.setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model));
		super.setCellSelectionEnabled(true);
		super.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		super.addKeyListener(new TableKeyAdapter(controller));
		super.setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model, Defs.DEVICE_DC_MAX));
		// Defs.NUM_ADV_PROGRESSIVE_ROWS rows and one value column; setEnabled and setResolution
		// build as many row names.
		this.tableModel = new Editor2DTableModel(new String[Defs.NUM_ADV_PROGRESSIVE_ROWS], new String[]{"Duty Cycle (%)"}, Defs.DEVICE_DC_MAX);
	}

	/**
	 * setEnabled sets the table enabled for access. If not
	 * the row names of the table model are cleared.
	 * 
	 * @param b boolean to set access for table component
	 */
	public void setEnabled(boolean b) 
	{
		// Disabling blanks the pressure labels by passing null names. setResolution must run
		// again to restore them.
		if (!b) this.tableModel.setRowNames(new String[Defs.NUM_ADV_PROGRESSIVE_ROWS]);
		super.setEnabled(b);
	}

	/**
	 * changeSelection sets the current cell in the table with the focus
	 * for the editing support. Selections in the label column are ignored.
	 * 
	 * @param row integer count of row selected
	 * @param column integer count of column selected
	 * @param b toggle flag passed to the base method
	 * @param i extend flag passed to the base method
	 */
	public void changeSelection(int row, int column, boolean b, boolean i) 
	{
		// Column 0 holds the row labels. Refusing it here keeps clicks and arrow keys from
		// selecting it, so the edit methods can map table column c to value column c - 1.
		if (column == 0) return;
		super.changeSelection(row, column, b, i);
	}

	/**
	 * selectAll selects all cells of the table using
	 * the base method, then takes the label column out
	 * as changeSelection does.
	 * 
	 */
	public void selectAll() 
	{
		super.selectAll();
		if (super.getColumnCount() > 1) super.setColumnSelectionInterval(1, super.getColumnCount() - 1);
	}

	/**
	 * getRowHeight method overrides the base method
	 * and returns the preferred height of the table header.
	 * 
	 * @return integer value to set the row height
	 */
	public int getRowHeight() 
	{
		// Rows are as tall as the header, which the viewport height below relies on.
		return super.getTableHeader().getPreferredSize().height;
	}

	/**
	 * getPreferredScrollableViewportSize sets the amount of viewable
	 * data on the displayed table scroll pane.
	 * 
	 * @return Dimension width and height viewable in pixels
	 */
	public Dimension getPreferredScrollableViewportSize() 
	{
		final int width = 250;
		// For example, a 20-pixel header and 24 rows give 480 pixels. The width is fixed at 250.
		int height = this.getTableHeader().getPreferredSize().height * this.getRowCount();
		return new Dimension(width, height);
	}

	/**
	 * setModel method overrides the JTable setModel
	 * method and sets the model to the table.
	 * 
	 * @param dataModel tableModel class with a base model to set initially
	 */
	public void setModel(TableModel dataModel) 
	{
		super.setModel(dataModel);
	}
	
	/**
	 * getTableValues retrieves the table model values as
	 * 	a two dimensional double array.
	 * 
	 * @return 2D double array of values
	 */
	public double[][] getTableValues()
	{
		// Reads whichever model is installed, which is tableModel only after displayTable has run.
		// The cast fails for any other model type.
		return ((Editor2DTableModel)super.getModel()).getTableValues();
	}
	
	/**
	 * setTableValues sets the table model values using the passed array,
	 * unless they already match the current values.
	 * 
	 * @param values 2D double array of values
	 */
	public void setTableValues(double[][] values)
	{
		// When the values are equal, both the update and the focus request are skipped.
		if(this.compareTable(this.tableModel, values)) return;
		this.tableModel.setTableValues(values);
		super.requestFocusInWindow();
	}
	
	/**
	 * displayTable sets the model for the initial implant
	 * of the output table into the outputConfigPanel.
	 */
	public void displayTable()
	{
		super.setModel(this.tableModel);
		super.clearSelection();
	}
	
	/**
	 * setResolution sets the table model RowNames
	 * to multiples of the desired resolution.
	 * 
	 * @param resolution double value to set the row names to
	 */
	public void setResolution(double resolution)
	{
		final int cells = Defs.NUM_ADV_PROGRESSIVE_ROWS;
		String[] rowStrings = new String[cells];
		for(int i = 0; i < rowStrings.length; i++)
		{
			// Row i shows resolution times (i + 1), e.g. 0.5 gives 0.5, 1.0 ... 12.0 PSI.
			// Double.toString prints the raw binary result, so a resolution of 0.1 labels the
			// third row 0.30000000000000004 PSI.
			double value = resolution * (i + 1.0);
			 rowStrings[i] = Double.toString(value) + " PSI";
		}
		this.tableModel.setRowNames(rowStrings);
	}
	
	/**
	 * tableFill method handles all the logic to fill a set of 
	 * selected cells within the table with a single provided value.
	 * 
	 * @param value double value provided by the key released method
	 */	    	
	public void tableFill(double value)
	{
		// The selection is one rectangle. With nothing selected, both counts are 0 and the loops
		// do nothing. Example: rows 2 to 4 and table column 1 give rowMin 2, rowMax 5, colMin 0,
		// colMax 1.
		int rowMin = super.getSelectedRow();
		int rowMax = rowMin + super.getSelectedRowCount();
		int colMin = super.getSelectedColumn() - 1;
		int colMax = colMin + super.getSelectedColumnCount();
		double[][] tableValues = this.tableModel.getTableValues();
		for(int i = rowMin; i < rowMax; i++)
		{
			for(int j = colMin; j < colMax; j++)
			{
				tableValues[i][j] = value;
				// Duty cycle is kept within 0 to 100 percent, e.g. 120 becomes 100 and -5 becomes
				// 0.
				if(tableValues[i][j] > Defs.DEVICE_DC_MAX) tableValues[i][j] = Defs.DEVICE_DC_MAX;
				if(tableValues[i][j] < 0.0)   tableValues[i][j] = 0.0;
			}
		}
		this.setTableValues(tableValues);
	}
	
	/**
	 * tableIncrement method handles all the logic to perform the mathematical
	 * increment of the value of a set of selected table cells by a single user
	 * provided value.
	 * 
	 * @param value double value provided by the key released method
	 */
	public void tableIncrement(double value)
	{
		// Uses the same selection mapping and clamping as tableFill.
		int rowMin = super.getSelectedRow();
		int rowMax = rowMin + super.getSelectedRowCount();
		int colMin = super.getSelectedColumn() - 1;
		int colMax = colMin + super.getSelectedColumnCount();
		double[][] tableValues = this.tableModel.getTableValues();
		for(int i = rowMin; i < rowMax; i++)
		{
			for(int j = colMin; j < colMax; j++)
			{
				tableValues[i][j] += value;
				if(tableValues[i][j] > Defs.DEVICE_DC_MAX) tableValues[i][j] = Defs.DEVICE_DC_MAX;
				if(tableValues[i][j] < 0.0)   tableValues[i][j] = 0.0;
			}
		}
		this.setTableValues(tableValues);
	}

	/**
	 * tableDecrement method handles all the logic to perform the mathematical
	 * decrement of the value of a set of selected table cells by a single user
	 * provided value.
	 * 
	 * @param value double value provided by the key released method
	 */
	public void tableDecrement(double value)
	{
		int rowMin = super.getSelectedRow();
		int rowMax = rowMin + super.getSelectedRowCount();
		int colMin = super.getSelectedColumn() - 1;
		int colMax = colMin + super.getSelectedColumnCount();
		double[][] tableValues = this.tableModel.getTableValues();
		for(int i = rowMin; i < rowMax; i++)
		{
			for(int j = colMin; j < colMax; j++)
			{
				// A decrement past 0 stops at 0.
				tableValues[i][j] -= value;
				if(tableValues[i][j] > Defs.DEVICE_DC_MAX) tableValues[i][j] = Defs.DEVICE_DC_MAX;
				if(tableValues[i][j] < 0.0)   tableValues[i][j] = 0.0;
			}
		}
		this.setTableValues(tableValues);
	}
	
	/**
	 * tableMultiply method handles all the logic to perform the mathematical
	 * multiplication of the value of a set of selected table cells by a single user
	 * provided value.
	 * 
	 * @param value double value provided by the key released method
	 */
	public void tableMultiply(double value)
	{
		int rowMin = super.getSelectedRow();
		int rowMax = rowMin + super.getSelectedRowCount();
		int colMin = super.getSelectedColumn() - 1;
		int colMax = colMin + super.getSelectedColumnCount();
		double[][] tableValues = this.tableModel.getTableValues();
		for(int i = rowMin; i < rowMax; i++)
		{
			for(int j = colMin; j < colMax; j++)
			{
				// A negative factor sends every positive cell to 0, and a factor of 0 clears the
				// selection.
				tableValues[i][j] *= value;
				if(tableValues[i][j] > Defs.DEVICE_DC_MAX) tableValues[i][j] = Defs.DEVICE_DC_MAX;
				if(tableValues[i][j] < 0.0)   tableValues[i][j] = 0.0;
			}
		}
		this.setTableValues(tableValues);
	}
	
	/**
	 * tableCopy method copies the selected data from the table to the system
	 * clipboard as tab and newline delimited text.
	 * 
	 */
	public void tableCopy()
    {
        final StringBuffer sbf = new StringBuffer();
        // An empty selection copies nothing and leaves the clipboard unchanged.
        if (super.getSelectedColumns().length == 0) return; 
        
        int numcols = this.getSelectedColumnCount();
        int numrows = this.getSelectedRowCount();
        int[] rowsselected = this.getSelectedRows();
        int[] colsselected = this.getSelectedColumns();

        for (int i = 0; i < numrows; i++)
        {
            for (int j = 0; j < numcols; j++)
            {
                // Each cell is written in its string form, including the label column when it is
                // selected. A null cell is written as the text null.
                sbf.append(super.getValueAt(rowsselected[i], colsselected[j]));
                if (j < numcols - 1) sbf.append("\t");
            }
            sbf.append("\n");
        }
        stsel = new StringSelection(sbf.toString());
        system = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The selection is passed as its own owner, so nothing else is notified when another
        // program replaces the clipboard contents.
        system.setContents(stsel, stsel);
        super.requestFocusInWindow();
    }

	/**
	 * tablePaste method pastes tab and newline delimited text from the
	 * system clipboard into the table, starting at the first selected cell.
	 * 
	 */
	void tablePaste()
    {
      if(super.getSelectedColumns().length == 0) return;
      int startRow = super.getSelectedRows()[0];
      int startCol = super.getSelectedColumns()[0];
      try
      {
           // The clipboard is fetched here as well, since tableCopy may never have run.
           if (system == null) system = Toolkit.getDefaultToolkit().getSystemClipboard();
           String trstring= (String)(system.getContents(this).getTransferData(DataFlavor.stringFlavor));
           // StringTokenizer drops empty tokens, so blank lines are skipped. An empty cell
           // between tabs keeps its column and the table's value.
           StringTokenizer st1=new StringTokenizer(trstring,"\n");
           for(int i=0;st1.hasMoreTokens();i++)
           {
               rowstring=st1.nextToken();
               String[] cells=rowstring.split("\t");
               for(int j=0;j<cells.length;j++)
               {
                   value=cells[j];
                   // Cells that would fall outside the table are dropped rather than wrapped.
                   if (!value.isEmpty() && startRow + i < super.getRowCount() && 
                       startCol + j < super.getColumnCount()) 
                       super.setValueAt(value, startRow + i, startCol + j);
               }
           }
      }
      catch(Exception ex)
      {
          // Any failure, such as clipboard content that is not text, ends here. Cells already
          // pasted before the failure keep their new values.
          JOptionPane.showMessageDialog(this.getParent(), "No valid paste data.", 
        		  "Paste Error.", JOptionPane.ERROR_MESSAGE);
      }
      super.requestFocusInWindow();
    }
	
    /**
     * compareTable method compares the values in the current tableModel to the
     * 	passed in double array. It lets the caller skip setting unchanged values
     *  and avoid unneeded repainting of the table.
     *
     * @param model Editor2DTableModel to be used to compare to passed array
	 * @param values 2D double array of values
     * @return boolean same or different
     */
    private boolean compareTable(Editor2DTableModel model, double[][] values)
    {
		// An empty values array leaves areSame true, so setTableValues treats it as unchanged,
		// while a null model array counts as different. Arrays.equals compares doubles by bit
		// pattern, so NaN matches NaN but 0.0 and -0.0 differ.
		boolean areSame = true;
		for(int i = 0; i < values.length; i++)
		{
			if(model.getTableValues() == null) {areSame = false; break;}
			if(!Arrays.equals(model.getTableValues()[i], values[i])) areSame = false; 
		}
		return areSame;
    }


}
