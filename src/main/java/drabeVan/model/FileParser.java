/*
 * Reads and writes byte buffers as ASCII hex record text: each line holds a colon, byte count,
 * 16-bit address, record type, data and a two's-complement checksum, and an end record closes the
 * text. saveToHexFile and openHexFile are the core pair. saveLogFile writes each buffer of a
 * LogDataHashMap to its own temporary hex file and joins them under header lines. openLogFile
 * splits such text back at those headers, parses each part and widens older log rows.
 * openCryptoFile reads length-prefixed hex frames.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JOptionPane;

public class FileParser {
	/**
	 * Writes data.length/lineSize full records, so trailing bytes short of a full record are not
	 * written. lineSize must fit the two-digit count, so at most 255, and only the low 16 bits of
	 * each record's offset are written as its address.
	 */
	public static boolean saveToHexFile(byte[] data, int lineSize, File file) {
		try {
			file.delete();
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);
			for (int i=0; i < (data.length / lineSize); i++) {
				int lineSum = 0;
				int checkSum = 0;
				dos.writeByte(':');
				dos.write(CalcRoutines.hexToAscii((byte) lineSize));
				lineSum += lineSize;
				dos.write(CalcRoutines.hexToAscii((byte) ((i*lineSize)>>8)));
				lineSum += ((i*lineSize)>>8) & 0xFF;
				dos.write(CalcRoutines.hexToAscii((byte) (i*lineSize)));
				lineSum += (i*lineSize) & 0xFF;
				dos.writeByte('0');
				dos.writeByte('0');
				for (int j=0; j < lineSize; j++) {
					dos.write(CalcRoutines.hexToAscii(data[i*lineSize+j]));
					lineSum += data[i*lineSize+j] & 0xFF;
				}
				// The checksum is the negated low byte of the sum of count, address bytes and
				// data, so a reader's total of all of them comes to zero. For lineSize 16 at
				// record 1 (address 0x0010) with all-zero data the sum is 0x20 and the written
				// checksum is E0.
				checkSum = ~lineSum;
				checkSum += 1;
				dos.write(CalcRoutines.hexToAscii((byte) checkSum));
				// With this CR LF each record is 2*lineSize+13 characters, the length openHexFile
				// divides by.
				dos.writeByte(13);
				dos.writeByte(10);
				dos.flush();
				}
			// The end record is eleven characters with no line end; these are the 11 that
			// openHexFile subtracts from the file size.
			dos.writeByte(':');
			for (int i=0; i < 7; i++)
				dos.writeByte('0');
			dos.writeByte('1');
			dos.writeByte('F');
			dos.writeByte('F');
			dos.flush();
			dos.close();
			return true;
		} catch (IOException e) {
          JOptionPane.showMessageDialog(null, "Error Saving File: " +
                  file.getAbsolutePath() + "\r\n" + e.toString(), "Error",
          JOptionPane.ERROR_MESSAGE);			// Display error message
			return false;
		}
	}

	/**
	 * Infers the record count from the file length instead of scanning lines, so every record must
	 * be exactly 2*lineSize+13 bytes and the file must end with the eleven-character end record.
	 * For lineSize 16, three 45-byte records plus the end record make 146 bytes, and
	 * (146-11)/45*16 gives a 48-byte buffer.
	 */
	public static byte [] openHexFile(int lineSize, File file) {
		boolean error = false;
		long fileSize = file.length();
		byte [] data = new byte [(int) ((fileSize-11)/((lineSize*2)+13)*lineSize)];
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);
			// Reads exactly the inferred number of records, so the end record is never read.
			for (int i=0; i < (data.length / lineSize); i++) {
				fileSize -= 43;
				if (dis.readByte() != ':')
					error = true;
				int lineBytes = CalcRoutines.asciiToHex(dis.readByte());
				lineBytes <<= 4;
				lineBytes |= CalcRoutines.asciiToHex(dis.readByte());
				lineBytes &= 0xFF;
				// A missing colon or a count other than lineSize marks the file bad, but reading
				// goes on and null is returned only after the loop.
				if (lineBytes != lineSize)
					error = true;
				// Address, record type and checksum are read to move past them; records land in
				// file order whatever their address.
				int address = CalcRoutines.asciiToHex(dis.readByte());
				address <<= 4;
				address |= CalcRoutines.asciiToHex(dis.readByte());
				address <<= 4;
				address |= CalcRoutines.asciiToHex(dis.readByte());
				address <<= 4;
				address |= CalcRoutines.asciiToHex(dis.readByte());
				address &= 0xFFFF;
				int record = CalcRoutines.asciiToHex(dis.readByte());
				record <<= 4;
				record |= CalcRoutines.asciiToHex(dis.readByte());
				for (int j=0; j < lineSize; j++) {
					// Each data byte is two hex characters, high nibble first, combined inside the
					// byte.
					data[i*lineSize+j] = CalcRoutines.asciiToHex(dis.readByte());
					data[i*lineSize+j] <<= 4;
					data[i*lineSize+j] |= CalcRoutines.asciiToHex(dis.readByte());
				}
				int checkSum = CalcRoutines.asciiToHex(dis.readByte());
				checkSum <<= 4;
				checkSum |= CalcRoutines.asciiToHex(dis.readByte());
				dis.readByte();
				dis.readByte();
			}
			dis.close();
			if (error)
				return null;
			return data;
		} catch (IOException e) {
          JOptionPane.showMessageDialog(null, "Error Opening File: " +
                  file.getAbsolutePath() + "\r\n" + e.toString(), "Error",
          JOptionPane.ERROR_MESSAGE);			// Display error message
			return null;
		}
	}

	/**
	 * Reads frames until the character count taken from the file length is used up. Each frame is
	 * four hex digits giving its byte count N, then N bytes as 2N hex characters; the last two
	 * bytes are read but left out of the stored frame. With header 0012, 36 characters are read
	 * and 16 bytes kept. Nothing may sit between frames, since every character counts against the
	 * length.
	 */
	public static ArrayList<byte[]> openCryptoFile(File file) {
		ArrayList<byte[]> cipherFrames = new ArrayList<byte[]>();
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);
			long fileSize = file.length();

			while (fileSize > 0) {
				int frameSize = CalcRoutines.asciiToHex(dis.readByte()) & 0xff;
				frameSize <<= 4;
				frameSize |= CalcRoutines.asciiToHex(dis.readByte()) & 0xff;
				frameSize <<= 4;
				frameSize |= CalcRoutines.asciiToHex(dis.readByte()) & 0xff;
				frameSize <<= 4;
				frameSize |= CalcRoutines.asciiToHex(dis.readByte()) & 0xff;
				fileSize -= 4;
				
				// A count below two gives a negative array size, which the catch below turns into
				// a dialog and a null result.
				byte[] cipherFrame = new byte[frameSize - 2];
				for (int i = 0; i < frameSize; i++) {
					byte bufByte = (byte) (CalcRoutines.asciiToHex(dis.readByte()) & 0xff);
					bufByte <<= 4;
					bufByte |= (byte) (CalcRoutines.asciiToHex(dis.readByte()) & 0xff);
					fileSize -= 2;
					if (i < (frameSize - 2))
						cipherFrame[i] = bufByte;
				}
				
				cipherFrames.add(cipherFrame);
			}
			dis.close();
		} catch (FileNotFoundException e) {
          JOptionPane.showMessageDialog(null, "Error Opening File: " +
                  file.getAbsolutePath() + "\r\n" + e.toString(), "Error",
          JOptionPane.ERROR_MESSAGE);			// Display error message
			return null;
		} catch (IOException | NegativeArraySizeException e) {
	          JOptionPane.showMessageDialog(null, "Error Opening File: " +
	                  file.getAbsolutePath() + "\r\n" + e.toString(), "Error",
	          JOptionPane.ERROR_MESSAGE);			// Display error message
				return null;
		}
		return cipherFrames;
	}

	/**
	 * Routes lines by header into five temporary files. Log data lines go to the log file because
	 * the writer starts there and the log headers only set the format flags. Each part is then
	 * parsed with openHexFile and stored in a new LogDataHashMap, where sections other than the
	 * log may be null.
	 */
	public static LogDataHashMap openLogFile(File logFile)
	{
		try {
			boolean v2File = false;
			boolean v300File = false;
			File tempLogFile = File.createTempFile("log", ".tmp");
			File tempDeviceInfoFile = File.createTempFile("info", ".tmp");		
			File tempDeviceMapFile = File.createTempFile("map", ".tmp");		
			File tempVehicleConfigFile = File.createTempFile("vehicle", ".tmp");
			File tempOutputConfigFile = File.createTempFile("output", ".tmp");
		
			Scanner scanner = new Scanner(logFile);
			PrintWriter pw = new PrintWriter(tempLogFile);
			while (scanner.hasNextLine()) {
				String lineData = scanner.nextLine();
				if (lineData.equals("<--- Log Data --->")) {
					v2File = true;
				} else if (lineData.equals("<--- Log Data V3 --->")) {
					v300File = true;
				} else if (lineData.equals("<--- Log Data V310 --->")) {
					// Current format header, no conversion needed
				} else if (lineData.equals("<--- Device Info --->")) {
					pw.close();
					pw = new PrintWriter(tempDeviceInfoFile);							
				} else if (lineData.equals("<--- Control Map --->") ||
							lineData.equals("<--- Device Map --->")) {
					pw.close();
					pw = new PrintWriter(tempDeviceMapFile);							
				} else if (lineData.equals("<--- Vehicle Config --->")) {
					pw.close();
					pw = new PrintWriter(tempVehicleConfigFile);							
				} else if (lineData.equals("<--- Output Config --->")) {
					pw.close();
					pw = new PrintWriter(tempOutputConfigFile);							
				} else {
					// openHexFile counts records from the file size and needs each line to end
					// in CR LF, whatever the platform's line end.
					pw.print(lineData + "\r\n");
				}
			}
			scanner.close();
			// Closes the last section's writer so its text is flushed before openHexFile measures
			// the file length.
			pw.close();
			
			byte logBuffer[];			
			// Rebuilds each V2 row into a current-width row by offset. Offsets 0-1, 4-5 and 8-11
			// keep their place; 2-3, 6-7 and 38-39 become zero; new 12-13 take old 6-7, new 14-37
			// take old 12-35, new 40-41 take old 36-37 and new 42-43 take old 2-3. Any later
			// offsets stay zero. For example, new offset 20 reads old offset 18 of the same row.
			if (v2File) {
				byte[] logBufferOld = openHexFile(Defs.LOG_BYTE_COUNT_V2, tempLogFile);				
				int bytesPerLineOld = Defs.LOG_BYTE_COUNT_V2;
				int bytesPerLine = Defs.LOG_BYTE_COUNT;
				// A failed parse leaves logBuffer null, and the loop guard then skips the copy.
				logBuffer = (logBufferOld == null) ? null : new byte[logBufferOld.length/bytesPerLineOld*bytesPerLine];
				
				for (int i = 0; logBuffer != null && i < logBuffer.length; i++) {
					if (i%bytesPerLine == 0 || i%bytesPerLine == 1)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+i%bytesPerLine];
					if (i%bytesPerLine == 2 || i%bytesPerLine == 3)
						logBuffer[i] = 0;
					if (i%bytesPerLine == 4 || i%bytesPerLine == 5)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+i%bytesPerLine];
					if (i%bytesPerLine == 6 || i%bytesPerLine == 7)
						logBuffer[i] = 0;							
					if (i%bytesPerLine == 8 || i%bytesPerLine == 9)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+i%bytesPerLine];
					if (i%bytesPerLine == 10 || i%bytesPerLine == 11)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+i%bytesPerLine];							
					if (i%bytesPerLine == 12)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+6];							
					if (i%bytesPerLine == 13)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+7];							
					if (i%bytesPerLine >= 14 && i%bytesPerLine < 38)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+i%bytesPerLine-2];							
					if (i%bytesPerLine == 38 || i%bytesPerLine == 39)
						logBuffer[i] = 0;
					if (i%bytesPerLine == 40)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+36];							
					if (i%bytesPerLine == 41)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+37];							
					if (i%bytesPerLine == 42)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+2];							
					if (i%bytesPerLine == 43)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+3];							
				}
			}
			else if (v300File) {
				// V3 rows keep every offset in place except 2-3 and 6-7, which become zero, and
				// 42-43, which take old 6-7.
				byte[] logBufferOld = openHexFile(Defs.LOG_BYTE_COUNT_V300, tempLogFile);				
				int bytesPerLineOld = Defs.LOG_BYTE_COUNT_V300;
				int bytesPerLine = Defs.LOG_BYTE_COUNT;
				logBuffer = (logBufferOld == null) ? null : new byte[logBufferOld.length/bytesPerLineOld*bytesPerLine];
				
				for (int i = 0; logBuffer != null && i < logBuffer.length; i++) {
					if (i%bytesPerLine == 2 || i%bytesPerLine == 3)
						logBuffer[i] = 0;
					else if (i%bytesPerLine == 6 || i%bytesPerLine == 7)
						logBuffer[i] = 0;
					else if (i%bytesPerLine == 42)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+6];							
					else if (i%bytesPerLine == 43)
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+7];							
					else
						logBuffer[i] = logBufferOld[i/bytesPerLine*bytesPerLineOld+i%bytesPerLine];
				}
			}
			else
				logBuffer = openHexFile(Defs.LOG_BYTE_COUNT, tempLogFile);			
			tempLogFile.delete();
			byte deviceInfoBuffer[] = openHexFile(Defs.DEVICE_INFO_SIZE, tempDeviceInfoFile);
			tempDeviceInfoFile.delete();
			byte deviceMapBuffer[] = openHexFile(16, tempDeviceMapFile);
			tempDeviceMapFile.delete();
			byte vehicleConfigBuffer[] = openHexFile(16, tempVehicleConfigFile);
			tempVehicleConfigFile.delete();
			byte outputConfigBuffer[] = openHexFile(16, tempOutputConfigFile);
			tempOutputConfigFile.delete();
			// A malformed log section gives no buffer, and then the open fails as a whole.
			if (logBuffer == null)
				return null;

			LogDataHashMap hm = new LogDataHashMap();			
			hm.putLog(logBuffer);
			hm.putInfo(deviceInfoBuffer);
			hm.putMap(deviceMapBuffer);
			hm.putVehicle(vehicleConfigBuffer);
			hm.putOutput(outputConfigBuffer);
			
			return hm;
		
		} catch (IOException e) {
			// An I/O error is reported only as a stack trace, and null is returned below.
			e.printStackTrace();
		}
		
		return null;		
	}

	/**
	 * Writes each buffer with saveToHexFile and copies its lines under a header, always using the
	 * V310 header so reopening takes the no-conversion path. println ends lines with the platform
	 * separator, which openLogFile tolerates because it rewrites every line with CR LF before
	 * parsing. The end record, written without a line end, still reaches Scanner as a final line.
	 */
	public static void saveLogFile(File logFile, LogDataHashMap hm) 
	{
		try {
			File tempLogFile = File.createTempFile("log", ".tmp");
			File tempDeviceInfoFile = File.createTempFile("info", ".tmp");		
			File tempDeviceMapFile = File.createTempFile("map", ".tmp");		
			File tempVehicleConfigFile = File.createTempFile("vehicle", ".tmp");
			File tempOutputConfigFile = File.createTempFile("output", ".tmp");		
		
			saveToHexFile(hm.getLog(), Defs.LOG_BYTE_COUNT, tempLogFile);
			saveToHexFile(hm.getInfo(), Defs.DEVICE_INFO_SIZE, tempDeviceInfoFile);
			saveToHexFile(hm.getMap(), 16, tempDeviceMapFile);			
			saveToHexFile(hm.getVehicle(), 16, tempVehicleConfigFile);			
			saveToHexFile(hm.getOutput(), 16, tempOutputConfigFile);
			
			PrintWriter pw = new PrintWriter(logFile);
			Scanner scanner;
			pw.println("<--- Log Data V310 --->");
			scanner = new Scanner(tempLogFile);
			while(scanner.hasNextLine()){pw.println(scanner.nextLine());}
			scanner.close();
			tempLogFile.delete();
			pw.println("<--- Device Info --->");
			scanner = new Scanner(tempDeviceInfoFile);
			while(scanner.hasNextLine()){pw.println(scanner.nextLine());}
			scanner.close();
			tempDeviceInfoFile.delete();
			pw.println("<--- Control Map --->");
			scanner = new Scanner(tempDeviceMapFile);
			while(scanner.hasNextLine()){pw.println(scanner.nextLine());}
			scanner.close();
			tempDeviceMapFile.delete();
			pw.println("<--- Vehicle Config --->");
			scanner = new Scanner(tempVehicleConfigFile);
			while(scanner.hasNextLine()){pw.println(scanner.nextLine());}
			scanner.close();
			tempVehicleConfigFile.delete();
			pw.println("<--- Output Config --->");
			scanner = new Scanner(tempOutputConfigFile);
			while(scanner.hasNextLine()){pw.println(scanner.nextLine());}
			scanner.close();
			tempOutputConfigFile.delete();
			pw.close();

		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
