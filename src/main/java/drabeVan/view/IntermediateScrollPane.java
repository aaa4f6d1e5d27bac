package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Object used as the intermediate scroll pane that is contained in the primary
 * intermediate display.  This object is designed to hide the intermediate
 * tables, except when needed.
 */

public class IntermediateScrollPane extends JScrollPane {

	private JPanel tableContent;
	private Tables boostTable;
	private TableToolBar boostToolBar;
	private Tables dcTable;
	private TableToolBar dcToolBar;
	private Tables gainTable;
	private TableToolBar gainToolBar;
	private String rowstring,value;
	private Clipboard system;
	private StringSelection stsel;

	/**
	 * Instantiate the IntermediateScrollPane Object.
	 * @param model model interface
	 * @param controller controller interface
	 */

	public IntermediateScrollPane (ModelInterface model, ControllerInterface controller) {

		// build the scroll panes for all intermediate tables

		boostTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		// One listener is shared by the row and column selection models, so a click that changes
		// either one clears the other two tables and commits their tool bar edits.
		BoostSelectionListener bsl = new BoostSelectionListener();
		boostTable.getSelectionModel().addListSelectionListener(bsl);
		boostTable.getColumnModel().getSelectionModel().addListSelectionListener(bsl);
		boostToolBar = new TableToolBar(controller,boostTable,false);

		dcTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		DCSelectionListener dcsl = new DCSelectionListener();
		dcTable.getSelectionModel().addListSelectionListener(dcsl);
		dcTable.getColumnModel().getSelectionModel().addListSelectionListener(dcsl);
		dcToolBar = new TableToolBar(controller,dcTable,false);

		gainTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		GainSelectionListener gsl = new GainSelectionListener();
		gainTable.getSelectionModel().addListSelectionListener(gsl);
		gainTable.getColumnModel().getSelectionModel().addListSelectionListener(gsl);
		gainToolBar = new TableToolBar(controller,gainTable,false);

		// build the panel to hold all tables a spring layout

		tableContent = new JPanel(new SpringLayout());
		// This placeholder title is replaced by setProfileAndGear.
		tableContent.setBorder(BorderFactory.createTitledBorder("GEAR:  | PROFILE:  "));
		// The content starts out hidden and is shown by displayTables.
		tableContent.setVisible(false);

		// boost table panel

		final JPanel boostPanel = new JPanel(new BorderLayout());
		JPanel boostTablePanel = new JPanel(new BorderLayout());
		boostPanel.setBorder(BorderFactory.createTitledBorder("DESIRED BOOST [ PSI ] VS ENGINE SPEED [ RPM ]"));
		boostPanel.add(boostToolBar,BorderLayout.NORTH);
		boostTablePanel.add(new JPanel(),BorderLayout.WEST);
		JScrollPane bsp = new JScrollPane(boostTable);
		bsp.setBorder(BorderFactory.createEmptyBorder());
		boostTablePanel.add(bsp,BorderLayout.CENTER);
		boostTablePanel.add(new JPanel(),BorderLayout.EAST);
		boostPanel.add(boostTablePanel,BorderLayout.CENTER);
		tableContent.add(boostPanel);

		// DC table panel

		final JPanel dcPanel = new JPanel(new BorderLayout(25,0));
		JPanel dcTablePanel = new JPanel(new BorderLayout());
		dcPanel.setBorder(BorderFactory.createTitledBorder("START DUTY CYCLE [ % ] VS ENGINE SPEED [ RPM ]"));
		dcPanel.add(dcToolBar,BorderLayout.NORTH);
		dcTablePanel.add(new JPanel(),BorderLayout.WEST);
		JScrollPane dcsp = new JScrollPane(dcTable);
		dcsp.setBorder(BorderFactory.createEmptyBorder());
		dcTablePanel.add(dcsp,BorderLayout.CENTER);
		dcTablePanel.add(new JPanel(),BorderLayout.EAST);
		dcPanel.add(dcTablePanel,BorderLayout.CENTER);
		tableContent.add(dcPanel);

		// gain table panel

		final JPanel gainPanel = new JPanel(new BorderLayout(25,0));
		JPanel gainTablePanel = new JPanel(new BorderLayout());
		gainPanel.setBorder(BorderFactory.createTitledBorder("GAIN [ % : PSI ]"));
		gainPanel.add(gainToolBar,BorderLayout.NORTH);
		gainTablePanel.add(new JPanel(),BorderLayout.WEST);
		JScrollPane gsp = new JScrollPane(gainTable);
		gsp.setBorder(BorderFactory.createEmptyBorder());
		gainTablePanel.add(gsp,BorderLayout.CENTER);
		gainTablePanel.add(new JPanel(),BorderLayout.EAST);
		gainPanel.add(gainTablePanel,BorderLayout.CENTER);
		tableContent.add(gainPanel);

		// configure spring layout for interface

		SpringUtilities.makeCompactGrid(tableContent,3, 1, 5, 5,10, 20);

		// set viewport to panels

		setViewportView(tableContent);

	}

