/*
 * Callbacks for a serial link: newly received data, or a network error.
 */
package drabeVan.network;

public interface NetworkObserver {
	public void fireDataAvailable();
	public void fireNetworkError();
}
