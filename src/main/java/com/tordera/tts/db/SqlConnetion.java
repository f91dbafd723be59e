package com.tordera.tts.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Opens the connection to the MariaDB database of the Trouble Ticket System.
 * The system properties tts.db.url, tts.db.user and tts.db.password point it
 * at the database; by default it is the tts database on this machine.
 */
public class SqlConnetion {

	/**
	 * Opens a new connection. If it fails, the error message is displayed and
	 * NULL is returned.
	 */
	public static Connection dbConnector() {
		try {
			// The properties are read on every call, so setting them later still takes effect on
			// the next connection.
			return DriverManager.getConnection(System.getProperty("tts.db.url", "jdbc:mariadb://localhost:3306/tts"),
					System.getProperty("tts.db.user", "tts"), System.getProperty("tts.db.password", "tts"));
		} catch (SQLException e) {
			// The modal dialog blocks the calling thread until dismissed; callers then get null
			// and must check for it.
			JOptionPane.showMessageDialog(null, e.getMessage());
			return null;
		}
	}
}
