package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class VehicleConfigDialog extends JDialog {
	private ModelInterface model;
	private ControllerInterface controller;
	private Frame owner;
	private final JPanel contentPanel = new JPanel();
	private EditorIntegerTextField gear1FTF;
	private EditorIntegerTextField gear2FTF;
	private EditorIntegerTextField gear3FTF;
	private EditorIntegerTextField gear4FTF;
	private EditorIntegerTextField gear5FTF;
	private EditorIntegerTextField gear6FTF;
	private ArrayList<EditorIntegerTextField> gearFTFList;
	private EditorDecimalTextField tpsMinFTF;
	private JLabel minTPSName;
	private EditorDecimalTextField tpsMaxFTF;
	private JLabel maxTPSName;
	private JComboBox<String> engineTypeComboBox;
	private JLabel engineTypeLabel;
	private JCheckBox fuelInjectorCheckBox;
	private JCheckBox doubleFreqCheckBox;
	private JCheckBox inputShaftCheckBox;
	private EditorDecimalTextField inputShaftScalerFTF;
	private JLabel inputShaftScalerLabel;
	private EditorIntegerTextField ppmScalerFTF;
	private JComboBox<String> vssScalerComboBox;
	private JComboBox<String> analogTypeComboBox;
	private JLabel analogTypeName;
	private EditorDecimalTextField afrV1FTF;
	private JLabel afrV1Name;
	private EditorDecimalTextField afrA1FTF;
	private JLabel afrA1Name;
	private EditorDecimalTextField afrV2FTF;
	private JLabel afrV2Name;
	private EditorDecimalTextField afrA2FTF;
	private JLabel afrA2Name;
	private JButton newButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton writeButton;
	private JButton readButton;
	private JButton doneButton;

	/**
	 * Default Constructor
	 */
	public VehicleConfigDialog() {
		super();
		setTitle("Vehicle Configuration");
		this.controller = null;
		this.owner = null;
		init();
	}

	/**
	 * Preferred Constructor
	 * @param model
	 * @param controller
	 * @param owner
	 */
	public VehicleConfigDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		// The dialog is modal, so setVisible(true) blocks its caller until the dialog is hidden.
		super(owner, "Vehicle Configuration", true);
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		init();
	}

	/**
	 * Initializes dialog
	 */
	private void init() {
		// The icon path is relative to the working directory.
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		this.setIconImage(icon.getImage());
		this.setResizable(false);
		this.getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new SpringLayout());

		//Add row headers
		inputShaftScalerLabel = new JLabel("Shaft Speed Scaler: ", JLabel.LEADING);
		JLabel vssPulseName = new JLabel("VSS Pulses Per Mile:", JLabel.LEADING);
		JLabel vssScalerName = new JLabel("VSS Scaler:", JLabel.LEADING);
		analogTypeName = new JLabel("Analog Input Type:", JLabel.LEADING);
		minTPSName = new JLabel("Minimum TPS Voltage:", JLabel.LEADING);
		maxTPSName = new JLabel("Maximum TPS Voltage:", JLabel.LEADING);
		afrV1Name = new JLabel("WBO2 X1:", JLabel.LEADING);
		afrA1Name = new JLabel("WBO2 Y1:", JLabel.LEADING);
		afrV2Name = new JLabel("WBO2 X2:", JLabel.LEADING);
		afrA2Name = new JLabel("WBO2 Y2:", JLabel.LEADING);
		JLabel gear1Name = new JLabel("Gear 1 EVS Ratio:", JLabel.LEADING);
		JLabel gear2Name = new JLabel("Gear 2 EVS Ratio:", JLabel.LEADING);
		JLabel gear3Name = new JLabel("Gear 3 EVS Ratio:", JLabel.LEADING);
		JLabel gear4Name = new JLabel("Gear 4 EVS Ratio:", JLabel.LEADING);
		JLabel gear5Name = new JLabel("Gear 5 EVS Ratio:", JLabel.LEADING);
		JLabel gear6Name = new JLabel("Gear 6 EVS Ratio:", JLabel.LEADING);

		//Resize row headers to match
		inputShaftScalerLabel.setPreferredSize(maxTPSName.getPreferredSize());
		vssPulseName.setPreferredSize(maxTPSName.getPreferredSize());
		vssScalerName.setPreferredSize(maxTPSName.getPreferredSize());
		analogTypeName.setPreferredSize(maxTPSName.getPreferredSize());
		minTPSName.setPreferredSize(maxTPSName.getPreferredSize());
		afrV1Name.setPreferredSize(maxTPSName.getPreferredSize());
		afrA1Name.setPreferredSize(maxTPSName.getPreferredSize());
		afrV2Name.setPreferredSize(maxTPSName.getPreferredSize());
		afrA2Name.setPreferredSize(maxTPSName.getPreferredSize());
		gear1Name.setPreferredSize(maxTPSName.getPreferredSize());
		gear2Name.setPreferredSize(maxTPSName.getPreferredSize());
		gear3Name.setPreferredSize(maxTPSName.getPreferredSize());
		gear4Name.setPreferredSize(maxTPSName.getPreferredSize());
		gear5Name.setPreferredSize(maxTPSName.getPreferredSize());
		gear6Name.setPreferredSize(maxTPSName.getPreferredSize());

		//Add units to each row		
		JLabel engineTypeUnits = new JLabel(" ", JLabel.LEADING);
		JLabel inputShaftScalerUnits = new JLabel(" ", JLabel.LEADING);
		JLabel vssPulseUnits = new JLabel(" ", JLabel.LEADING);
		JLabel vssScalerUnits = new JLabel(" ", JLabel.LEADING);
		JLabel analogTypeUnits = new JLabel(" ");
		JLabel minTPSUnits = new JLabel("V", JLabel.LEADING);
		JLabel maxTPSUnits = new JLabel("V", JLabel.LEADING);
		JLabel afrV1Units = new JLabel("V", JLabel.LEADING);
		JLabel afrA1Units = new JLabel("AFR", JLabel.LEADING);
		JLabel afrA2Units = new JLabel("AFR", JLabel.LEADING);
		JLabel afrV2Units = new JLabel("V", JLabel.LEADING);
		JLabel gear1Units = new JLabel(" ", JLabel.LEADING);
		JLabel gear2Units = new JLabel(" ", JLabel.LEADING);
		JLabel gear3Units = new JLabel(" ", JLabel.LEADING);
		JLabel gear4Units = new JLabel(" ", JLabel.LEADING);
		JLabel gear5Units = new JLabel(" ", JLabel.LEADING);
		JLabel gear6Units = new JLabel(" ", JLabel.LEADING);

		//Resize units to match
		engineTypeUnits.setPreferredSize(afrA2Units.getPreferredSize());
		inputShaftScalerUnits.setPreferredSize(afrA2Units.getPreferredSize());
		vssPulseUnits.setPreferredSize(afrA2Units.getPreferredSize());
		vssScalerUnits.setPreferredSize(afrA2Units.getPreferredSize());
		analogTypeUnits.setPreferredSize(afrA2Units.getPreferredSize());
		minTPSUnits.setPreferredSize(afrA2Units.getPreferredSize());
		maxTPSUnits.setPreferredSize(afrA2Units.getPreferredSize());
		afrV1Units.setPreferredSize(afrA2Units.getPreferredSize());
		afrA1Units.setPreferredSize(afrA2Units.getPreferredSize());
		afrV2Units.setPreferredSize(afrA2Units.getPreferredSize());
		afrA2Units.setPreferredSize(afrA2Units.getPreferredSize());
		gear1Units.setPreferredSize(afrA2Units.getPreferredSize());
		gear2Units.setPreferredSize(afrA2Units.getPreferredSize());
		gear3Units.setPreferredSize(afrA2Units.getPreferredSize());
		gear4Units.setPreferredSize(afrA2Units.getPreferredSize());
		gear5Units.setPreferredSize(afrA2Units.getPreferredSize());
		gear6Units.setPreferredSize(afrA2Units.getPreferredSize());

		//Engine Settings
		JPanel enginePanel = new JPanel(new SpringLayout());
		enginePanel.setBorder(BorderFactory.createTitledBorder("RPM Detection"));	
		// The text sits left of the box and aligns to the trailing edge.
		this.doubleFreqCheckBox = new JCheckBox("Double RPM:");
		this.doubleFreqCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		this.doubleFreqCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
		this.doubleFreqCheckBox.setToolTipText(Defs.VEHICLE_DOUBLE_FREQ_TOOLTIP);
		this.fuelInjectorCheckBox = new JCheckBox("Use Fuel Injector Trigger:");
		this.fuelInjectorCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		this.fuelInjectorCheckBox.setHorizontalAlignment(SwingConstants.LEADING);
		this.fuelInjectorCheckBox.setToolTipText(Defs.VEHICLE_FUEL_INJECTOR_DRIVE_TOOLTIP);
		this.fuelInjectorCheckBox.addActionListener( new RPMSelectionListener() );
		this.inputShaftCheckBox = new JCheckBox("Use Shaft Speed Sensor:");
		this.inputShaftCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		this.inputShaftCheckBox.setHorizontalAlignment(SwingConstants.LEADING);
		this.inputShaftCheckBox.setToolTipText(Defs.VEHICLE_INPUT_SHAFT_SPEED_TOOLTIP);
		this.inputShaftCheckBox.addActionListener( new RPMSelectionListener() );
		// Sizing the check boxes to the shaft scaler header width keeps the RPM rows aligned with
		// the other sections.
		this.doubleFreqCheckBox.setPreferredSize(inputShaftScalerLabel.getPreferredSize());
		this.fuelInjectorCheckBox.setPreferredSize(inputShaftCheckBox.getPreferredSize());
		JPanel p = new JPanel(new SpringLayout());
		p.setBorder(BorderFactory.createTitledBorder("Tach Signal"));
		String[] options = {"4 Cylinder", "6 Cylinder", "8 Cylinder", "10 Cylinder"};
		engineTypeComboBox = new JComboBox<String>(options);
		engineTypeComboBox.setToolTipText(Defs.VEHICLE_CONFIG_ENGINE_TOOLTIP);
		engineTypeLabel = new JLabel("Engine Configuration: ", JLabel.LEADING);
		// This label exists only to measure the shaft check box text. Engine Configuration then
		// gets that width so its combo box aligns with the check box rows.
		JLabel mockLabel = new JLabel(inputShaftCheckBox.getText());
		engineTypeLabel.setPreferredSize(mockLabel.getPreferredSize());		
		p.add(engineTypeLabel);
		p.add(engineTypeComboBox);
		p.add(engineTypeUnits);
		// These empty components pad the row to exactly seven cells. makeCompactGrid lays out the
		// panel's children as rows times columns, so the component count must match 1 x 7.
		p.add(new JLabel());
		p.add(new JPanel());
		p.add(new JPanel());
		p.add(doubleFreqCheckBox);
		SpringUtilities.makeCompactGrid(p, 
				1, 7,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		enginePanel.add(p);

		//RPM-related Settings
		p = new JPanel(new SpringLayout());
		p.setBorder(BorderFactory.createTitledBorder("Fuel Injector Trigger"));
		p.add(fuelInjectorCheckBox);
		// The empty panels fill the 1 x 3 grid so the check box sits at the left like the other
		// sections.
		p.add(new JPanel());
		p.add(new JPanel());
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		enginePanel.add(p);
		p = new JPanel(new SpringLayout());
		p.setBorder(BorderFactory.createTitledBorder("Shaft Speed Sensor"));
		p.add(inputShaftCheckBox);
		p.add(new JPanel());
		p.add(new JPanel());		
		this.inputShaftScalerFTF = new EditorDecimalTextField(1000.0);
		this.inputShaftScalerFTF.setToolTipText(Defs.VEHICLE_INPUT_SHAFT_SCALER_TOOLTIP);
		// The scaler label and field follow the two fillers, making five cells for the 1 x 5 grid.
		p.add(inputShaftScalerLabel);
		p.add(inputShaftScalerFTF);
		SpringUtilities.makeCompactGrid(p, 
				1, 5,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		enginePanel.add(p);
		// The three titled sub-panels stack vertically as one column.
		SpringUtilities.makeCompactGrid(enginePanel, 
				3, 1,  //rows, cols
				0, 0,  //initX, initY
				0, 0); //xPad, yPad

		//Speed settings
		JPanel speedPanel = new JPanel(new BorderLayout(25, 0));
		speedPanel.setBorder(BorderFactory.createTitledBorder("Speed Detection"));
		p = new JPanel(new SpringLayout());
		this.ppmScalerFTF = new EditorIntegerTextField(32000);
		this.ppmScalerFTF.setToolTipText(Defs.VEHICLE_PPM_SCALER_TOOLTIP);
		p.add(vssPulseName);
		p.add(ppmScalerFTF);
		p.add(vssPulseUnits);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		speedPanel.add(p, BorderLayout.WEST);
		p = new JPanel(new SpringLayout());
		String[] vssScalerOptions = {"None", "1/2", "1/4", "1/8", "1/16", "1/32"};
		this.vssScalerComboBox = new JComboBox<String>(vssScalerOptions);
		this.vssScalerComboBox.setToolTipText(Defs.VEHICLE_VSS_SCALER_TOOLTIP);
		p.add(vssScalerName);
		p.add(vssScalerComboBox);
		p.add(vssScalerUnits);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		speedPanel.add(p, BorderLayout.EAST);

		//TPS settings
		JPanel tpsPanel = new JPanel(new BorderLayout(25, 0));
		JPanel tpsTopPanel = new JPanel(new BorderLayout());
		JPanel tpsMidPanel = new JPanel(new BorderLayout());
		JPanel tpsBottomPanel = new JPanel(new BorderLayout());
		JPanel tpsBottom2Panel = new JPanel(new BorderLayout());

		// init reads the model here, so a model must already be assigned before init runs.
		if(this.model.getProjectNine())
			tpsPanel.setBorder(BorderFactory.createTitledBorder("Analog Voltage Inputs"));
		else
			tpsPanel.setBorder(BorderFactory.createTitledBorder("Analog Voltage Input"));
		p = new JPanel(new SpringLayout());
		this.analogTypeComboBox = new JComboBox<String>(new String[] {"TPS", "WBO2"});
		this.analogTypeComboBox.setToolTipText(Defs.VEHICLE_ANALOG_INPUT_TYPE_TOOLTIP);
		this.analogTypeComboBox.addActionListener(new AnalogSelectionListener());
		// The combo box is still constructed when hidden, so getAnalogType and setAnalogType keep
		// working. Its selection then has no visible effect.
		if(!model.getProjectNine()) {
			p.add(analogTypeName);
			p.add(analogTypeComboBox);
			p.add(analogTypeUnits);
			SpringUtilities.makeCompactGrid(p, 
					1, 3,  //rows, cols
					5, 0,  //initX, initY
					5, 0); //xPad, yPad
			// The selector row sits at the left of the top row.
			tpsTopPanel.add(p, BorderLayout.WEST);
		}
		p = new JPanel(new SpringLayout());
		this.tpsMinFTF = new EditorDecimalTextField(12.0);
		this.tpsMinFTF.setToolTipText(Defs.VEHICLE_MIN_TPS_TOOLTIP);
		p.add(minTPSName);
		p.add(tpsMinFTF);
		p.add(minTPSUnits);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		tpsMidPanel.add(p, BorderLayout.WEST);
		p = new JPanel(new SpringLayout());
		this.tpsMaxFTF = new EditorDecimalTextField(12.0);
		this.tpsMaxFTF.setToolTipText(Defs.VEHICLE_MAX_TPS_TOOLTIP);
		p.add(maxTPSName);
		p.add(tpsMaxFTF);
		p.add(maxTPSUnits);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		tpsMidPanel.add(p, BorderLayout.EAST);		
		p = new JPanel(new SpringLayout());
		this.afrV1FTF = new EditorDecimalTextField(12.0, 2, 2);
		this.afrV1FTF.setToolTipText(Defs.VEHICLE_WBO2_V_TOOLTIP);
		p.add(afrV1Name);
		p.add(afrV1FTF);
		p.add(afrV1Units);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		tpsBottomPanel.add(p, BorderLayout.WEST);
		p = new JPanel(new SpringLayout());
		this.afrA1FTF = new EditorDecimalTextField(Defs.DEVICE_AFR_MAX, 2, 2);
		this.afrA1FTF.setToolTipText(Defs.VEHICLE_WBO2_A_TOOLTIP);
		p.add(afrA1Name);
		p.add(afrA1FTF);
		p.add(afrA1Units);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		tpsBottomPanel.add(p, BorderLayout.EAST);
		p = new JPanel(new SpringLayout());
		this.afrV2FTF = new EditorDecimalTextField(12.0, 2, 2);
		this.afrV2FTF.setToolTipText(Defs.VEHICLE_WBO2_V_TOOLTIP);
		p.add(afrV2Name);
		p.add(afrV2FTF);
		p.add(afrV2Units);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		tpsBottom2Panel.add(p, BorderLayout.WEST);
		p = new JPanel(new SpringLayout());
		this.afrA2FTF = new EditorDecimalTextField(Defs.DEVICE_AFR_MAX, 2, 2);
		this.afrA2FTF.setToolTipText(Defs.VEHICLE_WBO2_A_TOOLTIP);
		p.add(afrA2Name);
		p.add(afrA2FTF);
		p.add(afrA2Units);
		SpringUtilities.makeCompactGrid(p, 
				1, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		tpsBottom2Panel.add(p, BorderLayout.EAST);
		p = new JPanel(new SpringLayout());
		// Four stacked rows: type selector, TPS min/max, WBO2 point 1, WBO2 point 2. When the top
		// row is empty, its panel still fills a grid cell.
		p.add(tpsTopPanel);
		p.add(tpsMidPanel);
		p.add(tpsBottomPanel);
		p.add(tpsBottom2Panel);
		SpringUtilities.makeCompactGrid(p, 
				4, 1,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		tpsPanel.add(p);

		// This must run after every TPS and WBO2 field exists, because it toggles all of them. It
		// sets the initial state for the default "TPS" selection.
		this.doAnalogSelectionSwing();

		//Gear settings
		JPanel gearPanel = new JPanel(new BorderLayout(25, 0));
		gearPanel.setBorder(BorderFactory.createTitledBorder("Gear Detection "));
		p = new JPanel(new SpringLayout());
		this.gear1FTF = new EditorIntegerTextField(500);
		this.gear1FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
		// Gears 1 to 3 fill the left 3 x 3 grid as name, field and units triplets. Gears 4 to 6
		// fill the right grid.
		p.add(gear1Name);
		p.add(gear1FTF);
		p.add(gear1Units);
		this.gear2FTF = new EditorIntegerTextField(500);
		this.gear2FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
		p.add(gear2Name);
		p.add(gear2FTF);
		p.add(gear2Units);
		this.gear3FTF = new EditorIntegerTextField(500);
		this.gear3FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
		p.add(gear3Name);
		p.add(gear3FTF);
		p.add(gear3Units);
		SpringUtilities.makeCompactGrid(p, 
				3, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		gearPanel.add(p, BorderLayout.WEST);		
		p = new JPanel(new SpringLayout());
		this.gear4FTF = new EditorIntegerTextField(500);
		this.gear4FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
		p.add(gear4Name);
		p.add(gear4FTF);
		p.add(gear4Units);
		this.gear5FTF = new EditorIntegerTextField(500);
		this.gear5FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
		p.add(gear5Name);
		p.add(gear5FTF);
		p.add(gear5Units);
		this.gear6FTF = new EditorIntegerTextField(500);
		this.gear6FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
		p.add(gear6Name);
		p.add(gear6FTF);
		p.add(gear6Units);
		SpringUtilities.makeCompactGrid(p, 
				3, 3,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad
		gearPanel.add(p, BorderLayout.EAST);

		//Add panels to main content before packing
		contentPanel.add(enginePanel);
		contentPanel.add(speedPanel);
		contentPanel.add(tpsPanel);
		contentPanel.add(gearPanel);
		// The four sections stack in one column in this order.
		SpringUtilities.makeCompactGrid(contentPanel, 
				4, 1,  //rows, cols
				5, 0,  //initX, initY
				5, 0); //xPad, yPad

		//Button panel
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);

		//File Buttons
		this.newButton = new JButton("New");
		this.newButton.setToolTipText("Create New Vehicle Configuration File");
		this.newButton.addActionListener(new NewFileListener());
		buttonPane.add(this.newButton);
		this.openButton = new JButton("Open");
		this.openButton.setToolTipText("Open Vehicle Configuration File From Computer");
		this.openButton.addActionListener(new OpenListener());
		buttonPane.add(this.openButton);
		this.saveButton = new JButton("Save");
		this.saveButton.setToolTipText("Save Vehicle Configuration File To Computer");
		this.saveButton.addActionListener(new SaveListener());
		buttonPane.add(this.saveButton);

		//Programming Buttons
		this.readButton = new JButton("Read");
		this.readButton.setToolTipText("Read Vehicle Configuration File from Cortex EBC Device");
		// Read and Write start disabled and become usable only through setReadEnabled and
		// setWriteEnabled.
		this.readButton.setEnabled(false);
		this.readButton.addActionListener(new ReadListener());
		buttonPane.add(this.readButton);
		this.writeButton = new JButton("Write");
		this.writeButton.setToolTipText("Write Vehicle Configuration File to Cortex EBC Device");
		this.writeButton.setEnabled(false);
		this.writeButton.addActionListener(new WriteListener());
		buttonPane.add(this.writeButton);
		this.doneButton = new JButton("Done");
		this.doneButton.setToolTipText("Close Vehicle Configuration Window");
		this.doneButton.addActionListener(new DoneListener());
		buttonPane.add(this.doneButton);

		//Create the gear FTF list
		this.gearFTFList = new ArrayList<EditorIntegerTextField>();
		this.gearFTFList.add(this.gear1FTF);
		this.gearFTFList.add(this.gear2FTF);
		this.gearFTFList.add(this.gear3FTF);
		this.gearFTFList.add(this.gear4FTF);
		this.gearFTFList.add(this.gear5FTF);
		this.gearFTFList.add(this.gear6FTF);

		// Packing happens last, after every panel and button is added, so the dialog sizes itself
		// to the full content. Because it is not resizable, this size is final.
		this.pack();

	}

	@Override
	public void setVisible(boolean b) {
		// Centering is skipped when there is no owner frame, as with the default constructor.
		if(b && this.owner != null) {
			this.setLocationRelativeTo(owner);
		}
		super.setVisible(b);
	}

	/**
	 * Gets engine setting
	 * @return int, number of cylinders (4, 6, 8, or 10)
	 */
	public int getEngineType(){
		// Maps the combo index back to a cylinder count: index 0..3 gives (0+2)*2=4, 6, 8 and 10.
		// For example, index 2 gives (2+2)*2=8. This relies on the options array keeping the
		// 4/6/8/10 order.
		return (this.engineTypeComboBox.getSelectedIndex() + 2)*2;
	}

	/**
	 * Get fuel injector setting
	 * @return boolean, true if fuel injector option is selected
	 */
	public boolean getFuelInjector(){
		// Returns the raw check box state. While the shaft sensor option is selected, this box is
		// disabled but keeps its value.
		return this.fuelInjectorCheckBox.isSelected();
	}

	/**
	 * Get analog signal type setting
	 * @return int, 0 = TPS, 1 = WBO2
	 */
	public int getAnalogType(){
		return this.analogTypeComboBox.getSelectedIndex();
	}

	/**
	 * Gets TPS minimum voltage
	 * @return double, TPS minimum voltage
	 */
	public double getMinTPS(){
		// Read through Number because the field's value type is not fixed to Double.
		return ((Number)this.tpsMinFTF.getValue()).doubleValue();
	}

	/**
	 * Gets TPS maximum voltage
	 * @return double, TPS maximum voltage
	 */
	public double getMaxTPS(){
		return ((Number)this.tpsMaxFTF.getValue()).doubleValue();
	}

	/**
	 * Gets WBO2 V1 value
	 * @return double, WBO2 V1
	 */
	public double getWBO2V1(){
		return ((Number)this.afrV1FTF.getValue()).doubleValue();
	}

	/**
	 * Gets WBO2 A1 value
	 * @return double, WBO2 A1
	 */
	public double getWBO2A1(){
		return ((Number)this.afrA1FTF.getValue()).doubleValue();
	}

	/**
	 * Gets WBO2 V2 value
	 * @return double, WBO2 V2
	 */
	public double getWBO2V2(){
		return ((Number)this.afrV2FTF.getValue()).doubleValue();
	}

	/**
	 * Gets WBO2 A2 value
	 * @return double, WBO2 A2
	 */
	public double getWBO2A2(){
		return ((Number)this.afrA2FTF.getValue()).doubleValue();
	}

	/**
	 * Gets EVS Ratio for specific gear
	 * @param gear, gear index (0 = 1st gear ... 5 = 6th gear)
	 * @return int, EVS Ratio 
	 */
	public int getESVSRatio(int gear){
		// getValue returns Object, so it is read through Number. This accepts whichever numeric
		// type the field holds.
		return ((Number)this.gearFTFList.get(gear).getValue()).intValue();
	}

	/**
	 * Gets value of the double frequency setting
	 * @return boolean, true - double frequency on
	 */
	public boolean getDoubleFreq(){
		// Returns the selection even while the box is disabled by an alternative trigger, so
		// callers get the last chosen value.
		return this.doubleFreqCheckBox.isSelected();
	}

	/**
	 * Gets value of the input shaft setting
	 * @return boolean, true - input shaft on
	 */
	public boolean getInputShaft(){
		return this.inputShaftCheckBox.isSelected();
	}

	/**
	 * Gets shaft speed scaler value
	 * @return double, shaft speed scaler value
	 */
	public double getInputShaftScaler(){
		return ((Number)this.inputShaftScalerFTF.getValue()).doubleValue();
	}

	/**
	 * Gets pulses per mile value
	 * @return int, pulses per mile
	 */
	public int getPPMScaler(){
		// The value is truncated to int through Number.
		return ((Number)this.ppmScalerFTF.getValue()).intValue();
	}

	/**
	 * Gets VSS scaler value
	 * @return int, 0 = 1x, 1 = 0.5x, 2 = 0.25x, 3 = 0.125x, 4 = 0.0625x, 5 = 0.03125x
	 */
	public int getVSSScaler(){
		// Returns the combo index, not a divisor. Each step halves the factor: index 0 means
		// "None" and index 5 means "1/32".
		return this.vssScalerComboBox.getSelectedIndex();
	}

	/**
	 * Sets engine type
	 * @param engineType, integer value of engine type (4, 6, 8, or 10)
	 */
	public void setEngineType(int engineType){
		//Set upper and lower bounds
		if(engineType < 4) engineType = 4;
		if(engineType > 10) engineType = 10;

		//Set drop down selection
		this.engineTypeComboBox.setSelectedIndex(engineType/2 - 2);		
	}

	/**
	 * Sets fuel injector checkbox
	 * @param fuelInjector, true if fuel injector option is selected
	 */
	public void setFuelInjector(boolean fuelInjector){
		this.fuelInjectorCheckBox.setSelected(fuelInjector);
		// setSelected does not fire the ActionListener on a check box, so the enable states must
		// be refreshed by hand after a programmatic change.
		this.doRPMSelectionSwing();
	}

	/**
	 * Sets analog signal type
	 * @param analogType, 0 = TPS, 1 = WBO2
	 */
	public void setAnalogType(int analogType){
		// JComboBox fires its ActionListener on a selection change, so AnalogSelectionListener
		// refreshes the TPS/WBO2 enable states without an explicit call here.
		this.analogTypeComboBox.setSelectedIndex(analogType);
	}

	/**
	 * Sets TPS minimum voltage
	 * @param minTPS, double - TPS minimum voltage
	 */
	public void setMinTPS(double minTPS){
		this.tpsMinFTF.setValue(minTPS);
	}

	/**
	 * Sets TPS maximum voltage
	 * @param maxTPS, double - TPS maximum voltage
	 */
	public void setMaxTPS(double maxTPS){
		this.tpsMaxFTF.setValue(maxTPS);
	}

	/**
	 * Sets WBO2 V1 value
	 * @param afrV1, double - WBO2 V1
	 */
	public void setWBO2V1(double afrV1){
		this.afrV1FTF.setValue(afrV1);
	}

	/**
	 * Sets WBO2 A1 value
	 * @param afrA1, double - WBO2 A1
	 */
	public void setWBO2A1(double afrA1){
		this.afrA1FTF.setValue(afrA1);
	}

	/**
	 * Sets WBO2 V2 value
	 * @param afrV2, double - WBO2 V2
	 */
	public void setWBO2V2(double afrV2){
		this.afrV2FTF.setValue(afrV2);
	}

	/**
	 * Sets WBO2 A2 value
	 * @param afrA2, double - WBO2 A2
	 */
	public void setWBO2A2(double afrA2){
		this.afrA2FTF.setValue(afrA2);
	}

	/**
	 * Sets EVS Ratio for specific gear
	 * @param gear, gear index (0 = 1st gear ... 5 = 6th gear)
	 * @param ratio, EVS Ratio value
	 */
	public void setESVSRatio(int gear, int ratio){
		// The gear index has the same 0..5 range as getESVSRatio.
		this.gearFTFList.get(gear).setValue(ratio);
	}

	/**
	 * Sets double frequency input setting.
	 * @param doubleFreq, boolean - double freq mode
	 */
	public void setDoubleFreq(boolean doubleFreq){
		this.doubleFreqCheckBox.setSelected(doubleFreq);
	}

	/**
	 * Set input shaft setting status.
	 * @param inputShaft, boolean - input shaft
	 */
	public void setInputShaft(boolean inputShaft){
		this.inputShaftCheckBox.setSelected(inputShaft);
		// As in setFuelInjector, the listener does not run on setSelected, so the dependent
		// controls are refreshed here.
		this.doRPMSelectionSwing();
	}

	/**
	 * Set the input shaft setting scaler value
	 * @param shaftScaler, double - shaft scaler
	 */
	public void setInputShaftScaler(double shaftScaler){
		this.inputShaftScalerFTF.setValue(shaftScaler);
	}

	/**
	 * Set the pulses per mile setting
	 * @param ppmScaler, int - pulses per mile value
	 */
	public void setPPMScaler(int ppmScaler){
		this.ppmScalerFTF.setValue(ppmScaler);
	}

	/**
	 * Set the VSS scaler value
	 * @param vssScaler, int - index of the drop down box selection
	 */
	public void setVSSScaler(int vssScaler){
		
		//Fall back to the first entry when out of range
		if(vssScaler > this.vssScalerComboBox.getItemCount() - 1) vssScaler = 0;
		
		//Set combo box selection
		this.vssScalerComboBox.setSelectedIndex(vssScaler);
	}

	/**
	 * Enables and disables New button
	 * @param b true sets new button enabled
	 */
	public void setNewEnabled(boolean b){
		this.newButton.setEnabled(b);
	}

	/**
	 * Enables and disables Open button
	 * @param b true sets open button enabled
	 */
	public void setOpenEnabled(boolean b){
		this.openButton.setEnabled(b);
	}

	/**
	 * Enables and disables Save button
	 * @param b true sets save button enabled
	 */
	public void setSaveEnabled(boolean b){
		this.saveButton.setEnabled(b);
	}

	/**
	 * Enables and disables Read button
	 * @param b true sets read button enabled
	 */
	public void setReadEnabled(boolean b){
		this.readButton.setEnabled(b);
	}

	/**
	 * Enables and disables Write button
	 * @param b true sets write button enabled
	 */
	public void setWriteEnabled(boolean b){
		this.writeButton.setEnabled(b);
	}

	/**
	 * Enables and disables Done button
	 * @param b true sets done button enabled
	 */
	public void setDoneEnabled(boolean b){
		this.doneButton.setEnabled(b);
	}

	/**
	 * Sets enable states of RPM settings depending on input shaft and fuel injector checkbox status
	 */
	private void doRPMSelectionSwing(){
		// Engine type and Double RPM apply only to the tach signal, so they stay active only while
		// neither alternative trigger is chosen.
		boolean enable = !fuelInjectorCheckBox.isSelected() && !inputShaftCheckBox.isSelected();
		engineTypeComboBox.setEnabled( enable );
		engineTypeLabel.setEnabled( enable );
		doubleFreqCheckBox.setEnabled ( enable );
		// The fuel injector and shaft speed options lock each other out. Each one is disabled
		// while the other is selected, so the UI never allows both at once.
		enable = !fuelInjectorCheckBox.isSelected();
		inputShaftCheckBox.setEnabled( enable );
		// The scaler field is editable only while the shaft speed sensor is in use.
		enable = inputShaftCheckBox.isSelected();
		inputShaftScalerFTF.setEnabled( enable );
		inputShaftScalerLabel.setEnabled( enable );
		enable = !inputShaftCheckBox.isSelected();
		fuelInjectorCheckBox.setEnabled( enable );
	}

	/**
	 * Sets enable states of analog input settings depending on TPS and WBO2 settings
	 */
	private void doAnalogSelectionSwing() {
		// When getProjectNine() is true, the type selector is never shown and every analog field
		// keeps its default enabled state.
		if(model.getProjectNine())
			return;
		
		// Index 0 is "TPS" and index 1 is "WBO2". The TPS pair and the four WBO2 fields are always
		// in opposite states.
		boolean enableTPS = (this.analogTypeComboBox.getSelectedIndex() == 0);
		this.minTPSName.setEnabled(enableTPS);
		this.tpsMinFTF.setEnabled(enableTPS);
		this.maxTPSName.setEnabled(enableTPS);
		this.tpsMaxFTF.setEnabled(enableTPS);
		this.afrV1Name.setEnabled(!enableTPS);
		this.afrV1FTF.setEnabled(!enableTPS);
		this.afrA1Name.setEnabled(!enableTPS);
		this.afrA1FTF.setEnabled(!enableTPS);
		this.afrV2Name.setEnabled(!enableTPS);
		this.afrV2FTF.setEnabled(!enableTPS);
		this.afrA2Name.setEnabled(!enableTPS);
		this.afrA2FTF.setEnabled(!enableTPS);
	}

	/**
	 * Listener to respond to New button
	 */
	private class NewFileListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.newVehicleConfigFile();
		}
	}

	/**
	 * Listener to respond to Open button
	 */
	private class OpenListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.openVehicleConfigFile();
		}
	}

	/**
	 * Listener to respond to Save button
	 */
	private class SaveListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.saveVehicleConfigFile();			
		}
	}

	/**
	 * Listener to respond to Read button
	 */
	private class ReadListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.readVehicleConfig();			
		}
	}

	/**
	 * Listener to respond to Write button
	 */
	private class WriteListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.writeVehicleConfig();			
		}
	}

	/**
	 * Listener to respond to Done button
	 */
	private class DoneListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// Done only hides the dialog. Field values and listeners survive, so the same instance
			// can be shown again.
			setVisible(false);
		}
	}
	
	/**
	 * Listener to respond to changing the RPM options
	 */
	private class RPMSelectionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			doRPMSelectionSwing();			
		}		
	}
	
	/**
	 * Listener to respond to changing the Analog options
	 */
	private class AnalogSelectionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			doAnalogSelectionSwing();
		}
	}

}
