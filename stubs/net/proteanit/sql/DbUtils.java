/*
 * Stand-in for DbUtils of the rs2xml jar, which no package registry here
 * serves. It holds only the member that the landing pages call.
 */
package net.proteanit.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DbUtils {

	/** Builds a table model from the column labels and the rows of the result set. */
	public static TableModel resultSetToTableModel(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		Vector<String> columns = new Vector<>();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columns.add(metaData.getColumnLabel(i));
		}
		Vector<Vector<Object>> rows = new Vector<>();
		while (rs.next()) {
			Vector<Object> row = new Vector<>();
			for (int i = 1; i <= columns.size(); i++) {
				row.add(rs.getObject(i));
			}
			rows.add(row);
		}
		return new DefaultTableModel(rows, columns);
	}
}
