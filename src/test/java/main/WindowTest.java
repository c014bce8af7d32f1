/*
 * Drives the converter window the way a user would: it fills its six formatted text fields and
 * clicks its buttons, then checks the written .rdb file and the window's message line. Each test
 * gets a fresh window. Fields and buttons are looked up with TestDb.find in the order they were
 * added, so the indexes used here follow the window's layout order. The Choose button opens a
 * modal save dialog, so choose clicks it from a separate thread and answers the dialog on the
 * event thread.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * WindowTest, the jobs of the window: Convert and Choose, typed and clicked as a user would.
 */
public class WindowTest
{

	// ------------------------------------------------------------------------------------------------------------

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Uif uif;
	// server, user, password, schema, BDD name, output file
	private List<JFormattedTextField> fields;
	// Choose, Exit, Convert
	private List<JButton> buttons;

	// ------------------------------------------------------------------------------------------------------------

	@BeforeClass
	public static void createTable() throws Exception
	{
		TestDb.execute("DROP TABLE IF EXISTS people");
		TestDb.execute("CREATE TABLE people (id INT PRIMARY KEY, name VARCHAR(20), note VARCHAR(40))");
		String insert = "INSERT INTO people VALUES (?, ?, ?)";
		// Each note holds a tab, a newline or a carriage return, and one name is null; the
		// expected file shows each control character as a space and the null as an empty field.
		TestDb.execute(insert, 1, "Alice", "likes\ttabs");
		TestDb.execute(insert, 2, null, "two\nlines");
		TestDb.execute(insert, 3, "Carol", "cr\r");
	}

	@Before
	public void openWindow()
	{
		new MySql2Rdb();
		uif = MySql2Rdb.uif;
		fields = TestDb.find(uif, JFormattedTextField.class);
		buttons = TestDb.find(uif, JButton.class);
	}

	@After
	public void closeWindow()
	{
		uif.dispose();
	}

	// ------------------------------------------------------------------------------------------------------------

	private File convert(String password, String table, String outName)
	{
		// The values go in field order: server, user, password, schema, BDD name, output file.
		String[] values = { TestDb.HOST, TestDb.USER, password, TestDb.SCHEMA, table, outName };
		for (int i = 0; i < values.length; i++)
		{
			fields.get(i).setText(values[i]);
		}
		// Index 2 is Convert. doClick fires its listeners on the calling thread, so the conversion
		// has finished before the file is returned.
		buttons.get(2).doClick();
		return new File(outName);
	}

	@Test
	public void convertWritesTheRdbFile() throws Exception
	{
		File out = convert(TestDb.PASSWORD, "people", folder.getRoot() + "/people.rdb");
		// Expected layout: a tab-separated header of column names, then a row of dashes as long as
		// each name ("--", "----", "----"), then one tab-separated line per row.
		assertEquals("id\tname\tnote\n--\t----\t----\n1\tAlice\tlikes tabs\n2\t\ttwo lines\n3\tCarol\tcr \n",
				new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		assertEquals("MySql2Rdb just has created the Rdb File:\"" + out + "\"", TestDb.message(uif));
	}

	@Test
	public void convertWithAWrongPasswordWritesNothing()
	{
		File out = convert("wrong", "people", folder.getRoot() + "/people.rdb");
		// A wrong password fails at connection time, so the message blames the URL and no output
		// file is created.
		assertEquals("Bad BDD url, please see the console log.", TestDb.message(uif));
		assertFalse(out.exists());
	}

	@Test
	public void convertOfAMissingTableShowsTheProblem()
	{
		convert(TestDb.PASSWORD, "nosuch", folder.getRoot() + "/nosuch.rdb");
		assertEquals("BDD access problem on \"nosuch\" please see the console log.",
				TestDb.message(uif));
	}

	@Test
	public void convertWithNoOutputNameWritesTableDotRdb()
	{
		// A relative name resolves against the working directory, so the file is deleted in the
		// finally block.
		File out = new File("people.rdb");
		// the output field as the window shows it at the start
		convert(TestDb.PASSWORD, "people", fields.get(5).getText());
		try
		{
			assertEquals("people.rdb", fields.get(5).getText());
			assertTrue(out.exists());
		}
		finally
		{
			out.delete();
		}
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * choose, click Choose and answer its save dialog, from another thread since the dialog is
	 * modal.
	 */
	private void choose(final File file) throws Exception
	{
		Thread click = new Thread(new Runnable() {
			public void run()
			{
				buttons.get(0).doClick();
			}
		});
		click.start();
		JFileChooser chooser = null;
		// Polls up to 100 times, 100 ms apart (about 10 seconds), and takes a chooser only from a
		// window that is showing.
		for (int i = 0; i < 100 && chooser == null; i++)
		{
			Thread.sleep(100);
			for (Window window : Window.getWindows())
			{
				List<JFileChooser> found = TestDb.find(window, JFileChooser.class);
				if (window.isShowing() && !found.isEmpty()) chooser = found.get(0);
			}
		}
		final JFileChooser dialog = chooser;
		// The dialog is answered on the event dispatch thread; a null file cancels it, and any
		// other file is selected and approved.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				if (file == null)
				{
					dialog.cancelSelection();
					return;
				}
				dialog.setSelectedFile(file);
				dialog.approveSelection();
			}
		});
		// Once the dialog closes, doClick returns on the click thread; the join waits up to 10
		// seconds, and the assert fails if the thread is still blocked.
		click.join(10000);
		assertFalse(click.isAlive());
	}

	@Test
	public void chooseSetsTheOutputFile() throws Exception
	{
		File file = new File(folder.getRoot(), "chosen.rdb");
		choose(file);
		assertEquals(file.getAbsolutePath(), fields.get(5).getText());
		assertEquals("Ready to convert.", TestDb.message(uif));

		// A second round with null cancels the dialog, and the message line then reports the
		// cancel.
		choose(null);
		assertEquals("Convert command cancelled by user.", TestDb.message(uif));
	}
}
