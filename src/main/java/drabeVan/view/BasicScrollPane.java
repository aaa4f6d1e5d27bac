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
 * Device control panel for data displays and responses.
 */
@SuppressWarnings("serial")
public class BasicScrollPane extends JScrollPane
{
	/** Variety of Swing Controls */
	private Tables			boostTable			= null;
	private TableToolBar	boostToolBar		= null;
	private Tables			dcTable				= null;
	private TableToolBar	dcToolBar			= null;
	private Tables			gainTable			= null;
	private TableToolBar	gainToolBar			= null;
	private JPanel			content				= null;	
	private String			rowstring, value;
	private Clipboard		system;
	private StringSelection	stsel;
	
	/**
	 * BasicScrollPane constructor
	 * @param model
	 * @param controller
	 */
	public BasicScrollPane(ModelInterface model,ControllerInterface controller)
	{
		// Boost Table
		boostTable = new Tables(model,controller,Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
		// One listener watches both row and column selection, so clicking anywhere in this table
		// clears the other two.
		BoostSelectionListener bsl = new BoostSelectionListener();
		boostTable.getSelectionModel().addListSelectionListener(bsl);
		boostTable.getColumnModel().getSelectionModel().addListSelectionListener(bsl);
		boostToolBar = new TableToolBar(controller,boostTable,false);
		
		// Duty Cycle Table
		dcTable = new Tables(model,controller,Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
		DCSelectionListener dcsl = new DCSelectionListener();
		dcTable.getSelectionModel().addListSelectionListener(dcsl);
		dcTable.getColumnModel().getSelectionModel().addListSelectionListener(dcsl);
		dcToolBar = new TableToolBar(controller,dcTable,false);
		
		// PID Gain Table
		gainTable = new Tables(model,controller,Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
		GainSelectionListener gsl = new GainSelectionListener();
		gainTable.getSelectionModel().addListSelectionListener(gsl);
		gainTable.getColumnModel().getSelectionModel().addListSelectionListener(gsl);
		gainToolBar = new TableToolBar(controller,gainTable,false);
		
		/** 
		 * Data Panel
		 */
		content = new JPanel(new SpringLayout());
		content.setBorder(BorderFactory.createTitledBorder(""));
		
		// Boost Tabular Data
		JPanel boostPanel = new JPanel(new BorderLayout()),boostTablePanel = new JPanel(new BorderLayout());
		boostPanel.setBorder(BorderFactory.createTitledBorder("DESIRED BOOST [ PSI ] VS GEAR"));
		boostPanel.add(boostToolBar,BorderLayout.NORTH);
		boostTablePanel.add(new JPanel(),BorderLayout.WEST);
		JScrollPane bsp = new JScrollPane(boostTable);
		bsp.setBorder(BorderFactory.createEmptyBorder());
		boostTablePanel.add(bsp,BorderLayout.CENTER);
		boostTablePanel.add(new JPanel(),BorderLayout.EAST);
		boostPanel.add(boostTablePanel,BorderLayout.CENTER);
		content.add(boostPanel);
		
		// Duty Cycles Tabular Data
		JPanel dcPanel = new JPanel(new BorderLayout(25,0)),dcTablePanel = new JPanel(new BorderLayout());
		dcPanel.setBorder(BorderFactory.createTitledBorder("START DUTY CYCLE [ % ] VS GEAR"));
		dcPanel.add(dcToolBar,BorderLayout.NORTH);
		dcTablePanel.add(new JPanel(),BorderLayout.WEST);
		JScrollPane dcsp = new JScrollPane(dcTable);
		dcsp.setBorder(BorderFactory.createEmptyBorder());
		dcTablePanel.add(dcsp,BorderLayout.CENTER);
		dcTablePanel.add(new JPanel(),BorderLayout.EAST);
		dcPanel.add(dcTablePanel,BorderLayout.CENTER);
		content.add(dcPanel);
		
		// PID Gains Tabular Data
		JPanel gainPanel = new JPanel(new BorderLayout(25,0)),gainTablePanel = new JPanel(new BorderLayout());
		gainPanel.setBorder(BorderFactory.createTitledBorder("GAIN [ % : PSI ]"));
		gainPanel.add(gainToolBar,BorderLayout.NORTH);
		gainTablePanel.add(new JPanel(),BorderLayout.WEST);
		JScrollPane gsp = new JScrollPane(gainTable);
		gsp.setBorder(BorderFactory.createEmptyBorder());
		gainTablePanel.add(gsp,BorderLayout.CENTER);
		gainTablePanel.add(new JPanel(),BorderLayout.EAST);
		gainPanel.add(gainTablePanel,BorderLayout.CENTER);
		content.add(gainPanel);
		
		// Three rows in one column, one per panel added above; the row count must match the number
		// of panels added to content.
		SpringUtilities.makeCompactGrid(content,3,1,5,5,10,20);
		// The viewport stays empty until setVisible(true) swaps in the content and fills the
		// tables.
		setViewportView(new JPanel());
	}
	
	/**
	 * setVisible(boolean b) override.
	 * @param b	true iff panel needs to appear.
	 */
	public void setVisible(boolean b)
	{
		// The tables are refilled on every show, so values are reloaded each time the panel
		// appears.
		if(b)
		{			
			// DISPLAY CONTENT
			setViewportView(content);
			
			// INITIALIZE TABLES
			boostTable.displayBoostTable();
			dcTable.displayDCTable();
			gainTable.displayGainTable();
		}
		else
		{
			// An empty panel replaces the content while hidden, so the tables are not laid out or
			// shown.
			setViewportView(new JPanel());
		}
	}

	/**
	 * Remove table selections
	 */
	public void clearTableSelections()
	{
		boostTable.clearSelection();
		dcTable.clearSelection();
		gainTable.clearSelection();
		
		// COMMIT PENDING TOOLBAR EDITS
		boostToolBar.commitEdit();
		dcToolBar.commitEdit();
		gainToolBar.commitEdit();
	}
	
	/**
	 * Show the profile number in the panel border.
	 * @param profile - new profile
	 */
	public void setProfile(int profile)
	{
		content.setBorder(BorderFactory.createTitledBorder("PROFILE: "+profile+" | GEAR: 1-6"));
	}
	
	/** 
	 * @return int - number of active column
	 */
	public int getSelectedColumn()
	{
		// Column 0 never counts as a selection, and the result leaves it out, so selecting column
		// 3 returns 2. Returns -1 when no table has a qualifying column.
		if(boostTable.getSelectedColumn() > 0) return (boostTable.getSelectedColumn()-1);
		if(dcTable.getSelectedColumn() > 0) return (dcTable.getSelectedColumn()-1);
		if(gainTable.getSelectedColumn() > 0) return (gainTable.getSelectedColumn()-1);
		return -1;
	}
	
	/**
	 * @return int - number of selected columns
	 */
	public int getSelectedColumnCount()
	{
		if(boostTable.getSelectedColumn() > 0) return (boostTable.getSelectedColumnCount());
		if(dcTable.getSelectedColumn() > 0) return (dcTable.getSelectedColumnCount());
		if(gainTable.getSelectedColumn() > 0) return (gainTable.getSelectedColumnCount());
		return 0;
	}
	
	/**
	 * Return the value of the TextField
	 * @return double
	 */
	public double getTextFieldValue()
	{
		// Returns 0 when no table has a selection, so the caller cannot tell this from a real 0.
		if(boostTable.getSelectedColumn() > 0) return (boostToolBar.getTextFieldValue());
		if(dcTable.getSelectedColumn() > 0) return (dcToolBar.getTextFieldValue());
		if(gainTable.getSelectedColumn() > 0) return (gainToolBar.getTextFieldValue());
		return 0;
	}
	
	/**
	 * set the value of the TextField with char c
	 * @param c	char
	 */
	public void editTextFieldValue(char c)
	{
		// The listeners keep at most one table selected, so at most one toolbar receives the
		// character.
		if(boostTable.getSelectedColumn() > 0) boostToolBar.editTextFieldValue(c);
		if(dcTable.getSelectedColumn() > 0) dcToolBar.editTextFieldValue(c);
		if(gainTable.getSelectedColumn() > 0) gainToolBar.editTextFieldValue(c);
	}
	
	public void tableCopy()
	{
		// The listeners leave a selection in only one table, so only one copy runs.
		if(boostTable.getSelectedColumn() > 0) tableCopy(boostTable);
		if(dcTable.getSelectedColumn() > 0) tableCopy(dcTable);
		if(gainTable.getSelectedColumn() > 0) tableCopy(gainTable);
	}
	
	public void tablePaste()
	{
		// Only the table holding the selection receives the paste.
		if(boostTable.getSelectedColumn() > 0) tablePaste(boostTable);
		if(dcTable.getSelectedColumn() > 0) tablePaste(dcTable);
		if(gainTable.getSelectedColumn() > 0) tablePaste(gainTable);
	}

	public Defs.DEVICE_MAP_EDIT_MODE getEditType()
	{
		// Returns null when no table has a column above 0 selected, and callers must handle that.
		if(boostTable.getSelectedColumn() > 0) return Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
		if(dcTable.getSelectedColumn() > 0) return Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;
		if(gainTable.getSelectedColumn() > 0) return Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
		return null;
	}

	public double[][]getBoost(){ return boostTable.getTableValues(); }
	public double[][]getDC(){ return dcTable.getTableValues(); }
	public double[][]getGain(){ return gainTable.getTableValues(); }
	
	public void setBoost(double[][] tableValues)
	{
		boostTable.setBoostTableValues(tableValues);
	}

	public void setDC(double[][] tableValues)
	{
		dcTable.setDCTableValues(tableValues);
	}
	
	public void setGain(double[][] tableValues)
	{
		gainTable.setGainTableValues(tableValues);
	}
	
	/**
	 * Copy the selected cells to the system clipboard as tab-separated text.
	 * @param dataTable
	 */
	private void tableCopy(Tables dataTable)
	{
		StringBuffer sbf=new StringBuffer();
		// Nothing to copy without a selection
        if(dataTable.getSelectedColumns().length == 0)
        { return; }
        else
        {
        	// The selected row and column indices need not be adjacent, and each cell is read at
        	// its own index. A 2x2 selection yields "a\tb\nc\td\n", with tabs between cells and a
        	// newline after every row including the last.
        	int numcols = dataTable.getSelectedColumnCount();
        	int numrows = dataTable.getSelectedRowCount();
        	int[] rowsselected = dataTable.getSelectedRows();
        	int[] colsselected = dataTable.getSelectedColumns();
        	for (int i=0; i<numrows; i++)
        	{
        		for(int j=0; j<numcols; j++)
        		{ sbf.append(dataTable.getValueAt(rowsselected[i], colsselected[j]));
        			if(j < numcols-1) sbf.append("\t"); }
        		sbf.append("\n");
        	}
        	// The selection object is both the contents and the owner passed to the clipboard.
        	stsel = new StringSelection(sbf.toString()); system = Toolkit.getDefaultToolkit().getSystemClipboard(); system.setContents(stsel,stsel);
        	dataTable.requestFocusInWindow();
        }
	}

	/**
	 * Paste tab-separated clipboard text starting at the first selected cell.
	 * @param dataTable
	 */
	private void tablePaste(Tables dataTable)
	{
		// Nothing to paste into without a selection
        if(dataTable.getSelectedColumns().length == 0) return;
        // Pasting starts at the first selected cell, and the rest of the selection is ignored.
        int startRow = (dataTable.getSelectedRows())[0];
        int startCol = (dataTable.getSelectedColumns())[0];
        try
        {
            // The clipboard is fetched here as well, since tableCopy may never have run. Any
            // exception, from reading the clipboard or from setValueAt, ends in the error dialog,
            // and cells written before the failure stay written.
            if (system == null) system = Toolkit.getDefaultToolkit().getSystemClipboard();
            String trstring = (String) (system.getContents(this)).getTransferData(DataFlavor.stringFlavor);
			// StringTokenizer skips empty tokens, so blank lines are dropped and later rows shift
			// up. An empty cell between tabs keeps its column and the table's value.
			StringTokenizer st1 = new StringTokenizer(trstring,"\n");
			for(int i=0; st1.hasMoreTokens(); i++)
			{
				rowstring = st1.nextToken();
			    String[] cells = rowstring.split("\t");
			    for(int j=0; j < cells.length; j++)
			    {
					value = cells[j];
					// Values that would land past the last row or column are dropped without
					// notice.
					if (!value.isEmpty() && startRow+i< dataTable.getRowCount() && startCol+j< dataTable.getColumnCount())
	          			dataTable.setValueAt(value,startRow+i,startCol+j);
			    }	
	    	}
        }
        catch(Exception ex)
        {
			JOptionPane.showMessageDialog(getParent(),"No valid paste data.", "Paste Error.", JOptionPane.ERROR_MESSAGE);
        }
        dataTable.requestFocusInWindow();
	}
	
	/**
	 * Clears the other tables when the boost table selection changes. A listener acts only while
	 * its own table has a row and a column selected: JTable sets the column before the row, and
	 * the clearing it causes in the other tables must not undo its own new selection.
	 */
	private class BoostSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent arg0)
		{			
			if (boostTable.getSelectedRow() < 0 || boostTable.getSelectedColumn() < 0) return;
			// REMOVE OTHER SELECTIONS
			dcTable.clearSelection();
			dcToolBar.commitEdit();	
			gainTable.clearSelection();
			gainToolBar.commitEdit();	
		}		
	}
	
	/**
	 * Clears the other tables when the duty cycle table selection changes.
	 */
	private class DCSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent arg0)
		{
			if (dcTable.getSelectedRow() < 0 || dcTable.getSelectedColumn() < 0) return;
			// REMOVE OTHER SELECTIONS
			boostTable.clearSelection();
			boostToolBar.commitEdit();	
			gainTable.clearSelection();
			gainToolBar.commitEdit();	
		}		
	}

	/**
	 * Clears the other tables when the gain table selection changes.
	 */
	private class GainSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent arg0)
		{
			if (gainTable.getSelectedRow() < 0 || gainTable.getSelectedColumn() < 0) return;
			// REMOVE OTHER SELECTIONS
			boostTable.clearSelection();
			boostToolBar.commitEdit();	
			dcTable.clearSelection();
			dcToolBar.commitEdit();	
		}		
	}
}
