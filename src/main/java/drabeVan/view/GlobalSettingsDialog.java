/*
 * Modal form for a set of global tuning limits, grouped under titled borders for WBO2 fail-safe,
 * launch and vacuum. The vacuum group is shown only when the model's getProjectNine() is true.
 * Callers prefill the fields through the set methods, show the dialog, and can read the edited
 * numbers back through the get methods. Done notifies the controller and then hides the dialog;
 * Cancel only hides it.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class GlobalSettingsDialog extends JDialog {

	private ModelInterface model;
	private ControllerInterface controller;
	/**
	 * Used only to center the dialog each time it is shown; when null, the dialog keeps its
	 * current position.
	 */
	private Frame owner;

	// BEGIN ATTRIBUTES
	private final JPanel contentPanel = new JPanel();
	/**
	 * Each value has an editor field (FTF) and a name label; the matching units labels are locals
	 * in init because they never change.
	 */
	private EditorDecimalTextField launchDCFTF;
	private JLabel            launchDCName;
	private EditorIntegerTextField launchRPMFTF;
	private JLabel            launchRPMName;
	private EditorDecimalTextField launchTPSFTF;
	private JLabel            launchTPSName;
	private EditorDecimalTextField launchSpeedFTF;
	private JLabel            launchSpeedName;
	
	private EditorDecimalTextField wbo2BoostFTF;
	private JLabel wbo2BoostName;
	
	private EditorDecimalTextField wbo2AFRFTF;
	private JLabel wbo2AFRName;
	
	private EditorDecimalTextField vacuumLimitFTF;
	private JLabel vacuumLimitName;
	
	private EditorDecimalTextField vacuumHysteresisFTF;
	private JLabel vacuumHysteresisName;
	// END ATTRIBUTES

	// BEGIN BUTTONS
	private JButton doneButton;
	private JButton cancelButton;
	// END BUTTONS

	/**
	 * Create the dialog.
	 */
	public GlobalSettingsDialog() {
		super();
		setTitle("Global Settings");
		this.controller = null;
		this.owner = null;
		init();
	}

	public GlobalSettingsDialog(ModelInterface model,
			                    ControllerInterface controller, Frame owner) {
		// The third argument makes the dialog modal, so a caller's setVisible(true) blocks until
		// Done or Cancel hides it.
		super(owner, "Global Settings", true);
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		init();
	}

	private void init() {
		setResizable(true);
		getContentPane().setLayout(new BorderLayout());

		// Placeholder title; setProfile replaces the whole border with one that ends in the
		// profile number.
		contentPanel.setBorder(BorderFactory.createTitledBorder("PROFILE: "));

		contentPanel.setLayout(new SpringLayout());

		JLabel launchDCUnits          = new JLabel("%", SwingConstants.LEADING);
		JLabel launchRPMUnits         = new JLabel("RPM", SwingConstants.LEADING);
		JLabel launchTPSUnits         = new JLabel("% Open", SwingConstants.LEADING);
		JLabel launchSpeedUnits       = new JLabel("MPH", SwingConstants.LEADING);
		JLabel wbo2BoostUnits		  = new JLabel("PSI", SwingConstants.LEADING);
		JLabel wbo2AFRUnits			  = new JLabel("AFR", SwingConstants.LEADING);
		JLabel vacuumLimitUnits		  = new JLabel("IN HG", SwingConstants.LEADING);
		JLabel vacuumHysteresisUnits  = new JLabel("IN HG", SwingConstants.LEADING);

		// Every units label takes the preferred size of the "% Open" label, so the third column
		// lines up across the separate grids below.
		launchDCUnits.setPreferredSize(launchTPSUnits.getPreferredSize());
		launchRPMUnits.setPreferredSize(launchTPSUnits.getPreferredSize());
		launchSpeedUnits.setPreferredSize(launchTPSUnits.getPreferredSize());
		wbo2BoostUnits.setPreferredSize(launchTPSUnits.getPreferredSize());
		wbo2AFRUnits.setPreferredSize(launchTPSUnits.getPreferredSize());
		vacuumLimitUnits.setPreferredSize(launchTPSUnits.getPreferredSize());
		vacuumHysteresisUnits.setPreferredSize(launchTPSUnits.getPreferredSize());

		wbo2BoostName     = new JLabel("WBO2 Fail-Safe Boost Limit:", SwingConstants.LEADING);
		wbo2AFRName	  	  = new JLabel("WBO2 Fail-Safe AFR Limit:", SwingConstants.LEADING);
		launchDCName       = new JLabel("Launch Duty Cycle:", SwingConstants.LEADING);
		launchRPMName      = new JLabel("Launch RPM Limit:", SwingConstants.LEADING);
		launchTPSName      = new JLabel("Launch Throttle Limit:", SwingConstants.LEADING);
		launchSpeedName    = new JLabel("Launch Speed Limit:", SwingConstants.LEADING);
		vacuumLimitName    = new JLabel("Vacuum Limit:", SwingConstants.LEADING);
		vacuumHysteresisName    = new JLabel("Vacuum Hysteresis:", SwingConstants.LEADING);

		// The same idea for the name labels: all of them use the boost label's size, so the field
		// column starts at the same x in every group.
		wbo2AFRName.setPreferredSize(wbo2BoostName.getPreferredSize());
		launchDCName.setPreferredSize(wbo2BoostName.getPreferredSize());
		launchRPMName.setPreferredSize(wbo2BoostName.getPreferredSize());
		launchTPSName.setPreferredSize(wbo2BoostName.getPreferredSize());
		launchSpeedName.setPreferredSize(wbo2BoostName.getPreferredSize());
		vacuumLimitName.setPreferredSize(wbo2BoostName.getPreferredSize());
		vacuumHysteresisName.setPreferredSize(wbo2BoostName.getPreferredSize());
		
		// WBO2 SETTINGS PANEL
		JPanel wbo2Panel = new JPanel(new BorderLayout(25, 0));
		wbo2Panel.setBorder(BorderFactory.createTitledBorder("WBO2 Fail-Safe Settings"));
		
		// p is reused as a fresh SpringLayout panel for each sub-grid.
		JPanel p = new JPanel(new SpringLayout());
		// The constructor argument is the field's upper bound, so boost here is held to
		// Defs.DEVICE_BOOST_MAX or less; the AFR and vacuum fields use the no-argument form.
		wbo2BoostFTF = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
		wbo2BoostFTF.setToolTipText(Defs.PROFILE_LIMITS_WBO2_BOOST_TOOLTIP);
		
		// WBO2 BOOST "ROW"
		p.add(wbo2BoostName);
		p.add(wbo2BoostFTF);
		p.add(wbo2BoostUnits);

		// Lays out 1 row by 3 columns with 5-pixel offset and padding; rows times columns must
		// equal the components just added (name, field, units), or the grid breaks.
		SpringUtilities.makeCompactGrid(p, 1, 3, 5, 0, 5, 0);
		wbo2Panel.add(p, BorderLayout.WEST);
		
		p = new JPanel(new SpringLayout());
		wbo2AFRFTF = new EditorDecimalTextField();
		wbo2AFRFTF.setToolTipText(Defs.PROFILE_LIMITS_WBO2_AFR_TOOLTIP); 
		p.add(wbo2AFRName);
		p.add(wbo2AFRFTF);
		p.add(wbo2AFRUnits);

		SpringUtilities.makeCompactGrid(p, 1, 3, 5, 0, 5, 0);
		wbo2Panel.add(p, BorderLayout.EAST);
        // END WBO2 Settings panel
		
        // LAUNCH SETTINGS PANEL
		JPanel launchPanel = new JPanel(new BorderLayout(25, 0));
		launchPanel.setBorder(BorderFactory.createTitledBorder("Launch Settings"));
		
		p = new JPanel(new SpringLayout());
		launchDCFTF = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		launchDCFTF.setToolTipText(Defs.PROFILE_LIMITS_LAUNCH_DC_TOOLTIP);
		
		// LAUNCH "ROW"
		p.add(launchDCName);
		p.add(launchDCFTF);
		p.add(launchDCUnits);

		// The only integer editor here; RPM is stored and returned as an int, with
		// Defs.DEVICE_RPM_MAX as its bound.
		launchRPMFTF = new EditorIntegerTextField(Defs.DEVICE_RPM_MAX);
		launchRPMFTF.setToolTipText(Defs.PROFILE_LIMITS_LAUNCH_RPM_TOOLTIP);
		p.add(launchRPMName);
		p.add(launchRPMFTF);
		p.add(launchRPMUnits);

		// Two rows of three cells: duty cycle above RPM.
		SpringUtilities.makeCompactGrid(p, 2, 3, 5, 0, 5, 0);
		launchPanel.add(p, BorderLayout.WEST);

		p = new JPanel(new SpringLayout());
		// Fixed bounds of 100.0 for throttle percent and 50.0 for speed, unlike the Defs constants
		// used above.
		launchTPSFTF = new EditorDecimalTextField(100.0);
		launchTPSFTF.setToolTipText(Defs.PROFILE_LIMITS_LAUNCH_TPS_TOOLTIP);
		p.add(launchTPSName);
		p.add(launchTPSFTF);
		p.add(launchTPSUnits);

		launchSpeedFTF = new EditorDecimalTextField(50.0);
		launchSpeedFTF.setToolTipText(Defs.PROFILE_LIMITS_LAUNCH_SPEED_TOOLTIP);
		p.add(launchSpeedName);
		p.add(launchSpeedFTF);
		p.add(launchSpeedUnits);

		SpringUtilities.makeCompactGrid(p, 2, 3, 5, 0, 5, 0);
		launchPanel.add(p, BorderLayout.EAST);
		// END LAUNCH SETTINGS PANEL
				
		// VACUUM SETTINGS PANEL
		JPanel vacuumPanel = new JPanel(new BorderLayout(25, 0));
		vacuumPanel.setBorder(BorderFactory.createTitledBorder("Vacuum Settings"));
		
		p = new JPanel(new SpringLayout());
		// The vacuum editors are created even when their panel is not added, so the vacuum get and
		// set methods work either way.
		vacuumLimitFTF = new EditorDecimalTextField();
		p.add(vacuumLimitName);
		p.add(vacuumLimitFTF);
		p.add(vacuumLimitUnits);
		
		SpringUtilities.makeCompactGrid(p, 1, 3, 5, 0, 5, 0);
		vacuumPanel.add(p, BorderLayout.WEST);
		
		p = new JPanel(new SpringLayout());
		vacuumHysteresisFTF = new EditorDecimalTextField();
		p.add(vacuumHysteresisName);
		p.add(vacuumHysteresisFTF);
		p.add(vacuumHysteresisUnits);
		
		SpringUtilities.makeCompactGrid(p, 1, 3, 5, 0, 5, 0);
		vacuumPanel.add(p, BorderLayout.EAST);
		// END VACUUM SETTINGS PANEL
		
		contentPanel.add(wbo2Panel);
		contentPanel.add(launchPanel);
		
		// The grid row count must match the number of group panels added: 3 with vacuum, 2
		// without. Changing one without the other breaks the layout.
		if(model.getProjectNine()){
			contentPanel.add(vacuumPanel);
			
			SpringUtilities.makeCompactGrid(contentPanel, 3, 1, 5, 0, 5, 0);
		}else{
			SpringUtilities.makeCompactGrid(contentPanel, 2, 1, 5, 0, 5, 0);
		}
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		// Done Button
		doneButton = new JButton("Done");
		doneButton.setToolTipText("Store Changes and Close Global Settings Window");
		doneButton.addActionListener(new DoneListener());
		buttonPanel.add(doneButton);

		// Cancel Button
		cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Ignore Changes and Close Global Settings Window");
		cancelButton.addActionListener(new CancelListener());
		buttonPanel.add(cancelButton);

		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Sizes the dialog to the preferred sizes fixed above; resizing stays allowed.
		pack();
	}

	@Override
	public void setVisible(boolean b) {
		// Recentering happens on every show, so a moved owner window is followed. Hiding skips it.
		if (b && owner != null) { setLocationRelativeTo(owner); }
		super.setVisible(b);
	}

	public void setProfile(int profile) {
		// A new border object is needed because a titled border's text is fixed when it is created
		// here.
		contentPanel.setBorder(BorderFactory.createTitledBorder("PROFILE: " + profile));
	}
	public double getLaunchDC(){
		// The field's value is read as a Number, so any boxed numeric type works; doubleValue
		// widens it, so an Integer 30 comes back as 30.0.
		return ((Number)launchDCFTF.getValue()).doubleValue();
	}
	
	public int getLaunchRPMLimit() {
		// intValue gives a whole number even if the field holds a Double, for example 6500.0
		// becomes 6500.
		return ((Number)launchRPMFTF.getValue()).intValue();
	}
	
	public double getLaunchThrottleLimit(){
		return ((Number)launchTPSFTF.getValue()).doubleValue();
	}
	
	public double getLaunchSpeedLimit(){
		return ((Number)launchSpeedFTF.getValue()).doubleValue();
	}
	
	public double getWBO2BoostLimit(){
		return ((Number)wbo2BoostFTF.getValue()).doubleValue();
	}
	
	public double getWBO2AFRLimit(){
		return ((Number)wbo2AFRFTF.getValue()).doubleValue();
	}
	
	public double getVacuumLimit(){
		return ((Number)vacuumLimitFTF.getValue()).doubleValue();
	}
	
	public double getVacuumHysteresis(){
		return ((Number)vacuumHysteresisFTF.getValue()).doubleValue();
	}

    public void setLaunchDC(double dc){
    	// The double is autoboxed to a Double before it reaches the field.
    	launchDCFTF.setValue(dc);
    }
	
	public void setLaunchRPMLimit(int rpm){
		// Boxed to Integer, which matches the integer editor.
		launchRPMFTF.setValue(rpm);
	}
	
	public void setLaunchThrottleLimit(double tps){
		launchTPSFTF.setValue(tps);
	}
	
	public void setLaunchSpeedLimit(double speed){
		launchSpeedFTF.setValue(speed);
	}
	
	public void setWBO2BoostLimit(double wbo2Boost){
		wbo2BoostFTF.setValue(wbo2Boost);
	}
	
	public void setWBO2AFRLimit(double wbo2AFR){
		wbo2AFRFTF.setValue(wbo2AFR);
	}
	
	public void setVacuumLimit(double vacLimit){
		vacuumLimitFTF.setValue(vacLimit);
	}
	
	public void setVacuumHysteresis(double vacHysteresis){
		vacuumHysteresisFTF.setValue(vacHysteresis);
	}

	// BUTTON LISTENERS
	private class DoneListener implements ActionListener {
		@Override	public void actionPerformed(ActionEvent e) {
			// The controller runs while the dialog is still visible, so it can read the edited
			// field values before the modal call returns to the caller.
			controller.controlMapGlobalSettingsUpdated();
			setVisible(false);
		}
	}

	private class CancelListener implements ActionListener {
		@Override	public void actionPerformed(ActionEvent e) {
			// Edited values stay in the fields after Cancel; they are only replaced when the set
			// methods are called again before the next show.
			setVisible(false);
		}
	}
}
