package drabeVan.view;

import drabeVan.DebugFrame;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose column 0 holds row names and whose other columns hold BigDecimal values
 * clamped to maxValue; tableValues is indexed without that name column.
 */
public class Editor2DTableModel extends AbstractTableModel {

	private Object[] columnNames;
	private Object[][] data;
	private double maxValue;
	private boolean DEBUG = false;

	private double[][] tableValues;

	public Editor2DTableModel(String[] rowNames, String[] columnNames, double maxValue) {
		//Initialize columnNames to be length columns + 1
		this.columnNames = new String[columnNames.length+1];
		//The first object is blank since the rows are labeled
		this.columnNames[0]="";
		//Initiate rest of columns to be Strings as put into the input String[].
		for(int i = 0;i < columnNames.length;i++) {
			this.columnNames[i+1] = columnNames[i];
		}

		//Initialize the data table to have the length of the rowName array, and have columns + 1
		//An object array will have length of rowNames.length
		this.data = new Object[rowNames.length] [columnNames.length+1];
		//Initiate each array to have first element of the row to be Strings as read from input String[]
		for(int i=0;i<this.data.length;i++) {
			if (rowNames[i] != null) {
				this.data[i][0] = rowNames[i];
			} else {
				this.data[i][0] = "";
			}
		}
		//Set the maximum value of the table
		this.maxValue = maxValue;
	}

	public int getColumnCount() {
		//Return the number of columns
		return columnNames.length;
	}

	public int getRowCount() {
		//Return the length of the data array
		//Data is a two-dimensional array, and the first dimension is the row count
		return data.length;
	}

	public String getColumnName(int column) {
		//Return the String of the columnNames array at the corresponding input column
		//The columnNames array is a one dimensional array of objects, make sure they
		//are converted to the String type before returning though.
		return String.valueOf(columnNames[column]);
	}

	public Object getValueAt(int row, int column) {
		//Return an object stored in the data matrix at the corresponding row and column
		return data[row][column];
	}

	/**
	 * @return the Class of the <code>Object</code> stored in the first row of the column
	 */
	public Class<?> getColumnClass(int column) {
		// Row 0 must exist and be non-null in this column; value cells stay null until
		// setTableValues runs.
		return getValueAt(0, column).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		return false; //no direct editing of cells
	}

	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			return;
		}
		BigDecimal val;
		// Any non-BigDecimal value is cast to String and must parse as a number, or an exception
		// is thrown.
		if (value.getClass() != BigDecimal.class) {
			val = new BigDecimal((String) value);
		} else {
			val = (BigDecimal) value;
		}

		if (DEBUG) {
			DebugFrame.println("Setting value at " + row + "," + column
					+ " to " + value
					+ " (an instance of "
					+ value.getClass() + ")");
		}

		// Only the maximum is clamped; negative values are stored as given.
		if(val.doubleValue() > maxValue) {
			val = BigDecimal.valueOf (maxValue);
		}

		data[row][column] = val;
		fireTableCellUpdated(row, column);

		if (DEBUG) {
			DebugFrame.println("New value of data:");
			printDebugData();
		}
	}
	
	public void setRowNames(String[] rowNames) {
		// rowNames must have at least as many entries as there are rows.
		for(int i=0;i<this.data.length;i++) {
			if (rowNames[i] != null) {
				this.data[i][0] = rowNames[i];
			} else {
				this.data[i][0] = "";
			}
		}
	}

	public void setTableValues(double[][] tableValues) {
		// A shallow clone, so the row arrays are shared with the caller.
		this.tableValues = tableValues.clone();
		//Copy the values into the data table, skipping the row name column
		for(int row=0;row<tableValues.length;row++) {
			// Every row takes the width of row 0, so the input must be rectangular and match the
			// model's size.
			for(int column=0;column<tableValues[0].length;column++) {
				BigDecimal bd = BigDecimal.valueOf(tableValues[row][column]);
				this.setValueAt(bd, row, column+1);
			}
		}
	}

	public void setValueAt(double value, int row, int column) {
		// column counts the name column, so the stored index is column - 1; this throws if
		// setTableValues has not run.
		this.tableValues[row][column-1] = value;
		BigDecimal bd = BigDecimal.valueOf(value);
		this.setValueAt(bd, row, column);
	}

	public double[][] getTableValues() {
		double[][] tableValues; 
		if(this.tableValues == null) {
			return null;
		}
		tableValues = new double[this.data.length][this.data[0].length-1];
		//Read the values from the data table, skipping the row name column
		for(int row=0;row<tableValues.length;row++) {
			for(int column=0;column<tableValues[0].length;column++) {
				// The data grid holds the clamped values, so these can differ from what was stored
				// in tableValues.
				tableValues[row][column] = ((BigDecimal)this.data[row][column+1]).doubleValue();
			}
		}
		return tableValues;
	}

	private void printDebugData() {
		int numRows = getRowCount();
		int numCols = getColumnCount();

		for (int i = 0; i < numRows; i++) {
			System.out.print("    row " + i + ":");
			for (int j = 0; j < numCols; j++) {
				System.out.print("  " + data[i][j]);
			}
			DebugFrame.println();
		}
		DebugFrame.println("--------------------------");
	}
}