	// HIDE or SHOW certain panels

	public void setVisible(boolean b) {
		// Only hiding is acted on, by swapping the viewport to an empty panel. Passing true does
		// nothing here; displayTables is what restores tableContent to the viewport.
		if(b==false) setViewportView(new JPanel());
	}

	/**
	 * Function used to set the profile and gear numbers to be viewd.
	 * @param profile profile number
	 * @param gear gear number
	 */

	public void setProfileAndGear(int profile, int gear) {
		// Profile and gear are zero-based when passed in and shown one-based: profile 0, gear 2 is
		// shown as "PROFILE: 1 | GEAR: 3".
		tableContent.setBorder(BorderFactory.createTitledBorder("PROFILE: "+(profile+1)+"  |  "+"GEAR: "+(gear+1)));
	}
	
	/**
	 * Function used to obtain the index of the column selected in any of the tables.
	 * @return int index of a selected column
	 */

	public int getSelectedColumn() {
		// Column 0 is never counted as a selection; a table counts as selected only when its
		// selected column is greater than 0. The returned index is shifted down by one, so table
		// column 3 gives 2, and -1 means no table has such a column.
		if (boostTable.getSelectedColumn()>0) return (boostTable.getSelectedColumn()-1);
		if (dcTable.getSelectedColumn()>0) return (dcTable.getSelectedColumn()-1);
		if (gainTable.getSelectedColumn()>0) return (gainTable.getSelectedColumn()-1);
		return (-1);
	}

	/**
	 * Function used to return the number of columns selected in any of the tables.
	 * @return int index of number of selected columns
	 */

	public int getSelectedColumnCount() {
		// The same greater-than-zero test as getSelectedColumn picks the table. The count itself
		// includes every selected column, column 0 as well if it is part of the selection.
		if (boostTable.getSelectedColumn()>0) return (boostTable.getSelectedColumnCount());
		if (dcTable.getSelectedColumn()>0) return (dcTable.getSelectedColumnCount());
		if (gainTable.getSelectedColumn()>0) return (gainTable.getSelectedColumnCount());
		return (0);
	}

	/**
	 * Function used to return the value of the TextField associated with the selected table.
	 * @return double value of the TextField associated with the selected table
	 */

	public double getTextFieldValue() {
		if (boostTable.getSelectedColumn()>0) return( boostToolBar.getTextFieldValue());
		if (dcTable.getSelectedColumn()>0) return(dcToolBar.getTextFieldValue());
		if (gainTable.getSelectedColumn()>0) return(gainToolBar.getTextFieldValue());
    		return(0.0);
	}

	/**
	 * Function used to augment the value of the TextField associated with the selected table.
	 * @param c character to augment the TextField with
	 */

