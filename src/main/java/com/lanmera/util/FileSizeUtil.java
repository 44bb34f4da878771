/*
 * Turns a byte count into readable text by dividing by 1024, stepping up to KB and then MB;
 * nothing goes above MB.
 */
package com.lanmera.util;

import java.nio.charset.Charset;

public class FileSizeUtil {

	private static long lastSize = 0;
	private final static Charset UTF8 = Charset.forName("UTF-8");

	public static String formatFileSize(long fileSize) {
		String fileSizeString = "";
		float dValue = (float) fileSize;
		String tempUnit = "byte";
		// The test is strictly greater-than, so exactly 1024 stays "1024.0byte" while 1536 becomes
		// "1.5KB", since float division keeps the fraction.
		if (dValue > 1024) {
			dValue = dValue / 1024;
			tempUnit = "KB";
			if (dValue > 1024) {
				dValue = dValue / 1024;
				tempUnit = "MB";
			}
		}
		try {
			fileSizeString = String.valueOf(dValue) + tempUnit;
		} catch (Exception e) {
			return fileSizeString;
		}
		return fileSizeString;
	}
}
