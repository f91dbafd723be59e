/*
 * Shows an admin the tickets assigned to them that are not purged, in a table, and routes on to
 * the ticket detail screen or back to login. The user name is kept in a static field that the
 * constructor sets; every query and every screen handoff reuses it. Clicking a row stores the
 * ticket id from that row's first column. The View and Update buttons then dispose this frame and
 * pass that id, with a mode flag, to Adminupdate. The first table load closes the connection the
 * constructor opened, so Refresh reopens it before it queries again.
 */
package com.tordera.tts.loginpage;

import com.tordera.tts.db.SqlConnetion;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.proteanit.sql.DbUtils;

@SuppressWarnings("serial")
public class Adminlandingpage extends JFrame {

	private JPanel contentPane;
	private JTable tableObjct;
	private JScrollPane scrollPaneObj;
	private JButton btn_View;
	/**
	 * Static, so it holds the name given to the most recently built frame; main passes it to the
	 * constructor while it is still null.
	 */
	private static String strUserNme = null;
	/**
	 * Static and replaced by each constructor; displayJTable closes it, and Refresh reopens it
	 * when it finds it closed.
	 */
	private static Connection connectionObj;
	/**
	 * Stays empty until a row is clicked; the View and Update handlers treat the empty string as
	 * no selection.
	 */
	private String ticket_Id = "";
	private String strAdminFlg;
	private JButton btnLogOut;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Adminlandingpage frame = new Adminlandingpage(strUserNme);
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
	public Adminlandingpage(String strUserName) {
		setUserName(strUserName);
		connectionObj = SqlConnetion.dbConnector();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1016, 685);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setBackground(Color.getHSBColor(1.4f, 1.0f, 1.6f));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		// This reads the static name that setUserName has just set to the constructor argument.
		JLabel lblAdminLandgPage = new JLabel("Hello " + strUserNme + "! Welcome " + "To Trouble Ticket Admin Landing Page");
		lblAdminLandgPage.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAdminLandgPage.setBounds(295, 11, 479, 27);
		contentPane.add(lblAdminLandgPage);

		scrollPaneObj = new JScrollPane();
		scrollPaneObj.setBounds(32, 62, 943, 394);
		contentPane.add(scrollPaneObj);

