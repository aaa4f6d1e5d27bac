package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * Modal configuration dialog for the road dyno; the getters and setters read and write its entry
 * fields, and the buttons pass open, save and apply requests to the controller.
 */
public class DynoConfigDialog extends JDialog {

	/**
	 * Null when built with the default constructor, so the Open, Save and Apply buttons must only
	 * be used on a dialog built with a controller.
	 */
	private ControllerInterface controller;
	/**
	 * Null when built with the default constructor; setVisible then skips repositioning.
	 */
	private Frame owner;

	private final JPanel contentPanel = new JPanel();

	//Entry fields contained in this JPanel
	private ArrayList<EditorDecimalTextField> ratioFTFList;
	private EditorDecimalTextField finalFTF;
	private EditorIntegerTextField tireWFTF;
	private EditorIntegerTextField tireAFTF;
	private EditorIntegerTextField tireDFTF;
	private EditorDecimalTextField massFTF;
	private EditorDecimalTextField areaFTF;
	private EditorDecimalTextField dragFTF;
	private EditorDecimalTextField tempFTF;
	private EditorDecimalTextField pressureFTF;
	/**
	 * Made in init for getSmoothing and setSmoothing; it is not shown in the dialog.
	 */
	private EditorIntegerTextField smoothFTF;

	/**
	 * Default Constructor
	 */
	public DynoConfigDialog () {
		// This dialog has no owner and is not modal, unlike the one from the two-argument
		// constructor.
		super();
		this.setTitle("Road Dyno Configuration");

		//Set the controller
		this.controller = null;
		//Set the owner frame
		this.owner = null;

		//Initialize the look of the dialog
		this.init();
	}

	/**
	 * Constructor with input Controller
	 */
	public DynoConfigDialog (ControllerInterface controller,
			Frame owner) {
		// Modal, so showing it blocks the owner frame until the dialog is hidden.
		super(owner,"Road Dyno Configuration",true);

		//Set the controller
		this.controller = controller;

		//Set the owner Frame
		this.owner = owner;

		//Initialize the look of the dialog
		this.init();
	}

