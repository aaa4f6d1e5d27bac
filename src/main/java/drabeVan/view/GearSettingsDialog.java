/*
 * Builds a dialog with one tab per gear; each tab holds twelve numeric fields, each with a name
 * label and a unit label, grouped into overboost, spool and feedback panels. All per-gear state
 * lives in parallel arrays of length Defs.GEAR_COUNT, and slot index belongs to the tab titled
 * "GEAR " + (index+1). Callers fill the fields with the set methods, show the dialog, and read the
 * edited values back with the matching get methods. The Done button notifies the controller and
 * then hides the dialog. Cancel only hides it. Both constructors run init, so the arrays exist
 * before any getter or setter can be called.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

/**
 * Modal dialog that edits per-gear settings for six gears (tabs "GEAR 1" to "GEAR 6"). Every field
 * and label array has one slot per tab, Defs.GEAR_COUNT in all, and every getter and setter below
 * walks those indices.
 */
public class GearSettingsDialog extends JDialog
{
	
	// Constructors...
	public GearSettingsDialog() 
	{ 
		// This constructor does not call the three-argument super, so the dialog has no owner and
		// is not modal. Because owner stays null, setVisible will skip centering.
		this.setTitle("Gear Based Settings");
		this.controller = null;
		this.owner = null;
		init(); 
	}
	/**
	 * Passing true to the JDialog constructor makes the dialog modal. A setVisible(true) call
	 * therefore blocks its caller until Done or Cancel hides the dialog again.
	 */
	public GearSettingsDialog(ControllerInterface controller,Frame owner)
	{
		super(owner,"Gear Based Settings",true);
		
		// The controller is only used by DoneListener, at click time. The owner is only used by
		// setVisible to center the dialog.
		this.controller = controller;
		this.owner = owner;
		
		init();
	}
	
	
	// Method to initialize the Dialog
	private void init()
	{
		this.setResizable(true);
		// BoxLayout on the content pane stacks its children top to bottom in the order they are
		// added near the end of init: tabs, strut, separator, strut, button row.
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),BoxLayout.Y_AXIS));
		JPanel buttonPanel=null;
		
		
		// Instantiate the ControlComponents...
		boostLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		// Every array must be allocated before the tab loop below, because createGearPanel writes
		// slot index of each one. If an array were allocated afterwards, the assignments in
		// createGearPanel would hit a null array.
		dcLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		spoolBoostLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		spoolDCFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		spoolThrottleLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		spoolTransientLockoutTimeFTF = new EditorIntegerTextField[Defs.GEAR_COUNT];
		directBoostErrorLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		directDCLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		cumulativeBoostErrorLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		cumulativeDCLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		rateBoostErrorLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		rateDCLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];

		// Name labels are kept per gear, not just added and forgotten, because createGearPanel
		// reads their text back to build the tooltips.
		boostLimitName = new JLabel[Defs.GEAR_COUNT];
		dcLimitName = new JLabel[Defs.GEAR_COUNT];
		spoolBoostLimitName = new JLabel[Defs.GEAR_COUNT];
		spoolDCName = new JLabel[Defs.GEAR_COUNT];
		spoolThrottleLimitName = new JLabel[Defs.GEAR_COUNT];
		spoolTransientLockoutTimeName = new JLabel[Defs.GEAR_COUNT];
		directBoostErrorLimitName = new JLabel[Defs.GEAR_COUNT];
		directDCLimitName = new JLabel[Defs.GEAR_COUNT];
		cumulativeBoostErrorLimitName = new JLabel[Defs.GEAR_COUNT];
		cumulativeDCLimitName = new JLabel[Defs.GEAR_COUNT];
		rateBoostErrorLimitName = new JLabel[Defs.GEAR_COUNT];
		rateDCLimitName = new JLabel[Defs.GEAR_COUNT];
		
		// Unit labels are kept per gear so that every unit label in a tab can be given the same
		// preferred width.
		boostLimitUnits = new JLabel[Defs.GEAR_COUNT];
		dcLimitUnits = new JLabel[Defs.GEAR_COUNT];
		spoolBoostLimitUnits = new JLabel[Defs.GEAR_COUNT];
		spoolDCUnits = new JLabel[Defs.GEAR_COUNT];
		spoolThrottleLimitUnits = new JLabel[Defs.GEAR_COUNT];
		spoolTransientLockoutTimeUnits = new JLabel[Defs.GEAR_COUNT];
		directBoostErrorLimitUnits = new JLabel[Defs.GEAR_COUNT];
		directDCLimitUnits = new JLabel[Defs.GEAR_COUNT];
		cumulativeBoostErrorLimitUnits = new JLabel[Defs.GEAR_COUNT];
		cumulativeDCLimitUnits = new JLabel[Defs.GEAR_COUNT];
		rateBoostErrorLimitUnits = new JLabel[Defs.GEAR_COUNT];
		rateDCLimitUnits = new JLabel[Defs.GEAR_COUNT];
		
		tabbedPane = new JTabbedPane();

		
		// The border starts with "PROFILE: " and no number; setProfile replaces it later. The loop
		// that follows builds one tab per gear, and each pass fills slot index of every array. Tab
		// titles are one-based, so index 0 becomes "GEAR 1" and index 1 becomes "GEAR 2".
		tabbedPane.setBorder(BorderFactory.createTitledBorder("PROFILE: "));

	
		// Arrange the Components...
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		tabbedPane.add(createGearPanel(index),"GEAR " + (index+1));
			
		
		// Now Create the Select Button Panel
		buttonPanel = new JPanel();
		// A centered FlowLayout keeps both buttons at their natural size, side by side under the
		// separator.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		  doneButton = new JButton("Done");
		  doneButton.setToolTipText("Store Changes and Close Profile Limits Window");		
		  // DoneListener notifies the controller before hiding the dialog. CancelListener only
		  // hides it.
		  doneButton.addActionListener(new DoneListener());
		buttonPanel.add(doneButton);
		 cancelButton = new JButton("Cancel");
		 cancelButton.setToolTipText("Ignore Changes and Close Profile Limits Window");	
		 cancelButton.addActionListener(new CancelListener());
		buttonPanel.add(cancelButton);


		// Finally arrange all sub-panels according to BoxLayout
		this.getContentPane().add(tabbedPane);
		this.getContentPane().add(Box.createVerticalStrut(5));
		this.getContentPane().add(new JSeparator());
		this.getContentPane().add(Box.createVerticalStrut(5));
		this.getContentPane().add(buttonPanel);

		// pack sizes the window from the preferred sizes of the tabs. Those sizes already include
		// the padded label widths set in createGearPanel, so pack must stay after the tab loop.
		this.pack();
		
	}
	
	
	// Method to construct an Gear Based Settings sub-panel
	private JPanel createGearPanel(int index)
	{
		// Builds the tab content for gear index and stores every label and field it creates into
		// slot index of the arrays. The getters and setters later read and write those same slots.
		JPanel contentPanel;
		JPanel boostPanel;
		JPanel spoolPanel;
		JPanel feedbackPanel;
		JPanel gridPanel;
		
		// Instantiate the Label Objects...
		contentPanel = new JPanel();
		// The outer panel uses SpringLayout. makeCompactGrid at the end of this method turns it
		// into a single column holding the three titled sub-panels.
		contentPanel.setLayout(new SpringLayout());

		// All twelve name labels are created before any tooltip, because several tooltips embed
		// the text of other labels. For example, the duty cycle limit tooltip names the spool
		// boost limit label.
		boostLimitName[index] = new JLabel("Maximum Boost Limit:",JLabel.LEADING);
				 dcLimitName[index] = new JLabel("End Duty Cycle Limit:",JLabel.LEADING);
		 spoolBoostLimitName[index] = new JLabel("Spool Boost Limit:",JLabel.LEADING);
				spoolDCName[index] = new JLabel("Spool Duty Cycle:",JLabel.LEADING);
	   spoolThrottleLimitName[index] = new JLabel("Spool Throttle Limit:",JLabel.LEADING);
  	   spoolTransientLockoutTimeName[index] = new JLabel("Respool Time Limit:",JLabel.LEADING);
	   directBoostErrorLimitName[index] = new JLabel("Direct Boost Error Limit:",JLabel.LEADING);
			directDCLimitName[index] = new JLabel("Direct Duty Cycle Limit:",JLabel.LEADING);
    cumulativeBoostErrorLimitName[index] = new JLabel("Cumulative Boost Error Limit:",JLabel.LEADING);
         cumulativeDCLimitName[index] = new JLabel("Cumulative Duty Cycle Limit:",JLabel.LEADING);
	        rateBoostErrorLimitName[index] = new JLabel("Rate Boost Error Limit:",JLabel.LEADING);
    		     rateDCLimitName[index] = new JLabel("Rate Duty Cycle Limit:",JLabel.LEADING);
    	
    	
    		     // Make the labels all the same length to align the text boxes
		boostLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
		 // Every name label takes the preferred size of the cumulative boost error label, so the
		 // field column lines up across all rows of the tab. The size is read once per call,
		 // before that label's own size is set to the same value.
		 dcLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
		spoolBoostLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
		       spoolDCName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
	  spoolThrottleLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
 spoolTransientLockoutTimeName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
  directBoostErrorLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
		  directDCLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
   cumulativeBoostErrorLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
		cumulativeDCLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());	
	       rateBoostErrorLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());
		    rateDCLimitName[index].setPreferredSize(cumulativeBoostErrorLimitName[index].getPreferredSize());	
		     
		     
		     // Instantiate the Units for the Labels...
		     boostLimitUnits[index] = new JLabel("PSI",JLabel.LEADING);
		      // Unit texts are plain strings shown after each field. They must agree with the
		      // quantity the matching field holds, since nothing else in the dialog states the
		      // unit.
		      dcLimitUnits[index] = new JLabel("%",JLabel.LEADING);
		     spoolBoostLimitUnits[index] = new JLabel("PSI",JLabel.LEADING);
		     	 spoolDCUnits[index] = new JLabel("%",JLabel.LEADING);
		  spoolThrottleLimitUnits[index] = new JLabel("% Open",JLabel.LEADING);
	  spoolTransientLockoutTimeUnits[index] = new JLabel("ms",JLabel.LEADING);
	   directBoostErrorLimitUnits[index] = new JLabel("PSI",JLabel.LEADING);
			directDCLimitUnits[index] = new JLabel("%",JLabel.LEADING);
    cumulativeBoostErrorLimitUnits[index] = new JLabel("PSI",JLabel.LEADING);
         cumulativeDCLimitUnits[index] = new JLabel("%",JLabel.LEADING);
	        rateBoostErrorLimitUnits[index] = new JLabel("PSI",JLabel.LEADING);
       		      rateDCLimitUnits[index] = new JLabel("%",JLabel.LEADING);
    	 
       		      // Make the units all the same length to align the text boxes
    		 boostLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    		  // Each unit label is padded to the width of the "% Open" label, so the right edge of
    		  // every row lines up. The throttle unit label keeps its own natural size, which is
    		  // the size the others copy.
    		  dcLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    		 spoolBoostLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    		     spoolDCUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    	  spoolTransientLockoutTimeUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    	   directBoostErrorLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    		directDCLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    cumulativeBoostErrorLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());	
    	cumulativeDCLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());		
    	       rateBoostErrorLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());
    		    rateDCLimitUnits[index].setPreferredSize(spoolThrottleLimitUnits[index].getPreferredSize());	
		
    	
		
		// Overboost Protection Settings
		boostPanel = new JPanel(new BorderLayout(25,0));
		// BorderLayout(25,0) leaves a 25-pixel horizontal gap between the WEST grid and the EAST
		// grid placed in this panel. The other two sub-panels use the same gap.
		boostPanel.setBorder(BorderFactory.createTitledBorder("Overboost Protection Settings"));

