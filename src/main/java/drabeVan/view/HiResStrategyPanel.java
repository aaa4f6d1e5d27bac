package drabeVan.view;

import drabeVan.Defs;
import drabeVan.VerticalLabelUI;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Panel showing one device map table, either Boost, DC or Gain, with its toolbar, plus tab/newline
 * copy and paste against the system clipboard.
 */
public class HiResStrategyPanel extends JPanel
{
  // BEGIN ATTRIBUTES
    private TableToolBar         tableToolBar;
    private Tables               dataTable;
    private JLabel               rowLabel;
    private JLabel               columnLabel;
    private JLabel               unitsLabel;
    private int                  profile;
    private int                  gear;
    private String               rowstring;
    private String               value;
    private Clipboard            system;
    private StringSelection      stsel;
    private Defs.DEVICE_MAP_EDIT_MODE editType;
  // END ATTRIBUTES

  // BEGIN CONSTRUCTORS
    /**
     * Create a new instance of the table panel.
     * 
     * @param model The model mode instance desired for this panel.
     * @param controller The controller mode instance desired for this panel.
     * @param type The type of table panel desired for this panel.
     */
    public HiResStrategyPanel(ModelInterface model, ControllerInterface controller, Defs.DEVICE_MAP_TYPE type)
    {
        super();

        dataTable        = new Tables(model, controller, type);
        tableToolBar     = new TableToolBar(controller, dataTable, false);

        rowLabel         = new JLabel(" ");
        rowLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The row axis label is drawn vertically. The three axis labels are never added to this
        // panel; only their text is set.
        rowLabel.setUI(new VerticalLabelUI());

        columnLabel      = new JLabel(" ");
        columnLabel.setHorizontalAlignment(SwingConstants.CENTER);

        unitsLabel       = new JLabel(" ");
        unitsLabel.setHorizontalAlignment(SwingConstants.CENTER);

        JScrollPane tsp  = new JScrollPane(dataTable);
        tsp.setBorder(BorderFactory.createEmptyBorder());

        this.setLayout(new BorderLayout());
        this.add(tableToolBar, BorderLayout.NORTH);
        this.add(tsp, BorderLayout.CENTER);
    }
  // END CONSTRUCTORS

  // BEGIN PUBLIC METHODS
    /**
     * Hide the data table in this panel.
     */
    public void hideDataTable()
    {
          // switch to a blank table model to get rid of any other row and column labels
        dataTable.setModel(new DefaultTableModel());

        rowLabel.setText(" ");
        columnLabel.setText(" ");
        unitsLabel.setText(" ");

        tableToolBar.setVisible(false);
        this.setBorder(BorderFactory.createEmptyBorder());
    }
    public void hideVisualTable() {}

    /**
     * Set the profile for this table panel.
     * 
     * @param profile The new profile setting for the table.
     */
    public void setProfile(int profile) { this.profile = profile; }
    /**
     * Set the gear for this table panel.
     * 
     * @param gear The new gear setting for the table.
     */
    public void setGear(int gear) { this.gear = gear; }

    /**
     * Clear the data table selection and commit any pending edit.
     */
    public void clearDataTableSelection()
    {
        dataTable.clearSelection();
        // The selection is cleared before the pending toolbar edit is committed.
        tableToolBar.commitEdit();
    }
    /**
     * Get the value from the text field.
     * 
     * @return The text field value.
     */
    public double getTextFieldValue() { return tableToolBar.getTextFieldValue(); }
    /**
     * Edit the text field value.
     * 
     * @param c The character to edit on the selected table cells.
     */
    public void editTextFieldValue(char c) { tableToolBar.editTextFieldValue(c); }

    /**
     * Get the start row for the table selection.
     * 
     * @return The staring row index for the selection.
     */ 
    public int getTableSelectedRow() { return dataTable.getSelectedRow(); }
    /**
     * Get the number of rows in the current table selection.
     * 
     * @return The number of table rows for the selection.
     */
    public int getTableSelectedRowCount() { return dataTable.getSelectedRowCount(); }
    /**
     * Get the start column for the table selection.
     * 
     * @return The staring column index for the selection.
     */
    public int getTableSelectedColumn() { return dataTable.getSelectedColumn() - 1; }
    /**
     * Get the number of columns in the current table selection.
     * 
     * @return The number of table columns for the selection.
     */
    public int getTableSelectedColumnCount() { return dataTable.getSelectedColumnCount(); }

