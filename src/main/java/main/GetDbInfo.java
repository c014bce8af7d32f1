package main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * MySql2Rdb, have for role to convert all the data of a remote mysql base in local file in
 * Rdb format.
 */
public class GetDbInfo
{
	// ------------------------------------------------------------------------------------------------------------

	// class variable
	private static Statement statement = null;
	/**
	 * Shared by every method of the class; each method resets both to null in its finally block,
	 * so the next call starts with nothing open. Two calls must not run at the same time.
	 */
	private static ResultSet resultat = null;

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * ShowDbInfo, intrrogate the bdd and write in the console the informations on this bdd.
	 * 
	 * @param conn
	 *            the connection ast the bdd
	 * @param bddName
	 *            the name of the bdd
	 * @param uif
	 *            the interface
	 * @return true on error
	 */
	public static boolean ShowDbInfo(Connection conn, String bddName, Uif uif)
	{

		boolean error = false;
		System.out.println("MySql2Rdb:ShowDbInfo: baseName: " + bddName);

		try
		{

			// Retrive information of the bdd.------------------------------------
			// A scrollable result set, so that the rows can be counted with last().
			statement = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// bddName is used as the table name and is put into the SQL text exactly as given.
			resultat = statement.executeQuery("SELECT * FROM " + bddName);

			// numbers of columns
			ResultSetMetaData metadata = resultat.getMetaData();
			int nbCol = metadata.getColumnCount();
			System.out.println("The mysql data base \"" + bddName + "\" has "
					+ nbCol + " columns.");

			// numbers of rows
			if (resultat.getType() != ResultSet.TYPE_FORWARD_ONLY)
			{
				resultat.last(); // moves to last row
				int nbRows = resultat.getRow(); // get row number
				resultat.beforeFirst();
				System.out.println("The mysql data base \"" + bddName
						+ "\" has " + nbRows + " rows.");
			}

			String[] columnNames = getColumnNames(resultat);
			for (int i = 0; i < metadata.getColumnCount(); i++)
			{
				System.out.println("The mysql data base \"" + bddName + "\" column " + (i + 1)
						+ " is \"" + columnNames[i] + "\".");
			}

		}
		catch (SQLException ex)
		{
			uif.setMessage("BDD access problem on \"" + bddName
					+ "\" please see the console log.");
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			// Returning here still runs the finally block below, so the result set and statement
			// are closed on the error path too.
			return true;
		}
		finally
		{
			// Close errors are ignored so that they cannot replace the original exception or the
			// return value.
			if (resultat != null)
			{
				try
				{
					resultat.close();
				}
				catch (SQLException sqlEx)
				{} // ignore
				resultat = null;
			}
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException sqlEx)
				{} // ignore
				statement = null;
			}
		}
		return error;
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * getColumnNames.
	 * 
	 * @param rs
	 *            the result set of the bdd
	 * @return the header of all the colones of the bdd
	 * @throws SQLException
	 *             if the metadata can not be read
	 */

	private static String[] getColumnNames(ResultSet rs) throws SQLException
	{
		ResultSetMetaData metaData = rs.getMetaData();
		String[] names = new String[metaData.getColumnCount()];
		for (int i = 0; i < names.length; i++)
		{
			// JDBC numbers columns from 1, so array slot i holds column i + 1.
			names[i] = metaData.getColumnName(i + 1);
		}
		return names;
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * ShowTableContent, intrrogate and write in the console the content of the bdd.
	 * 
	 * @param conn
	 *            the connection ast the bdd
	 * @param bddName
	 *            the name of the bdd
	 * @return true on error
	 */
	public static boolean ShowTableContent(Connection conn, String bddName)
	{
		boolean error = false;
		int counter = 0;

		try
		{

			statement = conn.createStatement();

			resultat = statement.executeQuery("SELECT * FROM " + bddName);
			String[] columnNames = getColumnNames(resultat);

			while (resultat.next())
			{
				// retrieve the content of the line.
				System.out.print("" + counter + " ");
				counter++;
				for (int i = 0; i < columnNames.length; i++)
				{
					// Reading by column label gives the first column with that name, so duplicate
					// column names read the same value.
					String valeur = resultat.getString(columnNames[i]);
					System.out.print(valeur + " ");
				}
				System.out.println("");
			}
		}
		catch (SQLException ex)
		{
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			return true;
		}
		finally
		{
			if (resultat != null)
			{
				try
				{
					resultat.close();
				}
				catch (SQLException sqlEx)
				{} // ignore
				resultat = null;
			}
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException sqlEx)
				{} // ignore
				statement = null;
			}
		}
		return error;
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * ConvertToRdb, parse the bdd and creat a Rdb file on the disk.
	 * 
	 * @param conn
	 *            , the connection ast the bdd.
	 * @param bddName
	 *            , the name of the bdd.
	 * @param outName
	 *            , the name of the output file.
	 * @param uif
	 *            , the user interface.
	 * @return true on error
	 */
	public static boolean ConvertToRdb(Connection conn, String bddName, String outName, Uif uif)
	{

		boolean error = false;
		String forHeader = "----------------------------------------------------------------";
		System.out.println("MySql2Rdb:ConvertToRdb: baseName: " + bddName);
		System.out.println("MySql2Rdb:ConvertToRdb: outName: " + outName);
		BufferedWriter tamponOut = null;

		try
		{

			File fichierOut = new File(outName);
			FileWriter fluxOut = new FileWriter(fichierOut);
			tamponOut = new BufferedWriter(fluxOut);

			statement = conn.createStatement();

			// bddName is used as the table name and is put into the SQL text exactly as given.
			resultat = statement.executeQuery("SELECT * FROM " + bddName);
			String[] columnNames = getColumnNames(resultat);

			// A table with no columns gets no header, and the method stops with an error result.
			if (columnNames.length == 0)
			{
				System.out.println("*--WARNING--writeRdbFile--*: No line to write");
				return true;
			}

			// Processing of the header.
			String ligne = "";

			// Header row: column names separated by tabs, with no tab after the last one.
			for (int i = 0; i < columnNames.length; i++)
			{
				ligne += columnNames[i];
				if (i != columnNames.length - 1) ligne += "\t";
			}
			ligne += "\n";
			tamponOut.write(ligne, 0, ligne.length());

			ligne = "";
			for (int i = 0; i < columnNames.length; i++)
			{
				// The underline is as long as its column name, so "id" gives "--". forHeader holds
				// 64 dashes, the longest column name that MySQL allows.
				ligne += forHeader.substring(0, columnNames[i].length());
				if (i != columnNames.length - 1) ligne += "\t";
			}
			ligne += "\n";
			tamponOut.write(ligne, 0, ligne.length());

			// Processing of the bdd content.
			while (resultat.next())
			{
				ligne = "";

				for (int i = 0; i < columnNames.length; i++)
				{
					String valeur = resultat.getString(columnNames[i]);
					// A SQL NULL is written as an empty field so the row keeps one field per
					// column.
					if (valeur == null)
					{
						valeur = "";
					}
					else // Filtering of the special chars.... 

					{
						System.out.print("remplaceAll>" + valeur + "< ...... ");
						// Fields are separated by tabs and rows end with newlines. Tabs, CR and LF
						// inside a value become spaces, so a value such as "a\tb" is written as "a
						// b" and cannot split a row or shift columns.
						String regex = "[\\t\\n\\r]";
						valeur = valeur.replaceAll(regex, " ");
						System.out.println("remplaceAll>" + valeur + "<");
					}

					ligne += valeur;
					if (i != columnNames.length - 1) ligne += "\t";

				}

				ligne += "\n";
				tamponOut.write(ligne, 0, ligne.length());
			}

			// Closing flushes the buffered rows to the file. This point is reached only after
			// every row has been written.
			tamponOut.close();

		}
		catch (SQLException ex)
		{
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			return true;
		}
		catch (IOException e)
		{
			System.out.println("*--ERREUR--writeRdbFile--*:" + e);
			return true;
		}
		finally
		{
			if (resultat != null)
			{
				try
				{
					resultat.close();
				}
				catch (SQLException sqlEx)
				{} // ignore
				resultat = null;
			}
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException sqlEx)
				{} // ignore
				statement = null;
			}
			// Closes the file on the error paths too; a second close does nothing.
			if (tamponOut != null)
			{
				try
				{
					tamponOut.close();
				}
				catch (IOException ioEx)
				{} // ignore
			}
		}
		// Each error path returns from inside the method, so only a run that reaches the end gets
		// this success message.
		if (error == false)
		{
			System.out.println("MySql2Rdb just has created the Rdb File:\"" + outName
					+ "\"");
			uif.setMessage("MySql2Rdb just has created the Rdb File:\"" + outName
					+ "\"");
		}
		return error;
	}

	
}
