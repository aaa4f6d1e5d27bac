/*
 * Contract for a serial link: choose and connect a port, read received bytes and queue bytes to
 * send, with observers told of new data or errors.
 */
package drabeVan.network;

import java.util.Vector;

public interface NetworkInterface {
	
	public Vector<String> getPortList();
	public void refreshPortList();
	public void setPort(String port);
	public boolean connect(boolean check);
	public void disconnect();
	public void reset();
	public int available();
	public short read();
	public void write(byte data);
	public void write(byte[] buf, int start, int end);
	public boolean isConnected();
	public void registerNetworkObserver(NetworkObserver no);
	public void removeNetworkObserver(NetworkObserver no);
	
}
