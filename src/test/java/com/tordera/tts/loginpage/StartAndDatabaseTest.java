/*
 * Checks that the login window starts with its images and about box, and that the database build
 * made the expected tables, views and stored procedures. The build message comes from the parent
 * class's setup, which runs CreateDatabase on an empty test database.
 */
package com.tordera.tts.loginpage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordera.tts.db.CreateDatabase;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class StartAndDatabaseTest extends ScreenTest {

	@Test
	void loginWindowShowsWithImagesAndAboutBox() throws Exception {
		JFrame frame = startProgram();
		assertNotNull(find(frame, AbstractButton.class, "Login").getIcon());
		assertNotNull(find(frame, AbstractButton.class, "Register New User").getIcon());
		assertTrue(all(frame, JLabel.class).stream().anyMatch(l -> l.getIcon() != null));
		// The about item is the first item of the second menu.
		assertEquals("About Application", frame.getJMenuBar().getMenu(1).getItem(0).getText());
		later(frame.getJMenuBar().getMenu(1).getItem(0)::doClick);
		assertTrue(ok().contains("Admin can update the ticket remarks and close the ticket"));
	}

	@Test
	void createsTablesViewsAndProceduresOnceOnly() throws Exception {
		assertEquals("Created table in given database...", setUpMessage);
		// Three base tables and four views, sorted by name.
		assertEquals(List.of(List.of("CMUNEGOW_TBL_TICKET", "BASE TABLE"), List.of("CMUNEGOW_TBL_USERADDRESS", "BASE TABLE"),
				List.of("CMUNEGOW_TBL_USERS", "BASE TABLE"), List.of("DEMOUSR_TBL_TICKET", "VIEW"), List.of("DEMOUSR_TBL_USERS", "VIEW"),
				List.of("JDOE_TBL_TICKET", "VIEW"), List.of("JDOE_TBL_USERS", "VIEW")),
				query("SELECT TABLE_NAME, TABLE_TYPE FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() ORDER BY 1"));
		assertEquals(List.of(List.of("cmam_addTroubleTicket"), List.of("cmam_addUserOrAdminAddress"), List.of("cmam_createUserorAdmin"),
				List.of("cmam_updateTroubleTicket")),
				query("SELECT ROUTINE_NAME FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA = DATABASE() ORDER BY 1"));

		// A second build on the same database reports that the objects already exist.
		later(() -> CreateDatabase.main(null));
		assertTrue(ok().contains("already exists"));
	}
}
