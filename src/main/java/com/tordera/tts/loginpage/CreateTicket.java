package com.tordera.tts.loginpage;

import com.tordera.tts.db.SqlConnetion;
import com.tordera.tts.troubletickethelper.Troubletickethelper;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/** This program creates trouble tickets.
 * Details are captured and inserted into the DB.
 * We use a stored procedure to insert records into the DB.
 * A user adds tickets, an admin will be 
 * randomly assigned to solve the trouble ticket. We fetch 
 * all the admin names from the DB and randomly assign admin 
 * to each trouble ticket when the trouble ticket is created 
 * and insert the records into database
 */


public class CreateTicket extends JFrame {

	private JPanel contentPane;
	private JTextField text_UserNameFld;
	private static String strUserNme;
	private Connection connectionObj = null;
	private Random randomGenerator;
	private Troubleticketlandingpage ttLandingPage;
	private StringBuffer strBuffer;
	private String strValidationMessage;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// This passes the static strUserNme, which only setUserName assigns. So the
					// frame gets whatever value that field holds at launch.
					CreateTicket frame = new CreateTicket(strUserNme);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public CreateTicket(final String strUsrName) {
		// This must run before the user name field is filled, because that field reads the static
		// strUserNme. It also creates ttLandingPage, which the Submit and Cancel handlers show later.
		setUserName(strUsrName);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 728, 475);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setBackground(Color.getHSBColor(1.4f, 1.0f, 1.6f));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JLabel lblCreateTicket = new JLabel("Create Trouble Ticket");
		lblCreateTicket.setFont(new Font("Tahoma", Font.BOLD, 17));
		lblCreateTicket.setBounds(299, 29, 184, 39);
		contentPane.add(lblCreateTicket);
		
		JLabel lblUserName = new JLabel("User Name");
		lblUserName.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUserName.setBounds(97, 102, 80, 26);
		contentPane.add(lblUserName);
		
		JLabel lblTicketCategory = new JLabel("Ticket Category");
		lblTicketCategory.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTicketCategory.setBounds(97, 145, 118, 20);
		contentPane.add(lblTicketCategory);
		
		JLabel lblTicketPriority = new JLabel("Ticket Priority");
		lblTicketPriority.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTicketPriority.setBounds(97, 188, 95, 20);
		contentPane.add(lblTicketPriority);
		
		JLabel lblTicketDescription = new JLabel("Ticket Description");
		lblTicketDescription.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTicketDescription.setBounds(97, 234, 131, 19);
		contentPane.add(lblTicketDescription);

		text_UserNameFld = new JTextField();
		text_UserNameFld.setBounds(262, 99, 221, 20);
		/*
		 * Display user name on UI based on user loggedInUI so, We set user name using
		 * setText method on UI
		 */
		text_UserNameFld.setText(strUserNme);
		// Username field is not editable
		text_UserNameFld.setEditable(false);
		contentPane.add(text_UserNameFld);
		text_UserNameFld.setColumns(10);
		/*
		 * Comboboxes creates a list of items so, that user creating Troublr Ticket can
		 * select items from the list. The lists are defined in the models of
		 * comboBox_TicktCategry and comboBox_TicktPriority respectively and displayed here.
		 */
		DefaultComboBoxModel ticketCategoryModel = new DefaultComboBoxModel(new String[] {
				"SELECT", "OS ISSUE", "NETWORKING ISSUE",
				"HARDWARE ISSUE","SOFTWARE INSTALL","SOFTWARE UNINSTALL","INTENET CONNECTIVITY ISSUE",
				"LOGIN ISSUE","COMPUTER ALLOCATE REQUEST","COMUTER RESTART ISSUE","OTHERS"});
		final JComboBox comboBox_TicktCategry = new JComboBox(ticketCategoryModel);
		comboBox_TicktCategry.setBounds(262, 139, 221, 26);
		contentPane.add(comboBox_TicktCategry);
		
		DefaultComboBoxModel ticketPriorityModel = new DefaultComboBoxModel(new String[] {
				"SELECT", "LOW", "MEDIUM", "HIGH" });
		final JComboBox comboBox_TicktPriority = new JComboBox(ticketPriorityModel);
		comboBox_TicktPriority.setBounds(262, 182, 221, 26);
		contentPane.add(comboBox_TicktPriority);
		
		final JTextArea textArea_ticktDesc = new JTextArea();
		textArea_ticktDesc.setBounds(262, 234, 402, 52);
		contentPane.add(textArea_ticktDesc);
		
		/**
		 * Submit trouble ticket details.
		 */
		
