/*
 * Checks that GetDbInfo writes a table's column count, row count and column names, and then its
 * rows, to the console. Setup rebuilds a four-column, two-row table through TestDb. It then builds
 * the MySql2Rdb window to get its Uif and opens one connection through LoadDriver, which both
 * tests share. Teardown closes that connection and disposes the window. Each test captures
 * System.out with TestDb.console and requires the flag returned by GetDbInfo to be false.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GetDbInfoTest, the facts and the content of a table written to the console.
 */
public class GetDbInfoTest
{

	// ------------------------------------------------------------------------------------------------------------

	private static Uif uif;
	private static Connection conn;
	private static boolean error;

	@BeforeClass
	public static void connect() throws Exception
	{
		// Dropping the table first lets setup run again after an earlier run left it behind.
		TestDb.execute("DROP TABLE IF EXISTS facts");
		TestDb.execute("CREATE TABLE facts (id INT PRIMARY KEY, name VARCHAR(20), note VARCHAR(20), age INT)");
		TestDb.execute("INSERT INTO facts VALUES (?, ?, ?, ?)", 1, "Alice", "tabs", 30);
		TestDb.execute("INSERT INTO facts VALUES (?, ?, ?, ?)", 2, "Bob", "notes", 41);
		// MySql2Rdb is constructed before MySql2Rdb.uif is read; that Uif is then handed to
		// LoadDriver and ShowDbInfo.
		new MySql2Rdb();
		uif = MySql2Rdb.uif;
		conn = new LoadDriver("com.mysql.jdbc.Driver", "jdbc:mysql://" + TestDb.HOST + "/"
				+ TestDb.SCHEMA + "?user=" + TestDb.USER + "&password=" + TestDb.PASSWORD, uif)
				.getConn();
	}

	@AfterClass
	public static void close() throws Exception
	{
		conn.close();
		uif.dispose();
	}

	// ------------------------------------------------------------------------------------------------------------

	@Test
	public void showDbInfoPrintsTheColumns()
	{
		String printed = TestDb.console(new Runnable() {
			public void run()
			{
				// The result goes into a static field because the anonymous Runnable cannot assign
				// a local variable of the test method.
				error = GetDbInfo.ShowDbInfo(conn, "facts", uif);
			}
		});
		assertFalse(error);
		assertTrue(printed, printed.contains("\"facts\" has 4 columns."));
		assertTrue(printed, printed.contains("\"facts\" has 2 rows."));
		String[] names = { "id", "name", "note", "age" };
		for (int i = 0; i < names.length; i++)
		{
			// The printed column numbers start at 1, so index i is checked as i + 1: "column 1 is
			// "id"." up to "column 4 is "age".".
			assertTrue(printed, printed.contains("column " + (i + 1) + " is \"" + names[i] + "\"."));
		}
	}

	@Test
	public void showTableContentPrintsEveryColumn()
	{
		String printed = TestDb.console(new Runnable() {
			public void run()
			{
				error = GetDbInfo.ShowTableContent(conn, "facts");
			}
		});
		assertFalse(error);
		// Each printed row starts with a zero-based row counter, then gives each column value
		// followed by a space. Carriage returns are stripped so the comparison also holds where a
		// line ends with \r\n.
		assertEquals("0 1 Alice tabs 30 \n1 2 Bob notes 41 \n", printed.replace("\r", ""));
	}
}
