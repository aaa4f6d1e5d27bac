/*
 * Shows a window with three tabs of preferences: six directory paths, a color, maximum value and
 * stroke width for each logger parameter, and boost table display limits. Each time it is shown,
 * setVisible copies the model's parameter settings into three maps keyed by parameter name and
 * fills the directory fields. The list selection listener then moves values between those maps and
 * one shared set of editors as the selection changes. Apply saves the selected parameter's editors
 * into the maps and calls the controller, while the public getters expose the maps, the directory
 * fields and the boost editors. The boost tab is loaded from the model only once, at construction.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PreferencesDialog extends JFrame
{
	/**
	 * Column count given to each of the six directory text fields, which sets their preferred
	 * width.
	 */
	private static final int DIRECTORY_WIDTH = 55;

	private ControllerInterface controller;
	private ModelInterface model;
	/**
	 * Used only to center the window when it is shown, and may be null.
	 */
	private Frame owner;

	private JPanel directoryPanel;
	private JPanel parameterPanel;
	private JPanel boostTablePanel;
	private JPanel buttonPanel;

	EditorDecimalTextField boost3DDisplayMaxFTF;
	EditorDecimalTextField boostColorMaxFTF;
	JCheckBox suppress3DCheckBox;
	
	private JTextField firmwareTextField;
	private JButton    firmwareDirButton;
	private JTextField deviceTextField;
	private JButton    deviceDirButton;
	private JTextField vehicleTextField;
	private JButton    vehicleDirButton;
	private JTextField outputTextField;
	private JButton    outputDirButton;
	private JTextField logsTextField;
	private JButton    logsDirButton;
	private JTextField dynoTextField;
	private JButton    dynoDirButton;

	/**
	 * One directory-only chooser is shared by all six "..." buttons.
	 */
	private JFileChooser dirChooser;

	private JList<String> paramList;
	private JColorChooser colorChooser;
	private EditorIntegerTextField    maxTextField;
	private JLabel     maxUnits;
	private JSpinner   widthSpinner;

	/**
	 * Working copies keyed by parameter name, rebuilt from the model on every show and null until
	 * the first setVisible(true); for signed parameters maxMap holds twice the value shown in the
	 * editor.
	 */
	private HashMap<String,Color>   colorMap;
	private HashMap<String,Integer> maxMap;
	private HashMap<String,Integer> widthMap;
	// Set while nothing is selected: the editors then hold values that are not to be saved.
	private boolean editorsDropped;
	
	private JButton doneButton;
	private JButton applyButton;

	public PreferencesDialog ()
	{
		setTitle ("Cortex Nexus Preferemces");
		this.controller = null;
		this.model = null;
		this.owner = null;
		init ();
	}

	/**
	 * init reads the model's boost settings while building the boost tab, so model must be
	 * non-null here.
	 */
	public PreferencesDialog (ControllerInterface controller,ModelInterface model,Frame owner)  
	{
		setTitle ("Cortex Nexus Preferences");
		this.controller = controller;
		this.model = model;
		this.owner = owner;
		init ();
	}

	private void init ()
	{		
		// Closing only hides the window, so this instance is reused and reloaded by
		// setVisible(true) the next time it is shown.
		setDefaultCloseOperation (JFrame.HIDE_ON_CLOSE);
		dirChooser = new JFileChooser ();
		dirChooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
		
		// The icon path is relative to the working directory and joined with the platform's file
		// separator.
		ImageIcon icon = new ImageIcon
	        ("img" + System.getProperty ("file.separator") + "NexusIcon.png");
		setIconImage (icon.getImage ());
		
		setResizable (false);

        // Each panel is built before it is added to a tab; pack then sizes the window to its
        // preferred size, which stays fixed because resizing is off.
        getContentPane  ().setLayout (new BorderLayout ());
        createDirectoryPanel ();
        createParameterPanel ();
        createBoostTablePanel ();
        createButtonPanel   ();
        JTabbedPane tabbedPane = new JTabbedPane ();
        tabbedPane.add (directoryPanel,"Default Directories");
        tabbedPane.add (parameterPanel,"Logger Parameters");
        tabbedPane.add (boostTablePanel,"Boost Table Options");

        getContentPane  ().add (tabbedPane,BorderLayout.CENTER);
        getContentPane  ().add (buttonPanel,BorderLayout.SOUTH);
		pack ();
	}

	private void createBoostTablePanel ()
	{
        boostTablePanel = new JPanel  (new BorderLayout());
        
        JPanel  p    = new JPanel  (new SpringLayout());
		JLabel            name = new JLabel  ("3D Table Maximum Boost:");
		boost3DDisplayMaxFTF   = new EditorDecimalTextField          (Defs.DEVICE_BOOST_MAX);
		boost3DDisplayMaxFTF.setValue (model.getBoost3DDisplayMax ());
		p.add (name); p.add (boost3DDisplayMaxFTF);
		
		name = new JLabel  ("Boost Table Color Maximum:");
		boostColorMaxFTF   = new EditorDecimalTextField          (Defs.DEVICE_BOOST_MAX);
		boostColorMaxFTF.setValue (model.getBoostColorMax ());
		p.add (name); p.add (boostColorMaxFTF);
		
		suppress3DCheckBox = new JCheckBox ("Suppress 3D Table Rendering");
		suppress3DCheckBox.setSelected (model.get3DSuppressed ());
		// The empty label fills the second column of the checkbox row, so the grid holds 3 x 2 = 6
		// cells.
		p.add (suppress3DCheckBox); p.add (new JLabel ());
		
        // The row and column counts must match the components added: 3 rows of 2 here, so adding a
        // row means raising the 3.
        SpringUtilities.makeCompactGrid (p,3,2,5,5,10,20);

		boostTablePanel.add (p,BorderLayout.CENTER);
	}
	
	private void createDirectoryPanel ()
	{
        directoryPanel = new JPanel (new BorderLayout());
        JPanel p    = new JPanel (new SpringLayout());

		JLabel  name = new JLabel  ("Control Map Directory:");
		deviceTextField = new JTextField ();
		deviceTextField.setColumns (DIRECTORY_WIDTH);
		// Field and button each sit in their own panel, so every row is label, field panel, button
		// panel: three columns.
		JPanel           p2   = new JPanel ();
		p2.add (deviceTextField);
		deviceDirButton = new JButton  ("...");
		// Each listener keeps the text field that its chosen path is written into.
		deviceDirButton.addActionListener (new DirectoryListener (deviceTextField));
		JPanel           p3   = new JPanel ();
		p3.add (deviceDirButton);
		p.add (name);
		p.add (p2);
		p.add (p3);

		name = new JLabel  ("Vehicle Configuration Directory:");
		vehicleTextField = new JTextField ();
		vehicleTextField.setColumns (DIRECTORY_WIDTH);
		p2 =  new JPanel ();
		p2.add (vehicleTextField);
		vehicleDirButton = new JButton  ("...");
		vehicleDirButton.addActionListener (new DirectoryListener (vehicleTextField));
		p3 = new JPanel ();
		p3.add (vehicleDirButton);
		p.add (name);
		p.add (p2);
		p.add (p3);

		name = new JLabel  ("Output Configuration Directory:");
		outputTextField = new JTextField ();
		outputTextField.setColumns (DIRECTORY_WIDTH);
		p2 =  new JPanel ();
		p2.add (outputTextField);
		outputDirButton = new JButton  ("...");
		outputDirButton.addActionListener (new DirectoryListener (outputTextField));
		p3 = new JPanel ();
		p3.add (outputDirButton);
		p.add (name);
		p.add (p2);
		p.add (p3);

		name = new JLabel  ("Logs Directory:");
		logsTextField = new JTextField ();
		logsTextField.setColumns (DIRECTORY_WIDTH);
		p2 =  new JPanel ();
		p2.add (logsTextField);
		logsDirButton = new JButton  ("...");
		logsDirButton.addActionListener (new DirectoryListener (logsTextField));
		p3 = new JPanel ();
		p3.add (logsDirButton);
		p.add (name);
		p.add (p2);
		p.add (p3);

		name = new JLabel  ("Dyno Configuration Directory:");
		dynoTextField = new JTextField ();
		dynoTextField.setColumns (DIRECTORY_WIDTH);
		p2 =  new JPanel ();
		p2.add (dynoTextField);
		dynoDirButton = new JButton  ("...");
		dynoDirButton.addActionListener (new DirectoryListener (dynoTextField));
		p3 = new JPanel ();
		p3.add (dynoDirButton);
		p.add (name);
		p.add (p2);
		p.add (p3);

		name = new JLabel  ("Device Firmware Directory:");
		firmwareTextField = new JTextField ();
		firmwareTextField.setColumns (DIRECTORY_WIDTH);
		p2 =  new JPanel ();
		p2.add (firmwareTextField);
		firmwareDirButton = new JButton  ("...");
		firmwareDirButton.addActionListener (new DirectoryListener (firmwareTextField));
		p3 = new JPanel ();
		p3.add (firmwareDirButton);
		p.add (name);
		p.add (p2);
		p.add (p3);

        // Six rows of three components, 18 in all; a new directory row needs both counts kept in
        // step.
        SpringUtilities.makeCompactGrid (p,6,3,5,5,10,20);

        directoryPanel.add (p,BorderLayout.CENTER);
	}

	private void createParameterPanel ()
	{ 
        parameterPanel = new JPanel (new BorderLayout());

        paramList = new JList<>   ();
        paramList.getSelectionModel ().addListSelectionListener (new ParamListListener());
    	JScrollPane     listScrollPane = new JScrollPane (paramList);
		
		JPanel settingsPanel = new JPanel (new BorderLayout());
		
        JPanel           p = new JPanel (new SpringLayout());
        // The stroke width starts at 2 and steps by 1 within 1 to 5.
        SpinnerModel model = new SpinnerNumberModel (2, 1, 5, 1);
        widthSpinner = new JSpinner (model);
        
        JComponent comp = widthSpinner.getEditor ();
				// A number spinner's default editor is a DefaultEditor, so the cast holds; one
				// column is enough for the single digits 1 to 5.
				JFormattedTextField tf = ((JSpinner.DefaultEditor) comp).getTextField ();
				tf.setColumns (1);
				
        JLabel name = new JLabel ("Stroke Width:");
        p.add (name); JPanel p2 = new JPanel (new FlowLayout (FlowLayout.LEADING)); p2.add (widthSpinner); p.add (p2);
        // Fills the third column of the stroke row; the maximum row uses maxUnits there, which
        // gives 2 x 3 cells.
        p.add (new JLabel (""));
        
        maxTextField = new EditorIntegerTextField  (10000);
        // Placeholder spaces, replaced with the selected parameter's units by the selection
        // listener.
        maxUnits = new JLabel  ("   ");
        name = new JLabel ("Maximum Value:");
        p.add (name); p2 = new JPanel (new FlowLayout (FlowLayout.LEADING)); p2.add (maxTextField); p.add (p2); p.add (maxUnits);
        SpringUtilities.makeCompactGrid (p,2,3,5,5,10,20); 
        JPanel p3 = new JPanel (new BorderLayout());
        p3.add (p,BorderLayout.WEST);
        settingsPanel.add (p3,BorderLayout.SOUTH);
		
		settingsPanel.add (new JLabel("Display Color", JLabel.CENTER), BorderLayout.NORTH);
		
		colorChooser = new JColorChooser ();
        // Of the chooser's panels, only the one named "RGB" is used as the color editor.
        AbstractColorChooserPanel panels[] = colorChooser.getChooserPanels ();
	    for (int i = 0; i < panels.length; i++) 
	    {
	        AbstractColorChooserPanel accp = panels[i];
        	if (accp.getDisplayName().equals ("RGB"))
        	{
        	    try
        	    {
        	        java.lang.reflect.Field panelField;
					// Reflection reads private fields by name from the chooser panel's internal
					// classes, so these lookups depend on the JDK's implementation.
					panelField = accp.getClass ().getDeclaredField ("panel");
	        	    panelField.setAccessible (true);
					Object colorPanel = panelField.get (accp);
	
					java.lang.reflect.Field spinnersField;
					spinnersField = colorPanel.getClass ().getDeclaredField ("spinners");
	        	    spinnersField.setAccessible (true);
					Object spinners = spinnersField.get (colorPanel);
					// Takes the spinner entry at index 3, or index 4 when the RGB panel is the
					// last chooser panel, and hides its slider, spinner and label.
					Object transparencySpinner = Array.get (spinners,3);
					if (i == (panels.length - 1))
					{
						transparencySpinner = Array.get (spinners,4);
					}
	
	        	    java.lang.reflect.Field sliderField;
					sliderField = transparencySpinner.getClass ().getDeclaredField ("slider");
	        	    sliderField.setAccessible (true);
					JSlider slider = (JSlider) sliderField.get (transparencySpinner);
					slider.setVisible (false);
					
	        	    java.lang.reflect.Field spinnerField;
					spinnerField = transparencySpinner.getClass ().getDeclaredField ("spinner");
	        	    spinnerField.setAccessible (true);
					JSpinner spinner = (JSpinner) spinnerField.get (transparencySpinner);
					spinner.setVisible (false);
					
	        	    java.lang.reflect.Field labelField;
					labelField = transparencySpinner.getClass ().getDeclaredField ("label");
	        	    labelField.setAccessible (true);
					JLabel label = (JLabel) labelField.get (transparencySpinner);
					label.setVisible (false);

		        	// The add sits inside the try, so if any reflective step fails the RGB panel
		        	// is never placed and only a stack trace is printed.
		        	settingsPanel.add (accp,BorderLayout.CENTER);
				} catch (NoSuchFieldException e) 
				{
					e.printStackTrace ();
				} catch (SecurityException e) 
				{
					e.printStackTrace ();
				} catch (IllegalArgumentException e) 
				{
					e.printStackTrace ();
				} catch (IllegalAccessException e) 
				{
					e.printStackTrace ();
				} catch (java.lang.reflect.InaccessibleObjectException e) 
				{
					e.printStackTrace ();
				}
        	}
	    }

		JScrollPane    settingsScrollPane = new JScrollPane (settingsPanel);

        parameterPanel.add (listScrollPane,BorderLayout.WEST);
        parameterPanel.add (settingsScrollPane,BorderLayout.CENTER);
	}

	private void createButtonPanel ()
	{
		buttonPanel = new JPanel   ();
		buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
		applyButton = new JButton  ("Apply");
		applyButton.setToolTipText ("Apply New Preference Settings");
		applyButton.addActionListener (new ApplyListener ());
		buttonPanel.add (applyButton);
		doneButton = new JButton  ("Done");
		doneButton.setToolTipText ("Close Preferences Window");
		doneButton.addActionListener (new DoneListener());
		buttonPanel.add (doneButton);
	}

	public String getDeviceDirectory ()
	{
		return deviceTextField.getText ();
	}

	public String getVehicleDirectory ()
	{
		return vehicleTextField.getText ();
	}

	public String getOutputDirectory ()
	{
		return outputTextField.getText ();
	}

	public String getLogsDirectory ()
	{
		return logsTextField.getText ();
	}

	public String getDynoDirectory ()
	{
		return dynoTextField.getText ();
	}

	public String getFirmwareDirectory ()
	{
		return firmwareTextField.getText ();
	}

	/**
	 * The key must be one of the parameters loaded at the last show; maps are null before the
	 * first show.
	 */
	public Color getParamColor (String key)
	{
		return colorMap.get (key);
	}

	/**
	 * Unboxes the stored Integer, so a key missing from the map throws instead of returning a
	 * default.
	 */
	public int getParamMax (String key)
	{
		return maxMap.get (key);
	}
	
	public int getParamWidths (String key)
	{
		return widthMap.get (key);
	}

	/**
	 * The edit is committed before reading so the value follows the text being typed.
	 */
	public double getBoost3DDisplayMax ()
	{
		boost3DDisplayMaxFTF.commitEdit ();
		return ((Number) boost3DDisplayMaxFTF.getValue ()).doubleValue ();
	}
	
	public double getBoostColorMax ()
	{
		boostColorMaxFTF.commitEdit ();
		return ((Number) boostColorMaxFTF.getValue ()).doubleValue ();
	}

	public boolean get3DSuppressed () 
	{
		return suppress3DCheckBox.isSelected ();
	}

	/**
	 * Showing rebuilds all editor state from the model, which discards any values that were never
	 * applied; hiding just hides.
	 */
	public void setVisible (boolean b)
	{
		if (b)
		{
			String[]params = model.getLoggerParameters ();
			colorMap            = new HashMap<String,Color>();
			maxMap              = new HashMap<String,Integer>();
			widthMap            = new HashMap<String,Integer>();
			for (int i = 0; i < params.length; i++)
			{
				String key = params [i];
				colorMap.put (key,model.getLoggerParamColor (key));
				maxMap.put (key,model.getLoggerParamMax (key));
				widthMap.put (key,model.getLoggerParamStrokeWidth (key));
			}

			// The selection is cleared first, so the editors' unapplied values are not saved into
			// the rebuilt maps; the list data is then replaced.
			paramList.clearSelection ();
			paramList.setListData     (params);
			// With the selection cleared, no old key is written back, and the only key loaded is
			// row 0.
			paramList.setBackground (Color.WHITE);
			// Selecting row 0 fires ParamListListener, which loads the first parameter's settings
			// from the rebuilt maps into the editors.
			paramList.getSelectionModel ().setSelectionInterval (0,0);

			// Directory fields are refreshed from the model on each show, so edits that were not
			// applied are lost.
			deviceTextField.setText   (model.getDeviceDirectory ());
			vehicleTextField.setText   (model.getVehicleDirectory ());
			outputTextField.setText   (model.getOutputDirectory ());
			logsTextField.setText   (model.getLogsDirectory ());
			dynoTextField.setText   (model.getDynoDirectory ());
			firmwareTextField.setText   (model.getFirmwareDirectory ());

			if (owner != null)
			{
				// Centering happens only with an owner; otherwise the window keeps its last
				// position.
				setLocationRelativeTo  (owner);
			}
		}
		super.setVisible (b);
	}

	/**
	 * Moves the editors' values into the maps for the parameter being left, then loads the newly
	 * selected one. The editors are shared by all parameters.
	 */
	private class ParamListListener implements ListSelectionListener
	{
		public void valueChanged (ListSelectionEvent e) 
		{
			// Events sent while a drag or multi-step change is still in progress are skipped, so
			// each change is handled once.
			if (e.getValueIsAdjusting ()) 
			{
				return;
			}

			String newKey = paramList.getSelectedValue ();
			// Nothing selected: the editors' values are dropped, so the next selection only loads.
			if (newKey == null)
			{
				editorsDropped = true;
				return;
			}
			// The event spans the changed rows; whichever end is not the new selection is the one
			// being left. Moving from row 2 to row 5 gives first 2 and last 5; row 5 is new, so
			// row 2 is saved.
			String firstKey = paramList.getModel ().getElementAt (e.getFirstIndex ());
			String lastKey = paramList.getModel ().getElementAt (e.getLastIndex ());
			String oldKey;
			if (newKey.equals (firstKey))
			{
				oldKey = lastKey;
			} else
			{
				oldKey = firstKey;
			}

			// No write-back right after a cleared selection, because the editors then still hold
			// the previous show's values.
			if (oldKey != newKey && !editorsDropped)
			{
				colorMap.put   (oldKey,colorChooser.getColor ());
				if (model.getLoggerParamSigned (oldKey))
				{
					maxTextField.commitEdit ();
					// Signed parameters store double the entered maximum: entering 150 stores 300.
					maxMap.put   (oldKey,(((Number)maxTextField.getValue ()).intValue ()) * 2);
				} else
				{
					maxTextField.commitEdit ();
					maxMap.put   (oldKey,((Number)maxTextField.getValue ()).intValue ());
				}
				widthMap.put   (oldKey,(Integer)widthSpinner.getValue ());
			}
			// Cleared once a real selection is handled, so later changes save normally.
			editorsDropped = false;

			colorChooser.setColor (colorMap.get (newKey));
			if (model.getLoggerParamSigned (newKey))
			{
				// The inverse of the doubling, with integer division: 300 shows as 150, and 301
				// also shows as 150.
				maxTextField.setValue (maxMap.get (newKey) / 2);
			} else
			{
				maxTextField.setValue (maxMap.get (newKey));
			}
			maxUnits.setText   (model.getLoggerParamUnits (newKey));
			widthSpinner.setValue   (widthMap.get (newKey));
		}
	}

	/**
	 * Opens the shared directory chooser and writes the chosen absolute path into one field;
	 * cancelling leaves the field unchanged.
	 */
	private class DirectoryListener implements ActionListener
	{
		private JTextField tf;

		public DirectoryListener (JTextField tf)
		{
			this.tf = tf;
		}

		public void actionPerformed (ActionEvent e)
		{
			if (dirChooser.showDialog (PreferencesDialog.this,
									"Use Directory") == JFileChooser.APPROVE_OPTION)
			{
				tf.setText (dirChooser.getSelectedFile ().getAbsolutePath ());
			}
		}
	}
	
    /**
     * Hides without applying; unapplied changes are replaced from the model on the next show.
     */
    private class DoneListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e) 
        {
        	PreferencesDialog.this.setVisible (false);
        }
    }
        
    /**
     * Saves the selected parameter's editors into the maps, the same way a selection change does,
     * then asks the controller to apply the preferences.
     */
    private class ApplyListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e) 
        {
        	String key = paramList.getSelectedValue ();
        	colorMap.put   (key,colorChooser.getColor ());
			if (model.getLoggerParamSigned (key))
			{
				maxTextField.commitEdit ();
				// The same doubling of signed maxima as in the selection listener, so both paths
				// store the same scale.
				maxMap.put   (key,(((Number)maxTextField.getValue ()).intValue ()) * 2);
			} else
			{
				maxTextField.commitEdit ();
				maxMap.put   (key,((Number)maxTextField.getValue ()).intValue ());
			}
        	widthMap.put   (key,(Integer)widthSpinner.getValue ());
        	controller.applyPreferences ();
        }
    }
}
