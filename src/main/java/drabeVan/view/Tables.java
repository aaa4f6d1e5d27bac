package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The class for the 2D tables
 */
public class Tables extends JTable
{
	/** Reference to the Boost editor model */
	private Editor2DTableModel boostTableModel;

	/** Reference to the Duty Cycle editor model */
	private Editor2DTableModel dcTableModel;

	/** Reference to the Gain editor model */
	private Editor2DTableModel gainTableModel;

	/** The main model reference */
	private ModelInterface model;

	Defs.DEVICE_MAP_TYPE type;

	/**
	 * The constructor
	 * @param model reference to the main model interface
	 * @param controller reference to the controller interface
	 * @param type The type of strategy of tables to create
	 */
	public Tables(final ModelInterface model, final ControllerInterface controller, final Defs.DEVICE_MAP_TYPE type)
	{
		super();
		this.model = model;
		this.type = type;
		// 64 row labels are shared by the boost and duty cycle models in the RPM 64 and speed
		// strategies.
		String[] hiResRowNames = new String[64];

		switch (type)
			{
			case GEAR_STRATEGY:
				this.boostTableModel = new Editor2DTableModel(new String[]
				{ "" }, Defs.GAIN_COLUMN_NAMES, Defs.DEVICE_BOOST_MAX);
				this.dcTableModel = new Editor2DTableModel(new String[]
				{ "" }, Defs.GAIN_COLUMN_NAMES, Defs.DEVICE_DC_MAX);
				// The gain model uses the gain maximum while boost and duty cycle use their own; the
				// same values are passed as color maxima when each table is shown.
				this.gainTableModel = new Editor2DTableModel(new String[]
				{ "" }, Defs.GAIN_ROW_NAMES, Defs.DEVICE_GAIN_MAX);
				break;

			case RPM_16_STRATEGY:
				this.boostTableModel = new Editor2DTableModel(new String[]
				{ "" }, Defs.BOOST_COLUMN_NAMES, Defs.DEVICE_BOOST_MAX);
				this.dcTableModel = new Editor2DTableModel(new String[]
				{ "" }, Defs.DC_COLUMN_NAMES, Defs.DEVICE_DC_MAX);
				this.gainTableModel = new Editor2DTableModel(new String[]
				{ "" }, Defs.GAIN_ROW_NAMES, Defs.DEVICE_GAIN_MAX);
				break;

			case RPM_TPS_STRATEGY:
				this.boostTableModel = new Editor2DTableModel(Defs.BOOST_ROW_NAMES, Defs.BOOST_COLUMN_NAMES, Defs.DEVICE_BOOST_MAX);
				this.dcTableModel = new Editor2DTableModel(Defs.DC_ROW_NAMES, Defs.DC_COLUMN_NAMES, Defs.DEVICE_DC_MAX);
				this.gainTableModel = new Editor2DTableModel(Defs.GAIN_ROW_NAMES, Defs.GAIN_COLUMN_NAMES, Defs.DEVICE_GAIN_MAX);
				break;

			case RPM_64_STRATEGY:
				// Rows start at 1000 RPM in 150 RPM steps
				for (int i = 0; i < hiResRowNames.length; i++)
				{
					// Rows start at 1000 RPM in 150 RPM steps, so row 63 reads "10450 RPM".
					hiResRowNames[i] = (1000 + 150 * i) + " RPM";
				} // for each row
				this.boostTableModel = new Editor2DTableModel(hiResRowNames, new String[]
				{ "Desired Boost (PSI)" }, Defs.DEVICE_BOOST_MAX);
				this.dcTableModel = new Editor2DTableModel(hiResRowNames, new String[]
				{ "Start Duty Cycle (%)" }, Defs.DEVICE_DC_MAX);
				this.gainTableModel = new Editor2DTableModel(Defs.GAIN_ROW_NAMES, Defs.GAIN_COLUMN_NAMES, Defs.DEVICE_GAIN_MAX);
				break;

			case SPEED_STRATEGY:
				// Rows start at 0 MPH in 2.5 MPH steps
				for (int i = 0; i < hiResRowNames.length; i++)
				{
					// Row i is 2.5 * i MPH, so row 63 reads "157.5 MPH".
					hiResRowNames[i] = 2.5 * i + " MPH";
				} // for each row
				this.boostTableModel = new Editor2DTableModel(hiResRowNames, new String[]
				{ "Desired Boost (PSI)" }, Defs.DEVICE_BOOST_MAX);
				this.dcTableModel = new Editor2DTableModel(hiResRowNames, new String[]
				{ "Start Duty Cycle (%)" }, Defs.DEVICE_DC_MAX);
				this.gainTableModel = new Editor2DTableModel(Defs.GAIN_ROW_NAMES, Defs.GAIN_COLUMN_NAMES, Defs.DEVICE_GAIN_MAX);
				break;
			} // switch based upon type

		// Disable column reordering and resizing
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);