    /**
     * Get the Boost table values.
     * 
     * @return The Boost table values.
     */
    public double[][] getBoost()
    {
    	// The table stores Boost as 64 rows of one value. Flat row i maps to [i/16][i%16]; for
    	// example, row 37 goes to [2][5]. More than 64 rows would overflow the 4 by 16 array.
    	double[][] ret = new double[Defs.NUM_BOOST_ROWS][Defs.NUM_BOOST_COLUMNS];
        double[][] ref = dataTable.getBoostTableValues();
        // Only column 0 of each source row is read.
        for(int i=0;i<ref.length;i++)ret[i/Defs.NUM_BOOST_COLUMNS][i%Defs.NUM_BOOST_COLUMNS] = ref[i][0];
        return ret;
    }
    /**
     * Get the DC table values.
     * 
     * @return The DC table values.
     */
    public double[][] getDC()
    {
    	double[][] ret = new double[Defs.NUM_DC_ROWS][Defs.NUM_DC_COLUMNS];
        double[][] ref = dataTable.getDCTableValues();
        for(int i=0;i<ref.length;i++)ret[i/Defs.NUM_DC_COLUMNS][i%Defs.NUM_DC_COLUMNS] = ref[i][0];
        return ret;
    }
    /**
     * Get the Gain table values.
     * 
     * @return The Gain table values.
     */
    public double[][] getGain() { return dataTable.getGainTableValues(); }

    /**
     * Set the Boost table values.
     * 
     * @param tableValues The new Boost table values.
     */
    public void setBoost(double[][] tableValues)
    {
    	// Reverse of getBoost: the 4 by 16 grid is flattened into 64 single-value rows, so
    	// tableValues must be at least 4 by 16.
    	double[][] temp = new double[64][1];
    	for(int i=0;i<temp.length;i++)temp[i][0] = tableValues[i/Defs.NUM_BOOST_COLUMNS][i%Defs.NUM_BOOST_COLUMNS];
        dataTable.setBoostTableValues(temp);
    }
    /**
     * Set the DC table values.
     * 
     * @param tableValues The new DC table values.
     */
    public void setDC(double[][] tableValues)
    {
    	double[][] temp = new double[64][1];
    	for(int i=0;i<temp.length;i++)temp[i][0] = tableValues[i/Defs.NUM_DC_COLUMNS][i%Defs.NUM_DC_COLUMNS];
        dataTable.setDCTableValues(temp);
    }
    /**
     * Set the Gain table values.
     * 
     * @param tableValues The new Gain table values.
     */
    public void setGain(double[][] tableValues) { dataTable.setGainTableValues(tableValues); }

    /**
     * Display the Boost table values.
     */
    public void displayBoost()
    {
        editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;

        tableToolBar.setVisible(true);

        rowLabel.setText("Throttle Angle (%)");
        columnLabel.setText("Engine Speed (RPM)");

        dataTable.displayBoostTable();
        this.setBorder(BorderFactory.createTitledBorder("PROFILE: " + profile + " | GEAR: " + gear));
    }
    /**
     * Update the Boost table values.
     */
    public void updateBoost()
    {
        // Writes the table's current values back through the setter, probably to refresh the view
        // or re-apply the setter's side effects.
        dataTable.setBoostTableValues(dataTable.getBoostTableValues());
    }
    /**
     * Display the DC table values.
     */
    public void displayDC()
    {
        editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;

        tableToolBar.setVisible(true);

        rowLabel.setText("Throttle Angle (%)");
        columnLabel.setText("Engine Speed (RPM)");

        dataTable.displayDCTable();
        this.setBorder(BorderFactory.createTitledBorder("PROFILE: " + profile + " | GEAR: " + gear));
    }

