/*
 * Declares eight parameterless void callbacks that carry no data, so an implementer must pull any
 * new state itself.
 */
package drabeVan.model;

public interface LogDataObserver {
	public void fireLogDataUpdated();
	public void fireLogFileNameChanged();
	public void fireLogOpened();
	public void fireStreamStarted();
	public void fireStreamEnded();
	public void fireLogEnded();
	public void fireNewLogValues();
	public void fireNewSingleSample();
}
