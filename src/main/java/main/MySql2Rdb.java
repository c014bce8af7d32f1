package main;

import java.sql.SQLException;

/**
 * MySql2Rdb, have for role to convert all the data of a remote mysql base in local file in
 * Rdb format.
 */
public class MySql2Rdb
{

	// ------------------------------------------------------------------------------------------------------------

	// class variable
	static Uif uif;

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * main, the MySql2Rdb entry point of the application.
	 * 
	 * @param arg
	 *            , the args of the program.
	 */
	public static void main(String[] arg)
	{
		// The constructor builds and shows the window. Conversion starts only when the Convert
		// button calls convert().
		new MySql2Rdb();
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * MySql2Rdb, the MySql2Rdb constructor.
	 */
	public MySql2Rdb()
	{

		// uif is static, so the last MySql2Rdb created owns the window.
		uif = new Uif(this);
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * convert, implement the logic of the conversion between mysql to Rdb.
	 */
	public void convert()
	{

		uif.setMessage("Start conversion");

		System.out.println(uif.getOutName());

		LoadDriver driver = new LoadDriver("com.mysql.jdbc.Driver", "jdbc:mysql://"
				+ uif.getServerHostName() + "/" + uif.getSchema() + "?user="
				+ uif.getUserName() + "&password=" + uif.getPassword(), uif);

		// LoadDriver has already shown the reason to the user.
		if (driver.getConn() == null) return;

		GetDbInfo.ShowDbInfo(driver.getConn(), uif.getBddName(), uif);
		// Runs whether or not ShowDbInfo reported an error.
		GetDbInfo.ConvertToRdb(driver.getConn(), uif.getBddName(), uif.getOutName(), uif);
		try
		{
			driver.getConn().close();
		}
		catch (SQLException ex)
		{} // ignore
	}

}
