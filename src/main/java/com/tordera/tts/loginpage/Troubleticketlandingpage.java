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

/**
 * Trouble ticketing landing page for the user.
 *
 * Creates the main user landing page which the user will interact with. Once
 * the login page validates the user credentials using the backend database,
 * the user with role USER will get this page. It helps to perform various user
 * specific actions like Create/View/Update/Purge.
 */
public class Troubleticketlandingpage extends JFrame {

	/** The content pane object for trouble ticketing. */
	private JPanel contentPaneObj;

	/**
	 * The Main table which will have the list of tickets are being displayed
	 * here. The result set is shown in the JTable through DbUtils.
	 */
	private JTable tableObj;

	/** Connection obj for trouble ticketing landing page. */
	private Connection connectionObj = null;

	/** The create button for trouble ticketing. */
	private JButton btn_CreateButton;

	/** The view button for trouble ticketing. */
	private JButton btn_ViewButton;

	/**
	 * Lable Object to display the welcome message along with username.
	 */
	private JLabel lblWelcomeToTroble;

	/** The update button for trouble ticketing. */
	private JButton btn_UpdateButton;

	/** The purge button for trouble ticketing. */
	private JButton btn_PurgeButton;

	/**
	 * Launch the application. This method allows the User to use the instance
	 * of the class to execute
	 */
	public static void main(String[] args) {
		// main passes the static user name, which is null unless another instance set it earlier
		// in this JVM.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Troubleticketlandingpage frame = new Troubleticketlandingpage(

							Troubleticketlandingpage.strLoginUserName);

					frame.setVisible(true);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** The string login user name. */
	private static String strLoginUserName;

	/**
	 * Create the frame. This Constructor helps to the user for the creation of
	 * the user landing page and helps in performing the user specific actions.
	 */
	public Troubleticketlandingpage(String strUsrName) {

		// The name must be stored before the welcome label and displayJtable read it. The field is
		// static, so the most recently constructed page sets the name for every instance,
		// including its Refresh queries.
		setLoginUserName(strUsrName);
		// Closing this window ends the whole application.
		setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

		setBounds(100, 100, 1012, 534);
		this.contentPaneObj = new JPanel();
		this.contentPaneObj.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.contentPaneObj.setBackground(Color.getHSBColor(1.4f, 1.0f, 1.6f));
		setContentPane(this.contentPaneObj);
		this.contentPaneObj.setLayout(null);

		/**
		 * Creates DB connection between the DB and User.
		 */
		this.connectionObj = SqlConnetion.dbConnector();

		// displayJtable closes connectionObj after loading. Refresh reopens it when it finds it
		// closed.
		JScrollPane scrollPaneObj = new JScrollPane();
		scrollPaneObj.setBounds(10, 65, 963, 322);
		this.contentPaneObj.add(scrollPaneObj);

		this.tableObj = new JTable();
		this.tableObj.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {

				try {
					/**
					 * Keeps the ticket_ID of the selected row for the next
					 * action.
					 */
					int row = Troubleticketlandingpage.this.tableObj.getSelectedRow();

					// getSelectedRow returns -1 when no row is selected; getValueAt then throws,
					// and the dialog shows the error. Column 0 is TICKET_ID because it comes first
					// in the SELECT. The view row is used as a model row, which holds only while
					// the table has no sorter or filter.
					Troubleticketlandingpage.this.ticket_Id = Troubleticketlandingpage.this.tableObj.getModel()
							.getValueAt(row, 0).toString();
				} catch (Exception e) {
					javax.swing.JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}

		});

		/**
		 * Creates the default table model. Sets the table model when the result
		 * set is obtained.
		 */
		DefaultTableModel tableModel = new DefaultTableModel() {

			/** Cells are read-only. */
			public boolean isCellEditable(int row, int column) {
				return false;
			}

		};

		this.tableObj.setModel(tableModel);
		scrollPaneObj.setViewportView(this.tableObj);