		JButton btntickt_SubmitBtn = new JButton("Submit");
		btntickt_SubmitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// A ticket is inserted only when every field check passes.
				if (validateFieldSatus()) {
					insertRecordsIntoTroubleTicket();
					}
			}

			/**
			 * validate trouble ticket details
			 */
			
			private boolean validateFieldSatus() {
				// The buffer and message are rebuilt on each click, so messages from an earlier
				// submit never carry over.
				strBuffer= new StringBuffer("");
				strValidationMessage = new String();
				Boolean bBoolFldStatus = true;
				// A true result from the helper counts as a failed check. All three checks always
				// run, so every problem is reported in one dialog instead of stopping at the
				// first.
				if (Troubletickethelper.validateDropDown((String) comboBox_TicktCategry
						.getSelectedItem())){
					strValidationMessage = "Please select valid ticket category!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				} 
				if (Troubletickethelper.validateDropDown((String) comboBox_TicktPriority
						.getSelectedItem())){
					strValidationMessage = "Please select valid ticket priority!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				} 
				if (Troubletickethelper.validateTextField(textArea_ticktDesc
						.getText())){
					strValidationMessage = "Please provide ticket description!";
					strBuffer.append(strValidationMessage + "\n");
					bBoolFldStatus = false;
				}
			// The dialog appears only when at least one check added a message. An empty buffer
			// means the result is true.
			if (!strBuffer.toString().equalsIgnoreCase("")){
			// Error message displayed if any problem identified during validation 
				JOptionPane.showMessageDialog(null,strBuffer);
			}
				return bBoolFldStatus;
			}

			/**
			 *  Design insert query with stored procedure.
			 *  Create trouble ticket when we click the submit button based on availability of the ADMIN user from DB
			 */
			
			private void insertRecordsIntoTroubleTicket() {
				try {
					connectionObj = SqlConnetion.dbConnector();
					// With auto-commit off, the stored procedure call only persists at the commit
					// after execute. When no admin is found, nothing is executed or committed.
					connectionObj.setAutoCommit(false);
// Insert record via procedure in DB			
					String sqlInsertProcedure = "{ call cmam_addTroubleTicket(?,?,?,?,?,?,?,?,?,?)}";
					CallableStatement cs = connectionObj.prepareCall(sqlInsertProcedure);
					cs.setString(1, (String) comboBox_TicktPriority
							.getSelectedItem());
					cs.setString(2, null);
					cs.setString(3, "OPEN");
					cs.setString(4, textArea_ticktDesc.getText());
					cs.setString(5, (String) comboBox_TicktCategry.getSelectedItem());
					// The pattern gives a 19-character text with zero-padded fields and a 24-hour
					// clock. It uses the JVM default time zone, and the value is sent as a string,
					// not a timestamp.
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
// store ticket opening date				
					String strtickOpneDate = dateFormat.format(date);
					cs.setString(6, strtickOpneDate);
					cs.setString(7,null);
					// This uses the constructor argument captured by the listener, not the static
					// field. The two differ if another frame has since changed strUserNme.
					cs.setString(8,strUsrName);
					// Parameter 10 is always "N" for a new ticket. Parameters 2 and 7 are always
					// sent as SQL NULL.
					cs.setString(10, "N");
// fetch all ADMIN users
					String sqlSelect = "SELECT USER_NAME FROM CMUNEGOW_TBL_USERS WHERE USER_ROLE = ?";
					ArrayList<String> arrUserAdmin = new ArrayList<String>();
					PreparedStatement pstObj = connectionObj.prepareStatement(sqlSelect);
					pstObj.setString(1, "ADMIN");
					ResultSet rs = pstObj.executeQuery();
					while (rs.next()) {
						arrUserAdmin.add(rs.getString("USER_NAME"));
					}
// generate random no as per available of ADMIN user
					randomGenerator = new Random();
					// This size check guards nextInt, which throws IllegalArgumentException for a
					// bound of 0.
					if(arrUserAdmin.size()==0){
// cannot create trouble ticket if no admin user found in the DB to solve ticket
						JOptionPane.showMessageDialog(null,"Sorry, currently there are no admin"
								+ "for the trouble ticket system.Your ticket cannot be solved!");
					}
					else{
						// nextInt(n) returns 0 to n-1. With 3 admins the index is 0, 1 or 2, each
						// equally likely, so get(index) stays in range.
						int index = randomGenerator.nextInt(arrUserAdmin.size());
						cs.setString(9, arrUserAdmin.get(index));
						cs.execute();
						connectionObj.commit();
						JOptionPane.showMessageDialog(null,
								"Your Trouble Ticket is successfully Created");
						}
//close the form
					dispose();
					ttLandingPage.setVisible(true);
					connectionObj.close(); 
				} catch (SQLException e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}
		});
		btntickt_SubmitBtn.setBounds(185, 390, 89, 23);
		contentPane.add(btntickt_SubmitBtn);

		/**
		 * Cancel trouble ticket creation.
		 */
		
		JButton btnticket_CancelBtn = new JButton("Cancel");
		btnticket_CancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
				//displays troubleticketlandingpage
				ttLandingPage.setVisible(true);
            }
		});
		btnticket_CancelBtn.setBounds(321, 390, 89, 23);
		contentPane.add(btnticket_CancelBtn);
		
		JButton btnticket_Clear = new JButton("Clear");
		btnticket_Clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
//set data for by default		
				textArea_ticktDesc.setText("");                     
				// Index 0 is the "SELECT" placeholder in both combo boxes. That is the entry the
				// validation rejects.
				comboBox_TicktCategry.setSelectedIndex(0);
				comboBox_TicktPriority.setSelectedIndex(0);
				
			}
		});
		btnticket_Clear.setBounds(456, 390, 89, 23);
		contentPane.add(btnticket_Clear);
	}

	/**
	 * strUserNme is static, so every CreateTicket instance shares the last name set here.
	 */
	private void setUserName(String strUsrName) {
		strUserNme = strUsrName;
// next view UI call
		ttLandingPage = new Troubleticketlandingpage(strUsrName);
	}
}