		tableObjct = new JTable();
		tableObjct.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				try {
					// getSelectedRow returns -1 when no row is selected; any exception from the
					// lookup is shown in a dialog.
					int row = tableObjct.getSelectedRow();
					// Both the initial query and the Refresh query select TICKET_ID first, so
					// column 0 holds the ticket id.
					ticket_Id = (tableObjct.getModel().getValueAt(row, 0)).toString();
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}
		});
		scrollPaneObj.setViewportView(tableObjct);
		@SuppressWarnings("serial")
		DefaultTableModel tableModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// disable table editable
				return false;
			}
		};

		// displayJTable then replaces this model with one built from the query result, so this
		// override applies only until that load.
		tableObjct.setModel(tableModel);

		// Loads the rows and also closes connectionObj.
		displayJTable();

		btn_View = new JButton("View");
		btn_View.setFont(new Font("Tahoma", Font.BOLD, 14));
		Image viewImg = new ImageIcon(this.getClass().getResource("/view.png")).getImage();
		btn_View.setIcon(new ImageIcon(viewImg));
		btn_View.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// This only detects that no row was clicked yet; after a click, the id stays set
				// even if the selection later changes.
				if (ticket_Id.equalsIgnoreCase("")) {
					JOptionPane.showMessageDialog(null, "Please select a row");
				} else {
					// The VIEW flag makes Adminupdate disable its status and remarks fields; this
					// frame is disposed before the next one opens.
					strAdminFlg = "VIEW";
					dispose();
					Adminupdate adminUpdate = new Adminupdate(ticket_Id, strAdminFlg, strUserNme);
					adminUpdate.setVisible(true);
				}

			}
		});
		btn_View.setBounds(270, 493, 107, 23);
		contentPane.add(btn_View);

		JButton btn_Update = new JButton("Update");
		btn_Update.setFont(new Font("Tahoma", Font.BOLD, 13));
		Image updateImg = new ImageIcon(this.getClass().getResource("/update.png")).getImage();
		btn_Update.setIcon(new ImageIcon(updateImg));
		btn_Update.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				if (ticket_Id.equalsIgnoreCase("")) {
					JOptionPane.showMessageDialog(null, "Please select a row");
				} else {
					// The UPDATE flag enables status and remarks in Adminupdate and makes its
					// Submit write the changes.
					strAdminFlg = "UPDATE";
					dispose();
					Adminupdate adminUpdate = new Adminupdate(ticket_Id, strAdminFlg, strUserNme);
					adminUpdate.setVisible(true);
				}

			}
		});
		btn_Update.setFont(new Font("Tahoma", Font.BOLD, 14));
		btn_Update.setBounds(401, 493, 118, 23);
		contentPane.add(btn_Update);

		JButton btn_Refresh = new JButton("Refresh");

		Image refreshImg = new ImageIcon(this.getClass().getResource("/refresh.png")).getImage();
		btn_Refresh.setIcon(new ImageIcon(refreshImg));
		btn_Refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				try {
					/** The connection is closed after each load, so reopen it. */
					if (connectionObj == null || connectionObj.isClosed()) {
						connectionObj = SqlConnetion.dbConnector();
					}

					// This query also selects TICKET_COMMENT, which the constructor's load omits,
					// so after Refresh the table has one more column; TICKET_ID stays in column 0.
					String query = "SELECT TICKET_ID,TICKET_PRIORITY,TICKET_COMMENT,TICKET_CATEGORY,TICKET_STATUS,TICKET_DESCRIPTION,TICKET_CREATEDBY,TICKET_OPEN_DATE,TICKET_CLOSE_DATE  FROM CMUNEGOW_TBL_TICKET WHERE TICKET_ASSIGNEE= ? AND TICKET_ISPURGED = ?";

					PreparedStatement pstmtObj = connectionObj.prepareStatement(query);
					pstmtObj.setString(1, strUserNme);
					// Only rows whose TICKET_ISPURGED is "N" are listed.
					pstmtObj.setString(2, "N");
					ResultSet rs = pstmtObj.executeQuery();

					tableObjct.setModel(DbUtils.resultSetToTableModel(rs));
					pstmtObj.close();
					// The connection is closed after each load, which is why the check above
					// reopens it.
					connectionObj.close();

				} catch (Exception e) {
					// Errors go only to standard output, and the table keeps its previous model.
					System.out.println(e.getMessage());
				}

			}
		});
		btn_Refresh.setFont(new Font("Tahoma", Font.BOLD, 12));
		btn_Refresh.setBounds(549, 493, 112, 25);
		contentPane.add(btn_Refresh);

		btnLogOut = new JButton("Log Out");

		Image logoutImg = new ImageIcon(this.getClass().getResource("/logout.png")).getImage();
		btnLogOut.setIcon(new ImageIcon(logoutImg));
		btnLogOut.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// Shows the login window through Login's mainFrameObj, then disposes this frame.
				Login loginPageObj = new Login();
				loginPageObj.mainFrameObj.setVisible(true);
				dispose();

			}
		});
		btnLogOut.setBounds(857, 15, 118, 23);
		contentPane.add(btnLogOut);

	}

	/**
	 * Runs once from the constructor on the connection opened there; on failure it only prints the
	 * message and leaves the empty model in place.
	 */
	private void displayJTable() {
		try {

			String query = "SELECT TICKET_ID,TICKET_PRIORITY,TICKET_CATEGORY,TICKET_STATUS,TICKET_DESCRIPTION,TICKET_CREATEDBY,TICKET_OPEN_DATE,TICKET_CLOSE_DATE  FROM CMUNEGOW_TBL_TICKET WHERE TICKET_ASSIGNEE= ? AND TICKET_ISPURGED = ?";

			PreparedStatement pstmtObj = connectionObj.prepareStatement(query);
			pstmtObj.setString(1, strUserNme);
			pstmtObj.setString(2, "N");
			ResultSet rs = pstmtObj.executeQuery();

			tableObjct.setModel(DbUtils.resultSetToTableModel(rs));
			pstmtObj.close();
			connectionObj.close();

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Writes the static field, so the value is shared by every instance of this class.
	 */
	private void setUserName(String strUserName) {

		strUserNme = strUserName;
	}
}
