package drabeVan.model;

/**
 * @class OutputConfigObserver
 * Interface for observers of OutputConfig
 */
public interface OutputConfigObserver {
	/**
	 * Called when a complete output configuration has been loaded.
	 */
	void fireOutputConfigLoaded(); 
}
