package main;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * MySql2Rdb, have for role to convert all the data of a remote mysql base in local file in
 * Rdb format.
 */
public class Uif extends JFrame
{

	// ------------------------------------------------------------------------------------------------------------

	private static final long serialVersionUID = 807963889257396193L;

	// ------------------------------------------------------------------------------------------------------------

	// class variable
	private MySql2Rdb parent;

	private JFormattedTextField ftfOutName;
	private JFormattedTextField ftfServerHostName;
	private JFormattedTextField ftfUserName;
	private JFormattedTextField ftfPassword;
	private JFormattedTextField ftfSchema;
	private JFormattedTextField ftfBddName;

	private JLabel message;

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * Uif, the constructor of the user interface fo the application.
	 * 
	 * @param parent
	 *            , the parent class
	 */
	public Uif(MySql2Rdb parent)
	{

		super("MySqlToRdb");

		// Must be set before the panels are built, because the Convert button calls
		// parent.convert().
		this.parent = parent;

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// MAIN PANEL

		JPanel appPanel = new JPanel();
		appPanel.setLayout(new BoxLayout(appPanel, BoxLayout.Y_AXIS));

		// The panels are shown from top to bottom in this order.
		appPanel.add(createMySqlPanel());
		appPanel.add(createRdbPanel());
		appPanel.add(createControlPanel());
		// message exists only after this call, so setMessage can be used only once construction
		// has reached this point.
		appPanel.add(createMessagePanel());

		getContentPane().add(appPanel);

		pack();
		setVisible(true);
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * createMySqlPanel
	 * 
	 * @return the user interface panel that contain all informations about the connection of the
	 *         mysql bdd.
	 */
	public JPanel createMySqlPanel()
	{
		// Connection panel....................................................

		// the left panel
		JPanel contentPanel = new JPanel(new GridLayout(0, 1));
		// GridLayout(0, 1) is a single column with any number of rows. The labels here and the
		// fields in contentPanel2 are added in the same order so that each label lines up with its
		// field.
		JLabel label_server = new JLabel(" Server Hostname:");
		JLabel label_user = new JLabel(" Username:");
		JLabel label_password = new JLabel(" Password:");
		JLabel label_schema = new JLabel(" Schema:");
		JLabel label_bddName = new JLabel(" BDDname:");
		contentPanel.add(label_server);
		contentPanel.add(label_user);
		contentPanel.add(label_password);
		contentPanel.add(label_schema);
		contentPanel.add(label_bddName);

		// the right panel
		ftfServerHostName = new JFormattedTextField();
		// Sets the preferred width of the whole right column, because the other fields share its
		// grid cells.
		ftfServerHostName.setColumns(40);

		ftfUserName = new JFormattedTextField();

		ftfPassword = new JFormattedTextField();

		ftfSchema = new JFormattedTextField();

		ftfBddName = new JFormattedTextField();

		JPanel contentPanel2 = new JPanel(new GridLayout(0, 1));
		contentPanel2.add(ftfServerHostName);
		contentPanel2.add(ftfUserName);
		contentPanel2.add(ftfPassword);
		contentPanel2.add(ftfSchema);
		contentPanel2.add(ftfBddName);

		// The main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(contentPanel, BorderLayout.WEST);
		mainPanel.add(contentPanel2, BorderLayout.EAST);
		mainPanel.setBorder(BorderFactory.createTitledBorder("MySql Connection"));

		return mainPanel;
	}

	// ---------------------------------------------------------

	/**
	 * saveAs, let the user choose the output file.
	 */
	public void saveAs()
	{
		JFileChooser choix = new JFileChooser();
		ftfOutName.setText(getOutName());
		// Starts the dialog on the current output name, which falls back to the BDD name plus
		// ".rdb".
		choix.setSelectedFile(new File(getOutName()));

		int returnVal = choix.showSaveDialog(Uif.this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{

			// Verification the fileName
			if (choix.getSelectedFile().exists())
			{
				int answer = JOptionPane.showConfirmDialog(null, "The file \""
						+ choix.getSelectedFile().getAbsolutePath() + "\" allready exists\n"
						+ "OK to overwrite?\n", "File exists", JOptionPane.YES_NO_OPTION);
				System.out.println("answer = " + answer);
				// Only an explicit Yes goes on to the overwrite. No, or closing the dialog (-1),
				// cancels.
				if (answer != JOptionPane.YES_OPTION) // no, or closed
				{
					System.out.println("Convert command cancelled by user.");
					setMessage("Convert command cancelled by user.");
					return;
				}
			}

			ftfOutName.setText(choix.getSelectedFile().getAbsolutePath());
			setMessage("Ready to convert.");
		}
		else
		{
			System.out.println("Convert command cancelled by user.");
			setMessage("Convert command cancelled by user.");
			return;
		}
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * createRdbPanel
	 * 
	 * @return the user interface panel that contain all informations about the output file of the
	 *         bdd.
	 */
	public JPanel createRdbPanel()
	{
		// File name panel....................................................

		// the left panel
		JPanel contentPanel = new JPanel(new GridLayout(0, 1));
		JLabel label_fileOut = new JLabel(" Output filename:");
		contentPanel.add(label_fileOut);

		// The field starts empty, so that getOutName falls back to the BDD name.
		ftfOutName = new JFormattedTextField();
		ftfOutName.setColumns(35);

		// the right panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(ftfOutName);
		JButton chooseButton = new JButton("Choose");

		chooseButton.setSize(50, 20);
		buttonPanel.add(chooseButton);
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				setMessage("Please choose a output filename.");
				saveAs();
			}
		});

		// The main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(contentPanel, BorderLayout.WEST);
		mainPanel.add(buttonPanel, BorderLayout.EAST);
		mainPanel.setBorder(BorderFactory.createTitledBorder("Rdb Out File Selection"));

		return mainPanel;
	}