	public void editTextFieldValue(char c) {
		// These tests are separate ifs, not else-ifs. If more than one table ever held a
		// selection, every such tool bar would receive the character.
		if (boostTable.getSelectedColumn()>0) boostToolBar.editTextFieldValue(c);
		if (dcTable.getSelectedColumn()>0) dcToolBar.editTextFieldValue(c);
		if (gainTable.getSelectedColumn()>0) gainToolBar.editTextFieldValue(c);
	}

	/**
	 * Function used to copy the data contained in any selected table to the system clipboard.
	 */

	public void tableCopy() {
		if (boostTable.getSelectedColumn()>0) tableCopy(boostTable);
		if (dcTable.getSelectedColumn()>0) tableCopy(dcTable);
		if (gainTable.getSelectedColumn()>0) tableCopy(gainTable);
	}

	/**
	 * Function used to paste data from the clipboard into the tables.
	 */

	public void tablePaste() {
		if (boostTable.getSelectedColumn()>0) tablePaste(boostTable);
		if (dcTable.getSelectedColumn()>0) tablePaste(dcTable);
		if (gainTable.getSelectedColumn()>0) tablePaste(gainTable);
	}

	/**
	 * Function to return the edit mode type corresponding to the selected table.
	 * @return DEVICE_MAP_EDIT_MODE edit mode type corresponding to the selected table
	 */

	public Defs.DEVICE_MAP_EDIT_MODE getEditType() {
		if (boostTable.getSelectedColumn()>0) return(Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE);
		if (dcTable.getSelectedColumn()>0) return(Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE);
		if (gainTable.getSelectedColumn()>0) return(Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE);
		return(null);
	}

	/**
	 * Function used to return the holder array of values in the boost table.
	 * @return double array of boost table values
	 */

	public double[][] getBoostValues() {
		return(boostTable.getTableValues());
	}

	/**
	 * Function used to return the holder array of values in the dc table.
	 * @return double array of dc table values
	 */

	public double[][] getDCValues() {
		return(dcTable.getTableValues());
	}

	/**
	 * Function used to return the holder array of values in the gain table.
	 * @return double array of gain table values
	 */

	public double[][] getGainValues() {
		return(gainTable.getTableValues());
	}

	// block of forced refresh items
	/**
	 * Function used to set the intermediate tables and label to visible.
	 */

	public void displayTables() {
			// The content is made visible before the tables are refreshed, and the viewport is set
			// last so it shows the refreshed content.
			tableContent.setVisible(true);
		boostTable.displayBoostTable();
		dcTable.displayDCTable();
		gainTable.displayGainTable();
			setViewportView(tableContent);
		}

	/**
	 * Function used to clear the table selections and commit any edits to the intermediate tables.
	 */

	public void clearTableSelections() {
		// Each table's tool bar edit is committed once its selection is cleared.
		boostTable.clearSelection();
		boostToolBar.commitEdit();
		dcTable.clearSelection();
		dcToolBar.commitEdit();
		gainTable.clearSelection();
		gainToolBar.commitEdit();
	}

	// block of set value items

	/**
	 * Function to pass a double array of values to the boost table.
	 * @param boostValues double array of values to be passed to the boost table
	 */

	public void setBoostValues(double[][] boostValues) {
		boostTable.setBoostTableValues(boostValues);
	}

	/**
	 * Function to pass a double array of values to the dc table.
	 * @param dcValues double array of values to be passed to the dc table
	 */

	public void setDCValues(double[][] dcValues) {
		dcTable.setDCTableValues(dcValues);
	}

	/**
	 * Function to pass a double array of values to the gain table.
	 * @param gainValues double array of values to be passed to the gain table
	 */

	public void setGainValues(double[][] gainValues) {
		gainTable.setGainTableValues(gainValues);
	}

	// copy selected data to buffer and clipboard

