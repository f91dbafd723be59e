package com.tordera.tts.loginpage;

import com.tordera.tts.db.CreateDatabase;
import com.tordera.tts.db.SqlConnetion;
import com.tordera.tts.troubletickethelper.Troubletickethelper;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The Class Login is a Login Page for the Trouble Ticket System. The Login
 * Module checks the User Name, Password and Role against the registered users
 * and opens the landing page for the role. A User who is not registered yet can
 * register within the system. User Roles : USER=General Employees
 * ADMIN=System Administrators
 */
public class Login {

	/** Main frame object for the Login Page */
	public JFrame mainFrameObj;

	/** Text field for User Name */
	private JTextField textFieldUserName;

	/**
	 * Create DB object for the trouble ticket application. Initially it is set
	 * to NULL.
	 */
	private CreateDatabase createDatabaseObj = null;

	/**
	 * Db connection for the trouble ticket application. Initially it is set to
	 * NULL.
	 */
	private Connection dbConnection = null;

	/** Password field for User Password */
	private JPasswordField passwordFieldUsrPwd;

	/** User Role Box for Login Module */
	private JComboBox RoleComboBox;

	/** The str role. */
	String strRole = null;

	/** The str buffer. */
	private StringBuffer strBuffer = null;

	/**
	 * String holds the Validation error message when required fields are null.
	 */
	private String strValidationMsg = null;

