/*
 * Shows one trouble ticket from the database in a Swing form that works in one of three modes,
 * VIEW, UPDATE or PURGE. The constructor first stores the ticket id, mode flag and user name in
 * static fields, then builds the form with fixed pixel positions. It then calls fetchRecords,
 * which fills the widgets from the ticket row and the assignee's phone number, and finally enables
 * or disables widgets by mode. Submit either calls a stored procedure to update the ticket or
 * marks it purged, then returns to the landing page. Cancel returns to the landing page without
 * writing.
 */
package com.tordera.tts.loginpage;

import com.tordera.tts.db.SqlConnetion;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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

public class ViewTicket extends JFrame
{

	private JPanel contentPane;
	private JTextField txtField_UsrNme;
	private JTextField textField_ticketAssignee;
	/**
	 * These three are static, so each new ViewTicket overwrites them for every instance.
	 * fetchRecords, purgeTicketInformation and the mode checks at the end of the constructor read
	 * these fields, not the constructor arguments.
	 */
	private static String strActionFlag;
	private static String strTicktId;
	private static String strUsrNme;
	private Connection connectionObj;
	private JComboBox comboBox_ticktCategory;
	private JComboBox comboBox_ticktPriorty;
	private JTextArea textArea_ticketDesc;
	private JTextArea textArea_adminRemarks;
	/**
	 * Column values from the last ticket row read by fetchRecords, which copies them into the
	 * widgets.
	 */
	private String strTCategory;
	private String strTPriority;
	@SuppressWarnings("unused")
	private String strTCreatedUsrName;
	private String strTAssignee;
	private String strTComment;
	private String strTStatus;
	private String strTDesc;
	/**
	 * Set only when a user row matches the assignee, otherwise it keeps its previous value.
	 */
	private Long lPhoneNumber;
	private JComboBox comboBox_ticktStatus;
	private JTextField textField_AsgnePhoneNo;

	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// Builds and shows the frame on the Swing event thread, passing whatever the static fields
		// currently hold.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{

