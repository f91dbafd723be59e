package com.tordera.tts.loginpage;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.tordera.tts.db.CreateDatabase;
import com.tordera.tts.db.SqlConnetion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Drives the screens on a fresh tts_test database built by CreateDatabase, and
 * answers the modal JOptionPane dialogs that they show.
 */
abstract class ScreenTest {

	/**
	 * Like Runnable, but may throw checked exceptions, which rethrowing wraps.
	 */
	interface Action {
		void run() throws Exception;
	}

	/** What CreateDatabase said when it built the test database. */
	String setUpMessage;

	/**
	 * Drops and recreates tts_test before every test, so no rows carry over between tests.
	 */
	@BeforeEach
	void freshDatabase() throws Exception {
		try (Connection conn = SqlConnetion.dbConnector(); Statement st = conn.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS tts_test");
			st.execute("CREATE DATABASE tts_test");
		}
		// Building the database shows a modal dialog, so it runs on the event thread without
		// waiting and ok() answers it here.
		later(() -> new CreateDatabase().CreateTicketsDataBase());
		setUpMessage = ok();
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposing every window also removes frames and dialogs left open by a failed test.
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	private static Runnable rethrowing(Action action) {
		return () -> {
			try {
				action.run();
			} catch (Exception e) {
				// Wrapped so invokeAndWait rethrows it in the test thread as an
				// InvocationTargetException.
				throw new RuntimeException(e);
			}
		};
	}

	static void edt(Action action) throws Exception {
		SwingUtilities.invokeAndWait(rethrowing(action));
	}

	/** Waits until the event thread has handled what is queued, such as a click. */
	static void waitForEventThread() throws Exception {
		edt(() -> {
		});
	}

	/** Runs the action on the event thread without waiting, as a click does. */
	static void later(Action action) {
		SwingUtilities.invokeLater(rethrowing(action));
	}

	static void click(Container in, String text) throws Exception {
		AbstractButton button = find(in, AbstractButton.class, text);
		// doClick runs later because a handler may open a modal dialog, which would block the test
		// thread.
		later(button::doClick);
	}

	/** Waits for the open dialog, answers it with the option and returns its message. */
	static String answer(int option) throws Exception {
		// Polls up to 300 times at 50 ms, about 15 seconds, before failing.
		for (int i = 0; i < 300; i++) {
			// A one-element array lets the lambda hand back the pane it found.
			JOptionPane[] pane = new JOptionPane[1];
			edt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						pane[0] = find((JDialog) w, JOptionPane.class, null);
			});
			if (pane[0] != null) {
				String message = String.valueOf(pane[0].getMessage());
				// Setting the value closes the dialog and gives the option to the code that showed
				// it; the wait lets its follow-up run first.
				edt(() -> pane[0].setValue(option));
				waitForEventThread();
				return message;
			}
			Thread.sleep(50);
		}
		return fail("no dialog was shown");
	}

	static String ok() throws Exception {
		return answer(JOptionPane.OK_OPTION);
	}

	/** The showing frames of exactly this class. */
	static <T extends Window> List<T> showing(Class<T> type) throws Exception {
		List<T> found = new ArrayList<>();
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w.getClass() == type && w.isShowing())
					found.add(type.cast(w));
		});
		return found;
	}

	/** Waits for a frame of exactly this class to show; returns the newest. */
	static <T extends Window> T shown(Class<T> type) throws Exception {
		for (int i = 0; i < 300; i++) {
			List<T> found = showing(type);
			if (!found.isEmpty())
				return found.get(found.size() - 1);
			Thread.sleep(50);
		}
		return fail("no " + type.getSimpleName() + " is shown");
	}

	static boolean isShown(Class<? extends Window> type) throws Exception {
		return !showing(type).isEmpty();
	}

	/** The components of a type in the container, in the order they were added. */
	static <T extends Component> List<T> all(Container in, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth first: a component comes before those nested in it.
		for (Component c : in.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static <T extends Component> T find(Container in, Class<T> type, String text) {
		for (T c : all(in, type))
			if (text == null || text.equals(((AbstractButton) c).getText()))
				return c;
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared by the exact class, not inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Selects the row and clicks it, as the landing pages need. */
	static void clickRow(JTable table, int row) throws Exception {
		edt(() -> {
			table.setRowSelectionInterval(row, row);
			// The click is sent after selecting, since the pages act on the click event.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
	}

	/** Starts the program and logs in; returns the landing page. */
	static <T extends Window> T login(String user, String password, String role, Class<T> page) throws Exception {
		JFrame frame = startProgram();
		edt(() -> {
			// JPasswordField is also a JTextField, so the user name field must come before the
			// password field in the frame.
			all(frame, JTextField.class).get(0).setText(user);
			all(frame, JPasswordField.class).get(0).setText(password);
			all(frame, JComboBox.class).get(0).setSelectedItem(role);
		});
		click(frame, "Login");
		// With no page this returns at once, so the caller can answer the dialog the login shows.
		return page == null ? null : shown(page);
	}

	static JFrame startProgram() throws Exception {
		Login.main(null);
		JFrame frame = shown(JFrame.class);
		assertNotNull(find(frame, AbstractButton.class, "Login"));
		return frame;
	}

	/** Registers a user through the stored procedure that the register screen calls. */
	static void addUser(String name, String role) throws Exception {
		try (Connection conn = SqlConnetion.dbConnector();
				CallableStatement cs = conn.prepareCall("{ call cmam_createUserorAdmin(?,?,?,?,?,?,?)}")) {
			cs.setString(1, name);
			cs.setString(2, name + " first");
			cs.setString(3, name + " last");
			cs.setString(4, "pw");
			cs.setString(5, name + "@example.com");
			// 5550001 is what the view screen later shows as the assignee's phone.
			cs.setLong(6, 5550001L);
			cs.setString(7, role);
			cs.execute();
		}
	}

	/** Adds an open ticket through the stored procedure that CreateTicket calls; returns its id. */
	static int addTicket(String createdBy, String assignee, String purged) throws Exception {
		try (Connection conn = SqlConnetion.dbConnector();
				CallableStatement cs = conn.prepareCall("{ call cmam_addTroubleTicket(?,?,?,?,?,?,?,?,?,?)}")) {
			cs.setString(1, "LOW");
			cs.setString(2, null);
			cs.setString(3, "OPEN");
			cs.setString(4, "Screen flickers");
			cs.setString(5, "OS ISSUE");
			cs.setString(6, "2026-12-01");
			cs.setString(7, null);
			cs.setString(8, createdBy);
			cs.setString(9, assignee);
			cs.setString(10, purged);
			cs.execute();
			// The highest id is taken as the new ticket's, which holds while tickets are added one
			// at a time.
			return ((Number) query("SELECT MAX(TICKET_ID) FROM CMUNEGOW_TBL_TICKET").get(0).get(0)).intValue();
		}
	}

	/** The rows that the query returns. */
	static List<List<Object>> query(String sql, Object... params) throws Exception {
		try (Connection conn = SqlConnetion.dbConnector(); PreparedStatement ps = conn.prepareStatement(sql)) {
			// JDBC parameters count from 1.
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			List<List<Object>> rows = new ArrayList<>();
			while (rs.next()) {
				List<Object> row = new ArrayList<>();
				// Values keep the types the driver returns, so tests compare with Integer, Date or
				// String.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getObject(i));
				rows.add(row);
			}
			return rows;
		}
	}
}
