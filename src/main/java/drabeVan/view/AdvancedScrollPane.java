package drabeVan.view;

import drabeVan.Defs;
import drabeVan.VerticalLabelUI;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Color;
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
 * Scroll pane that shows the editable map table with its axis labels and toolbar, plus an optional
 * 3D view, and handles clipboard copy and paste of the selected cells.
 */
public class AdvancedScrollPane extends JScrollPane
{    
    /* data members */
    private ModelInterface model;
    private TableToolBar tableToolBar;
    private Tables dataTable;
    private Advanced3DTable visualTable;
    private JLabel rowLabel,columnLabel,unitsLabel;
    private JPanel contentPanel;
    private int profile,gear;
    private String rowstring,value;
    private Clipboard system;
    private StringSelection stsel;
    private Defs.DEVICE_MAP_EDIT_MODE editType;
    
    /**
     * Constructor
     */
    public AdvancedScrollPane(ModelInterface model,ControllerInterface controller)
    {
        /* save data members */
        this.model = model;
        
        /* initialize The Data Table */
        dataTable = new Tables(model,controller,Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
        
        /* table toolbar */
        tableToolBar = new TableToolBar(controller,dataTable,false);
        
        /* 3D table */
        if(model.is3DEnabled())
        {
            // The 3D view exists only if it is enabled when the pane is constructed; every later
            // use checks it for null.
            this.visualTable = new Advanced3DTable(model.isFix3DRenderingEnabled());
        }
        
        rowLabel = new JLabel(" ");
        rowLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rowLabel.setUI(new VerticalLabelUI());
        
        columnLabel = new JLabel(" ");
        columnLabel.setHorizontalAlignment(SwingConstants.CENTER);       
        
        unitsLabel = new JLabel(" ");
        unitsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        contentPanel = new JPanel(new BorderLayout());
        
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(columnLabel,BorderLayout.NORTH);
        tablePanel.add(rowLabel,BorderLayout.BEFORE_LINE_BEGINS);
        JScrollPane dsp = new JScrollPane(dataTable);
        dsp.setBorder(BorderFactory.createEmptyBorder());
        tablePanel.add(dsp,BorderLayout.CENTER);
        
        /* fill label */
        JLabel fillLabel = new JLabel("FILL");
        fillLabel.setUI(new VerticalLabelUI());
        fillLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // A fully transparent label on the right balances the vertical row label on the left so
        // the table stays centred.
        fillLabel.setForeground(new Color(0,0,0,0));
        tablePanel.add(fillLabel,BorderLayout.AFTER_LINE_ENDS);
        
        /* add components to content panel */
        JPanel twoDPanel = new JPanel(new BorderLayout());
        twoDPanel.add(tableToolBar,BorderLayout.NORTH);
        twoDPanel.add(tablePanel,BorderLayout.CENTER);
        twoDPanel.add(unitsLabel,BorderLayout.AFTER_LAST_LINE);
        contentPanel.add(twoDPanel,BorderLayout.NORTH);
        if(visualTable==null)
        {
            // An empty panel fills the centre when 3D is off, which keeps the layout the same.
            contentPanel.add(new JPanel(),BorderLayout.CENTER);
        }
        else
        {
            contentPanel.add(visualTable,BorderLayout.CENTER);
        }

        /* add the table to the scroll pane */
        setViewportView(contentPanel);
    }

    /**
     * Sets the enable state for workaround rendering for 3D tables.
     */
    public void setFix3DRenderingEnabled(boolean enabled)
    {
        if(visualTable!=null)
        {
            visualTable.setFix3DRenderingEnabled(enabled);
        }
    }
    
    /**
     * Clears the data table and its labels.
     */
    public void hideDataTable()
    {
        dataTable.setModel(new DefaultTableModel());
        rowLabel.setText(" ");
        columnLabel.setText(" ");
        unitsLabel.setText(" ");
        tableToolBar.setVisible(false);
        contentPanel.setBorder(BorderFactory.createEmptyBorder());
    }
    
    /**
     * Erases the 3D table, if present.
     */
    public void hideVisualTable()
    {
        if(visualTable!=null)
        {
            visualTable.erase3DTable();
        }
    }
    
    /**
     * Set active profile index.
     */
    public void setProfile(int profile)
    {
        this.profile = profile;
    }
    
    /**
     * Set the gear.
     */
    public void setGear(int gear)
    {
        this.gear = gear;
    }
    
    /**
     * Clear off selection on table.
     */
    public void clearDataTableSelection()
    {
        dataTable.clearSelection();
        tableToolBar.commitEdit();
    }
    
    public double getTextFieldValue()
    {
        return tableToolBar.getTextFieldValue();
    }
    
    public void editTextFieldValue(char c)
    {
        tableToolBar.editTextFieldValue(c);
    }
    
    /**
     * Retrieves the currently selected row in the table.
     */
    public int getTableSelectedRow()
    {
        return dataTable.getSelectedRow();
    }
    
    /**
     * Retrieves the number of rows currently selected in the table.
     */
    public int getTableSelectedRowCount()
    {
        return dataTable.getSelectedRowCount();
    }
    
    /**
     * Retrieves the currently selected column in the table.
     */
    public int getTableSelectedColumn()
    {
        // The first table column is skipped, so column 1 is reported as 0 and a selection of only
        // column 0 gives -1.
        return dataTable.getSelectedColumn()-1;
    }
    
    /**
     * Retrieves the number of columns currently selected in the table.
     */
    public int getTableSelectedColumnCount()
    {
        return dataTable.getSelectedColumnCount();
    }
    
    public double[][] getBoost()
    {
        return dataTable.getBoostTableValues();
    }
    
    public double[][] getDC()
    {
        return dataTable.getDCTableValues();
    }
    
    public double[][] getGain()
    {
        return dataTable.getGainTableValues();
    }
    
    public void setBoost(double[][] tableValues)
    {
        dataTable.setBoostTableValues(tableValues);
    }
    
    public void setDC(double[][] tableValues)
    {
        dataTable.setDCTableValues(tableValues);
    }
    
    public void setGain(double[][] tableValues)
    {
        dataTable.setGainTableValues(tableValues);
    }
    
    /**
     * Shows the boost table and its 3D view.
     */
    public void displayBoost()
    {
        editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
        tableToolBar.setVisible(true);
        rowLabel.setText("Throttle Angle (%)");
        columnLabel.setText("Engine Speed (RPM)");
        dataTable.displayBoostTable();
        if(visualTable!=null)
        {
            visualTable.create3DTable(dataTable.getBoostTableValues(),
                8.0f,4.0f,4.0f,(float)model.getBoost3DDisplayMax(),(float)model.getBoostColorMax(),"Desired Boost (PSI)");
        }
        // The profile and gear in the title are whatever the last setProfile and setGear calls
        // stored; set them before calling display.
        contentPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder("PROFILE: "+profile+" | GEAR: "+gear),
            BorderFactory.createTitledBorder("DESIRED BOOST [ PSI ]")));
    }

    /**
     * Refreshes the boost table and its 3D view.
     */
    public void updateBoost()
    {
        // The values are written back to the table and the 3D view is rebuilt from them.
        dataTable.setBoostTableValues(dataTable.getBoostTableValues());
        if(visualTable!=null)
        {
            visualTable.create3DTable(dataTable.getBoostTableValues(),
                8.0f,4.0f,4.0f,(float)model.getBoost3DDisplayMax(),(float)model.getBoostColorMax(),"Desired Boost (PSI)");
        }
    }
    
    /**
     * Shows the start duty cycle table and its 3D view.
     */
    public void displayDC()
    {
        editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;
        tableToolBar.setVisible(true);
        rowLabel.setText("Throttle Angle (%)");
        columnLabel.setText("Engine Speed (RPM)");
        dataTable.displayDCTable();
        if(visualTable!=null)
        {
            visualTable.create3DTable(dataTable.getDCTableValues(),
                8.0f,4.0f,4.0f,100.0f,100.0f,"Start Duty Cycle (%)");
        }
        contentPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder("PROFILE: "+profile+" | GEAR: "+gear),
            BorderFactory.createTitledBorder("START DUTY CYCLE [ % ]")));
    }

    /**
     * Refreshes the start duty cycle table and its 3D view.
     */
    public void updateDC()
    {
        dataTable.setDCTableValues(dataTable.getDCTableValues());
        if(visualTable!=null)
        {
            visualTable.create3DTable(dataTable.getDCTableValues(),
                8.0f,4.0f,4.0f,100.0f,100.0f,"Start Duty Cycle (%)");
        }
    }
    
    /**
     * Shows the gain table; no 3D view.
     */
    public void displayGain()
    {
        // Gain has no 3D view, so any existing 3D view is erased.
        editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
        tableToolBar.setVisible(true);
        rowLabel.setText("Control Type");
        columnLabel.setText("Gear");
        if(visualTable!=null)
        {
            visualTable.erase3DTable();
        }
        dataTable.displayGainTable();
        contentPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder("PROFILE: "+profile+" | GEAR: 1-6"),
            BorderFactory.createTitledBorder("GAIN [ % : PSI ]")));
    }

    /**
     * Refreshes the gain table.
     */
    public void updateGain()
    {
        dataTable.setGainTableValues(dataTable.getGainTableValues());
    }
    
    public Defs.DEVICE_MAP_EDIT_MODE getEditType()
    {
        return editType;
    }
    
    /**
     * Copies the selected cells to the clipboard.
     */
    public void tableCopy()
    {
        StringBuffer sbf = new StringBuffer();
        
        // check to see if anything is even selected
        if(dataTable.getSelectedColumns().length==0)
        {
            return;
        }
        
        // selection dimensions
        int numcols = dataTable.getSelectedColumnCount();
        int numrows = dataTable.getSelectedRowCount();
        int[] rowsselected = dataTable.getSelectedRows();
        int[] colsselected = dataTable.getSelectedColumns();
        
        // iterate over selection
        for(int i=0;i<numrows;i++)
        {
            for (int j=0;j < numcols;j++)
            {
                sbf.append(dataTable.getValueAt(rowsselected[i],colsselected[j]));
                if(j<numcols-1)
                {
                    sbf.append("\t");
                }
            }
            sbf.append("\n");
        }
        
        // put the text on the system clipboard
        stsel = new StringSelection(sbf.toString());
        system = Toolkit.getDefaultToolkit().getSystemClipboard();
        // This pane's clipboard field is reused by tablePaste.
        system.setContents(stsel,stsel);
        dataTable.requestFocusInWindow();
    }
    
    /**
     * Table paste method.
     */
    public void tablePaste()
    {
        // check to see if anything is even selected
        if(dataTable.getSelectedColumns().length==0)
        {
            return;
        }
        
        // starting row and column
        int startRow = (dataTable.getSelectedRows())[0];
        // Pasting starts at the top-left selected cell, whatever the size of the selection.
        int startCol = (dataTable.getSelectedColumns())[0];
        
        try
        {
            if(system==null)
            {
                system = Toolkit.getDefaultToolkit().getSystemClipboard();
            }
            
            // get contents of clipboard 
            String trstring = (String)(system.getContents(this).getTransferData(DataFlavor.stringFlavor));
            
            // String tokenizer for new row
            StringTokenizer st1 = new StringTokenizer(trstring,"\n");
            
            // iterate over number of rows
            for(int i=0;st1.hasMoreTokens();i++)
            {
                // get next row string
                rowstring = st1.nextToken();
                
                // String tokenizer for tab delimiter
                String[] cells = rowstring.split("\t");
                
                for(int j=0;j<cells.length;j++)
                {
                    // set the contents of the table
                    value = cells[j];
                    // Cells that fall outside the table are dropped without notice, so an
                    // oversized paste is clipped. An empty cell keeps the table's value.
                    if(!value.isEmpty()&&startRow+i<dataTable.getRowCount()&&startCol+j<dataTable.getColumnCount())
                    {
                        dataTable.setValueAt(value,startRow+i,startCol+j);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(this.getParent(),"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
        }
        
        // return focus to the table
        dataTable.requestFocusInWindow();
    }
}