    /**
     * Update the DC table values.
     */
    public void updateDC()
    {
        dataTable.setDCTableValues(dataTable.getDCTableValues());
    }
    /**
     * Display the Gain table values.
     */
    public void displayGain()
    {
        editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;

        tableToolBar.setVisible(true);

        rowLabel.setText("Control Type");
        columnLabel.setText("Gear");

        dataTable.displayGainTable();
        // Gain spans all gears, so the border shows GEAR 1-6 in place of the stored gear.
        this.setBorder(BorderFactory.createCompoundBorder(
                       BorderFactory.createTitledBorder("PROFILE: " + profile + " | GEAR: 1-6"),
                       BorderFactory.createTitledBorder("GAIN [ % : PSI ]")));
    }
    /**
     * Update the Gain table values.
     */
    public void updateGain()
    {
        dataTable.setGainTableValues(dataTable.getGainTableValues());
    }

    /**
     * Get the current display mode for the table panel.
     * 
     * @return The display table mode for the table panel.
     */
    public Defs.DEVICE_MAP_EDIT_MODE getEditType() { return editType; }

    public void tableCopy()
    {
        StringBuffer sbf = new StringBuffer();

          // check to ensure cells have been selected
        if (dataTable.getSelectedColumns().length == 0)
        {
            return;   // no selection, nothing to copy.
        }

          // determine number of rows & columns that has been selected
        int numcols = dataTable.getSelectedColumnCount();
        // With a contiguous selection, these counts match the lengths of the index arrays below.
        int numrows = dataTable.getSelectedRowCount();

          // get an array of select row indexes and selected column indexes
        int[] rowsselected = dataTable.getSelectedRows();
        int[] colsselected = dataTable.getSelectedColumns();

          // place the values from each selected cell in tab-delimeted columns,
          // with a newline between rows, then place in the copy buffer
        for (int i = 0; i < numrows; i++)
        {
            for(int j = 0; j < numcols; j++)
            {
                // Each cell goes through its toString, so null cells are copied as the text
                // "null".
                sbf.append(dataTable.getValueAt(rowsselected[i],colsselected[j]));

                  // don't place a tab if it's the last in a row
                if (j < numcols - 1)
                {   // place a tab delimiter between cells for pasting into
                    // application programs to keep values in proper cells
                    sbf.append("\t");
                }
            }
            sbf.append("\n");
        }
        stsel = new StringSelection(sbf.toString());
        system = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The selection object is its own clipboard owner.
        system.setContents(stsel, stsel);

          // ensure we retain focus on the original table
        dataTable.requestFocusInWindow();
    }

    /**
     * Paste contents of the copy buffer (tab delimited values on
     * newline separated rows) into the table.
     */
    public void tablePaste()
    {
          // check to ensure 1 or more cells has been selected
        if (dataTable.getSelectedColumns().length == 0)
        {
            return;   // no selection, nothing to paste into.
        }

          // find out starting row and column, paste cell to this
          // and all other cells for each line from the return
          // string copied from the clipboard
        int startRow = dataTable.getSelectedRows()[0];
        int startCol = dataTable.getSelectedColumns()[0];

        try
        {
            // The clipboard is fetched here as well, since tableCopy may never have run.
            if (system == null) system = Toolkit.getDefaultToolkit().getSystemClipboard();
            String trstring =
                (String)(system.getContents(this).getTransferData(DataFlavor.stringFlavor));
              // break out rows
            StringTokenizer st1 = new StringTokenizer(trstring, "\n");
            for (int i = 0; st1.hasMoreTokens(); i++)
            {
                rowstring = st1.nextToken();
                  // break out cells within row into tab separated
                  // values - these will populate columns in the row
                String[] cells = rowstring.split("\t");
                for (int j = 0; j < cells.length; j++)
                {
                    value = cells[j];
                      // add the value to the jtable, given the starting row and column
                      // but also check to ensure we remain within table's row/column bounds
                    if (!value.isEmpty() && startRow + i < dataTable.getRowCount() &&
                        startCol + j < dataTable.getColumnCount())
                    {   dataTable.setValueAt(value, startRow + i, startCol + j);   }
                }
            }
        }
        catch(Exception ex)
        {
              // no usable clipboard content
            JOptionPane.showMessageDialog(this.getParent(), "No valid paste data.", "Paste Error.", JOptionPane.ERROR_MESSAGE);
        }

          // ensure we retain focus on the original table
        dataTable.requestFocusInWindow();
    }
  // END PUBLIC METHODS
}
