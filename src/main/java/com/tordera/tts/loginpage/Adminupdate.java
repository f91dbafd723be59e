/*
 * Opens one ticket for an admin in view or update mode. In update mode, Submit writes the chosen
 * status, the remarks and a close date back to the ticket table. The constructor first stores the
 * ticket id, mode flag and user name in static fields. It then builds the form and loads the
 * ticket with fetchRecords, and only after that enables or disables the status box and remarks
 * area according to the mode. Each database step opens its own connection and closes it on
 * success. Submit and Cancel both dispose this frame and open a new Adminlandingpage for the same
 * user.
 */
package com.tordera.tts.loginpage;

import com.tordera.tts.db.SqlConnetion;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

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

@SuppressWarnings("serial")
public class Adminupdate extends JFrame {

	private JPanel contentPane;
	private JTextField txtFld_ticktCreatedBy;

	/**
	 * Static and set by setAdminFields on every construction, so main passes whatever the last
	 * frame stored, or nulls on a fresh start.
	 */
	private static String ticket_Id;
	private static String strAdminFlg;
	private static String strUserName;
	/**
	 * fetchRecords and updateTicketInformation each open this anew and close it on their success
	 * path.
	 */
	private Connection connectionObj;
	/**
	 * These hold the values from the last row fetchRecords reads, and stay null if no ticket
	 * matches.
	 */
	private String strTCategory;
	private String strTPriority;
	private String strTCreatedBy;
	private String strTComment;
	private String strTStatus;
	private String strTDesc;
	private JComboBox comboBox_ticktCatgry;
	private JComboBox comboBox_ticktPriorty;
	private JComboBox comboBox_ticktStatus;
	private JTextArea textArea_ticktDesc;
	private JTextArea textArea_adminRemarks;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Adminupdate frame = new Adminupdate(ticket_Id, strAdminFlg, strUserName);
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
	public Adminupdate(String ticket_Id, String strAdminFlg, String strUserNme) {
		// This must come first, because the welcome label, fetchRecords and the mode check below
		// all read the static fields it sets.
		setAdminFields(ticket_Id, strAdminFlg, strUserNme);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 866, 513);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setBackground(Color.getHSBColor(1.4f, 1.0f, 1.6f));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblViewupdateTicketBy = new JLabel("");
		lblViewupdateTicketBy.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblViewupdateTicketBy.setBounds(352, 11, 244, 34);
		contentPane.add(lblViewupdateTicketBy);

		JLabel lblTicketCreatedBy = new JLabel("Ticket Created By");
		lblTicketCreatedBy.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblTicketCreatedBy.setBounds(182, 110, 117, 21);
		contentPane.add(lblTicketCreatedBy);

		JLabel lblTicketCategory = new JLabel("Ticket Category");
		lblTicketCategory.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblTicketCategory.setBounds(182, 161, 107, 14);
		contentPane.add(lblTicketCategory);

		JLabel lblTicketPriority = new JLabel("Ticket Priority");
		lblTicketPriority.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblTicketPriority.setBounds(182, 211, 107, 14);
		contentPane.add(lblTicketPriority);

		JLabel lblTicketStatus = new JLabel("Ticket Status");
		lblTicketStatus.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblTicketStatus.setBounds(182, 259, 90, 14);
		contentPane.add(lblTicketStatus);

		JLabel lblTicketDescription = new JLabel("Ticket Description");
		lblTicketDescription.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblTicketDescription.setBounds(182, 312, 117, 14);
		contentPane.add(lblTicketDescription);

		JLabel lblAdminRemarks = new JLabel("Admin Remarks");
		lblAdminRemarks.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblAdminRemarks.setBounds(182, 365, 107, 14);
		contentPane.add(lblAdminRemarks);

		// strUserName is the static field, already set to the strUserNme argument.
		JLabel lblWelcome = new JLabel("Welcome " + strUserName);
		lblWelcome.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblWelcome.setBounds(384, 56, 155, 14);
		contentPane.add(lblWelcome);

