package main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * MySql2Rdb, have for role to convert all the data of a remote mysql base in local file in Rdb
 * format.
 */
public class LoadDriver
{

	// ------------------------------------------------------------------------------------------------------------

	// class variable
	private Connection conn = null;

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * LoadDriver, allow to load a driver into the jdbc, and connect to the bdd.
	 * 
	 * @param classForName
	 *            , the name of the class to use to connect.
	 * @param url
	 *            , the url of the bdd.
	 * @param uif
	 *            , the user interface.
	 */
	public LoadDriver(String classForName, String url, Uif uif)
	{

		System.out.println("MySql2Rdb:LoadDriver: classForName: " + classForName);
		System.out.println("MySql2Rdb:LoadDriver: url: " + hidePassword(url));

		try
		{
			// Loading the class by name lets the JDBC driver register itself with DriverManager
			// before getConnection is called.
			Class.forName(classForName);
		}
		catch (Exception e)
		{
			uif.setMessage("Internal Error, please see the console log.");
			System.out.println("MySql2Rdb:LoadDriver: error: " + e);
			System.out.println("MySql2Rdb:LoadDriver: you give a bad connector to jdbc");
			// On any failure the constructor returns and leaves conn null. Callers check getConn()
			// for null instead of catching an exception.
			return;
		}

		try
		{
			// The url must carry everything needed to connect, because this overload passes no
			// separate properties.
			setConn(DriverManager.getConnection(url));
		}
		catch (SQLException ex)
		{
			uif.setMessage("Bad BDD url, please see the console log.");
			System.out.println("MySql2Rdb:LoadDriver: SQLException: " + ex.getMessage());
			System.out.println("MySql2Rdb:LoadDriver: SQLState: " + ex.getSQLState());
			System.out
					.println("MySql2Rdb:LoadDriver: VendorError: " + ex.getErrorCode());
			System.out.println("MySql2Rdb:LoadDriver: bad url (" + hidePassword(url) + ")");
			return;
		}

		System.out.println("MySql2Rdb:LoadDriver:getConnection OK");

	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * LoadDriver, allow to load a driver into the jdbc, and connect to the bdd.
	 * 
	 * @param classForName
	 *            , the name of the class to use to connect.
	 * @param url
	 *            , the url of the bdd.
	 * @param info
	 *            , the properties.
	 * @param uif
	 *            , the user interface.
	 */
	public LoadDriver(String classForName, String url, Properties info, Uif uif)
	{

		try
		{
			Class.forName(classForName);
		}
		catch (Exception e)
		{
			uif.setMessage("Internal Error, please see the console log.");
			System.out.println("MySql2Rdb:LoadDriver: error: " + e);
			System.out.println("MySql2Rdb:LoadDriver: you give a bad connector to jdbc");
			return;
		}

		try
		{
			// The Properties passed in go to the driver together with the url.
			setConn(DriverManager.getConnection(url, info));
		}
		catch (SQLException ex)
		{
			uif.setMessage("Bad BDD url, please see the console log.");
			System.out.println("MySql2Rdb:LoadDriver: SQLException: " + ex.getMessage());
			System.out.println("MySql2Rdb:LoadDriver: SQLState: " + ex.getSQLState());
			System.out
					.println("MySql2Rdb:LoadDriver: VendorError: " + ex.getErrorCode());
			System.out.println("MySql2Rdb:LoadDriver: bad url (" + hidePassword(url) + ")");
			return;
		}
		System.out.println("MySql2Rdb:LoadDriver:getConnection OK");
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * hidePassword, mask the password of the url before it is written to the console.
	 * 
	 * @param url
	 *            , the url of the bdd.
	 * @return the url without its password
	 */
	private static String hidePassword(String url)
	{
		if (url == null) return null;
		// Masks everything from "password=" up to the next '&' or the end of the url. For example
		// "...?user=u&password=abc&x=1" becomes "...?user=u&password=****&x=1". A null url returns
		// null.
		return url.replaceAll("password=[^&]*", "password=****");
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * setConn, set the connection to the bdd.
	 * 
	 * @param conn
	 *            , the connection to the bdd
	 */
	public void setConn(Connection conn)
	{
		this.conn = conn;
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * getConn, give the connection to the bdd.
	 * 
	 * @return the connection to the bdd
	 */
	public Connection getConn()
	{
		return conn;
	}

}
