/*
 * Checks the admin side of the ticket screens on a fresh database: the landing page list, viewing
 * a ticket, and updating and then closing one. Each test logs in as BOSS through the login window,
 * selects row 0 of the ticket table and presses a button. It then reads the opened screen's
 * private fields by name and the saved rows by SQL. Clicks are queued on the event thread, so each
 * step waits for the next window or dialog before it checks anything.
 */
package com.tordera.tts.loginpage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdminTicketTest extends ScreenTest {

	/**
	 * Id of the one ticket that BOSS should see; of the other two set up here, one is purged and
	 * one is assigned to OTHER.
	 */
	private int ticket;

	/**
	 * JUnit runs the parent class's fresh-database setup before this, so the tables exist before
	 * these users and tickets are added.
	 */
	@BeforeEach
	void tickets() throws Exception {
		addUser("ANN", "USER");
		addUser("BOSS", "ADMIN");
		addUser("OTHER", "ADMIN");
		ticket = addTicket("ANN", "BOSS", "N");
		addTicket("ANN", "BOSS", "Y");
		addTicket("ANN", "OTHER", "N");
	}

	/**
	 * Logs in anew on each call, so a second call opens another landing page; row 0 is the ticket
	 * field, as it is the only row BOSS sees.
	 */
	private Adminupdate openTicket(String button) throws Exception {
		Adminlandingpage page = login("boss", "pw", "ADMIN", Adminlandingpage.class);
		clickRow(field(page, "tableObjct"), 0);
		click(page, button);
		return shown(Adminupdate.class);
	}

	@Test
	void adminLandingPageListsAssignedTicketsThatAreNotPurged() throws Exception {
		Adminlandingpage page = login("boss", "pw", "ADMIN", Adminlandingpage.class);
		JTable table = field(page, "tableObjct");
		// One row only: the purged ticket and the one assigned to OTHER are left out.
		assertEquals(1, table.getRowCount());
		assertEquals(ticket, table.getValueAt(0, 0));
		assertEquals("ANN", table.getValueAt(0, 5));

		// No row is selected yet, so View only shows a dialog.
		click(page, "View");
		assertEquals("Please select a row", ok());
		int added = addTicket("ANN", "BOSS", "N");
		click(page, "Refresh");
		// The Refresh click is queued, so this waits for the event thread before counting rows;
		// the new ticket comes after the first.
		waitForEventThread();
		assertEquals(2, table.getRowCount());
		assertEquals(added, table.getValueAt(1, 0));

		click(page, "Log Out");
		// shown matches the class exactly, so this waits for the plain login frame and not a
		// landing page.
		shown(JFrame.class);
		assertFalse(page.isDisplayable());
	}

	@Test
	void adminViewsTicketAndWhoCreatedIt() throws Exception {
		Adminupdate view = openTicket("View");
		assertEquals("ANN", ((JTextField) field(view, "txtFld_ticktCreatedBy")).getText());
		assertEquals("OS ISSUE", ((JComboBox) field(view, "comboBox_ticktCatgry")).getSelectedItem());
		assertEquals("LOW", ((JComboBox) field(view, "comboBox_ticktPriorty")).getSelectedItem());
		assertEquals("OPEN", ((JComboBox) field(view, "comboBox_ticktStatus")).getSelectedItem());
		assertEquals("Screen flickers", ((JTextArea) field(view, "textArea_ticktDesc")).getText());
		// In View mode the remarks box is disabled.
		assertFalse(((JTextArea) field(view, "textArea_adminRemarks")).isEnabled());

		// Submit from View goes back to the landing page and leaves the status OPEN.
		click(view, "Submit");
		shown(Adminlandingpage.class);
		assertEquals(List.of(List.of("OPEN")), query("SELECT TICKET_STATUS FROM CMUNEGOW_TBL_TICKET WHERE TICKET_ID = ?", ticket));
	}

	@Test
	void adminUpdatesAndClosesTicket() throws Exception {
		Adminupdate update = openTicket("Update");
		edt(() -> ((JTextArea) field(update, "textArea_adminRemarks")).setText("Looking into it"));
		click(update, "Submit");
		assertEquals("Ticket " + ticket + " successfully updated!", ok());
		// Saving remarks while the status stays OPEN leaves the close date empty.
		assertNull(query("SELECT TICKET_CLOSE_DATE FROM CMUNEGOW_TBL_TICKET WHERE TICKET_ID = ?", ticket).get(0).get(0));

		Adminupdate close = openTicket("Update");
		// The saved remarks are loaded again when the ticket is reopened.
		assertEquals("Looking into it", ((JTextArea) field(close, "textArea_adminRemarks")).getText());
		edt(() -> {
			((JComboBox) field(close, "comboBox_ticktStatus")).setSelectedItem("CLOSED");
			((JTextArea) field(close, "textArea_adminRemarks")).setText("Driver updated");
		});
		click(close, "Submit");
		assertEquals("Ticket Id " + ticket + " successfully closed and updated!", ok());
		// Closing stores the status, the new remarks as TICKET_COMMENT and today's date as the
		// close date.
		assertEquals(List.of(List.of("CLOSED", "Driver updated", Date.valueOf(LocalDate.now()))),
				query("SELECT TICKET_STATUS, TICKET_COMMENT, TICKET_CLOSE_DATE FROM CMUNEGOW_TBL_TICKET WHERE TICKET_ID = ?", ticket));
		assertTrue(isShown(Adminlandingpage.class));
	}
}