		this.btn_CreateButton = new JButton("Create");
		this.btn_CreateButton.setFont(new Font("Tahoma", Font.BOLD, 13));
		Image createImg = new ImageIcon(this.getClass().getResource("/create.png")).getImage();
		this.btn_CreateButton.setIcon(new ImageIcon(createImg));
		this.btn_CreateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {

				/** Dispose the landing page when the event occurs */
				Troubleticketlandingpage.this.dispose();
				// The constructor argument is used here, not the static field, so this page keeps
				// its own user name.
				CreateTicket createTicktObj = new CreateTicket(strUsrName);
				createTicktObj.setVisible(true);
			}

		});
		this.btn_CreateButton.setBounds(115, 420, 107, 28);
		this.contentPaneObj.add(this.btn_CreateButton);

		this.btn_ViewButton = new JButton("View");
		this.btn_ViewButton.setFont(new Font("Tahoma", Font.BOLD, 13));
		Image viewImg = new ImageIcon(this.getClass().getResource("/view.png")).getImage();
		this.btn_ViewButton.setIcon(new ImageIcon(viewImg));
		this.btn_ViewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {

				// ticket_Id starts as "" and is set only by a row click, so an empty string means
				// no row has been chosen yet.
				if (Troubleticketlandingpage.this.ticket_Id.equalsIgnoreCase("")) {
					javax.swing.JOptionPane.showMessageDialog(null, "Please select a row");
				} else {
					// View, Update and Purge all open ViewTicket. Only this flag differs between
					// them.
					Troubleticketlandingpage.this.strUserFlag = "VIEW";
					Troubleticketlandingpage.this.dispose();
					ViewTicket viewTickt = new ViewTicket(Troubleticketlandingpage.this.ticket_Id,
							Troubleticketlandingpage.this.strUserFlag, strUsrName);
					viewTickt.setVisible(true);
				}
			}

		});
		this.btn_ViewButton.setBounds(270, 420, 99, 28);
		this.contentPaneObj.add(this.btn_ViewButton);

		this.lblWelcomeToTroble = new JLabel("Hello " + strLoginUserName + "! Welcome to Troble Ticket Landing Page");
		this.lblWelcomeToTroble.setFont(new Font("Tahoma", Font.BOLD, 17));
		this.lblWelcomeToTroble.setBounds(226, 11, 512, 28);
		this.contentPaneObj.add(this.lblWelcomeToTroble);

		// This must run after connectionObj is assigned, and it leaves that connection closed.
		displayJtable();
		this.btn_UpdateButton = new JButton("Update");
		this.btn_UpdateButton.setFont(new Font("Tahoma", Font.BOLD, 13));
		Image updateImg = new ImageIcon(this.getClass().getResource("/update.png")).getImage();
		this.btn_UpdateButton.setIcon(new ImageIcon(updateImg));

		this.btn_UpdateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {

				if (Troubleticketlandingpage.this.ticket_Id.equalsIgnoreCase("")) {
					javax.swing.JOptionPane.showMessageDialog(null, "Please select a row");
				} else {
					Troubleticketlandingpage.this.strUserFlag = "UPDATE";
					Troubleticketlandingpage.this.dispose();
					ViewTicket viewTickt = new ViewTicket(Troubleticketlandingpage.this.ticket_Id,
							Troubleticketlandingpage.this.strUserFlag, strUsrName);
					viewTickt.setVisible(true);
				}
			}

		});

		this.btn_UpdateButton.setBounds(406, 420, 107, 28);
		this.contentPaneObj.add(this.btn_UpdateButton);

		this.btn_PurgeButton = new JButton("Purge");
		this.btn_PurgeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {

				if (Troubleticketlandingpage.this.ticket_Id.equalsIgnoreCase(""))
					javax.swing.JOptionPane.showMessageDialog(null, "Please select a row");
				else {
					Troubleticketlandingpage.this.strUserFlag = "PURGE";
					Troubleticketlandingpage.this.dispose();
					ViewTicket viewTickt = new ViewTicket(Troubleticketlandingpage.this.ticket_Id,
							Troubleticketlandingpage.this.strUserFlag, strUsrName);
					viewTickt.setVisible(true);
				}
			}

		});
		this.btn_PurgeButton.setFont(new Font("Tahoma", Font.BOLD, 13));
		Image purgeImg = new ImageIcon(this.getClass().getResource("/delete.png")).getImage();
		this.btn_PurgeButton.setIcon(new ImageIcon(purgeImg));
		this.btn_PurgeButton.setBounds(554, 420, 95, 28);
		this.contentPaneObj.add(this.btn_PurgeButton);

		JButton btnRefresh = new JButton("Refresh");
		btnRefresh.setFont(new Font("Tahoma", Font.BOLD, 12));
		Image refreshImg = new ImageIcon(this.getClass().getResource("/refresh.png")).getImage();
		btnRefresh.setIcon(new ImageIcon(refreshImg));

		btnRefresh.addActionListener(new ActionListener() {
			/**
			 * Action performed when Refresh Button is clicked in the main
			 * landing page for user.
			 */
			public void actionPerformed(ActionEvent arg0) {

				try {

					/** The connection is closed after each load, so reopen it. */
					if (Troubleticketlandingpage.this.connectionObj == null
							|| Troubleticketlandingpage.this.connectionObj.isClosed()) {
						Troubleticketlandingpage.this.connectionObj = SqlConnetion.dbConnector();
					}

					// This query must stay identical to the one in displayJtable. Only rows
					// created by the static user name with TICKET_ISPURGED "N" are listed.
					String query = "SELECT TICKET_ID,TICKET_PRIORITY,TICKET_COMMENT,TICKET_CATEGORY,TICKET_STATUS,TICKET_DESCRIPTION,TICKET_ASSIGNEE,TICKET_OPEN_DATE,TICKET_CLOSE_DATE  FROM DEMOUSR_TBL_TICKET WHERE TICKET_CREATEDBY= ? AND TICKET_ISPURGED = ?";

					PreparedStatement pstmtObj = Troubleticketlandingpage.this.connectionObj
							.prepareStatement(query);

					pstmtObj.setString(1,

							Troubleticketlandingpage.strLoginUserName);

					pstmtObj.setString(2, "N");

					ResultSet rs = pstmtObj.executeQuery();

					// Replacing the model does not reset ticket_Id, so the last clicked id
					// survives a refresh.
					Troubleticketlandingpage.this.tableObj.setModel(DbUtils.resultSetToTableModel(rs));

					Troubleticketlandingpage.this.connectionObj.close();

				} catch (Exception e) {

					// Errors go only to standard output, and the table keeps its previous
					// contents.
					System.out.println(e.getMessage());
				}
			}
		});
		btnRefresh.setBounds(683, 420, 99, 28);
		this.contentPaneObj.add(btnRefresh);

		JButton btnLogOut = new JButton("Log Out");

		Image logoutImg = new ImageIcon(this.getClass().getResource("/logout.png")).getImage();
		btnLogOut.setIcon(new ImageIcon(logoutImg));
		btnLogOut.addActionListener(new ActionListener() {

			/**
			 * Performs the Log Out Action. This method opens the Login page
			 * and disposes the Landing page.
			 */
			public void actionPerformed(ActionEvent evt) {
				// The new Login opens its own database connection in its constructor.
				Login loginPageObj = new Login();
				loginPageObj.mainFrameObj.setVisible(true);
				Troubleticketlandingpage.this.dispose();
			}
		});

		btnLogOut.setBounds(837, 17, 121, 23);
		this.contentPaneObj.add(btnLogOut);
	}

	/**
	 * Display jtable. This method executes the select query on the db and
	 * displays the result set in the JTable present in user landing page.
	 */
	private void displayJtable() {

		try

		{

			String query = "SELECT TICKET_ID,TICKET_PRIORITY,TICKET_COMMENT,TICKET_CATEGORY,TICKET_STATUS,TICKET_DESCRIPTION,TICKET_ASSIGNEE,TICKET_OPEN_DATE,TICKET_CLOSE_DATE  FROM DEMOUSR_TBL_TICKET WHERE TICKET_CREATEDBY= ? AND TICKET_ISPURGED = ?";

			PreparedStatement pstmtObj = this.connectionObj.prepareStatement(query);

			pstmtObj.setString(1, strLoginUserName);

			pstmtObj.setString(2, "N");

			ResultSet rs = pstmtObj.executeQuery();

			// The model is built from the rows before the connection is closed below.
			this.tableObj.setModel(DbUtils.resultSetToTableModel(rs));

			this.connectionObj.close();

		} catch (Exception e) {
			// On failure, no dialog appears and the initial empty model stays in place.
			System.out.println(e.getMessage());
		}
	}

	/** The str user flag. */
	private String strUserFlag;

	/** The ticket id. */
	private String ticket_Id = "";

	/**
	 * Sets the login user name.
	 *
	 * @param strUsrName the new login user name
	 */
	private void setLoginUserName(String strUsrName) {

		// This writes a static field shared by all instances of this class.
		strLoginUserName = strUsrName;
	}
}