// Arrange the sub-panel for the Maximum Boost Limit...
			gridPanel = new JPanel(new SpringLayout());
				// Create the TextBox for User Entry
				 boostLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
					   // substring(0, length-1) drops the trailing colon from the label text. For
					   // example, "Maximum Boost Limit:" becomes "Maximum Boost Limit" inside the
					   // italic tag. Every label text therefore needs exactly one trailing
					   // character to strip.
					   boostLimitFTF[index].setToolTipText("<html>The <i>" + boostLimitName[index].getText().substring(0,boostLimitName[index].getText().length()-1) + "</i> sets the boost level <b>over</b> which the Cortex EBC will disable boost control.<br>" +
											"This threshold is used to protect engines from excessive boost conditions.<br><br>" +
											"<strong>NOTE:</strong><br>A setting of 0.0 PSI will disable the overboost protection logic.</html>");
				
			
				// Add the Label and Units
				gridPanel.add(boostLimitName[index]);
				gridPanel.add(boostLimitFTF[index]);
				gridPanel.add(boostLimitUnits[index]);

				
				
			// Now add the grid to the Overboost Protection Panel
			SpringUtilities.makeCompactGrid(gridPanel,1,3,5,0,5,0);
			boostPanel.add(gridPanel,BorderLayout.WEST);

		