	/**
	 * Launch the application. This method allows the User to use the instance
	 * of the class to execute
	 */
	public static void main(String[] args) {
		// Frame construction runs on the event dispatch thread. Any exception from the
		// constructor, such as a missing image resource, is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Login window = new Login();
					window.mainFrameObj.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create Login page for the application. This Constructor helps to the user
	 * for the creation of the login page and set up the database by invoking
	 * the setUpDataBase() method.
	 */
	public Login() {
		// The connection is opened before the UI is built. If it fails, a dialog is shown,
		// dbConnection stays null and the page still appears. authenticateRecords retries the
		// connection later.
		setUpDataBase();
		initialize();
	}

	/**
	 * Sets up data base for Login page. Opens the db connection used by the
	 * Login page and shows the error message if it fails.
	 */
	private void setUpDataBase() {

		// Any exception from dbConnector is caught here, so this method never throws, and
		// dbConnection is left null on failure.
		try {
			/*
			 * Opens the db connection while launching the application.
			 */
			this.dbConnection = SqlConnetion.dbConnector();

		} catch (Exception e) {

			javax.swing.JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

	/**
	 * Gets the user role i.e ADMIN/USER. This method returns the role selected
	 * in the role box. Based on this Role the landing page will be displayed.
	 * 
	 * @return the role for the user
	 */
	public String getUserRole() {

		// An index of -1 means nothing is selected. In that case the previous strRole is returned,
		// which can be null. The combo box starts at index 0, so -1 does not occur after
		// initialize.
		if (this.RoleComboBox.getSelectedIndex() != -1)
			this.strRole = (String) this.RoleComboBox.getItemAt(this.RoleComboBox.getSelectedIndex());
		return this.strRole;
	}

	/**
	 * Initializes the all the UI components of Login page. This method
	 * initializes all the components of the Login page is GUI format.
	 */
	private void initialize() {

		// The content pane uses a null layout, so every component below needs explicit setBounds
		// values.
		this.mainFrameObj = new JFrame();
		this.mainFrameObj.getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 20));
		this.mainFrameObj.setBounds(100, 100, 896, 486);
		// Closing the login window ends the whole application.
		this.mainFrameObj.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		this.mainFrameObj.getContentPane().setLayout(null);

		JMenuBar menuBarObj = new JMenuBar();
		JMenu fileObj = new JMenu("File");
		menuBarObj.add(fileObj);
		JMenuItem exitObj = new JMenuItem("Exit");

		fileObj.add(exitObj);
		exitObj.addActionListener(new ActionListener() {
			/**
			 * This method exits out of the application when use hits Exit from
			 * File menu
			 */
			@Override
			public void actionPerformed(ActionEvent evt) {
				System.exit(0);
			}
		});
		JMenu helpObj = new JMenu("Help");
		menuBarObj.add(helpObj);
		JMenuItem aboutAppObj = new JMenuItem("About Application");
		helpObj.add(aboutAppObj);
		aboutAppObj.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				javax.swing.JOptionPane.showMessageDialog(null,
						"1. This application helps the User/Admin to register to the Trouble Ticket System.\n"
								+ "2. User can use this application to create trouble tickets and monitor the status of the ticket. \n"
								+ "3. Admin can update the ticket remarks and close the ticket which are assigned to him",
						"Developed By Jordan Ellis and Riley Park", javax.swing.JOptionPane.INFORMATION_MESSAGE);
			}
		});
		this.mainFrameObj.setJMenuBar(menuBarObj);

		// These HSB values match the landing page background, so both frames show the same colour.
		this.mainFrameObj.getContentPane().setBackground(Color.getHSBColor(1.4f, 1.0f, 1.6f));

		JLabel lblTroubleTicketSystem = new JLabel("IT Trouble Ticket System");
		lblTroubleTicketSystem.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblTroubleTicketSystem.setBounds(392, 40, 286, 60);
		this.mainFrameObj.getContentPane().add(lblTroubleTicketSystem);

		this.textFieldUserName = new JTextField();
		this.textFieldUserName.setFont(new Font("Tahoma", Font.BOLD, 11));
		this.textFieldUserName.setBounds(526, 166, 200, 20);
		this.mainFrameObj.getContentPane().add(this.textFieldUserName);
		this.textFieldUserName.setColumns(10);

		JLabel lblUserId = new JLabel("User Id");
		lblUserId.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUserId.setBounds(392, 155, 77, 42);
		this.mainFrameObj.getContentPane().add(lblUserId);

		JLabel lblPassword = new JLabel("Password");
		lblPassword.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPassword.setBounds(392, 205, 68, 35);
		this.mainFrameObj.getContentPane().add(lblPassword);

		final JButton btnLogin = new JButton("Login");

		btnLogin.setFont(new Font("Tahoma", Font.BOLD, 12));
		// getResource returns null when /ok.png is not on the classpath. The ImageIcon constructor
		// then throws, and the Login constructor fails.
		Image btnImg = new ImageIcon(this.getClass().getResource("/ok.png")).getImage();
		btnLogin.setIcon(new ImageIcon(btnImg));

		btnLogin.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// The database is queried only when all three fields pass validation.
				if (validateFields()) {
					this.authenticateRecords();
				}
			}

			private boolean validateFields() {
				// The buffer is reset on every click, so messages from an earlier attempt do not
				// pile up.
				Login.this.strBuffer = new StringBuffer("");
				Boolean bValStatus = true;
				// A true result from the helper counts as missing input. All three checks always
				// run, so one dialog lists every missing field.
				if (Troubletickethelper.validateTextField(Login.this.textFieldUserName.getText())) {
					Login.this.strValidationMsg = "Please enter the User Name!";
					Login.this.strBuffer.append(Login.this.strValidationMsg + "\n");
					bValStatus = false;
				}

				if (Troubletickethelper.validateTextField(Login.this.passwordFieldUsrPwd.getText())) {
					Login.this.strValidationMsg = "Please enter the Password!";
					Login.this.strBuffer.append(Login.this.strValidationMsg + "\n");
					bValStatus = false;
				}
				// The "SELECT" placeholder at index 0 is what this check has to reject. The item
				// text is passed, not the index.
				if (Troubletickethelper.validateDropDown((String) Login.this.RoleComboBox.getSelectedItem())) {
					Login.this.strValidationMsg = "Please select the User Role!";
					Login.this.strBuffer.append(Login.this.strValidationMsg + "\n");
					bValStatus = false;
				}
				// The dialog appears only when at least one message was added.
				if (!Login.this.strBuffer.toString().equals(""))
					javax.swing.JOptionPane.showMessageDialog(null, Login.this.strBuffer);
				return bValStatus;
			}

			/**
			 * Authenticate records from the Login Table. This method will
			 * search for the login credentials passed. If the search is
			 * unsuccessful appropriate error message will be displayed
			 */
			private void authenticateRecords() {

				// The role is part of the match. The same name and password under the other role
				// finds no row.
				String sql = "SELECT * FROM DEMOUSR_TBL_USERS  WHERE USER_NAME = ? AND USER_PASSWORD = ? AND USER_ROLE= ?";

				PreparedStatement prepStmt = null;

				/* Opens the db connection again if it could not be opened at launch. */
				if (Login.this.dbConnection == null)
					Login.this.setUpDataBase();
				// If the retry also fails, setUpDataBase has already shown the error, so this
				// returns without another message.
				if (Login.this.dbConnection == null)
					return;

				try {
					prepStmt = Login.this.dbConnection.prepareStatement(sql);

					prepStmt.setString(1, Login.this.textFieldUserName.getText());

					prepStmt.setString(2, Login.this.passwordFieldUsrPwd.getText());

					prepStmt.setString(3, (String) Login.this.RoleComboBox.getSelectedItem());

					ResultSet rs = prepStmt.executeQuery();

					boolean bUserStatus = false;

					// Any number of matching rows counts as success; duplicates behave like a
					// single row.
					while (rs.next())
						bUserStatus = true;
					prepStmt.close();

					if (bUserStatus) {

						/**
						 * Invoke the role and initiates the user landing page
						 * based on the role. If the role is USER
						 * Troubleticketlandingpage will be displayed or if the
						 * role is ADMIN Adminlandingpage will be displayed.
						 */
						Login.this.strRole = Login.this.getUserRole();

						// The role is read again from the combo box, the same value bound to the
						// query. Only USER and ADMIN open a page. Any other value opens nothing,
						// but the connection is still closed below.
						if (Login.this.strRole.equalsIgnoreCase("USER")) {

							/** Invoke the User Landing Page and Dispose */
							Login.this.mainFrameObj.dispose();

							// The landing page opens its own connection. This one is no longer
							// needed after navigation.
							Troubleticketlandingpage ttlp = new Troubleticketlandingpage(

									Login.this.textFieldUserName.getText());

							ttlp.setVisible(true);
						} else if (Login.this.strRole.equalsIgnoreCase("ADMIN")) {

							/**
							 * Invoke the Admin Landing Page and Dispose the
							 * login page.
							 */
							Login.this.mainFrameObj.dispose();

							Adminlandingpage adlp = new Adminlandingpage(

									Login.this.textFieldUserName.getText());

							adlp.setVisible(true);
						}

						// This Login instance is not reused. Log Out builds a new Login, which
						// opens a fresh connection.
						Login.this.dbConnection.close();

					} else {

						// The same message covers a wrong name, a wrong password or a wrong role,
						// with no hint about which field failed.
						javax.swing.JOptionPane.showMessageDialog(null,
								"Username,Password and User Role pair not found.Please try Again!");
					}
				} catch (SQLException e) {

					javax.swing.JOptionPane.showMessageDialog(null, e.getMessage());
				}

			}
		});
		btnLogin.setBounds(411, 318, 116, 35);
		this.mainFrameObj.getContentPane().add(btnLogin);

		this.passwordFieldUsrPwd = new JPasswordField();
		this.passwordFieldUsrPwd.setBounds(526, 212, 200, 20);
		this.mainFrameObj.getContentPane().add(this.passwordFieldUsrPwd);

		JLabel lblIcon = new JLabel("");
		Image img = new ImageIcon(this.getClass().getResource("/login.png")).getImage();
		lblIcon.setIcon(new ImageIcon(img));

		lblIcon.setBounds(36, 88, 284, 249);
		this.mainFrameObj.getContentPane().add(lblIcon);

		JLabel lblRole = new JLabel("Role");
		lblRole.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblRole.setBounds(392, 260, 68, 32);
		this.mainFrameObj.getContentPane().add(lblRole);

		// "SELECT" goes first as a placeholder. Login compares the other two items by text against
		// "USER" and "ADMIN", so renaming them breaks navigation.
		DefaultComboBoxModel roleModel = new DefaultComboBoxModel();
		roleModel.addElement("SELECT");
		roleModel.addElement("USER");
		roleModel.addElement("ADMIN");
		this.RoleComboBox = new JComboBox(roleModel);
		this.RoleComboBox.setSelectedIndex(0);
		this.RoleComboBox.setBounds(526, 260, 200, 32);
		this.mainFrameObj.getContentPane().add(this.RoleComboBox);

		JButton btnRegisterNewUser = new JButton("Register New User");
		Image regNewUserImg = new ImageIcon(this.getClass().getResource("/regnewuser.png")).getImage();
		btnRegisterNewUser.setIcon(new ImageIcon(regNewUserImg));

		btnRegisterNewUser.addActionListener(new ActionListener() {
			/** User/Admin can register him in Create Login Page */
			public void actionPerformed(ActionEvent arg0) {

				/** Main Frame should be disposed and its db connection closed when the event occurs */
				Login.this.mainFrameObj.dispose();
				// The connection is closed only if it was opened. A close failure shows a dialog,
				// but the registration page still opens.
				try {
					if (Login.this.dbConnection != null)
						Login.this.dbConnection.close();
				} catch (SQLException e) {
					javax.swing.JOptionPane.showMessageDialog(null, e.getMessage());
				}
				CreateUserOrAmin createUserAdminObj = new CreateUserOrAmin();
				createUserAdminObj.setVisible(true);
			}
		});
		btnRegisterNewUser.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnRegisterNewUser.setBounds(555, 318, 171, 35);
		this.mainFrameObj.getContentPane().add(btnRegisterNewUser);
	}
}