		// Disable column dragging
		int mouseListenerCount = getTableHeader().getMouseListeners().length;
		// Removing all header mouse listeners also turns off header clicks, not only dragging.
		for (int i = 0; i < mouseListenerCount; i++)
		{
			// Index 0 is removed each time because the listener array shrinks after every removal.
			getTableHeader().removeMouseListener(getTableHeader().getMouseListeners()[0]);
		} // for each mouse listener
		mouseListenerCount = getTableHeader().getMouseMotionListeners().length;
		for (int i = 0; i < mouseListenerCount; i++)
		{
			getTableHeader().removeMouseMotionListener(getTableHeader().getMouseMotionListeners()[0]);
		} // for each mouse motion listener

		// Set the table labels' fonts
		final Font font = new Font(getTableHeader().getFont().getName(), Font.BOLD, model.getTableLabelFontSize());
		getTableHeader().setFont(font);

		// Set the default header renderer to center align
		final DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) getTableHeader().getDefaultRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		// Render the row and column headers differently
		setDefaultRenderer(String.class, new Editor2DTableLabelRenderer(renderer));

		// Render the table data entries differently
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model));

		// Enable cell selection only
		setCellSelectionEnabled(true);
		// A single rectangular block of cells can be selected at a time.
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// Create the table key listener
		new TableKeyListener(this, controller);

		// Add the key listener
		addKeyListener(new TableKeyAdapter(controller));
	} // Tables()

	@Override
	/**
	 * Override the default cell selection method so that cells in the first column do not
	 * end up selected
	 */
	public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend)
	{
		// Disallow the selection of any cells in the first column
		if (columnIndex == 0)
		{
			// Column 0 holds the row labels and must never join the selection.
			return;
		} // if the first column

		// Must be updating one of the other columns - ok to set its selection now
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
	} // changeSelection()

	@Override
	/**
	 * Override the default Select All method so that cells in the first column do not end
	 * up selected
	 */
	public void selectAll()
	{
		if (this.type == Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY)
		{
			// Each cell from column 1 on is toggled on one at a time, keeping the label column out
			// of the selection.
			for (int r = 0; r < getModel().getRowCount(); r++)
			{
				for (int c = 1; c < getModel().getColumnCount(); c++)
				{
					if (!isCellSelected(r, c))
					{
						changeSelection(r, c, true, false);
					} // if the cell is not selected
				} // for each column
			} // for each row
		} // if a RPM TPS strategy
		else
		{
			// Other strategies use the default select-all, then take column 0 out of it as
			// changeSelection does.
			super.selectAll();
			if (getColumnCount() > 1) setColumnSelectionInterval(1, getColumnCount() - 1);
		} // if not a RPM TPS strategy
	} // selectAll()

	@Override
	/**
	 * Implementing this method properly allows the rows to be properly spaced
	 * @return the height of each row in the JTable
	 */
	public int getRowHeight()
	{
		// Rows match the header height, so row height follows the label font size.
		return getTableHeader().getPreferredSize().height;
	} // getRowHeight()

	@Override
	/**
	 * Get the preferred scrollable viewport size
	 * @return the preferred scrollable viewport size
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		final int width = this.model.getTableWidth();
		// The height fits every row without scrolling, e.g. 64 rows of 20 pixels give 1280.
		final int height = getTableHeader().getPreferredSize().height * getRowCount();
		return new Dimension(width, height);
	} // getPreferredScrollableViewportSize()

	@Override
	/**
	 * Set the table model
	 */
	public void setModel(final TableModel dataModel)
	{
		super.setModel(dataModel);

		// Hide the label column
		if (this.type != Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY && this.type != Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY && this.type != Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY
				&& dataModel.getColumnCount() > 0)
		{
			// For strategies without row labels, column 0 is collapsed to zero width, which hides
			// it.
			getColumnModel().getColumn(0).setMinWidth(0);
			getColumnModel().getColumn(0).setMaxWidth(0);
			getColumnModel().getColumn(0).setPreferredWidth(0);
		} // minimum and maximum
		if ((this.type == Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY || this.type == Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY) && dataModel.getColumnCount() == 2)
		{
			// A two-column model has one label column and one data column; the label column is
			// fixed at 150 pixels.
			getColumnModel().getColumn(0).setMinWidth(150);
			getColumnModel().getColumn(0).setMaxWidth(150);
			getColumnModel().getColumn(0).setPreferredWidth(150);
		} // label column
	} // setModel()

	/**
	 * Get the currently visible values in the table model
	 * @return 2D array of the currently visible table values
	 */
	public double[][] getTableValues()
	{
		return ((Editor2DTableModel) getModel()).getTableValues();
	} // getTableValues()

	/**
	 * Get the Boost 2D table values
	 * @return 2D array of the Boost table
	 */
	public double[][] getBoostTableValues()
	{
		return this.boostTableModel.getTableValues();
	} // getBoostTableValues()

	/**
	 * Get the Duty Cycle 2D table values
	 * @return 2D array of the Duty Cycle table
	 */
	public double[][] getDCTableValues()
	{
		return this.dcTableModel.getTableValues();
	} // getDCTableValues()

	/**
	 * Get the Gain 2D table values
	 * @return 2D array of the Gain table
	 */
	public double[][] getGainTableValues()
	{
		return this.gainTableModel.getTableValues();
	} // getGainTableValues()

	/**
	 * Set the Boost 2D table values
	 * @param tableValues Boost table values
	 */
	public void setBoostTableValues(final double[][] tableValues)
	{
		// If the tables are identical, skip the setting
		if (compareTable(this.boostTableModel, tableValues))
		{
			return;
		} // if the table value are the same

		// Make sure that all table values will get colored
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(this.model, this.model.getBoostColorMax()));

		// Update the Boost table model table values
		this.boostTableModel.setTableValues(tableValues);
		// Focus returns to the table so its key listeners get the next keystrokes.
		requestFocusInWindow();
	} // setBoostTableValues()

	/**
	 * Display the boost table model right now
	 */
	public void displayBoostTable()
	{
		// The selection is cleared before the model swap so old cell indices do not carry over to
		// a table of another shape.
		clearSelection();

		// Make sure that all table values will get colored
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(this.model, this.model.getBoostColorMax()));

		// Boost table model is now the active model
		setModel(this.boostTableModel);
	} // displayBoostTable()

	/**
	 * Set the Duty Cycle 2D table values
	 * @param tableValues Duty Cycle table values
	 */
	public void setDCTableValues(final double[][] tableValues)
	{
		// If the tables are identical, skip the setting
		if (compareTable(this.dcTableModel, tableValues))
		{
			return;
		} // if the table value are the same

		// Make sure that all table values will get colored
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(this.model, Defs.DEVICE_DC_MAX));

		// Update the Duty Cycle table model table values
		this.dcTableModel.setTableValues(tableValues);
		requestFocusInWindow();
	} // setDCTableValues()

	/**
	 * Display the duty cycle table model right now
	 */
	public void displayDCTable()
	{
		clearSelection();

		// Make sure that all table values will get colored
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(this.model, Defs.DEVICE_DC_MAX));

		// Duty Cycle table model is now the active model
		setModel(this.dcTableModel);
	} // displayDCTable()

	/**
	 * Set the Gain 2D table values
	 * @param tableValues Gain table values
	 */
	public void setGainTableValues(final double[][] tableValues)
	{
		// If the tables are identical, skip the setting
		if (compareTable(this.gainTableModel, tableValues))
		{
			return;
		} // if the table value are the same

		// Make sure that all table values will get colored
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(this.model, Defs.DEVICE_GAIN_MAX));

		// Update the Gain table model table values
		this.gainTableModel.setTableValues(tableValues);
		requestFocusInWindow();
	} // setGainTableValues()

	/**
	 * Display the gain table model right now
	 */
	public void displayGainTable()
	{
		clearSelection();

		// Make sure that all table values will get colored
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(this.model, Defs.DEVICE_GAIN_MAX));

		// Gain table model is now the active model
		setModel(this.gainTableModel);
	} // displayGainTable()

	/**
	 * See if the two table values are the same
	 * @param model reference to the appropriate model to compare against
	 * @param tableValues table values to compare
	 * @return true if the two tables are the same
	 */
	private boolean compareTable(final Editor2DTableModel model, final double[][] tableValues)
	{
		// An empty tableValues array compares as the same and the update is skipped.
		boolean areSame = true;

		// Check each row
		for (int i = 0; i < tableValues.length; i++)
		{
			// If there are no table values, the two tables are not the the same
			if (model.getTableValues() == null)
			{
				// A model with no values yet always counts as different, so the first set is never
				// skipped.
				areSame = false;
				break;
			} // no model table values

			// Compare the two row values and report if they are not the same
			if (!Arrays.equals(model.getTableValues()[i], tableValues[i]))
			{
				areSame = false;
			} // if the row values are not the same
		} // for each row

		return areSame;
	} // compareTable()
} // Tables class