// Arrange the sub-panel for the End Duty Cycle Limit...
			gridPanel = new JPanel(new SpringLayout());
			// Create the TextBox for User Entry
			 dcLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
			   // This tooltip reads spoolBoostLimitName[index], which was created earlier in this
			   // method. Moving tooltip construction above the label creation would fail on a null
			   // label.
			   dcLimitFTF[index].setToolTipText("<html>The <i>" + dcLimitName[index].getText().substring(0,dcLimitName[index].getText().length()-1) + "</i> sets the maximum duty cycle that can be applied to the BCS.<br>" +
									"This can be used to provide additional overboost protection and also improve controller performance.<br><br>" +
									"<strong>NOTE 1:</strong><br>The <i>" + dcLimitName[index].getText().substring(0,dcLimitName[index].getText().length()-1) + "</i> is only active if boost pressure is higher than the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) + "</i> setting.<br><br>" +
									"<strong>NOTE 2:</strong><br>A setting of 0.0 % will disable the <i>" + dcLimitName[index].getText().substring(0,dcLimitName[index].getText().length()-1) + "</i> logic.</html>");
	
			// Add the Label and Units
			gridPanel.add(dcLimitName[index]);
			gridPanel.add(dcLimitFTF[index]);
			gridPanel.add(dcLimitUnits[index]);


		// Now add the grid to the Overboost Protection Panel
		SpringUtilities.makeCompactGrid(gridPanel,1,3,5,0,5,0);
		// The duty cycle limit grid goes EAST, opposite the boost limit grid in WEST, so the two
		// settings share one row of the overboost panel.
		boostPanel.add(gridPanel,BorderLayout.EAST);
		
		
		// Spool Settings
		spoolPanel = new JPanel(new BorderLayout(25,0));
		spoolPanel.setBorder(BorderFactory.createTitledBorder("Spool Settings"));

