package com.tordera.tts.troubletickethelper;

/**
 * Field checks for the Trouble Ticket System screens. The text field and drop
 * down checks return true when the check fails.
 */
public class Troubletickethelper {

	/** Returns true when the text is empty or NULL. */
	public static boolean validateTextField(String strText) {
		// Text of only spaces counts as empty, since it is trimmed first.
		return strText == null || strText.trim().isEmpty();
	}

	/** Returns true when nothing or the "SELECT" placeholder is selected. */
	public static boolean validateDropDown(String strItem) {
		return strItem == null || strItem.equalsIgnoreCase("SELECT");
	}

	/** Returns true when the e-mail address is valid. */
	public static boolean validateEmail(String strEmail) {
		return strEmail != null && strEmail.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
	}
}