		txtFld_ticktCreatedBy = new JTextField();
		txtFld_ticktCreatedBy.setEditable(false);
		txtFld_ticktCreatedBy.setEnabled(false);
		txtFld_ticktCreatedBy.setBounds(362, 110, 211, 21);
		contentPane.add(txtFld_ticktCreatedBy);
		txtFld_ticktCreatedBy.setColumns(10);
		// fetchRecords later replaces this with TICKET_CREATEDBY, so the admin's own name remains
		// only if the load fails before that point.
		txtFld_ticktCreatedBy.setText(strUserName);

		// setSelectedItem in fetchRecords picks an entry only if the stored TICKET_CATEGORY
		// matches it exactly; otherwise the entry already selected, at first SELECT, stays shown.
		DefaultComboBoxModel ticketCategoryModel = new DefaultComboBoxModel(new String[] { "SELECT", "OS ISSUE", "NETWORKING ISSUE", "HARDWARE ISSUE",
				"SOFTWARE INSTALL", "SOFTWARE UNINSTALL", "INTENET CONNECTIVITY ISSUE", "LOGIN ISSUE", "COMPUTER ALLOCATE REQUEST",
				"COMUTER RESTART ISSUE", "OTHERS" });
		comboBox_ticktCatgry = new JComboBox(ticketCategoryModel);
		comboBox_ticktCatgry.setEnabled(false);
		comboBox_ticktCatgry.setBounds(362, 158, 211, 21);
		contentPane.add(comboBox_ticktCatgry);

		DefaultComboBoxModel ticketPriorityModel = new DefaultComboBoxModel(new String[] { "SELECT", "LOW", "MEDIUM", "HIGH" });
		comboBox_ticktPriorty = new JComboBox(ticketPriorityModel);
		comboBox_ticktPriorty.setEnabled(false);
		comboBox_ticktPriorty.setBounds(362, 208, 211, 21);
		contentPane.add(comboBox_ticktPriorty);

		DefaultComboBoxModel ticketStatusModel = new DefaultComboBoxModel(new String[] { "SELECT", "OPEN", "CLOSED" });
		comboBox_ticktStatus = new JComboBox(ticketStatusModel);
		// Because the box is editable, a stored status that is not in the list can still be shown,
		// and the admin can type any status; Submit saves whatever item is selected.
		comboBox_ticktStatus.setEditable(true);
		comboBox_ticktStatus.setBounds(362, 254, 211, 23);
		contentPane.add(comboBox_ticktStatus);

		textArea_ticktDesc = new JTextArea();
		textArea_ticktDesc.setEditable(false);
		textArea_ticktDesc.setEnabled(false);
		textArea_ticktDesc.setBounds(362, 308, 329, 39);
		contentPane.add(textArea_ticktDesc);

		textArea_adminRemarks = new JTextArea();
		textArea_adminRemarks.setBounds(362, 361, 329, 39);
		contentPane.add(textArea_adminRemarks);

		JButton btnSubmit = new JButton("Submit");
		btnSubmit.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnSubmit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// In VIEW mode Submit writes nothing and just returns to the landing page.
				if (strAdminFlg.equalsIgnoreCase("UPDATE")) {

					updateTicketInformation();

				}

