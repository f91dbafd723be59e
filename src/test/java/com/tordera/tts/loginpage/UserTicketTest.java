/*
 * Drives the user side of the ticket screens: the landing page list, creating a ticket, and
 * viewing, updating and purging one. Each test logs in as ann, whose saved user name is ANN, and
 * opens screens by button text. It then checks the screens' private fields by name and the saved
 * rows by SQL. Tickets made by addTicket are open LOW OS ISSUE tickets, and the tests that need an
 * assignee first add the admin BOSS.
 */
package com.tordera.tts.loginpage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserTicketTest extends ScreenTest {

	/**
	 * Two plain users and no admin; CARL's tickets must not show on ann's page.
	 */
	@BeforeEach
	void users() throws Exception {
		addUser("ANN", "USER");
		addUser("CARL", "USER");
	}

	private static JTable table(Troubleticketlandingpage page) throws Exception {
		return field(page, "tableObj");
	}

	/**
	 * Reads column 0, the ticket id, of each row in table order.
	 */
	private static List<Object> ticketIds(Troubleticketlandingpage page) throws Exception {
		JTable table = table(page);
		List<Object> ids = new java.util.ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			ids.add(table.getValueAt(row, 0));
		return ids;
	}

	/**
	 * Row 0 is selected and clicked before the button, since the landing page buttons act on the
	 * selected row.
	 */
	private static ViewTicket openTicket(Troubleticketlandingpage page, String button) throws Exception {
		clickRow(table(page), 0);
		click(page, button);
		return shown(ViewTicket.class);
	}

	@Test
	void landingPageListsOwnTicketsThatAreNotPurgedAndRefreshes() throws Exception {
		addUser("BOSS", "ADMIN");
		int own = addTicket("ANN", "BOSS", "N");
		addTicket("ANN", "BOSS", "Y");
		addTicket("CARL", "BOSS", "N");
		Troubleticketlandingpage page = login("ann", "pw", "USER", Troubleticketlandingpage.class);
		// Only ann's ticket that is not purged is listed.
		assertEquals(List.of(own), ticketIds(page));
		// Column 6 keeps the database column name as its header.
		assertEquals("TICKET_ASSIGNEE", table(page).getColumnName(6));

		int added = addTicket("ANN", "BOSS", "N");
		click(page, "Refresh");
		// The Refresh click is queued, so this waits before reading; the new ticket follows the
		// first.
		waitForEventThread();
		assertEquals(List.of(own, added), ticketIds(page));
	}

	@Test
	void landingPageButtonsWithoutARowAskForOne() throws Exception {
		Troubleticketlandingpage page = login("ann", "pw", "USER", Troubleticketlandingpage.class);
		// Each button shows the same dialog when no row is selected, and none of them opens a
		// ticket.
		for (String button : new String[] { "View", "Update", "Purge" }) {
			click(page, button);
			assertEquals("Please select a row", ok());
		}
		assertFalse(isShown(ViewTicket.class));

		click(page, "Log Out");
		shown(JFrame.class);
		assertFalse(page.isDisplayable());
	}

	private static CreateTicket openCreateForm(Troubleticketlandingpage page) throws Exception {
		click(page, "Create");
		return shown(CreateTicket.class);
	}

	/**
	 * Category is the first combo box, priority the second, and the description the first text
	 * area.
	 */
	private static void fillTicket(CreateTicket form, String category, String priority, String description) throws Exception {
		edt(() -> {
			all(form, JComboBox.class).get(0).setSelectedItem(category);
			all(form, JComboBox.class).get(1).setSelectedItem(priority);
			all(form, JTextArea.class).get(0).setText(description);
		});
	}

	@Test
	void createsAnOpenTicketAssignedToAnAdmin() throws Exception {
		addUser("BOSS", "ADMIN");
		CreateTicket form = openCreateForm(login("ann", "pw", "USER", Troubleticketlandingpage.class));
		fillTicket(form, "LOGIN ISSUE", "HIGH", "Cannot log in");
		click(form, "Submit");
		assertEquals("Your Trouble Ticket is successfully Created", ok());
		// The ticket is saved OPEN, with today's open date and no comment or close date, the
		// creator as typed at login, and BOSS, the only admin here, as assignee.
		assertEquals(List.of(List.of("HIGH", "LOGIN ISSUE", "OPEN", "Cannot log in", Date.valueOf(LocalDate.now()), "ann", "BOSS", "N")),
				query("SELECT TICKET_PRIORITY, TICKET_CATEGORY, TICKET_STATUS, TICKET_DESCRIPTION, TICKET_OPEN_DATE, TICKET_CREATEDBY, "
						+ "TICKET_ASSIGNEE, TICKET_ISPURGED FROM CMUNEGOW_TBL_TICKET WHERE TICKET_COMMENT IS NULL AND TICKET_CLOSE_DATE IS NULL"));
		// On success the form closes and a landing page is shown.
		assertFalse(form.isDisplayable());
		shown(Troubleticketlandingpage.class);
	}

	@Test
	void createTicketChecksFieldsClearsAndCancels() throws Exception {
		CreateTicket form = openCreateForm(login("ann", "pw", "USER", Troubleticketlandingpage.class));
		click(form, "Submit");
		// An empty form fails all three checks, one line each.
		assertEquals("Please select valid ticket category!\nPlease select valid ticket priority!\nPlease provide ticket description!\n", ok());

		fillTicket(form, "OTHERS", "LOW", "Mouse broken");
		// Clear puts both drop-downs back to SELECT and empties the description.
		click(form, "Clear");
		waitForEventThread();
		assertEquals("SELECT", all(form, JComboBox.class).get(0).getSelectedItem());
		assertEquals("SELECT", all(form, JComboBox.class).get(1).getSelectedItem());
		assertEquals("", all(form, JTextArea.class).get(0).getText());

		fillTicket(form, "OTHERS", "LOW", "Mouse broken");
		click(form, "Submit");
		// No admin exists in this test, so the ticket is refused and nothing is saved.
		assertTrue(ok().startsWith("Sorry, currently there are no admin"));
		assertEquals(List.of(), query("SELECT * FROM CMUNEGOW_TBL_TICKET"));

		// Waits for a landing page and opens a new form from it to test Cancel.
		CreateTicket second = openCreateForm(shown(Troubleticketlandingpage.class));
		click(second, "Cancel");
		shown(Troubleticketlandingpage.class);
		assertFalse(isShown(CreateTicket.class));
	}

	@Test
	void userViewsTicketWithAssigneeAndPhone() throws Exception {
		addUser("BOSS", "ADMIN");
		addTicket("ANN", "BOSS", "N");
		ViewTicket view = openTicket(login("ann", "pw", "USER", Troubleticketlandingpage.class), "View");
		assertEquals("OS ISSUE", ((JComboBox) field(view, "comboBox_ticktCategory")).getSelectedItem());
		assertEquals("LOW", ((JComboBox) field(view, "comboBox_ticktPriorty")).getSelectedItem());
		assertEquals("OPEN", ((JComboBox) field(view, "comboBox_ticktStatus")).getSelectedItem());
		assertEquals("Screen flickers", ((JTextArea) field(view, "textArea_ticketDesc")).getText());
		assertEquals("BOSS", ((JTextField) field(view, "textField_ticketAssignee")).getText());
		// The assignee's phone number, saved as a number by addUser, appears as text.
		assertEquals("5550001", ((JTextField) field(view, "textField_AsgnePhoneNo")).getText());
		// View mode disables the description.
		assertFalse(((JTextArea) field(view, "textArea_ticketDesc")).isEnabled());
	}

	@Test
	void userUpdatesPriorityCategoryAndDescription() throws Exception {
		addUser("BOSS", "ADMIN");
		int id = addTicket("ANN", "BOSS", "N");
		ViewTicket view = openTicket(login("ann", "pw", "USER", Troubleticketlandingpage.class), "Update");
		edt(() -> {
			((JComboBox) field(view, "comboBox_ticktCategory")).setSelectedItem("HARDWARE ISSUE");
			((JComboBox) field(view, "comboBox_ticktPriorty")).setSelectedItem("HIGH");
			((JTextArea) field(view, "textArea_ticketDesc")).setText("Screen is dark");
		});
		click(view, "Submit");
		// Submit shows two dialogs in a row: the ticket id first, then the result.
		assertEquals("Updating the ticketId: " + id, ok());
		assertEquals("Your Trouble Ticket is successfully updated!", ok());
		assertEquals(List.of(List.of("HIGH", "HARDWARE ISSUE", "Screen is dark", "OPEN")),
				query("SELECT TICKET_PRIORITY, TICKET_CATEGORY, TICKET_DESCRIPTION, TICKET_STATUS FROM CMUNEGOW_TBL_TICKET"));
		JTable table = table(shown(Troubleticketlandingpage.class));
		// The landing page is reloaded: column 1 holds the priority and column 5 the description.
		assertEquals("HIGH", table.getValueAt(0, 1));
		assertEquals("Screen is dark", table.getValueAt(0, 5));
	}

	@Test
	void userPurgesTicketOnlyWhenConfirmed() throws Exception {
		addUser("BOSS", "ADMIN");
		int id = addTicket("ANN", "BOSS", "N");
		ViewTicket view = openTicket(login("ann", "pw", "USER", Troubleticketlandingpage.class), "Purge");
		click(view, "Submit");
		// Answering No to the confirm dialog leaves the ticket not purged.
		assertEquals("Are you sure you want to delete this ticket " + id, answer(JOptionPane.NO_OPTION));
		assertEquals(List.of(List.of("N")), query("SELECT TICKET_ISPURGED FROM CMUNEGOW_TBL_TICKET"));

		// The ticket is still listed, so it can be opened again.
		view = openTicket(shown(Troubleticketlandingpage.class), "Purge");
		click(view, "Submit");
		answer(JOptionPane.YES_OPTION);
		assertEquals("Your Trouble Ticket is successfully deleted!", ok());
		assertEquals(List.of(List.of("Y")), query("SELECT TICKET_ISPURGED FROM CMUNEGOW_TBL_TICKET"));
		// A purged ticket drops out of the landing page list.
		assertEquals(List.of(), ticketIds(shown(Troubleticketlandingpage.class)));
	}
}
