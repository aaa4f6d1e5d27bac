package drabeVan.network;

/**
 * Fixed-capacity byte ring buffer. The methods are synchronized, so the serial event thread and
 * application threads can share it.
 */
public class CircBuf {

	private int size, head, tail, count;
	private byte[] bytes;
	
	public CircBuf(int size) {
		this.size = size;
		head = 0;
		tail = 0;
		count = 0;
		bytes = new byte[size];
	}
	
	/**
	 * Returns false and drops the byte when the buffer is full; nothing is overwritten.
	 */
	public synchronized boolean putByte(byte data) {
		// If there's no room left, return failure
		if (count == size) {
			return false;
		}
		// Else, add the byte to the next slot in the buffer
		bytes[head] = data;
		
		// Increase the current head by a slot
		head++;
		
		// Make sure we loop back around if we hit the end of the buffer
		head = head % size;
		
		// Increase the count
		count++;
		
		// Return true to indicate that the data was successfully added
		return true;
	}
	
	/**
	 * Returns 0-255, or -1 when empty, which is why the return type is wider than byte.
	 */
	public synchronized short getByte() {
		// If its empty, return -1 to indicate it
		if (count == 0) {
			return -1;
		}
		// Else store the byte at the tail
		short temp = (short) bytes[tail];
		
		// Increase the tail safely around the buffer
		tail++;
		tail = tail % size;
		
		// Decrease the count
		count--;

		// Return the byte as an unsigned value
		return (short) (temp & 0x000000FF);
	}
	
	/**
	 * Old bytes are not cleared; resetting the indices and the count discards them.
	 */
	public synchronized void emptyBuffer() {
		head = 0;
		tail = 0;
		count = 0;
	}
	
	public synchronized int getSize() {
		return size;
	}
	
	public synchronized int getCount() {
		return count;
	}

}
