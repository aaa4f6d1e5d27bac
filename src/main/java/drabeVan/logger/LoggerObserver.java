/*
 * Lets the model push its two kinds of change notice: a general update and a change in
 * scrollability.
 */
package drabeVan.logger;

public interface LoggerObserver {

	public void fireUpdate();
	
	public void fireCursorScrollable();

}
