package drabeVan.view;

import javax.swing.JProgressBar;

/**
 * Progress Bar
 */
@SuppressWarnings("serial")
public class COMProgressBar extends JProgressBar
{
	private String note;
	
	/**
	 * Constructor
	 */
	public COMProgressBar()
	{
		super();
		this.note = "";
	}
	
	/**
	 * Constructor with param
	 */
	public COMProgressBar(String note)
	{
		super();
		this.note = note;
	}
	
	/**
	 * Reset the bar to zero and show it.
	 * @param msg	text painted on the bar
	 * @param note	note kept with the bar
	 * @param max	maximum value
	 */
	public void initialize(String msg,String note,int max)
	{
		// setValue(0) comes before setVisible(true), so the bar is shown even when max is 0 or
		// less.
		setIndeterminate(false);
		setMinimum(0);
		setMaximum(max);
		setValue(0);		
		setString(msg);
		setStringPainted(true);
		this.note = note;
		setVisible(true);
	}
	
	public void setNote(String note) 
	{
		this.note = note;	
	}
	
	public String getNote()
	{
		return note;
	}
	
	/**
	 * Set the value; the bar hides once the maximum is reached.
	 * @param value
	 */
	public void setValue(int value)
	{
		super.setValue(value);
		// The bar hides itself on reaching the maximum, and only initialize shows it again.
		if(value >= getMaximum()) setVisible(false);
	}
}
