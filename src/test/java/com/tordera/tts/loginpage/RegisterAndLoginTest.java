/*
 * Drives the register and login screens: filling the register form, the checks it runs before
 * saving, its field limit and key handling, and logging in as each role. Each test starts the
 * program through the login window and reads what was saved by SQL on the users and address
 * tables. Dialog messages are answered with ok() and compared word for word, so the expected
 * strings must match what the screens build, newlines included.
 */
package com.tordera.tts.loginpage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class RegisterAndLoginTest extends ScreenTest {

	/**
	 * Starts the login window and waits for the register form that its button opens.
	 */
	private CreateUserOrAmin openRegisterForm() throws Exception {
		click(startProgram(), "Register New User");
		return shown(CreateUserOrAmin.class);
	}

	/**
	 * Sets each text field by its private name on the event thread; role picks the button whose
	 * text matches it, and null leaves the role unset.
	 */
	private void fill(CreateUserOrAmin form, String user, String email, String role, String state) throws Exception {
		edt(() -> {
			((JTextField) field(form, "textField_UserName")).setText(user);
			((JTextField) field(form, "textField_FirstName")).setText("Ann");
			((JTextField) field(form, "textField_LastName")).setText("Lee");
			((JTextField) field(form, "textField_Password")).setText("pw1");
			((JTextField) field(form, "textField_Email")).setText(email);
			((JTextField) field(form, "textField_CellularNo")).setText("5551234567");
			((JTextField) field(form, "textField_HouseNo")).setText("12");
			((JTextField) field(form, "textField_StreetName")).setText("Main Street");
			((JTextField) field(form, "textField_Pincode")).setText("60601");
			((JTextField) field(form, "textField_City")).setText("Chicago");
			if (role != null)
				find(form, AbstractButton.class, role).setSelected(true);
			// The state drop-down is the first combo box in the form.
			all(form, JComboBox.class).get(0).setSelectedItem(state);
		});
	}

	@Test
	void registersUserAndAdminAndReturnsToLogin() throws Exception {
		CreateUserOrAmin form = openRegisterForm();
		fill(form, "ann", "ann@example.com", "User", "Illinois");
		click(form, "Submit");
		// The message names the role and the first name, not the user name.
		assertEquals("User Ann successfully registered!", ok());
		assertFalse(form.isDisplayable());
		shown(JFrame.class);

		form = openRegisterForm();
		fill(form, "boss", "boss@example.com", "Admin", "Texas");
		click(form, "Submit");
		assertEquals("Admin Ann successfully registered!", ok());

		// The user name typed in lower case is stored in upper case, and so is the role.
		assertEquals(List.of(List.of("ANN", "Ann", "Lee", "pw1", "ann@example.com", "5551234567", "USER"),
				List.of("BOSS", "Ann", "Lee", "pw1", "boss@example.com", "5551234567", "ADMIN")),
				query("SELECT USER_NAME, FIRST_NAME, LAST_NAME, USER_PASSWORD, USER_EMAIL, PHONE_NUMBER, USER_ROLE FROM CMUNEGOW_TBL_USERS ORDER BY USER_ID"));
		// Only ann's address row is read; the house number and pin code come back as numbers.
		assertEquals(List.of(List.of("ANN", 12, "Main Street", "Illinois", "Chicago", 60601)),
				query("SELECT USER_NAME, APT_NUMBER, STREET_NAME, STATE, CITY, PIN_CODE FROM CMUNEGOW_TBL_USERADDRESS WHERE USER_NAME = 'ann'"));
	}

	@Test
	void registerRejectsMissingFieldsBadEmailAndTakenName() throws Exception {
		CreateUserOrAmin form = openRegisterForm();
		click(form, "Submit");
		// An empty form gives one line per failed check, in this order; the empty e-mail fails
		// both the presence check and the format check.
		assertEquals("Please provide User Name!\nPlease provide First Name!\nPlease provide Last Name!\nPlease provide Role!\n"
				+ "Please provide Email Address!\nPlease provide valid E-mail Address!\nPlease provide Cellular Number!\nPlease provide City!\nPlease provide Street Name!\n"
				+ "Please select proper State!\n", ok());

		// With every field filled, only the format check fails: the address has no dot and suffix
		// after the domain.
		fill(form, "ann", "ann@example", "User", "Ohio");
		click(form, "Submit");
		assertEquals("Please provide valid E-mail Address!\n", ok());

		// ANN is saved directly first, so registering ann clashes with it and the users table
		// keeps one row.
		addUser("ANN", "USER");
		fill(form, "ann", "ann@example.com", "User", "Ohio");
		click(form, "Submit");
		assertEquals("User Name already exits. Please enter another user name!\n", ok());
		assertEquals(1, query("SELECT * FROM CMUNEGOW_TBL_USERS").size());

		fill(form, "eve", "eve@example.com", "User", "Ohio");
		// Eleven digits do not fit an int, so the parse error's message is shown, nothing is saved
		// and the form stays open.
		edt(() -> ((JTextField) field(form, "textField_Pincode")).setText("99999999999"));
		click(form, "Submit");
		assertEquals("For input string: \"99999999999\"", ok());
		assertEquals(1, query("SELECT * FROM CMUNEGOW_TBL_USERS").size());
		assertTrue(form.isShowing());
	}

	@Test
	void registerFieldsTakeNoTextPastTheirLimit() throws Exception {
		CreateUserOrAmin form = openRegisterForm();
		JTextField userName = field(form, "textField_UserName");
		// Twenty characters fit; the one more inserted by replaceSelection is dropped, so the text
		// stays as it was.
		edt(() -> {
			userName.setText("abcdefghijklmnopqrst");
			userName.replaceSelection("u");
		});
		assertEquals("abcdefghijklmnopqrst", userName.getText());
	}

	@Test
	void registerNumberFieldsTakeDigitsAndEditingKeysOnly() throws Exception {
		CreateUserOrAmin form = openRegisterForm();
		JTextField cellular = field(form, "textField_CellularNo");
		edt(() -> cellular.setText("555"));
		// The key event is queued like a real key press; once the event thread has drained,
		// backspace has removed one digit.
		later(() -> cellular.dispatchEvent(new KeyEvent(cellular, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b')));
		waitForEventThread();
		assertEquals("55", cellular.getText());

		// A letter shows a dialog and empties the field.
		later(() -> cellular.dispatchEvent(new KeyEvent(cellular, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')));
		assertEquals("* Enter only numeric digits(0-9)", ok());
		assertEquals("", cellular.getText());
	}

	@Test
	void registerCancelGoesBackToLogin() throws Exception {
		CreateUserOrAmin form = openRegisterForm();
		click(form, "Cancel");
		shown(JFrame.class);
		assertFalse(form.isDisplayable());
	}

	@Test
	void loginOpensTheLandingPageOfTheRole() throws Exception {
		addUser("ANN", "USER");
		addUser("BOSS", "ADMIN");
		Troubleticketlandingpage userPage = login("ann", "pw", "USER", Troubleticketlandingpage.class);
		// Logging in hides the login frame and opens only the user's page.
		assertFalse(isShown(JFrame.class));
		assertFalse(isShown(Adminlandingpage.class));
		// Closing the user page first lets the check below show that an admin login opens no user
		// page.
		edt(userPage::dispose);

		login("boss", "pw", "ADMIN", Adminlandingpage.class);
		assertFalse(isShown(Troubleticketlandingpage.class));
	}

	@Test
	void loginRejectsEmptyFieldsAndAWrongPair() throws Exception {
		// Blank names fail after trim and SELECT is the role placeholder; a null page means login
		// does not wait for a landing page.
		login("  ", "", "SELECT", null);
		assertEquals("Please enter the User Name!\nPlease enter the Password!\nPlease select the User Role!\n", ok());

		addUser("ANN", "USER");
		// Closes the first login window, so the check at the end sees only the window of this
		// attempt.
		closeWindows();
		// The name and password match but the role does not, so no page opens and the login window
		// stays.
		login("ann", "pw", "ADMIN", null);
		assertEquals("Username,Password and User Role pair not found.Please try Again!", ok());
		assertTrue(isShown(JFrame.class));
	}
}
