/*
 * Checks that LoadDriver, given a JDBC URL that carries a password parameter, prints that URL with
 * the password masked by asterisks. The window is built once for the class to supply the Uif and
 * is disposed at the end.
 */
package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LoadDriverTest, the password kept off the console.
 */
public class LoadDriverTest
{

	// ------------------------------------------------------------------------------------------------------------

	private static final String URL = "jdbc:mysql://" + TestDb.HOST + "/" + TestDb.SCHEMA;

	private static Uif uif;

	@BeforeClass
	public static void openWindow()
	{
		new MySql2Rdb();
		uif = MySql2Rdb.uif;
	}

	@AfterClass
	public static void closeWindow()
	{
		uif.dispose();
	}

	// ------------------------------------------------------------------------------------------------------------

	@Test
	public void consoleHidesThePassword()
	{
		String printed = TestDb.console(new Runnable() {
			public void run()
			{
				new LoadDriver("com.mysql.jdbc.Driver", URL + "?user=" + TestDb.USER + "&password="
						+ TestDb.PASSWORD + "&useSSL=false", uif);
			}
		});
		// The trailing &useSSL=false must still be there, so the masking has to stop at the next
		// parameter instead of cutting off the rest of the URL.
		assertTrue(printed, printed.contains("password=****&useSSL=false"));
		assertFalse(printed, printed.contains(TestDb.PASSWORD));
	}
}
