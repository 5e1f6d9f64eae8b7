/*
 * Stores Sokoban highscore entries in a MySQL table and offers the insert as an RPC-style SOAP web
 * service operation. The constructor loads the JDBC driver and opens one connection that every
 * later call shares. If that fails it only logs, so the connection stays null and each insert then
 * returns false. addHighscore binds level, name, steps and time into a prepared INSERT, and the
 * database's NOW() fills the timestamp column.
 */
package sokoban.onlinehighscore.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = "http://server.onlinehistory.sokoban/")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class OnlineHighscore {
	/**
	 * Stays null when the constructor cannot connect; addHighscore checks this before any use.
	 */
	Connection conn = null;
	/**
	 * Concatenated into the INSERT text because JDBC placeholders bind only values, so it must be
	 * a plain table identifier; it is set only after the connection succeeds.
	 */
	String table;
	public OnlineHighscore(String host,String db,String table,String user,String pass) {
		try {
			// A failure here is only logged; getConnection below then throws SQLException when no
			// loaded driver accepts the URL.
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException cnfe) {
			System.err.println("ClassNotFound!");
		}
		try {
			String url = "jdbc:mysql://"+host+"/"+db;
			conn = DriverManager.getConnection(url,user, pass);
			
			this.table = table;
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState: " + ex.getSQLState());
			System.err.println("VendorError: " + ex.getErrorCode());
		}
	}
	public boolean addHighscore(int level, String name, int steps, int time){
			System.out.println("Level: " + level + "\nName: " + name + "\nSteps: " + steps + "\nTime: " + time + "\n");
			if (conn == null) {
				System.err.println("No database connection.");
				return false;
			}
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				
				// Placeholders 1 to 4 take level, name, steps and time in that order.
				stmt = conn.prepareStatement("INSERT INTO "+table+" (level, name, steps, time, timestamp) VALUES (?, ?, ?, ?, NOW());");
				stmt.setInt(1, level);
				stmt.setString(2, name);
				stmt.setInt(3, steps);
				stmt.setInt(4, time);
				// An INSERT yields an update count, so execute returns false and rs stays null;
				// the result-set branch only runs for statements that return rows.
				if (stmt.execute()){
				    rs = stmt.getResultSet();
				}

			} catch (SQLException ex) {
			    System.err.println("SQLException: " + ex.getMessage());
			    System.err.println("SQLState: " + ex.getSQLState());
			    System.err.println("VendorError: " + ex.getErrorCode());
			    // Any SQL failure, such as a constraint violation, reaches the SOAP caller only as
			    // false.
			    return false;
			} finally {
				// Errors while closing are swallowed, so a completed insert still returns true.
				if (rs != null) {
			        try {
			            rs.close();
			        } catch (SQLException ex) { }
			        rs = null;
			    }
			    if (stmt != null) {
			        try {
			            stmt.close();
			        } catch (SQLException ex) { }
			        stmt = null;
			    }
			}
		return true;
	}
}
