package drabeVan.model;

public class CalcRoutines {
	/**
	 * The raw value is a 16-bit two's-complement count in hundredths, so bit 15 marks a negative
	 * reading. For example, 0xFFFF becomes -1, which is -0.01.
	 */
	static double doADCToBoost(int adc) {
		if ((adc & 0x00008000) > 0)			// Does data need sign extended?
				adc |= 0xFFFF0000;
		return adc/100.0;
	}

	/**
	 * This reverses doADCToBoost. 12.34 becomes 1234. Positive results are capped at 10000
	 * (100.00). Negative values pass uncapped, and the mask turns them into 16-bit two's
	 * complement, so -0.5 becomes -50 and then 0xFFCE.
	 */
	static int doBoostToADC(double boost) {
		int adc = (int) Math.round(boost*100);
		if (adc > 0)
			if (adc > 10000)
				adc = 10000;
		return adc&0x0000FFFF;
	}

	/**
	 * The result is in hundredths, so 1250 becomes 12.50. Values of 32768 and above are treated as
	 * negative 16-bit counts.
	 */
	static double doTCCRtoDC(int tccr) {
		if (tccr >= 32768)
			tccr |= 0xffff0000; // sign extend
		return tccr/100.0;
	}

	/**
	 * The result is capped at 10000 (100.00) and masked to 16 bits. Negative values come out as
	 * two's complement.
	 */
	static int doDCtoTCCR(double dc) {
		int tccr = (int) Math.round(dc*100);
		if (tccr > 10000)
			tccr = 10000;
		return tccr&0x0000FFFF;
	}

	// Function to convert an ADC reading into corresponding TPS percent
	static double doADCtoTPS(int adc) {
		return adc/100.0;
	}
	// Function to convert a TPS percent into corresponding ADC count
	static int doTPStoADC(double tps) {
		// The result is capped at 1200 counts, which is 12.00.
		int adc = (int) Math.round(tps*100);
		if (adc > 1200)
			adc = 1200;
		return adc&0x0000FFFF;
	}

	// Function to convert an ADC reading into corresponding AFR value
	static double doADCtoWBO2(int adc) {
		return adc/100.0;
	}

	// Function to convert an AFR value into corresponding ADC count
	static int doWBO2toADC(double wbo2) {
		// The result is capped at 25000 counts, which is an AFR of 250.00.
		int adc = (int) Math.round(wbo2*100);
		if (adc > 25000)
			adc = 25000;
		return adc&0x0000FFFF;
	}

	// Function to convert an ASCII hex byte into a binary byte
	public static byte asciiToHex(byte ascii) {
		// -1 is returned for any byte that is not 0-9, A-F or a-f.
		byte hex = -1;
		if (ascii >= 'a')		// Is this value a lower case character?
			ascii -= 32;		// Yes, convert to upper case
		if (ascii >= 0x41 && ascii <= 0x46)
			// Yes, convert to binary A-F
			hex = (byte)(ascii - 0x41 + 10);
		// Check if character is a number between 0-9
		if (ascii >= 0x30 && ascii <= 0x39)
			hex = (byte)(ascii - 0x30);// Yes, return number between 0-9
		return hex;
	}

	// Function to convert a binary byte into an ASCII hex byte
	public static byte [] hexToAscii(byte input) {
		// The high nibble comes first, so 0x3C gives the bytes '3' and 'C'.
		byte [] result = new byte [2];
		byte hex = input;
		hex >>= 4;
		hex &= 0x0F;							// Convert the upper 4 bits to a value between 0-15
		if (hex >= 10 && hex <= 15)
			hex = (byte) (hex - 10 + 'A');		// Is this a character A-F?
		else
			hex +=  '0';						// No, return 0-9 value
		result[0] = hex;
		hex = (byte) (input & 0x0F);			// Convert the lower 4 bits to a value between 0-15
		if (hex >= 10 && hex <= 15)
			hex = (byte) (hex - 10 + 'A');		// Is this a character A-F?
		else
			hex += '0';							// No, return 0-9 value
		result[1] = hex;
		return result;
	}
}
