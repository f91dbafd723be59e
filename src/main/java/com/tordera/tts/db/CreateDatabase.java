package com.tordera.tts.db;

import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class CreateDatabase {

	Connection conn = null;
	Statement statement = null;

	public CreateDatabase() {
		conn = SqlConnetion.dbConnector();
	}

	public void CreateTicketsDataBase() throws Exception {
		try {

			statement = conn.createStatement();
			// CMUNEGOW_TBL_USERS

			String sql = "CREATE TABLE CMUNEGOW_TBL_USERS " + "(USER_ID INTEGER NOT NULL AUTO_INCREMENT , " + " USER_NAME VARCHAR(20) NOT NULL UNIQUE , "
					+ " FIRST_NAME VARCHAR(40) NOT NULL , " + " LAST_NAME VARCHAR(40) NOT NULL , " + " USER_PASSWORD VARCHAR(30) NOT NULL , "
					+ " USER_EMAIL VARCHAR(50) NOT NULL , " + " PHONE_NUMBER LONG NOT NULL , " + " USER_ROLE VARCHAR(10) NOT NULL , PRIMARY KEY(USER_ID))";

			statement.executeUpdate(sql);

			// USER_ADDRESS

			sql = "CREATE TABLE CMUNEGOW_TBL_USERADDRESS" + "(ADDRESS_ID INTEGER NOT NULL AUTO_INCREMENT ," + "USER_NAME VARCHAR(20) ," + "APT_NUMBER INTEGER ,"
					+ "STREET_NAME VARCHAR(50) ," + "STATE VARCHAR(25) ," + "CITY VARCHAR(25) ," + "PIN_CODE INTEGER ," + "PRIMARY KEY(ADDRESS_ID) ,"
					+ "FOREIGN KEY (USER_NAME) REFERENCES CMUNEGOW_TBL_USERS(USER_NAME))";

			statement.executeUpdate(sql);

			// TBL_Tickets

			sql = "CREATE TABLE CMUNEGOW_TBL_TICKET " + "(TICKET_ID INTEGER NOT NULL AUTO_INCREMENT, "
					+ "TICKET_PRIORITY VARCHAR(10), " + "TICKET_COMMENT VARCHAR(100), " + "TICKET_CATEGORY VARCHAR(30), "
					+ "TICKET_STATUS VARCHAR(10), " + "TICKET_DESCRIPTION VARCHAR(100), " + "TICKET_OPEN_DATE DATE, "
					+ "TICKET_CLOSE_DATE DATE, " + "TICKET_CREATEDBY VARCHAR(20)," + "TICKET_ASSIGNEE VARCHAR(20), " + "TICKET_ISPURGED CHAR(1), "
					+ "PRIMARY KEY(TICKET_ID), " + "FOREIGN KEY(TICKET_ASSIGNEE) REFERENCES CMUNEGOW_TBL_USERS(USER_NAME), "
					+ "FOREIGN KEY(TICKET_CREATEDBY) REFERENCES CMUNEGOW_TBL_USERS(USER_NAME))";

			statement.executeUpdate(sql);

			JOptionPane.showMessageDialog(null, "Created table in given database...");

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

}