	/**
	 * Used to initialize a Dialog upon instantiation.
	 */
	private void init () {
		//Set the dialog to not visible by default
		this.setVisible(false);

		//Make the dialog non-resizable and set its icon image
		this.setResizable(false);
		// Relative path, so the icon is found only when the working directory contains the img
		// folder.
		this.setIconImage(new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png").getImage());

		//Initialize the list of gear ratio entry fields
		this.ratioFTFList = new ArrayList<EditorDecimalTextField>();

		//Set the content pane to a borderlayout
		this.contentPanel.setLayout(new BorderLayout());

		//Create the main panel that the components are in, set it to a SpringLayout
		JPanel mainPanel = new JPanel(new SpringLayout());
		//Label used for sizing the other name labels, later placed in the environment panel
		JLabel baroName = new JLabel("Barometric Pressure:", JLabel.TRAILING);
		//Label used for sizing the other unit labels, later placed in the vehicle panel
		JLabel areaUnits = new JLabel("CU FT", JLabel.TRAILING);
		//Create a panel along the top used for calibration of gear ratios and final drive ratio
		JPanel ratioPanel = new JPanel(new BorderLayout(25,0));
		// Every name label copies the preferred size of baroName and every unit label copies that
		// of areaUnits, so the columns line up across all three titled panels.
		ratioPanel.setBorder(BorderFactory.createTitledBorder("Gear Ratios"));
		JPanel pl = new JPanel(new SpringLayout());
		JPanel pr = new JPanel(new SpringLayout());
		//Gears 1-3 go on the left side, gears 4-6 on the right side
		for(int i=0; i<Defs.GEAR_COUNT; i++) {
			JLabel name = new JLabel("Gear " + (i+1) +" Ratio:", JLabel.TRAILING);
			name.setPreferredSize(baroName.getPreferredSize());
			// Maximum ratio 10, one integer digit and three fraction digits, e.g. 3.587.
			EditorDecimalTextField decimalFTF = new EditorDecimalTextField(10,1,3);
			this.ratioFTFList.add(decimalFTF);
			if(i<3) {
				// A blank unit label keeps the third grid column so this row matches rows that
				// show units.
				JLabel units = new JLabel("  ", JLabel.TRAILING);
				units.setPreferredSize(areaUnits.getPreferredSize());
				pl.add(name);
				pl.add(decimalFTF);
				pl.add(units);
			} else {
				JLabel units = new JLabel("  ", JLabel.TRAILING);
				units.setPreferredSize(areaUnits.getPreferredSize());
				pr.add(name);
				pr.add(decimalFTF);
				pr.add(units);
			}
		}
		//Final drive ratio goes below the gears on the right side
		JLabel name = new JLabel("Final Drive Ratio:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		this.finalFTF = new EditorDecimalTextField(10,1,3);
		JLabel units = new JLabel("  ", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pr.add(name);
		pr.add(this.finalFTF);
		pr.add(units);
		//Now make the compact grids to make the ratioPanel look more appealing
		SpringUtilities.makeCompactGrid(pl,3,3,5,0,5,0);
		// Four rows, because the final drive row is added under gears 4 to 6.
		SpringUtilities.makeCompactGrid(pr,4,3,5,0,5,0);
		ratioPanel.add(pl,BorderLayout.WEST);
		ratioPanel.add(pr,BorderLayout.EAST);

		//Create a panel in the middle portion of the dialog to hold vehicle mass, tire, etc. calibrations
		JPanel vehiclePanel = new JPanel(new BorderLayout(25,0));
		vehiclePanel.setBorder(BorderFactory.createTitledBorder("Vehicle"));
		//Create a panel for the left portion of the middle panel
		pl = new JPanel(new SpringLayout());
		//Tire inputs
		name = new JLabel("Tire Width:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		this.tireWFTF = new EditorIntegerTextField();
		units = new JLabel("MM", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tireWFTF);
		pl.add(units);
		name = new JLabel("Tire Profile:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		this.tireAFTF = new EditorIntegerTextField();
		units = new JLabel("%", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tireAFTF);
		pl.add(units);
		name = new JLabel("Wheel Diameter:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		this.tireDFTF = new EditorIntegerTextField();
		units = new JLabel("IN", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tireDFTF);
		pl.add(units);
		//Now make the compact grid to make the left side look more appealing
		SpringUtilities.makeCompactGrid(pl,3,3,5,0,5,0);
		//Draw the mass, area and drag inputs on the right side
		pr = new JPanel(new SpringLayout());
		name = new JLabel("Mass:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		// Up to 9999.00 with four integer digits and two fraction digits.
		this.massFTF = new EditorDecimalTextField(9999.0,4,2);
		units = new JLabel("LBS", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pr.add(name);
		pr.add(massFTF);
		pr.add(units);
		name = new JLabel("Frontal Area:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		this.areaFTF = new EditorDecimalTextField(100.0,3,2);
		pr.add(name);
		pr.add(areaFTF);
		// The sizing label itself becomes a grid cell here, so it is added once and not resized.
		pr.add(areaUnits);
		name = new JLabel("Coefficient of Drag:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		this.dragFTF = new EditorDecimalTextField(1.0,1,2);
		units = new JLabel("  ", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pr.add(name);
		pr.add(dragFTF);
		pr.add(units);
		//Now make the compact grid to make the right side look more appealing
		SpringUtilities.makeCompactGrid(pr,3,3,5,0,5,0);
		vehiclePanel.add(pl,BorderLayout.WEST);
		vehiclePanel.add(pr,BorderLayout.EAST);

		//Create a panel in the bottom portion of the dialog to hold temperature, pressure inputs
		JPanel envPanel = new JPanel(new BorderLayout(25,0));
		envPanel.setBorder(BorderFactory.createTitledBorder("Environment"));
		//Create a panel for the left portion of the bottom panel and a right one
		pl = new JPanel(new SpringLayout());
		pr = new JPanel(new SpringLayout());
		name = new JLabel("Temperature:", JLabel.TRAILING);
		name.setPreferredSize(baroName.getPreferredSize());
		this.tempFTF = new EditorDecimalTextField(200.0,3,2);
		units = new JLabel("F", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tempFTF);
		pl.add(units);
		//Now make the compact grid to make the left side look more appealing
		SpringUtilities.makeCompactGrid(pl,1,3,5,0,5,0);
		envPanel.add(pl,BorderLayout.WEST);
		//Add Barometric Pressure into the other side of the environment panel
		this.pressureFTF = new EditorDecimalTextField(200.0,3,2);
		this.smoothFTF = new EditorIntegerTextField();
		units = new JLabel("PSI", JLabel.TRAILING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		// baroName is the sizing label for every name label, so it is placed here and not rebuilt.
		pr.add(baroName);
		pr.add(pressureFTF);
		pr.add(units);
		//Now make the compact grid to make the right side look more appealing
		SpringUtilities.makeCompactGrid(pr,1,3,5,0,5,0);
		envPanel.add(pr,BorderLayout.EAST);

		//Add the three panels to the mainPanel
		mainPanel.add(ratioPanel);
		mainPanel.add(vehiclePanel);
		mainPanel.add(envPanel);

		//Finish laying out the three panels using compact grid
		SpringUtilities.makeCompactGrid(mainPanel,3,1,5,0,5,0);

		//Add the panel that holds the buttons pertaining to this dialog
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		//Button used to open a config file for calibration of dialog
		//Set the tooltip and action listener of the button
		JButton openButton = new JButton("Open");
		openButton.setToolTipText("Open Dyno Configuration File From Computer");
		openButton.addActionListener(new OpenListener());
		buttonPanel.add(openButton);
		//Button used to save a config file for calibration of dialog
		//Set the tooltip and action listener of the button
		JButton saveButton = new JButton("Save");
		saveButton.setToolTipText("Save Dyno Configuration File To Computer");
		saveButton.addActionListener(new SaveListener());
		buttonPanel.add(saveButton);
		//Button used to apply the calibrations on the dialog
		//Set the tooltip and action listener of the button
		JButton applyButton = new JButton("Apply");
		applyButton.setToolTipText("Apply Dyno Configuration Settings");
		applyButton.addActionListener(new ApplyListener());
		buttonPanel.add(applyButton);
		//Button used to close the dialog
		//Set the tooltip and action listener of the button
		JButton doneButton = new JButton("Done");
		doneButton.setToolTipText("Close Dyno Configuration Window");
		doneButton.addActionListener(new DoneListener());
		buttonPanel.add(doneButton);

		//Add both panels to the contentPanel
		this.contentPanel.add(mainPanel, BorderLayout.CENTER);
		this.contentPanel.add(buttonPanel,BorderLayout.SOUTH);

		//Set this panel to be the content pane of the dialog
		this.setContentPane(contentPanel);
		//Pack dialog to have it re-arrange components if the dialog is smaller
		//than necessary to display all of the contents 
		this.pack();
	}

	/**
	 * Overridden method used to set the visible of the dialog
	 * to either make it show on the screen or remove it from
	 * the screen.  If the input is true, the dialog is positioned
	 * relative to the owner Frame and then made visible.
	 */
	public void setVisible(boolean visible) {
		//If visible is set to true
		if(visible == true) {
			//Reposition the dialog
			if(this.owner != null) {
				this.setLocationRelativeTo(this.owner);
			}
		}

		// Reposition before showing; for a modal dialog this call blocks until it is hidden.
		super.setVisible(visible);
	}
	
	public double getGearRatio(int gear) {
		// Casts through Number because the formatter may return a Long or a Double, e.g. for whole
		// values.
		return ((Number)this.ratioFTFList.get(gear).getValue()).doubleValue();
	}
	
	public double getFinalRatio() {
		return ((Number)this.finalFTF.getValue()).doubleValue();
	}
	
	public int getTireW() {
		return ((Number)this.tireWFTF.getValue()).intValue();
	}
	
	public int getTireA() {
		return ((Number)this.tireAFTF.getValue()).intValue();
	}
	
	public int getTireD() {
		return ((Number)this.tireDFTF.getValue()).intValue();
	}
	
	public double getMass() {
		return ((Number)this.massFTF.getValue()).doubleValue();
	}
	
	public double getArea() {
		return ((Number)this.areaFTF.getValue()).doubleValue();
	}
	
	public double getDrag() {
		return ((Number)this.dragFTF.getValue()).doubleValue();
	}
	
	public double getTemp() {
		return ((Number)this.tempFTF.getValue()).doubleValue();
	}
	
	public double getPressure() {
		return ((Number)this.pressureFTF.getValue()).doubleValue();
	}
	
	public int getSmoothing() {
		return ((Number)this.smoothFTF.getValue()).intValue();
	}
	
	public void setGearRatio(int gear, double ratio) {
		this.ratioFTFList.get(gear).setValue(ratio);
	}
	
	public void setFinalRatio(double ratio) {
		this.finalFTF.setValue(ratio);
	}
	
	public void setTireW(int tireW) {
		this.tireWFTF.setValue(tireW);
	}
	
	public void setTireA(int tireA) {
		this.tireAFTF.setValue(tireA);
	}
	
	public void setTireD(int tireD) {
		this.tireDFTF.setValue(tireD);
	}
	
	public void setMass(double mass) {
		this.massFTF.setValue(mass);
	}
	
	public void setArea(double area) {
		this.areaFTF.setValue(area);
	}
	
	public void setDrag(double drag) {
		this.dragFTF.setValue(drag);
	}
	
	public void setTemp(double temp) {
		this.tempFTF.setValue(temp);
	}
	
	public void setPressure(double pressure) {
		this.pressureFTF.setValue(pressure);
	}
	
	public void setSmoothing(int smooth) {
		this.smoothFTF.setValue(smooth);
	}
	
	private class OpenListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Uses the controller field, which is null if the default constructor was used.
			controller.openDynoConfigFile();
		}
	}
	
	private class SaveListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveDynoConfigFile();
		}
	}
	
	private class ApplyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.applyDynoConfig();
		}
	}
	
	/**
	 * This class provides the ActionListener for the done
	 * JButton of this class:  the Done Button will trigger
	 * an action that hides this dialog.
	 */
	private class DoneListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	}
}
