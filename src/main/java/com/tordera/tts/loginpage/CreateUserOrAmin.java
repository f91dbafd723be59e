/*
 * A Swing form that collects a new account's name, password, contact details, address and User or
 * Admin role. It checks the input, then writes the account to the database through two stored
 * procedure calls in one transaction. Submit runs validateFieldSatus first, and
 * insertRecordsIntoUser runs only if it passes. Both methods share the frame's connection,
 * callable statement and message fields rather than locals. A successful Submit and Cancel both
 * dispose this frame and show the main frame of the Login object created in the constructor.
 */
package com.tordera.tts.loginpage;

import com.tordera.tts.db.SqlConnetion;
import com.tordera.tts.troubletickethelper.IntegerField;
import com.tordera.tts.troubletickethelper.JTextFieldLimit;
import com.tordera.tts.troubletickethelper.Troubletickethelper;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class CreateUserOrAmin extends JFrame {

	private JPanel createUserOrAdminContetPane;
	private JTextField textField_UserName;
	private JTextField textField_FirstName;
	private JTextField textField_LastName;
	private JTextField textField_Email;
	private IntegerField textField_CellularNo;
	private JTextField textField_HouseNo;
	private JTextField textField_StreetName;
	private JTextField textField_Pincode;

	/**
	 * Reassigned from SqlConnetion.dbConnector() by each database method and closed at the end of
	 * that method's success path, so a fresh connection is used for every check and every insert.
	 */
	private Connection connectionObj = null;
	private static int count = 10;
	private JTextField textField_City;
	/**
	 * Holds the statement of whichever stored procedure insertRecordsIntoUser prepared last; the
	 * SQLException handler closes it from this field.
	 */
	CallableStatement callStObj = null;
	/**
	 * Rebuilt on every validation pass; each failed check appends one line, and a non-empty buffer
	 * is what triggers the error dialog.
	 */
	StringBuffer strBuffer=null;
	String strValidationMessage =null;
	private JPasswordField textField_Password;

	/**
	 * Builds and shows the form on the Swing event thread, where Swing components are meant to be
	 * created.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					CreateUserOrAmin frame = new CreateUserOrAmin();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The Login is created up front so the Submit and Cancel handlers can later reach its
	 * mainFrameObj. EXIT_ON_CLOSE means closing the window from its title bar ends the whole
	 * application, while the buttons only dispose this frame.
	 */
	public CreateUserOrAmin() {
		Login loginObj = new Login();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 741, 479);
		createUserOrAdminContetPane = new JPanel();
		createUserOrAdminContetPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		createUserOrAdminContetPane.setBackground(Color.getHSBColor(1.4f, 1.0f, 1.6f));
		setContentPane(createUserOrAdminContetPane);
		// With a null layout every component needs explicit setBounds, and nothing resizes with
		// the window.
		createUserOrAdminContetPane.setLayout(null);

		JLabel label = new JLabel("");
		label.setBounds(5, 5, 424, 0);
		createUserOrAdminContetPane.add(label);

		JLabel lblCreateUseramin = new JLabel("Create User/Amin");
		lblCreateUseramin.setFont(new Font("Tahoma", Font.BOLD, 19));
		lblCreateUseramin.setBounds(265, 5, 199, 36);
		createUserOrAdminContetPane.add(lblCreateUseramin);

		JLabel lblUserNameFld = new JLabel("User Name");
		lblUserNameFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblUserNameFld.setBounds(56, 69, 81, 17);
		createUserOrAdminContetPane.add(lblUserNameFld);

		textField_UserName = new JTextField();
		textField_UserName.setBounds(165, 69, 132, 20);
		// setDocument swaps in a JTextFieldLimit built with 20. The text fields below use the same
		// pattern with their own sizes, applied right after construction, before any text is
		// typed.
		textField_UserName.setDocument(new JTextFieldLimit(20));
		createUserOrAdminContetPane.add(textField_UserName);
		textField_UserName.setColumns(10);

		JLabel lblFirstNameFld = new JLabel("First Name");
		lblFirstNameFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblFirstNameFld.setBounds(357, 71, 72, 15);
		createUserOrAdminContetPane.add(lblFirstNameFld);

		textField_FirstName = new JTextField();
		textField_FirstName.setBounds(503, 68, 137, 20);
		textField_FirstName.setDocument(new JTextFieldLimit(40));
		createUserOrAdminContetPane.add(textField_FirstName);
		textField_FirstName.setColumns(10);

		JLabel lblLastNameFld = new JLabel("Last Name");
		lblLastNameFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblLastNameFld.setBounds(56, 107, 81, 17);
		createUserOrAdminContetPane.add(lblLastNameFld);

		textField_LastName = new JTextField();
		textField_LastName.setBounds(165, 105, 132, 20);
		textField_LastName.setDocument(new JTextFieldLimit(40));
		createUserOrAdminContetPane.add(textField_LastName);
		textField_LastName.setColumns(10);

		JLabel lblPassword = new JLabel("Password");
		lblPassword.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblPassword.setBounds(56, 146, 81, 14);
		createUserOrAdminContetPane.add(lblPassword);

		JLabel lblEmailFld = new JLabel("Email");
		lblEmailFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblEmailFld.setBounds(357, 149, 60, 14);
		createUserOrAdminContetPane.add(lblEmailFld);

		textField_Email = new JTextField();
		textField_Email.setBounds(503, 146, 137, 20);
		textField_Email.setDocument(new JTextFieldLimit(50));
		createUserOrAdminContetPane.add(textField_Email);
		textField_Email.setColumns(10);

		JLabel lblRoleFld = new JLabel("Role");
		lblRoleFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblRoleFld.setBounds(56, 183, 60, 14);
		createUserOrAdminContetPane.add(lblRoleFld);

		JLabel lblHouseNumberFld = new JLabel("House Number");
		lblHouseNumberFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblHouseNumberFld.setBounds(357, 184, 96, 14);
		createUserOrAdminContetPane.add(lblHouseNumberFld);

		JLabel lblCellularNumberFld = new JLabel("Cellular Number");
		lblCellularNumberFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblCellularNumberFld.setBounds(357, 108, 107, 14);
		createUserOrAdminContetPane.add(lblCellularNumberFld);

		// The cellular number is later parsed with Long.parseLong because a ten-digit value such
		// as 9876543210 exceeds the int maximum of 2147483647.
		textField_CellularNo = new IntegerField();
		textField_CellularNo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {

				// Digits pass. CHAR_UNDEFINED, reported for keys with no character such as arrows
				// or Shift, also passes, as do ISO control characters such as Backspace. Any other
				// key shows a dialog and clears the whole field, not just the offending character.
				if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9' || evt.getKeyChar() == KeyEvent.CHAR_UNDEFINED
						|| Character.isISOControl(evt.getKeyChar())) {
					textField_CellularNo.setEditable(true);
				} else {
					textField_CellularNo.setEditable(true);
					JOptionPane.showMessageDialog(null, "* Enter only numeric digits(0-9)");
					textField_CellularNo.setText("");
				}
			}
		});
		textField_CellularNo.setBounds(503, 105, 137, 20);
		// The key listener added above stays on the component after the document is replaced, and
		// the limit of 10 matches a ten-digit number.
		textField_CellularNo.setDocument(new JTextFieldLimit(10));
		createUserOrAdminContetPane.add(textField_CellularNo);
		textField_CellularNo.setColumns(10);

		textField_HouseNo = new JTextField();

		// Same digit filter as the cellular field. No length limit is set here, and the value is
		// later read with parseInteger, which turns an empty field into 0.
		textField_HouseNo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {

				if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9' || evt.getKeyChar() == KeyEvent.CHAR_UNDEFINED
						|| Character.isISOControl(evt.getKeyChar())) {
					textField_HouseNo.setEditable(true);
				} else {
					textField_HouseNo.setEditable(true);
					JOptionPane.showMessageDialog(null, "* Enter only numeric digits(0-9)");
					textField_HouseNo.setText("");
				}
			}
		});
		textField_HouseNo.setBounds(503, 181, 137, 20);
		createUserOrAdminContetPane.add(textField_HouseNo);
		textField_HouseNo.setColumns(10);

		JLabel lblStreetNameFld = new JLabel("Street Name");
		lblStreetNameFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblStreetNameFld.setBounds(56, 216, 96, 14);
		createUserOrAdminContetPane.add(lblStreetNameFld);

		JLabel lblCityFld = new JLabel("City");
		lblCityFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblCityFld.setBounds(357, 256, 46, 14);
		createUserOrAdminContetPane.add(lblCityFld);

		JLabel lblStateFld = new JLabel("State");
		lblStateFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblStateFld.setBounds(357, 216, 46, 14);
		createUserOrAdminContetPane.add(lblStateFld);

		// "Select" sits at index 0 as the placeholder shown initially; the state check passes the
		// selected item to validateDropDown.
		final DefaultComboBoxModel<String> stateModel = new DefaultComboBoxModel<>(
				new String[] { "Select", "Alabama", "Arizona", "California", "Colorado", "Florida", "Iowa", "Illinois",
						"Kansas", "Maryland", "Missouri", "Nebraska", "Nevada", "New Jersey", "New York", "Ohio",
						"Okhlahoma", "Pennsylvania", "Texas", "Virginia", "Wisconsin" });
		final JComboBox<String> comboBox_State = new JComboBox<>(stateModel);
		comboBox_State.setBounds(503, 210, 137, 26);
		createUserOrAdminContetPane.add(comboBox_State);

		textField_StreetName = new JTextField();
		textField_StreetName.setBounds(165, 214, 132, 20);
		textField_StreetName.setDocument(new JTextFieldLimit(25));
		createUserOrAdminContetPane.add(textField_StreetName);
		textField_StreetName.setColumns(10);

		// The group makes the two roles mutually exclusive. Neither starts selected, so
		// getSelectedButtonText returns null until the user clicks one.
		ButtonGroup rolebtnGroup = new ButtonGroup();
		JRadioButton rdbtnUser = new JRadioButton("User");
		rdbtnUser.setFont(new Font("Tahoma", Font.BOLD, 12));
		rdbtnUser.setBounds(165, 179, 60, 23);
		rolebtnGroup.add(rdbtnUser);
		createUserOrAdminContetPane.add(rdbtnUser);

		JRadioButton rdbtnAdmin = new JRadioButton("Admin");
		rdbtnAdmin.setFont(new Font("Tahoma", Font.BOLD, 12));
		rdbtnAdmin.setBounds(227, 179, 70, 23);
		rolebtnGroup.add(rdbtnAdmin);
		createUserOrAdminContetPane.add(rdbtnAdmin);

		JLabel lblPincodeFld = new JLabel("Pincode");
		lblPincodeFld.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblPincodeFld.setBounds(56, 256, 60, 14);
		createUserOrAdminContetPane.add(lblPincodeFld);

		JButton btnSubmt = new JButton("Submit");
		btnSubmt.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnSubmt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// The insert runs only when every check has passed; otherwise the dialog from
				// validation is the only feedback.
				if (validateFieldSatus()) {
					insertRecordsIntoUser();
				}

			}

			// Runs every check without stopping, so all problems appear in one dialog. For
			// example, a blank user name plus an unselected state yields two lines. A true result
			// from validateTextField or validateDropDown is treated as a failure. House number,
			// pincode and password are not checked here.
			private boolean validateFieldSatus() {

				strBuffer = new StringBuffer("");
				strValidationMessage = new String();
				Boolean bBoolFldStatus = true;
				
				// function to check user name filed is providing or not
				if (Troubletickethelper.validateTextField(textField_UserName.getText())) {
					strValidationMessage = "Please provide User Name!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check first name filed is providing or not
				if (Troubletickethelper.validateTextField(textField_FirstName.getText())) {
					strValidationMessage = "Please provide First Name!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check last name filed  is providing or not
				if (Troubletickethelper.validateTextField(textField_LastName.getText())) {
					strValidationMessage = "Please provide Last Name!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check role in selected or not
				if (Troubletickethelper.validateTextField(getSelectedButtonText(rolebtnGroup))) {
					strValidationMessage = "Please provide Role!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check email field is providing or not
				if (Troubletickethelper.validateTextField(textField_Email.getText())) {
					strValidationMessage = "Please provide Email Address!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check validated email
				if (!Troubletickethelper.validateEmail(textField_Email.getText())) {
					strValidationMessage = "Please provide valid E-mail Address!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check cellular number field is providing or not
				if (Troubletickethelper.validateTextField(textField_CellularNo.getText())) {
					strValidationMessage = "Please provide Cellular Number!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check city filed is providing or not
				if (Troubletickethelper.validateTextField(textField_City.getText())) {
					strValidationMessage = "Please provide City!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check street name field is providing or not
				if (Troubletickethelper.validateTextField(textField_StreetName.getText())) {
					strValidationMessage = "Please provide Street Name!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// function to check state combo box
				if (Troubletickethelper.validateDropDown((String)comboBox_State.getSelectedItem())) {
					strValidationMessage = "Please select proper State!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}
				
				// function to check whether the user name already exists
				if (checkForUserName(textField_UserName.getText())) {
					strValidationMessage = "User Name already exits. Please enter another user name!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}

				// The dialog appears only when at least one message was collected; the returned
				// flag tells the caller whether to insert.
				if (!strBuffer.toString().equals("")) {
					JOptionPane.showMessageDialog(null, (strBuffer));
				}
				return bBoolFldStatus;

			}

			// Method to check existence of user name
			
			private boolean checkForUserName(String strUserName) {
				boolean bStatus = false;
				try {
					connectionObj = SqlConnetion.dbConnector();
					String sqlString = "SELECT * FROM CMUNEGOW_TBL_USERS WHERE USER_NAME = ?";
					PreparedStatement pStatementObj = connectionObj.prepareStatement(sqlString);
					pStatementObj.setString(1, strUserName);
					ResultSet rs = pStatementObj.executeQuery();
					while (rs.next()) {
						bStatus = true;
					}
					connectionObj.close();
				} catch (SQLException e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
				return bStatus;
			}


			/* This method is used for inserting user records into user table.
			 * This is also used to call stored procedure
			 */
			private void insertRecordsIntoUser() {
				
				try {

					connectionObj = SqlConnetion.dbConnector();
					// Auto-commit is turned off so both procedure calls become permanent together
					// at the commit below, or are undone together by the rollback in the handlers.
					connectionObj.setAutoCommit(false);
					
					String sqlInsertUserProcedure = "{ call cmam_createUserorAdmin(?,?,?,?,?,?,?)}";
					callStObj = connectionObj.prepareCall(sqlInsertUserProcedure);
					// The user name is upper-cased, and the same upper-cased value is passed to
					// the address call so both records carry the same key.
					callStObj.setString(1, textField_UserName.getText().toUpperCase());
					callStObj.setString(2, textField_FirstName.getText());
					callStObj.setString(3, textField_LastName.getText());
					callStObj.setString(4, textField_Password.getText());
					callStObj.setString(5, textField_Email.getText());
					// Validation has already required a non-blank value; trim removes surrounding
					// spaces before parsing to a long.
					callStObj.setLong(6, Long.parseLong(textField_CellularNo.getText().trim()));
					// The radio label "User" or "Admin" is stored as "USER" or "ADMIN"; validation
					// has already ensured a role is selected, so the text is not null here.
					callStObj.setString(7, (getSelectedButtonText(rolebtnGroup)).toUpperCase());
					callStObj.execute();
					callStObj.close();

					// Call to cmam_addUserOrAdminAddress stored procedure 
					
					String sqlInsertUserAddress = "{call cmam_addUserOrAdminAddress(?,?,?,?,?,?)}";
					callStObj = connectionObj.prepareCall(sqlInsertUserAddress);
					callStObj.setString(1, textField_UserName.getText().toUpperCase());
					// parseInteger turns an empty house number into 0 rather than failing the
					// parse.
					callStObj.setInt(2, parseInteger(textField_HouseNo.getText()));
					callStObj.setString(3, textField_StreetName.getText());
					callStObj.setString(4, (String) comboBox_State.getSelectedItem());
					callStObj.setString(5, textField_City.getText());
					callStObj.setInt(6, (parseInteger(textField_Pincode.getText())));
					callStObj.execute();

					// Commits both procedure calls at once; if the address call fails first, the
					// handler's rollback also undoes the account insert.
					connectionObj.commit();
					
					// Condition to show proper user register message as user or admin
					if (getSelectedButtonText(rolebtnGroup).equalsIgnoreCase("USER")) {
						JOptionPane.showMessageDialog(null, "User " + textField_FirstName.getText() + " successfully registered!");
					} else {
						JOptionPane.showMessageDialog(null, "Admin " + textField_FirstName.getText() + " successfully registered!");
					}

					// The frame is disposed and the login main frame shown before the connection
					// is closed.
					dispose();
					loginObj.mainFrameObj.setVisible(true);
					connectionObj.close();

				} catch (SQLException e) {
					if (connectionObj != null) {
						try {
							JOptionPane.showMessageDialog(null, "Transaction is being rolled back");
							connectionObj.rollback();
							JOptionPane.showMessageDialog(null, e.getMessage());
							callStObj.close();
							connectionObj.close();
						} catch (SQLException excep) {
							System.out.println(excep.getMessage());
						}
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
					try {
						connectionObj.rollback();
						connectionObj.close();
					} catch (SQLException excep) {
						System.out.println(excep.getMessage());
					}
				}

			}

			// method to parse integer value
			private Integer parseInteger(String s) {

				if (s != null && !s.isEmpty()) {
					return Integer.parseInt(s);
				}
				return 0;
			}

		});
		btnSubmt.setBounds(235, 349, 107, 26);
		createUserOrAdminContetPane.add(btnSubmt);

		JButton btnCancl = new JButton("Cancel");
		btnCancl.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnCancl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Leaves without saving anything and returns to the login main frame.
				createUserOrAdminContetPane.invalidate();
				dispose();
				loginObj.mainFrameObj.setVisible(true);
			}
		});
		btnCancl.setBounds(356, 349, 108, 26);
		createUserOrAdminContetPane.add(btnCancl);

		textField_Pincode = new JTextField();

		// Same digit filter as the house number field. The pincode also has no length limit, so
		// its value can exceed the int range when parsed.
		textField_Pincode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {

				if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9' || evt.getKeyChar() == KeyEvent.CHAR_UNDEFINED
						|| Character.isISOControl(evt.getKeyChar())) {
					textField_Pincode.setEditable(true);
				} else {
					textField_Pincode.setEditable(true);
					JOptionPane.showMessageDialog(null, "* Enter only numeric digits(0-9)");
					textField_Pincode.setText("");
				}
			}
		});
		textField_Pincode.setBounds(165, 253, 132, 20);
		createUserOrAdminContetPane.add(textField_Pincode);
		textField_Pincode.setColumns(10);

		// Created after the Submit listener is defined; the listener reads this field only when
		// clicked, by which time the constructor has assigned it.
		textField_City = new JTextField();
		textField_City.setDocument(new JTextFieldLimit(25));
		textField_City.setBounds(503, 253, 137, 20);
		createUserOrAdminContetPane.add(textField_City);
		textField_City.setColumns(10);

		// getText on this password field supplies the stored password in insertRecordsIntoUser; no
		// validation check reads it.
		textField_Password = new JPasswordField();
		textField_Password.setBounds(165, 144, 132, 20);
		createUserOrAdminContetPane.add(textField_Password);

	}

	/**
	 * Walks the group's buttons and returns the label of the first selected one. It returns null
	 * when none is selected, which the role check depends on.
	 */
	private String getSelectedButtonText(ButtonGroup buttonGroup) {
		Enumeration<AbstractButton> buttons = buttonGroup.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			if (button.isSelected()) {
				return button.getText();
			}
		}
		return null;
	}

}
