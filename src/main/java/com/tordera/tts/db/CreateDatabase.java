/*
 * Builds the trouble-ticket schema over the one JDBC connection the constructor opens. It creates
 * a users table, an address table and a ticket table whose creator and assignee columns point at
 * user names. It then adds views that alias the users and ticket tables, and four procedures that
 * insert users, addresses and tickets or edit ticket fields. The statements run in sequence on one
 * Statement, so a failure at any step skips the rest, shows the error in a dialog and leaves
 * earlier objects in place. The finally block closes the connection, so an instance can run the
 * setup only once.
 */
package com.tordera.tts.db;

import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class CreateDatabase {

	/**
	 * Opened by the constructor and closed at the end of CreateTicketsDataBase; every statement
	 * below runs on it.
	 */
	Connection conn = null;
	Statement statement = null;

	public CreateDatabase() {
		conn = SqlConnetion.dbConnector();
	}

	/** Sets up the tables, views and stored procedures in the database. */
	public static void main(String[] args) throws Exception {
		new CreateDatabase().CreateTicketsDataBase();
	}

	public void CreateTicketsDataBase() throws Exception {
		try {

			// One Statement is reused for every DDL command in turn; the update counts it returns
			// are ignored.
			statement = conn.createStatement();
			// CMUNEGOW_TBL_USERS

			String sql = "CREATE TABLE CMUNEGOW_TBL_USERS " + "(USER_ID INTEGER NOT NULL AUTO_INCREMENT , " + " USER_NAME VARCHAR(20) NOT NULL UNIQUE , "
					+ " FIRST_NAME VARCHAR(40) NOT NULL , " + " LAST_NAME VARCHAR(40) NOT NULL , " + " USER_PASSWORD VARCHAR(30) NOT NULL , "
					+ " USER_EMAIL VARCHAR(50) NOT NULL , " + " PHONE_NUMBER LONG NOT NULL , " + " USER_ROLE VARCHAR(10) NOT NULL , PRIMARY KEY(USER_ID))";

			// USER_NAME is UNIQUE, which lets the address and ticket tables reference it as a
			// foreign key, so this table has to be created before them.
			statement.executeUpdate(sql);

			// USER_ADDRESS

			sql = "CREATE TABLE CMUNEGOW_TBL_USERADDRESS" + "(ADDRESS_ID INTEGER NOT NULL AUTO_INCREMENT ," + "USER_NAME VARCHAR(20) ," + "APT_NUMBER INTEGER ,"
					+ "STREET_NAME VARCHAR(50) ," + "STATE VARCHAR(25) ," + "CITY VARCHAR(25) ," + "PIN_CODE INTEGER ," + "PRIMARY KEY(ADDRESS_ID) ,"
					+ "FOREIGN KEY (USER_NAME) REFERENCES CMUNEGOW_TBL_USERS(USER_NAME))";

			// This has to run after the users table exists, because its foreign key names
			// CMUNEGOW_TBL_USERS(USER_NAME).
			statement.executeUpdate(sql);

			// TBL_Tickets

			sql = "CREATE TABLE CMUNEGOW_TBL_TICKET " + "(TICKET_ID INTEGER NOT NULL AUTO_INCREMENT, "
					+ "TICKET_PRIORITY VARCHAR(10), " + "TICKET_COMMENT VARCHAR(100), " + "TICKET_CATEGORY VARCHAR(30), "
					+ "TICKET_STATUS VARCHAR(10), " + "TICKET_DESCRIPTION VARCHAR(100), " + "TICKET_OPEN_DATE DATE, "
					+ "TICKET_CLOSE_DATE DATE, " + "TICKET_CREATEDBY VARCHAR(20)," + "TICKET_ASSIGNEE VARCHAR(20), " + "TICKET_ISPURGED CHAR(1), "
					+ "PRIMARY KEY(TICKET_ID), " + "FOREIGN KEY(TICKET_ASSIGNEE) REFERENCES CMUNEGOW_TBL_USERS(USER_NAME), "
					+ "FOREIGN KEY(TICKET_CREATEDBY) REFERENCES CMUNEGOW_TBL_USERS(USER_NAME))";

			// With both foreign keys in place, TICKET_CREATEDBY and TICKET_ASSIGNEE must each be
			// null or an existing USER_NAME.
			statement.executeUpdate(sql);

			// Views under the table names that the screens read

			String[][] views = { { "DEMOUSR_TBL_USERS", "CMUNEGOW_TBL_USERS" }, { "DEMOUSR_TBL_TICKET", "CMUNEGOW_TBL_TICKET" },
					{ "JDOE_TBL_USERS", "CMUNEGOW_TBL_USERS" }, { "JDOE_TBL_TICKET", "CMUNEGOW_TBL_TICKET" } };
			// Each pair is {view name, base table}, and each view selects every column of its base
			// table, so reads through it see the same rows.
			for (String[] view : views) {
				statement.executeUpdate("CREATE VIEW " + view[0] + " AS SELECT * FROM " + view[1]);
			}

			// Stored procedures

			sql = "CREATE PROCEDURE cmam_createUserorAdmin(IN P_USER_NAME VARCHAR(20), IN P_FIRST_NAME VARCHAR(40), "
					+ "IN P_LAST_NAME VARCHAR(40), IN P_USER_PASSWORD VARCHAR(30), IN P_USER_EMAIL VARCHAR(50), IN P_PHONE_NUMBER BIGINT, "
					+ "IN P_USER_ROLE VARCHAR(10)) INSERT INTO CMUNEGOW_TBL_USERS (USER_NAME, FIRST_NAME, LAST_NAME, USER_PASSWORD, "
					+ "USER_EMAIL, PHONE_NUMBER, USER_ROLE) VALUES (P_USER_NAME, P_FIRST_NAME, P_LAST_NAME, P_USER_PASSWORD, "
					+ "P_USER_EMAIL, P_PHONE_NUMBER, P_USER_ROLE)";

			// USER_ID is left out of the INSERT so AUTO_INCREMENT assigns it; a duplicate
			// USER_NAME fails on the UNIQUE constraint.
			statement.executeUpdate(sql);

			sql = "CREATE PROCEDURE cmam_addUserOrAdminAddress(IN P_USER_NAME VARCHAR(20), IN P_APT_NUMBER INTEGER, "
					+ "IN P_STREET_NAME VARCHAR(50), IN P_STATE VARCHAR(25), IN P_CITY VARCHAR(25), IN P_PIN_CODE INTEGER) "
					+ "INSERT INTO CMUNEGOW_TBL_USERADDRESS (USER_NAME, APT_NUMBER, STREET_NAME, STATE, CITY, PIN_CODE) "
					+ "VALUES (P_USER_NAME, P_APT_NUMBER, P_STREET_NAME, P_STATE, P_CITY, P_PIN_CODE)";

			// Addresses are keyed by user name, so this procedure works only for a user already
			// added by cmam_createUserorAdmin.
			statement.executeUpdate(sql);

			sql = "CREATE PROCEDURE cmam_addTroubleTicket(IN P_PRIORITY VARCHAR(10), IN P_COMMENT VARCHAR(100), "
					+ "IN P_STATUS VARCHAR(10), IN P_DESCRIPTION VARCHAR(100), IN P_CATEGORY VARCHAR(30), IN P_OPEN_DATE DATE, "
					+ "IN P_CLOSE_DATE DATE, IN P_CREATEDBY VARCHAR(20), IN P_ASSIGNEE VARCHAR(20), IN P_ISPURGED CHAR(1)) "
					+ "INSERT INTO CMUNEGOW_TBL_TICKET (TICKET_PRIORITY, TICKET_COMMENT, TICKET_STATUS, TICKET_DESCRIPTION, "
					+ "TICKET_CATEGORY, TICKET_OPEN_DATE, TICKET_CLOSE_DATE, TICKET_CREATEDBY, TICKET_ASSIGNEE, TICKET_ISPURGED) "
					+ "VALUES (P_PRIORITY, P_COMMENT, P_STATUS, P_DESCRIPTION, P_CATEGORY, P_OPEN_DATE, P_CLOSE_DATE, "
					+ "P_CREATEDBY, P_ASSIGNEE, P_ISPURGED)";

			// The parameter order puts status before description and category, which differs from
			// the table's column order, so callers must follow the parameter list; TICKET_ID comes
			// from AUTO_INCREMENT.
			statement.executeUpdate(sql);

			sql = "CREATE PROCEDURE cmam_updateTroubleTicket(IN P_PRIORITY VARCHAR(10), IN P_COMMENT VARCHAR(100), "
					+ "IN P_CATEGORY VARCHAR(30), IN P_DESCRIPTION VARCHAR(100), IN P_TICKET_ID INTEGER) "
					+ "UPDATE CMUNEGOW_TBL_TICKET SET TICKET_PRIORITY = P_PRIORITY, TICKET_COMMENT = P_COMMENT, "
					+ "TICKET_CATEGORY = P_CATEGORY, TICKET_DESCRIPTION = P_DESCRIPTION WHERE TICKET_ID = P_TICKET_ID";

			// Only priority, comment, category and description change; status, dates, creator and
			// assignee keep their stored values.
			statement.executeUpdate(sql);

			// Reached only when every statement above has succeeded.
			JOptionPane.showMessageDialog(null, "Created table in given database...");

		} catch (Exception e) {
			// Any failure lands here, for example an object that already exists on a second run;
			// the message is shown and objects created before it are not dropped.
			JOptionPane.showMessageDialog(null, e.getMessage());
		} finally {
			// This runs whether setup succeeded or failed, so the connection ends with this call.
			if (conn != null)
				conn.close();
		}
	}

}
