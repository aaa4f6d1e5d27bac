/*
 * Callback for listeners told that a vehicle configuration has been loaded.
 */
package drabeVan.model;

public interface VehicleConfigObserver {
	public void fireVehicleConfigLoaded();
}
