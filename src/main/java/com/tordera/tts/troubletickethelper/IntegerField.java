package com.tordera.tts.troubletickethelper;

import javax.swing.JTextField;

/** Text field for numbers, such as the cellular number of a user. */
@SuppressWarnings("serial")
public class IntegerField extends JTextField {
}