	private void tableCopy(Tables dataTable) {

		StringBuffer sbf = new StringBuffer();

		// With nothing selected the clipboard is left unchanged.
		if(dataTable.getSelectedColumns().length == 0)
			return;

		int numcols = dataTable.getSelectedColumnCount();
		int numrows = dataTable.getSelectedRowCount();

		int[] rowsselected = dataTable.getSelectedRows();
		int[] colsselected = dataTable.getSelectedColumns();

		// Rows end in a newline and cells within a row are separated by tabs. A 2x3 selection
		// gives two lines, each with three values and two tabs.
		for (int i=0; i < numrows; i++) {
			for (int j=0; j < numcols; j++) {
				sbf.append( dataTable.getValueAt(rowsselected[i], colsselected[j]));
				if(j<numcols-1) sbf.append("\t");
			}
			sbf.append("\n");
		}

		// The selection is also passed as the owner, and the stored clipboard reference is reused
		// by tablePaste.
		stsel  = new StringSelection(sbf.toString());
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		system.setContents(stsel, stsel);
		dataTable.requestFocusInWindow();

	}

	// paste data from buffer or clipboard

	private void tablePaste(Tables dataTable) {

		if(dataTable.getSelectedColumns().length == 0)
			return;

		// Pasting starts at the top-left selected cell, whatever the size of the selection.
		int startRow = dataTable.getSelectedRows()[0];
		int startCol = dataTable.getSelectedColumns()[0];

		try {

			if (system == null) system = Toolkit.getDefaultToolkit().getSystemClipboard();

			// The clipboard is read as plain text. If it holds no string content, the exception is
			// caught below and an error dialog is shown.
			String trstring = (String)(system.getContents(this).getTransferData(DataFlavor.stringFlavor));

			// StringTokenizer skips empty tokens, so blank lines are dropped. An empty cell
			// between consecutive tabs keeps its column and the table's value.
			StringTokenizer st1 = new StringTokenizer(trstring,"\n");

			for(int i=0;st1.hasMoreTokens();i++) {
				rowstring = st1.nextToken();
				String[] cells = rowstring.split("\t");
				for(int j=0;j<cells.length;j++) {
					value = cells[j];
					// Values that would land past the last row or column are silently dropped, not
					// wrapped.
					if(!value.isEmpty() && startRow+i<dataTable.getRowCount() && startCol+j<dataTable.getColumnCount()) {
						// The value goes in as the raw token string, and Tables.setValueAt decides
						// how to use it.
						dataTable.setValueAt(value,startRow+i,startCol+j);
					}
				}
			}
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(this.getParent(),"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
		}
		// Focus goes back to the table on both the success path and the error path.
		dataTable.requestFocusInWindow();
	}

	// list selection listeners to disable selection problems between tables

	private class BoostSelectionListener implements ListSelectionListener {
		/**
		 * Selecting in one table clears and commits the other two. The pane-level methods test the
		 * tables in a fixed order (boost, dc, gain), so this listener is what keeps at most one
		 * table selected. It acts only while its own table has a row and a column selected: JTable
		 * sets the column before the row, and the clearing it causes in the other tables must not
		 * undo its own new selection.
		 */
		public void valueChanged(ListSelectionEvent arg0) {
			if (boostTable.getSelectedRow() < 0 || boostTable.getSelectedColumn() < 0) return;
			dcTable.clearSelection();
			dcToolBar.commitEdit();
			gainTable.clearSelection();
			gainToolBar.commitEdit();
		}
	}

	private class DCSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent arg0) {
			if (dcTable.getSelectedRow() < 0 || dcTable.getSelectedColumn() < 0) return;
			boostTable.clearSelection();
			boostToolBar.commitEdit();
			gainTable.clearSelection();
			gainToolBar.commitEdit();
		}
	}

	private class GainSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent arg0) {
			if (gainTable.getSelectedRow() < 0 || gainTable.getSelectedColumn() < 0) return;
			boostTable.clearSelection();
			boostToolBar.commitEdit();
			dcTable.clearSelection();
			dcToolBar.commitEdit();
		}
	}

}
