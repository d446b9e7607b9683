package unnamed;

import dorrorex.MainMidlet;

public final class MainForm extends dorrorex.BasePanel
		implements dorrorex.SelectionListener {

	public WordList wordField;

	private dorrorex.MenuItem submitButton, helpButton, aboutButton,
			exitButton, clearButton;
	private dorrorex.HighlightPanel errorDialog;

	private dorrorex.MenuItem okButton;

	public MainForm() {
		super("Eng-Mar Dictionary");

		// initializing the word field
		// title, text, maxSize, liveSearch, hint
		wordField = new WordList("Find", "", 150, true,
				"Please Enter Word");

		/* Creating buttons in the menu */
		submitButton = new dorrorex.MenuItem("Submit");
		helpButton = new dorrorex.MenuItem("Help");
		aboutButton = new dorrorex.MenuItem("About");
		exitButton = new dorrorex.MenuItem("Exit");
		clearButton = new dorrorex.MenuItem("Clear");

		/* creating the button of the error dialog */
		okButton = new dorrorex.MenuItem("Ok");

		/* Setting up the menu items */
		addMenuItem(helpButton);
		addMenuItem(aboutButton);
		addMenuItem(exitButton);
		addMenuItem(clearButton);
		setDefaultMenuItem(submitButton);

		// listening for menu selections
		setSelectionListener(this);

		// appending the above field to the MainForm canvas
		addItem(wordField);
	}

	public final void onSelect(dorrorex.MenuItem mi) {

		if (mi == submitButton) {
			if (wordField.getSelected() != -1) {
				if (LicenseStore.isUnlocked()
						|| LicenseStore.isSmsEnabled()
						|| wordField.getText().trim().toLowerCase()
								.substring(0, 1).compareTo("a") == 0) {

					// committing the selected word
					wordField.commit();
					// finidng the meaning from the dictionay
					String message = (String) wordField.meanings.get(wordField
							.getText());
					// method to activate the result panel
					dorrorex.Screen.show(new ResultForm(this, wordField.getText(),
							message));
				}
			} else {
				errorDialog = new dorrorex.HighlightPanel("UnSelect Error!");
				errorDialog
						.addText("Please select the keyword from generated list before submiting");
				errorDialog.setDefaultMenuItem(okButton);
				errorDialog.setSelectionListener(this);
				dorrorex.Screen.show(errorDialog);
			}

		} else if (mi == exitButton) {
			MainMidlet.exitMidlet();
		} else if (mi == helpButton) {
			dorrorex.Screen.show(new HelpForm(this));
		} else if (mi == aboutButton) {
			dorrorex.Screen.show(new AboutForm(this));
		} else if (mi == okButton) {
			dorrorex.Screen.dismiss(errorDialog);
		} else if (mi == clearButton) {
			// key code of the clear key
			wordField.handleKey(-8);
		}
	}

}
