package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * LoggerToolBar.java implements a toolbar for the
 * analysis tab. 
 * 
 * The toolbar contains icons to start a new data stream or log,
 * and the ability to end a stream/data log.
 * 
 * initially the all buttons are disabled until enabled
 * for access by the model at communication.
 * 
 * Upon clicking an icon the toolbar will call the controller
 * to process the event request.
 * 
 *
 */
public class LoggerToolBar extends JToolBar
{

	/**
	 * Must be non-null before any button is enabled, since each listener calls through it on
	 * click.
	 */
	private ControllerInterface controller;
	
	private JButton streamButton;
	private JButton logButton;
	private JButton endButton;
	
	/**
	 * LoggerToolBar is the toolbar constructor that sets the controller for
	 * event access
	 * 
	 * @param controller component used for event access
	 */
	public LoggerToolBar(ControllerInterface controller)
	{
		
		this.controller = controller;
		
		this.init();
		
	}
	
	/**
	 * init is the method that actually builds the
	 * toolbar components for display.
	 * 
	 */
	private void init()
	{
		
		// A non-floatable bar cannot be dragged out of its tab. Leading flow keeps the buttons
		// packed at the start edge.
		this.setFloatable(false);
		this.setRollover(true);
		this.setLayout(new FlowLayout(FlowLayout.LEADING));
		
		// Start New Data Stream Button //
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "stream.png"); 
		// The icon path is relative to the working directory, e.g. img/stream.png on Unix.
		// ImageIcon throws nothing for a missing file, so the button then shows no picture.
		this.streamButton = new JButton(icon);
		// F7 names the accelerator LoggerMenuBar gives its Start New Data Stream item, so both
		// must change together.
		this.streamButton.setToolTipText("Start New Data Stream (F7)"); 
		this.streamButton.addActionListener(new StreamListener());
		this.streamButton.setFocusPainted(false);
		// Buttons start disabled. The caller enables them through the setters, in step with the
		// matching Options menu items.
		this.streamButton.setEnabled(false);
		this.add(this.streamButton);
			
		// Start New Data Log Button //
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "log.png"); 
		this.logButton = new JButton(icon);
		this.logButton.setToolTipText("Start New Data Log (F8)"); 
		this.logButton.addActionListener(new LogListener());
		this.logButton.setFocusPainted(false);
		this.logButton.setEnabled(false);
		this.add(this.logButton);
		
		// End Stream/Log Button //
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "end.png"); 
		this.endButton = new JButton(icon);
		this.endButton.setToolTipText("End Data Stream/Log (F9)"); 
		this.endButton.addActionListener(new EndListener());
		this.endButton.setFocusPainted(false);
		this.endButton.setEnabled(false);
		this.add(this.endButton);
		
	}
	
	/**
	 * setStreamEnabled sets the New Data Stream button
	 * enabled or not for communication status.
	 * 
	 * @param b boolean to set access to New Data Stream method
	 */
	public void setStreamEnabled(boolean b)
	{
		this.streamButton.setEnabled(b);
	}
	
	/**
	 * setLogEnabled sets the New Data Log button
	 * enabled or not for communication status.
	 * 
	 * @param b boolean to set access to New Data Log method
	 */
	public void setLogEnabled(boolean b)
	{
		this.logButton.setEnabled(b);
	}
	
	/**
	 * setEndEnabled sets the End Stream/Log button
	 * enabled or not for communication status.
	 * 
	 * @param b boolean to set access to End Stream/Log method
	 */
	public void setEndEnabled(boolean b)
	{
		this.endButton.setEnabled(b);
	}
	
	/**
	 * The StreamListener class is a private classes that handles the
	 * input events passing them to the controller.
	 * 
	 *
	 */
	private class StreamListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to start a new data stream request
		 * 
		 */
		public void actionPerformed(ActionEvent e)
		{
			// This is the same call as the menu's Stream item: false means no capture.
			controller.startDataTransfer(false);
		}
	}
	
	/**
	 * The LogListener class is a private class that handles the
	 * input events passing them to the controller.
	 * 
	 *
	 */
	private class LogListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to start a new data log request
		 * 
		 */
		public void actionPerformed(ActionEvent e)
		{
			controller.startDataTransfer(true);
		}
	}
	
	/**
	 * The EndListener class is a private class that handles the
	 * input events passing them to the controller.
	 * 
	 *
	 */
	private class EndListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to end a new data stream/log request
		 * 
		 */
		public void actionPerformed(ActionEvent e)
		{
			controller.endDataTransfer();
		}
	}
}