				dispose();
				new Adminlandingpage(strUserName).setVisible(true);
			}

			// Declared inside the anonymous listener, so it works on the outer frame's fields and
			// the static ticket id.
			private void updateTicketInformation() {

				try {

					connectionObj = SqlConnetion.dbConnector();
					// Auto-commit is switched off for the single UPDATE and switched back on
					// below.
					connectionObj.setAutoCommit(false);

					String strQuery = "Update CMUNEGOW_TBL_TICKET SET TICKET_STATUS = ? ,TICKET_COMMENT = ?  ,TICKET_CLOSE_DATE = ? WHERE TICKET_ID = ?";

					PreparedStatement psObj = connectionObj.prepareStatement(strQuery);

					psObj.setString(1, (String) comboBox_ticktStatus.getSelectedItem());

					// The pattern gives year-month-day followed by hours, minutes and seconds.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
					String strtickCloseDate = dateFormat.format(date);

					psObj.setString(2, textArea_adminRemarks.getText());
					// The close date is set only when the selected status equals "CLOSED" exactly,
					// and the check is case-sensitive; "closed" typed by hand, or any other
					// status, writes null.
					psObj.setString(3, comboBox_ticktStatus.getSelectedItem().equals("CLOSED") ? strtickCloseDate : null);
					// The ticket id is the string taken from the first table column on the landing
					// page.
					psObj.setString(4, ticket_Id);

					psObj.execute();

					// Under JDBC, switching auto-commit back on commits the pending transaction,
					// so the update is saved before the connection closes.
					connectionObj.setAutoCommit(true);
					connectionObj.close();

					// This uses the same case-sensitive check as the close date, so the message
					// matches what was written.
					if (comboBox_ticktStatus.getSelectedItem().equals("CLOSED")) {

						JOptionPane.showMessageDialog(null, "Ticket Id " + ticket_Id + " successfully closed and updated!");

					} else {

						JOptionPane.showMessageDialog(null, "Ticket " + ticket_Id + " successfully updated!");

					}

				} catch (Exception e) {

					// On failure the message is shown, but the Submit handler still disposes this
					// frame and returns to the landing page.
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}
		});
		btnSubmit.setBounds(318, 441, 89, 23);
		contentPane.add(btnSubmit);

		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
				new Adminlandingpage(strUserName).setVisible(true);
			}
		});
		btnCancel.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnCancel.setBounds(438, 441, 89, 23);
		contentPane.add(btnCancel);

		// Calling fetchRecords

		fetchRecords();

		// This runs after fetchRecords, so the fields already hold the ticket data; a flag other
		// than VIEW or UPDATE leaves status and remarks enabled and the heading empty.
		if (strAdminFlg.equalsIgnoreCase("VIEW")) {

			lblViewupdateTicketBy.setText("View Ticket By Admin");
			comboBox_ticktStatus.setEnabled(false);
			textArea_adminRemarks.setEnabled(false);

		} else if (strAdminFlg.equalsIgnoreCase("UPDATE")) {

			lblViewupdateTicketBy.setText("Update Ticket By Admin");
			comboBox_ticktStatus.setEnabled(true);
			textArea_adminRemarks.setEnabled(true);
		}

	}

	/**
	 * Writes static fields, so the values are shared by every instance of this class.
	 */
	private void setAdminFields(String ticketId, String strAdminFlag, String strUserNme) {

		ticket_Id = ticketId;
		strAdminFlg = strAdminFlag;
		strUserName = strUserNme;

	}

	/**
	 * Looks up the ticket by id; TICKET_ID is the primary key, so at most one row returns, and
	 * with none every field below receives null.
	 */
	private void fetchRecords() {
		try {

			connectionObj = SqlConnetion.dbConnector();

			String selectQuery = "SELECT TICKET_CATEGORY, TICKET_PRIORITY,TICKET_COMMENT,TICKET_STATUS,TICKET_DESCRIPTION,TICKET_CREATEDBY FROM CMUNEGOW_TBL_TICKET WHERE TICKET_ID = ?";
			PreparedStatement psObj = connectionObj.prepareStatement(selectQuery);
			psObj.setString(1, ticket_Id);
			ResultSet rs = psObj.executeQuery();

			while (rs.next()) {
				strTCreatedBy = rs.getString("TICKET_CREATEDBY");
				strTCategory = rs.getString("TICKET_CATEGORY");
				strTComment = rs.getString("TICKET_COMMENT");
				strTPriority = rs.getString("TICKET_PRIORITY");
				strTStatus = rs.getString("TICKET_STATUS");
				strTDesc = rs.getString("TICKET_DESCRIPTION");

			}

			comboBox_ticktCatgry.setSelectedItem(strTCategory);
			comboBox_ticktPriorty.setSelectedItem(strTPriority);
			comboBox_ticktStatus.setSelectedItem(strTStatus);
			txtFld_ticktCreatedBy.setText(strTCreatedBy);
			textArea_ticktDesc.setText(strTDesc);
			// The remarks area is prefilled with the stored TICKET_COMMENT, so Submit writes that
			// comment back unchanged unless the admin edits it.
			textArea_adminRemarks.setText(strTComment);
			// This is reached only on success; an exception skips the close and shows its message
			// instead.
			connectionObj.close();

		} catch (Exception e) {

			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}
}