					ViewTicket frame = new ViewTicket(strTicktId, strActionFlag, strUsrNme);
					frame.setVisible(true);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public ViewTicket(String ticket_Id, String strActionFlg, String strUsrName)
	{
		// This must run before fetchRecords at the end of the constructor, because that query
		// binds the static strTicktId.
		initializeFields(ticket_Id, strActionFlg, strUsrName);
		// Closing the window ends the whole application, whereas Cancel disposes only this frame
		// and reopens the landing page.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 891, 629);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setBackground(Color.getHSBColor(1.4f, 1.0f, 1.6f));
		setContentPane(contentPane);
		// With a null layout every component below is placed only by its setBounds pixel
		// rectangle.
		contentPane.setLayout(null);
		/********** Labels *****************************/
		JLabel lblTroubleTicket = new JLabel("View Trouble Ticket");
		lblTroubleTicket.setFont(new Font("Tahoma", Font.BOLD, 17));
		lblTroubleTicket.setBounds(280, 24, 196, 38);
		contentPane.add(lblTroubleTicket);

		JLabel lblUserName = new JLabel("User Name");
		lblUserName.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUserName.setBounds(153, 87, 87, 21);
		contentPane.add(lblUserName);

		JLabel lblTicketCategory = new JLabel("Ticket Category");
		lblTicketCategory.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTicketCategory.setBounds(153, 133, 125, 21);
		contentPane.add(lblTicketCategory);

		JLabel lblticketPriority = new JLabel("Ticket Priority");
		lblticketPriority.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblticketPriority.setBounds(153, 177, 125, 27);
		contentPane.add(lblticketPriority);

		JLabel lblticketDesc = new JLabel("Ticket Description");
		lblticketDesc.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblticketDesc.setBounds(153, 376, 125, 21);
		contentPane.add(lblticketDesc);

		JLabel lblTicketAssignee = new JLabel("Ticket Assignee");
		lblTicketAssignee.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTicketAssignee.setBounds(153, 271, 125, 21);
		contentPane.add(lblTicketAssignee);

		JLabel lblAdminRemarks = new JLabel("Admin Remarks");
		lblAdminRemarks.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAdminRemarks.setBounds(153, 444, 125, 21);
		contentPane.add(lblAdminRemarks);
		txtField_UsrNme = new JTextField();
		txtField_UsrNme.setFont(new Font("Tahoma", Font.BOLD, 12));
		txtField_UsrNme.setEditable(false);
		txtField_UsrNme.setEnabled(false);
		txtField_UsrNme.setText(strUsrName);
		txtField_UsrNme.setBounds(335, 89, 196, 21);
		contentPane.add(txtField_UsrNme);
		txtField_UsrNme.setColumns(10);

		// Index 0, "SELECT", is a placeholder. fetchRecords later picks the stored value with
		// setSelectedItem, and a non-editable JComboBox ignores a value that is not in its list.
		DefaultComboBoxModel ticketCategoryModel = new DefaultComboBoxModel<>(new String[] { "SELECT",
				"OS ISSUE", "NETWORKING ISSUE","HARDWARE ISSUE","SOFTWARE INSTALL","SOFTWARE UNINSTALL","INTENET CONNECTIVITY ISSUE","LOGIN ISSUE","COMPUTER ALLOCATE REQUEST","COMUTER RESTART ISSUE","OTHERS" });

		comboBox_ticktCategory = new JComboBox<>(ticketCategoryModel);
		comboBox_ticktCategory.setFont(new Font("Tahoma", Font.BOLD, 12));
		comboBox_ticktCategory.setBounds(335, 135, 196, 21);
		contentPane.add(comboBox_ticktCategory);

		DefaultComboBoxModel ticketPriorityModel = new DefaultComboBoxModel<>(new String[] { "SELECT", "LOW",
				"MEDIUM", "HIGH" });
		comboBox_ticktPriorty = new JComboBox<>(ticketPriorityModel);
		comboBox_ticktPriorty.setFont(new Font("Tahoma", Font.PLAIN, 12));
		comboBox_ticktPriorty.setBounds(335, 180, 196, 24);
		contentPane.add(comboBox_ticktPriorty);
		textField_ticketAssignee = new JTextField();
		textField_ticketAssignee.setFont(new Font("Tahoma", Font.BOLD, 12));
		textField_ticketAssignee.setBounds(335, 273, 196, 21);
		contentPane.add(textField_ticketAssignee);
		textField_ticketAssignee.setColumns(10);

		textArea_ticketDesc = new JTextArea();
		textArea_ticketDesc.setFont(new Font("Monospaced", Font.BOLD, 13));
		textArea_ticketDesc.setBounds(335, 376, 390, 38);
		contentPane.add(textArea_ticketDesc);

		textArea_adminRemarks = new JTextArea();
		textArea_adminRemarks.setFont(new Font("Monospaced", Font.BOLD, 13));
		// The remarks are read-only in every mode, so an update sends back the text fetchRecords
		// loaded.
		textArea_adminRemarks.setEditable(false);
		textArea_adminRemarks.setBounds(335, 444, 390, 38);
		contentPane.add(textArea_adminRemarks);
		
		JLabel lbltickt_Status = new JLabel("Ticket Status");
		lbltickt_Status.setFont(new Font("Tahoma", Font.BOLD, 14));
		lbltickt_Status.setBounds(153, 227, 117, 21);
		contentPane.add(lbltickt_Status);
		
		JButton btn_CancelBtn = new JButton("Cancel");
		btn_CancelBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// Dispose comes first so only the landing page is left showing.
				dispose();
				Troubleticketlandingpage ttLandingPage = new Troubleticketlandingpage(strUsrName);
				ttLandingPage.setVisible(true);
			}
		});
		btn_CancelBtn.setFont(new Font("Tahoma", Font.BOLD, 12));
		btn_CancelBtn.setBounds(359, 530, 117, 27);
		contentPane.add(btn_CancelBtn);

		JButton btn_SubmitBtn = new JButton("Submit");
		btn_SubmitBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// Any other flag, such as VIEW, writes nothing but still falls through to reopen
				// the landing page.
				if (strActionFlg.equalsIgnoreCase("UPDATE"))
				{
					updateTicketInformation();
				}
				else if (strActionFlg.equalsIgnoreCase("PURGE"))
				{
					purgeTicketInformation();
				}
				// Both helpers catch their own exceptions, so the landing page opens whether or
				// not the database write worked.
				Troubleticketlandingpage ttLandingPage = new Troubleticketlandingpage(strUsrName);
				dispose();
				ttLandingPage.setVisible(true);
			}

			// Pressing NO or closing the dialog skips the database write entirely, but the caller
			// still returns to the landing page.
			private void purgeTicketInformation() 
			{
				// NO or closing the dialog skips the purge.
				int iAction = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete this ticket "+strTicktId, "Delete", JOptionPane.YES_NO_OPTION);
				if(iAction == JOptionPane.YES_OPTION)
				{
					try 
					{
						connectionObj = SqlConnetion.dbConnector();
						// Under JDBC, switching auto-commit back to true while a transaction is
						// open commits it. The statement between the two calls is therefore
						// committed at that point.
						connectionObj.setAutoCommit(false);
						// A soft delete: the row stays in the table and only its purge flag is set
						// to "Y".
						String strQuery = "Update JDOE_TBL_TICKET SET TICKET_ISPURGED = ? WHERE TICKET_ID = ? ";
						PreparedStatement psObj = connectionObj.prepareStatement(strQuery);
						psObj.setString(1, "Y");
						psObj.setString(2, strTicktId);
						psObj.execute();
						connectionObj.setAutoCommit(true);
						JOptionPane.showMessageDialog(null, "Your Trouble Ticket is successfully deleted!");
						connectionObj.close();
					} 
					catch (Exception e) 
					{
						// Any failure, from connecting or from the statement, is reported only by
						// showing its message in a dialog.
						JOptionPane.showMessageDialog(null, e.getMessage());
					}
				}
			
			}

			private void updateTicketInformation()
			{
				try
				{
					connectionObj = SqlConnetion.dbConnector();
					connectionObj.setAutoCommit(false);
					JOptionPane.showMessageDialog(null, "Updating the ticketId: "+strTicktId);
					// The five placeholders are bound in this order: priority, admin remarks,
					// category, description, ticket id. This order must match the procedure's
					// parameter list. Status and assignee are not sent.
					String sqlInsertTicketProcedure = "{ call cmam_updateTroubleTicket(?,?,?,?,?)}";
					CallableStatement callStObj = connectionObj.prepareCall(sqlInsertTicketProcedure);
					// The selected combo item is cast to String and sent as is. If the user leaves
					// "SELECT" chosen, that placeholder text becomes the priority.
					callStObj.setString(1, (String) comboBox_ticktPriorty.getSelectedItem());
					callStObj.setString(2, textArea_adminRemarks.getText());
					callStObj.setString(3, (String) comboBox_ticktCategory.getSelectedItem());
					callStObj.setString(4, textArea_ticketDesc.getText());
					callStObj.setString(5, strTicktId);		
					callStObj.execute();
					// Re-enabling auto-commit commits the procedure call, in the same way as the
					// purge path.
					connectionObj.setAutoCommit(true);
					JOptionPane.showMessageDialog(null, "Your Trouble Ticket is successfully updated!");
					connectionObj.close();

				} catch (Exception e)
				{
					JOptionPane.showMessageDialog(null, e.getMessage());
				}

			}
		});
		btn_SubmitBtn.setFont(new Font("Tahoma", Font.BOLD, 12));
		btn_SubmitBtn.setBounds(209, 531, 117, 25);
		contentPane.add(btn_SubmitBtn);
		
		
		
		// Status is filled from the stored TICKET_STATUS, but no mode enables this box, so it is
		// display-only.
		DefaultComboBoxModel ticktStatusModel = new DefaultComboBoxModel<>(new String[] { "SELECT",
				"OPEN", "CLOSED" });
		comboBox_ticktStatus = new JComboBox<>(ticktStatusModel);
		comboBox_ticktStatus.setFont(new Font("Tahoma", Font.BOLD, 12));
		comboBox_ticktStatus.setBounds(335, 227, 196, 22);
		contentPane.add(comboBox_ticktStatus);
		
		JLabel lblTicketAssigneePhone = new JLabel("Assignee Phone Number");
		lblTicketAssigneePhone.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTicketAssigneePhone.setBounds(153, 325, 175, 21);
		contentPane.add(lblTicketAssigneePhone);
		
		textField_AsgnePhoneNo = new JTextField();
		textField_AsgnePhoneNo.setFont(new Font("Tahoma", Font.BOLD, 12));
		// Display-only. fetchRecords fills it from the users table.
		textField_AsgnePhoneNo.setEnabled(false);
		textField_AsgnePhoneNo.setEditable(false);
		textField_AsgnePhoneNo.setBounds(335, 327, 196, 21);
		contentPane.add(textField_AsgnePhoneNo);
		textField_AsgnePhoneNo.setColumns(10);
		// fetchRecords must run after every widget it writes into has been created and before the
		// mode block below decides which of them stay editable.
		fetchRecords();
		// VIEW disables every input and Submit. Clearing the content-area fill makes the disabled
		// button look flat.
		if (strActionFlag.equalsIgnoreCase("VIEW"))
		{
			lblTroubleTicket.setText("View Trouble Ticket");
			this.textField_ticketAssignee.setEnabled(false);
			this.txtField_UsrNme.setEnabled(false);
			this.textArea_adminRemarks.setEnabled(false);
			this.textArea_ticketDesc.setEnabled(false);
			this.comboBox_ticktCategory.setEnabled(false);
			this.comboBox_ticktPriorty.setEnabled(false);
			this.comboBox_ticktStatus.setEnabled(false);
			this.textField_AsgnePhoneNo.setEnabled(false);
			btn_SubmitBtn.enable(false);
			btn_SubmitBtn.setContentAreaFilled(false);
		}
		else if (strActionFlag.equalsIgnoreCase("PURGE"))
		{
			lblTroubleTicket.setText("Purge Trouble Ticket");
			this.textField_ticketAssignee.setEnabled(false);
			this.txtField_UsrNme.setEnabled(false);
			this.textArea_adminRemarks.setEnabled(false);
			this.textArea_ticketDesc.setEnabled(false);
			this.comboBox_ticktCategory.setEnabled(false);
			this.comboBox_ticktPriorty.setEnabled(false);
			this.comboBox_ticktStatus.setEnabled(false);
		}
		else if (strActionFlg.equalsIgnoreCase("UPDATE"))
		{
			lblTroubleTicket.setText("Update Trouble Ticket");
			this.textField_ticketAssignee.setEnabled(false);
			this.txtField_UsrNme.setEnabled(false);
			this.textArea_adminRemarks.setEnabled(false);
			this.textArea_ticketDesc.setEnabled(true);
			this.comboBox_ticktCategory.setEnabled(true);
			this.comboBox_ticktPriorty.setEnabled(true);
			this.comboBox_ticktStatus.setEnabled(false);
			btn_SubmitBtn.enable(true);
			btn_SubmitBtn.setContentAreaFilled(true);
		}
	}

	/**
	 * Runs two queries on one connection. The first reads the ticket by id. If several rows match,
	 * the loop keeps the last one. If none match, the cached fields keep their previous values,
	 * which are null on a new frame, and setText(null) leaves a text box empty. The second query
	 * looks up the assignee's phone number.
	 */
	private void fetchRecords() 
	{
		try 
		{
			connectionObj = SqlConnetion.dbConnector();		
			String selectTicktInfoQuery = "SELECT TICKET_CATEGORY, TICKET_PRIORITY,TICKET_COMMENT,TICKET_STATUS,TICKET_DESCRIPTION,TICKET_ASSIGNEE FROM JDOE_TBL_TICKET WHERE TICKET_ID = ?";
			PreparedStatement psObj = connectionObj.prepareStatement(selectTicktInfoQuery);
			psObj.setString(1,strTicktId);
			ResultSet rs = psObj.executeQuery();		
			while(rs.next())
			{
				strTAssignee = rs.getString("TICKET_ASSIGNEE");
				strTCategory = rs.getString("TICKET_CATEGORY");
				strTComment = rs.getString("TICKET_COMMENT");
				strTPriority = rs.getString("TICKET_PRIORITY");
				strTStatus = rs.getString("TICKET_STATUS"); 
				strTDesc = rs.getString("TICKET_DESCRIPTION");
			}
			// The stored values are matched against the fixed combo lists. A value spelled
			// differently from a list entry leaves the previous selection in place.
			comboBox_ticktCategory.setSelectedItem(strTCategory);
			comboBox_ticktPriorty.setSelectedItem(strTPriority);		
			comboBox_ticktStatus.setSelectedItem(strTStatus);
			textField_ticketAssignee.setText(strTAssignee);
			textArea_ticketDesc.setText(strTDesc);
			textArea_adminRemarks.setText(strTComment);
			
			// This lookup is keyed by the assignee name just read, so it can only run after the
			// first query has finished.
			String selectTickAssigneeQuery = "SELECT PHONE_NUMBER FROM JDOE_TBL_USERS WHERE USER_NAME = ?";
			psObj = connectionObj.prepareStatement(selectTickAssigneeQuery);
			psObj.setString(1,strTAssignee);
			ResultSet rsObj = psObj.executeQuery();
			while(rsObj.next())
			{
				// JDBC getLong returns 0 for a SQL NULL, so a user row with no phone number shows
				// "0".
				lPhoneNumber = rsObj.getLong("PHONE_NUMBER");
				textField_AsgnePhoneNo.setText(Long.toString(lPhoneNumber));
			}
			connectionObj.close();
		} 
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(null, e.getMessage());
		}		
	}

	/**
	 * Copies the constructor arguments into the static fields that the rest of the class reads.
	 */
	private void initializeFields(String ticket_Id, String actionFlg, String strUsrName)
	{
		strActionFlag = actionFlg;
		strTicktId = ticket_Id;
		strUsrNme = strUsrName;

	}
}
