/*
 * Listener callbacks announcing that a device map was loaded or renamed, or that its tables or
 * settings are ready or edited.
 */
package drabeVan.model;

public interface DeviceMapObserver 
{
	public void fireDeviceMapLoaded();
	public void fireDeviceMapNameChanged();
	public void fireDeviceMapTablesReady();
	public void fireDeviceMapTablesEdited();
	public void fireControlMapGearSettingsReady();
	public void fireControlMapGearSettingsEdited();
	public void fireControlMapGlobalSettingsReady();
	public void fireControlMapGlobalSettingsEdited();
}
