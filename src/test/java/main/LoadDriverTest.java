package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LoadDriverTest, connecting with Properties, and the password kept off the console.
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
	public void connectsWithProperties() throws Exception
	{
		Properties info = new Properties();
		info.setProperty("user", TestDb.USER);
		info.setProperty("password", TestDb.PASSWORD);
		LoadDriver driver = new LoadDriver("com.mysql.jdbc.Driver", URL, info, uif);
		assertNotNull(driver.getConn());
		assertTrue(driver.getConn().isValid(5));
		driver.getConn().close();

		driver = new LoadDriver("no.such.Driver", URL, info, uif);
		assertNull(driver.getConn());
		assertEquals("Internal Error, please see the console log.", TestDb.message(uif));
	}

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
		assertTrue(printed, printed.contains("password=****&useSSL=false"));
		assertFalse(printed, printed.contains(TestDb.PASSWORD));
	}
}