// Arrange the sub-panel for the Spool Boost Limit/Duty Cycle...
			gridPanel = new JPanel(new SpringLayout());

				// Create the TextBox for Spool Boost Limit Entry
				spoolBoostLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
  					// The text is concatenated from the label at build time. Renaming the label
  					// updates the tooltip automatically, as long as the label keeps its trailing
  					// colon.
  					spoolBoostLimitFTF[index].setToolTipText("<html>The <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) + "</i> can be used to apply a constant duty cycle to the solenoid until a speceific amount of boost has been achieved.<br>" +
										    "In general this limit should be set so it is 1-3 PSI less than the desired full boost level for each gear.<br><br>" +
										    "<strong>NOTE:</strong><br>The Direct, Cumulative, and Rate Control algorithms cannot be activated until boost is greater than the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) + "</i></html>");								

				// Add the Label and Units
				gridPanel.add(spoolBoostLimitName[index]);
				gridPanel.add(spoolBoostLimitFTF[index]);
				gridPanel.add(spoolBoostLimitUnits[index]);

			
				// Create the TextBox for Spool Duty Cycle Entry
				spoolDCFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
					// This tooltip embeds both the spool duty cycle label and the spool boost
					// limit label. Both are built from the same colon-stripping pattern.
					spoolDCFTF[index].setToolTipText("<html>The <i>" + spoolDCName[index].getText().substring(0,spoolDCName[index].getText().length()-1) + "</i> sets the duty cycle to apply to the BCS while boost pressure is less than the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) +"</i> setting.<br><br>" +
									 "<strong>NOTE:</strong><br>A setting of 0.0 % will cause the Cortex EBC to use the <i>Start Duty Cycle</i> table values instead of the <i>" + spoolDCName[index].getText().substring(0,spoolDCName[index].getText().length()-1) + "</i><br>" +
									 "when boost is below the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) + "</i>.</html>");
									

				gridPanel.add(spoolDCName[index]);
				gridPanel.add(spoolDCFTF[index]);
				gridPanel.add(spoolDCUnits[index]);
					
			// Now add the grid to the Spool Settings Panel
			SpringUtilities.makeCompactGrid(gridPanel,2,3,5,0,5,0);
			spoolPanel.add(gridPanel,BorderLayout.WEST);


// Arrange the sub-panel for the Spool Throttle Limit/Respool Time Limit...
			gridPanel = new JPanel(new SpringLayout());

					// Create the TextBox for Spool Throttle Limit Entry
					spoolThrottleLimitFTF[index] = new EditorDecimalTextField(100.0D);
  						// This field is built with the literal 100.0 instead of a Defs constant,
  						// matching its "% Open" unit. The tooltip appends " Limit" to the spool
  						// duty cycle label text.
  						spoolThrottleLimitFTF[index].setToolTipText("<html>The <i>" + spoolThrottleLimitName[index].getText().substring(0,spoolThrottleLimitName[index].getText().length()-1) + "</i> can be used to set a minimum throttle angle over which the <i>" + spoolDCName[index].getText().substring(0,spoolDCName[index].getText().length()-1) + " Limit</i> setting will be utilized instead of <i>Start Duty Cycle</i>. " +
										    "<br>This setting can be used to substantially increase driveability at low throttle angles.<br><br>" +
										    "<strong>NOTE:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>TPS</b>.</html>");								

					// Add the Label and Units
					gridPanel.add(spoolThrottleLimitName[index]);
					gridPanel.add(spoolThrottleLimitFTF[index]);
					gridPanel.add(spoolThrottleLimitUnits[index]);
				
				
					// Create the TextBox for Respool Time Limit Entry
					spoolTransientLockoutTimeFTF[index] = new EditorIntegerTextField(10000);
  						// This is the only integer field in the tab. It is built with 10000, and
  						// its unit label is "ms". getSpoolTransientLockoutTimes and
  						// setSpoolTransientLockoutTimes handle it as int, not double.
  						spoolTransientLockoutTimeFTF[index].setToolTipText("<html>The <i>" + spoolTransientLockoutTimeName[index].getText().substring(0,spoolTransientLockoutTimeName[index].getText().length()-1) + "</i> can be used to prevent overshoot in transient boost conditions (respooling after a high RPM shift) caused by high <i>" + spoolDCName[index].getText().substring(0,spoolDCName[index].getText().length()-1) + "</i> settings" +
										    "<ul><li>Whenever boost pressure exceeds the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1)+ "</i> a timer is initialized.</li>" +
										    "<li>Once boost pressure drops back to 0.0 PSI the timer will begin counting.</li>" +
										    "<li>If boost rises above 0.0 PSI again <b>before</b> the time specified by the <i>" + spoolTransientLockoutTimeName[index].getText().substring(0,spoolTransientLockoutTimeName[index].getText().length()-1)+ "</i> the Cortex EBC will ignore the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) +"</i> and <i>" + spoolDCName[index].getText().substring(0,spoolDCName[index].getText().length()-1) +"</i> settings and begin using <i>Start Duty Cycle</i> immediately.<br>" +
										    "In this case it is possible for the Direct, Cumulative, and Rate control algorithms to be enabled immediately if their respective <i>Boost Error Limits</i> are set to 0.0 PSI.  To prevent unwanted overshoot/oscillation from<br>" +
										    "being induced by the feedback control algorithms it is necessary to set the <i>Direct, Cumulative</i> and <i>Rate Boost Error Limits</i> to a nonzero value when using the <i>" + spoolTransientLockoutTimeName[index].getText().substring(0,spoolTransientLockoutTimeName[index].getText().length()-1)+ "</i>.</li>" +
										    "<li>If boost rises above 0.0 PSI again <b>after</b> the time specified by the <i>" + spoolTransientLockoutTimeName[index].getText().substring(0,spoolTransientLockoutTimeName[index].getText().length()-1)+ "</i> the Cortex EBC will use the <i>" + spoolDCName[index].getText().substring(0,spoolDCName[index].getText().length()-1)+ "</i> setting until the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1)+ "</i> is reached.</li</ul></html>");									

					// Add the Label and Units
					gridPanel.add(spoolTransientLockoutTimeName[index]);
					gridPanel.add(spoolTransientLockoutTimeFTF[index]);
					gridPanel.add(spoolTransientLockoutTimeUnits[index]);

					
					// Now add the grid to the Spool Settings Panel
			SpringUtilities.makeCompactGrid(gridPanel,2,3,5,0,5,0);
			spoolPanel.add(gridPanel,BorderLayout.EAST);


		// Feedback Control Settings
		feedbackPanel = new JPanel(new BorderLayout(25,0));
		feedbackPanel.setBorder(BorderFactory.createTitledBorder("Feedback Control Settings"));


// Arrange the sub-panel for the Direct/Cumulative/Rate Boost Error Limits...
			gridPanel = new JPanel(new SpringLayout());

					// Create the TextBox for Direct Boost Error Limit Entry
					directBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
  						// The direct, cumulative and rate boost error fields all get the same
  						// tooltip text, apart from the embedded spool boost limit label. Editing
  						// the wording means changing all three.
  						directBoostErrorLimitFTF[index].setToolTipText("<html>The <i>Direct/Cumulative/Rate Boost Error Limits</i> set the minimum Boost Error that must be achieved before each control algorithm is enabled.<br><br>" +
											    "<strong>NOTE:</strong><br>Setting these limits to 0.0 PSI will cause the associated control algorithm to be enabled once boost is greater than the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) +"</i>.</html>");								

					// Add the Label and Units
					gridPanel.add(directBoostErrorLimitName[index]);
					gridPanel.add(directBoostErrorLimitFTF[index]);
					gridPanel.add(directBoostErrorLimitUnits[index]);

		
					// Create the TextBox for Cumulative Boost Error Limit Entry
					cumulativeBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
					cumulativeBoostErrorLimitFTF[index].setToolTipText("<html>The <i>Direct/Cumulative/Rate Boost Error Limits</i> set the minimum Boost Error that must be achieved before each control algorithm is enabled.<br><br>" +
											    "<strong>NOTE:</strong><br>Setting these limits to 0.0 PSI will cause the associated control algorithm to be enabled once boost is greater than the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) +"</i>.</html>");								

					// Add the Label and Units
					gridPanel.add(cumulativeBoostErrorLimitName[index]);
					gridPanel.add(cumulativeBoostErrorLimitFTF[index]);
					gridPanel.add(cumulativeBoostErrorLimitUnits[index]);
				
				
					// Create the TextBox for Rate Boost Error Limit Entry
					rateBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
  						rateBoostErrorLimitFTF[index].setToolTipText("<html>The <i>Direct/Cumulative/Rate Boost Error Limits</i> set the minimum Boost Error that must be achieved before each control algorithm is enabled.<br><br>" +
										    "<strong>NOTE:</strong><br>Setting these limits to 0.0 PSI will cause the associated control algorithm to be enabled once boost is greater than the <i>" + spoolBoostLimitName[index].getText().substring(0,spoolBoostLimitName[index].getText().length()-1) +"</i>.</html>");									

					// Add the Label and Units
					gridPanel.add(rateBoostErrorLimitName[index]);
					gridPanel.add(rateBoostErrorLimitFTF[index]);
					gridPanel.add(rateBoostErrorLimitUnits[index]);

					
					// Now add the grid to the Feedback Control Panel
			SpringUtilities.makeCompactGrid(gridPanel,3,3,5,0,5,0);
			feedbackPanel.add(gridPanel,BorderLayout.WEST);




// Arrange the sub-panel for the Direct/Cumulative/Rate Duty Cycle Limits...
			gridPanel = new JPanel(new SpringLayout());

					// Create the TextBox for Direct Duty Cycle Limit Entry
					directDCLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
  						// All three feedback duty cycle fields share one tooltip string from Defs,
  						// unlike the other fields, whose tooltips are assembled here.
  						directDCLimitFTF[index].setToolTipText(Defs.GEAR_SETTINGS_FEEDBACK_DUTY_CYCLE_TOOLTIP);								

					// Add the Label and Units
					gridPanel.add(directDCLimitName[index]);
					gridPanel.add(directDCLimitFTF[index]);
					gridPanel.add(directDCLimitUnits[index]);

   		
					// Create the TextBox for Cumulative Duty Cycle Limit Entry
					cumulativeDCLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
  						cumulativeDCLimitFTF[index].setToolTipText(Defs.GEAR_SETTINGS_FEEDBACK_DUTY_CYCLE_TOOLTIP);								

					// Add the Label and Units
					gridPanel.add(cumulativeDCLimitName[index]);
					gridPanel.add(cumulativeDCLimitFTF[index]);
					gridPanel.add(cumulativeDCLimitUnits[index]);
				
				
					// Create the TextBox for Rate Duty Cycle Limit Entry
					rateDCLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
  						rateDCLimitFTF[index].setToolTipText(Defs.GEAR_SETTINGS_FEEDBACK_DUTY_CYCLE_TOOLTIP);								

					// Add the Label and Units
					gridPanel.add(rateDCLimitName[index]);
					gridPanel.add(rateDCLimitFTF[index]);
					gridPanel.add(rateDCLimitUnits[index]);

					
				
					// Now add the grid to the Feedback Control Panel
				SpringUtilities.makeCompactGrid(gridPanel,3,3,5,0,5,0);
				// The three duty cycle limit rows sit EAST, so each error limit lines up beside
				// its duty cycle limit in the same row order: direct, cumulative, rate.
				feedbackPanel.add(gridPanel,BorderLayout.EAST);
		
				
				// Now add all sub-panels to the main content panel
				contentPanel.add(boostPanel);
				contentPanel.add(spoolPanel);
				contentPanel.add(feedbackPanel);
				// One column of three rows stacks the overboost, spool and feedback panels in the
				// order they were added to contentPanel.
				SpringUtilities.makeCompactGrid(contentPanel,3,1,5,0,5,0);
			
		// Done, return back to calling method...
		return contentPanel;
	}
	
	// Overridden setVisible to center dialog
	@Override
	public void setVisible(boolean flag)
	{
		// The first tab is selected on every call, whether the dialog is being shown or hidden.
		// Each time the dialog opens, it starts on the first gear.
		tabbedPane.setSelectedIndex(0);
		// The dialog is centered only when it is being shown and an owner exists. The no-argument
		// constructor leaves owner null, so that dialog keeps its current location.
		if(flag && (this.owner != null)) this.setLocationRelativeTo(this.owner);
		// super.setVisible comes last so that the tab and location are set before display. With
		// the modal constructor, this call does not return until the dialog is hidden.
		super.setVisible(flag);
	}
	/**
	 * Replaces the whole border with a new titled border. For example, prof 2 gives the title
	 * "PROFILE: 2".
	 */
	public void setProfile(int prof) {tabbedPane.setBorder(BorderFactory.createTitledBorder("PROFILE: "+prof));}
	
	// Assistor Method to retreive data from the dialog
	public double[] getBoostLimits()
	{
		// Each getter allocates a new array of Defs.GEAR_COUNT entries, filled from slot index of
		// its field array. Changes to the returned array do not reach the fields.
		double[] ret = new double[Defs.GEAR_COUNT];
		// getValue() is cast to Number, so any Number subclass stored by the field is accepted and
		// converted with doubleValue(). A value that is not a Number would throw
		// ClassCastException here.
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)boostLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getDCLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)dcLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getSpoolBoostLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)spoolBoostLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getSpoolDC()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)spoolDCFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getSpoolThrottleLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)spoolThrottleLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public int[] getSpoolTransientLockoutTimes()
	{
		// intValue() truncates toward zero if the field holds a fractional Number. For example,
		// 1500.7 would come back as 1500.
		int[] ret = new int[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)spoolTransientLockoutTimeFTF[index].getValue()).intValue();
		
		return ret;
	}
	public double[] getDirectBoostErrorLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)directBoostErrorLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getDirectDCLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)directDCLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getCumulativeBoostErrorLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)cumulativeBoostErrorLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getCumulativeDCLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)cumulativeDCLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getRateBoostErrorLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)rateBoostErrorLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	public double[] getRateDCLimits()
	{
		double[] ret = new double[Defs.GEAR_COUNT];
		for(int index=0;index<Defs.GEAR_COUNT;index++)
		 ret[index] = ((Number)rateDCLimitFTF[index].getValue()).doubleValue();
		
		return ret;
	}
	
	
	// Assistor Method to populate the dialog
	public void setBoostLimits(double[] vals)
	{
		// Each setter reads vals[0] through vals[Defs.GEAR_COUNT-1]. A shorter array throws
		// ArrayIndexOutOfBoundsException partway through, after the earlier gears were already
		// set. Extra entries are ignored, and a null array throws at the first access. Each double
		// is autoboxed to Double for setValue.
		for(int index=0;index<Defs.GEAR_COUNT;index++) boostLimitFTF[index].setValue(vals[index]);
	}
	public void setDCLimits(double[] vals)
	{
		// The duty cycle setters follow the same rule: one value per gear, in tab order, so
		// vals[0] goes to the "GEAR 1" tab.
		for(int index=0;index<Defs.GEAR_COUNT;index++) dcLimitFTF[index].setValue(vals[index]);
	}
	public void setSpoolBoostLimits(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) spoolBoostLimitFTF[index].setValue(vals[index]);
	}
	public void setSpoolDC(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) spoolDCFTF[index].setValue(vals[index]);
	}
	public void setSpoolThrottleLimits(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) spoolThrottleLimitFTF[index].setValue(vals[index]);
	}
	public void setSpoolTransientLockoutTimes(int[] vals)
	{
		// The int values are autoboxed to Integer, which the getter reads back through
		// Number.intValue().
		for(int index=0;index<Defs.GEAR_COUNT;index++) spoolTransientLockoutTimeFTF[index].setValue(vals[index]);
	}
	public void setDirectBoostErrorLimits(double[] vals)
	{
		// The three feedback groups (direct, cumulative, rate) each have separate boost error and
		// duty cycle setters. Each must be called to fill every field in a tab.
		for(int index=0;index<Defs.GEAR_COUNT;index++) directBoostErrorLimitFTF[index].setValue(vals[index]);
	}
	public void setDirectDCLimits(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) directDCLimitFTF[index].setValue(vals[index]);
	}
	public void setCumulativeBoostErrorLimits(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) cumulativeBoostErrorLimitFTF[index].setValue(vals[index]);
	}
	public void setCumulativeDCLimits(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) cumulativeDCLimitFTF[index].setValue(vals[index]);
	}	
	public void setRateBoostErrorLimits(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) rateBoostErrorLimitFTF[index].setValue(vals[index]);
	}
	public void setRateDCLimits(double[] vals)
	{
		for(int index=0;index<Defs.GEAR_COUNT;index++) rateDCLimitFTF[index].setValue(vals[index]);
	}
	
	// Listener Objects
	private class DoneListener implements ActionListener
	{
		/**
		 * Runs when Done is pressed. The controller hears about the change while the fields still
		 * hold the edited values, so it can read them through the getters.
		 */
		public void actionPerformed(ActionEvent e)
		{	
			controller.controlMapGearSettingsUpdated();
			// Hiding the dialog goes through the overridden setVisible, which also resets the
			// selected tab to the first gear.
			setVisible(false);
		
		}
	}
	
	private class CancelListener implements ActionListener
	{
		/**
		 * Cancel hides the dialog without touching any field. The edited values stay in the fields
		 * until the next set calls overwrite them.
		 */
		public void actionPerformed(ActionEvent e) {setVisible(false);}
	}

	
	// Data Members
	private ControllerInterface controller;
	/**
	 * A null owner means setVisible does not center the dialog.
	 */
	private Frame owner;
	/**
	 * Each field array holds one entry per gear, indexed like the tabs. All of them are filled by
	 * createGearPanel.
	 */
	private EditorDecimalTextField[] boostLimitFTF;
	private EditorDecimalTextField[] dcLimitFTF;
	private EditorDecimalTextField[] spoolBoostLimitFTF;
	private EditorDecimalTextField[] spoolDCFTF;
	private EditorDecimalTextField[] spoolThrottleLimitFTF;
	/**
	 * This array holds integer fields, unlike its eleven decimal siblings.
	 */
	private EditorIntegerTextField[] spoolTransientLockoutTimeFTF;
	private EditorDecimalTextField[] directBoostErrorLimitFTF;
	private EditorDecimalTextField[] directDCLimitFTF;
	private EditorDecimalTextField[] cumulativeBoostErrorLimitFTF;
	private EditorDecimalTextField[] cumulativeDCLimitFTF;
	private EditorDecimalTextField[] rateBoostErrorLimitFTF;
	private EditorDecimalTextField[] rateDCLimitFTF;
	
	/**
	 * The name labels are read back for tooltip text, and one of them sets the width that every
	 * label in its tab copies.
	 */
	private JLabel[] boostLimitName;
	private JLabel[] dcLimitName;
	private JLabel[] spoolBoostLimitName;
	private JLabel[] spoolDCName;
	private JLabel[] spoolThrottleLimitName;
	private JLabel[] spoolTransientLockoutTimeName;
	private JLabel[] directBoostErrorLimitName;
	private JLabel[] directDCLimitName;
	private JLabel[] cumulativeBoostErrorLimitName;
	private JLabel[] cumulativeDCLimitName;
	private JLabel[] rateBoostErrorLimitName;
	private JLabel[] rateDCLimitName;
	
	/**
	 * The unit labels are padded to the width of the spool throttle unit label.
	 */
	private JLabel[] boostLimitUnits;
	private JLabel[] dcLimitUnits;
	private JLabel[] spoolBoostLimitUnits;
	private JLabel[] spoolDCUnits;
	private JLabel[] spoolThrottleLimitUnits;
	private JLabel[] spoolTransientLockoutTimeUnits;
	private JLabel[] directBoostErrorLimitUnits;
	private JLabel[] directDCLimitUnits;
	private JLabel[] cumulativeBoostErrorLimitUnits;
	private JLabel[] cumulativeDCLimitUnits;
	private JLabel[] rateBoostErrorLimitUnits;
	private JLabel[] rateDCLimitUnits;
	
	/**
	 * The tabbed pane has one tab per gear. Its titled border shows the current profile number set
	 * by setProfile.
	 */
	private JTabbedPane tabbedPane;
	/**
	 * Both buttons are created in init. Their listeners are the inner classes DoneListener and
	 * CancelListener.
	 */
	private JButton  doneButton,
	                cancelButton;
	
}