	// ---------------------------------------------------------

	/**
	 * createControlPanel
	 * 
	 * @return the user interface panel that contain all control button of the application.
	 */
	public JPanel createControlPanel()
	{
		// Control
		// Exit...........................................
		JButton exitButton = new JButton("Exit");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				System.exit(0);
			}
		});

		// Convert...........................................
		JButton convertButton = new JButton("Convert");
		convertButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Writes the resolved name back into the field so that the user can see which file
				// will be written.
				ftfOutName.setText(getOutName());
				parent.convert();
			}
		});

		// panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(exitButton, BorderLayout.WEST);
		mainPanel.add(convertButton, BorderLayout.EAST);
		mainPanel.setBorder(BorderFactory.createTitledBorder("Control"));

		return mainPanel;
	}

	// ---------------------------------------------------------

	/**
	 * createMessagePanel
	 * 
	 * @return the user interface panel that contain all messages to send to the user.
	 */
	public JPanel createMessagePanel()
	{

		// Setup the panel for the message label
		JPanel mainPanel = new JPanel();
		message = new JLabel("Welcome");
		mainPanel.add(message);
		mainPanel.setBorder(BorderFactory.createTitledBorder("Message"));

		return mainPanel;

	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * getServerHostName
	 * 
	 * @return the bdd hostname
	 */
	public String getServerHostName()
	{
		return ftfServerHostName.getText();
	}

	// ---------------------------------------------------------

	/**
	 * getUserName
	 * 
	 * @return the user name to use to connect to the ddb.
	 */
	public String getUserName()
	{
		return ftfUserName.getText();
	}

	// ---------------------------------------------------------

	/**
	 * getPassword
	 * 
	 * @return the password to use to connect to the ddb.
	 */
	public String getPassword()
	{
		return ftfPassword.getText();
	}

	// ---------------------------------------------------------

	/**
	 * getSchema
	 * 
	 * @return the schema to use to connect to the ddb.
	 */
	public String getSchema()
	{
		return ftfSchema.getText();
	}

	// ---------------------------------------------------------

	/**
	 * getBddName
	 * 
	 * @return the name of the ddb.
	 */
	public String getBddName()
	{
		return ftfBddName.getText();
	}

	// ---------------------------------------------------------

	/**
	 * setMessage
	 * 
	 * @param message
	 *            the message to send to the user.
	 */
	public void setMessage(String message)
	{
		// Depends on the label created in createMessagePanel.
		this.message.setText(message);
	}

	// ---------------------------------------------------------

	/**
	 * getOutName
	 * 
	 * @return the name of the output file.
	 */
	public String getOutName()
	{
		// An empty field falls back to the BDD name, so BDD name "users" gives "users.rdb".
		if (ftfOutName.getText().length() == 0)
		{
			return getBddName() + ".rdb";
		}
		return ftfOutName.getText();
	}
}
