/*
 * Runs the SQL that CommandHandler builds over its one connection. Errors are printed and come
 * back as null or false, because the callers use these outside of try blocks.
 */
package me.alrifen.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Queries {
	private Connection connection;
	
	public Queries(Connection connection) {
		this.connection = connection;
	}
	
	// Run a SELECT; the statement closes once its result has been read
	public ResultSet executeQuery(String sql) {
		try {
			Statement statement = connection.createStatement();
			statement.closeOnCompletion();
			return statement.executeQuery(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// Run an INSERT, UPDATE or CREATE
	public boolean executeUpdate(String sql) {
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate(sql);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
