package main;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * TestDb, the MariaDB server that test.sh starts for the tests, and what the tests read of the
 * window and of the console.
 */
final class TestDb
{

	// ------------------------------------------------------------------------------------------------------------

	// host:port of the server, given by test.sh
	static final String HOST = System.getenv("MYSQL2RDB_HOST");
	static final String SCHEMA = "rdbtest";
	static final String USER = "rdb";
	static final String PASSWORD = "secret";

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * execute, run one statement on the test schema.
	 * 
	 * @param sql
	 *            , the statement.
	 * @param values
	 *            , the values of its parameters.
	 * @throws SQLException
	 *             on error
	 */
	static void execute(String sql, Object... values) throws SQLException
	{
		Connection conn = DriverManager.getConnection("jdbc:mysql://" + HOST + "/" + SCHEMA, USER,
				PASSWORD);
		try
		{
			PreparedStatement statement = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
			{
				statement.setObject(i + 1, values[i]);
			}
			statement.execute();
		}
		finally
		{
			conn.close();
		}
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * console, run a piece of code and give what it printed.
	 * 
	 * @param code
	 *            , the code to run.
	 * @return what the code wrote to System.out
	 */
	static String console(Runnable code)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			code.run();
		}
		finally
		{
			System.setOut(out);
		}
		System.out.print(printed);
		return printed.toString();
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * find, the components of a type, in the order in which they were added.
	 * 
	 * @param parent
	 *            , the container to search.
	 * @param type
	 *            , the type of the components.
	 * @return the components found
	 */
	static <T extends Component> List<T> find(Container parent, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : parent.getComponents())
		{
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * message, the message line of the window: its last label.
	 * 
	 * @param uif
	 *            , the window.
	 * @return the text of the message line
	 */
	static String message(Uif uif)
	{
		List<JLabel> labels = find(uif, JLabel.class);
		return labels.get(labels.size() - 1).getText();
	}
}
