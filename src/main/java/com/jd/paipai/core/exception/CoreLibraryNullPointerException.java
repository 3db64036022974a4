/*
 * Checked exception for using the library before it is set up; the no-argument form carries a
 * fixed hint that names the setup call to make at startup.
 */
package com.jd.paipai.core.exception;

public class CoreLibraryNullPointerException extends Exception {
	public static String error_message = "You may forget calling the method:"
			+ "\"CoreLibrary.InJect(Context context)\"(and so on...) on the project's"
			+ " Application class or some launcher Activity\n" + "\tIf you have any questions, you can email to:"
			+ "\"support@mail.example\" :)\n";

	public CoreLibraryNullPointerException() {
		super(error_message);
	}

	public CoreLibraryNullPointerException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Returns only the message, so printing the exception shows no class name in front of it.
	 */
	@Override
	public String toString() {
		return getLocalizedMessage();
	}
}
