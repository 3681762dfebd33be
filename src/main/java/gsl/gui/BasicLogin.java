/*
 * Shows a login window built from the login entry that EngineManager supplies, and records the
 * chosen user ID there. The entry's prompt, passwd, oklabel and cancellabel attributes decide
 * which rows the form has and what the buttons say. OK either checks the input with a Verifier
 * class named by the verifier attribute or accepts it as it is. Cancel posts a status message
 * through the engine's applet.
 */
package gsl.gui;

import gsl.engine.EngineManager;
import gsl.util.MLToken;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

public class BasicLogin extends Frame implements ActionListener
{
    public BasicLogin()
    {
	super("Login");
	// entry is already set here, because field initializers run right after super; with no login
	// entry the frame is never sized or shown.
	if (entry==null)
	    return;
	setSize(250, 200);
	init();
	addWindowListener(EngineManager.getWindowMonitor());
	setVisible(true);
    }

    /**
     * Read once, when the instance is created.
     */
    MLToken entry = EngineManager.getLoginEntry();
    TextField nameField, passwdField;
    Button okButton, cancelButton;
    Label errLabel;

    public void init()
    {
	setLayout(new GridLayout(0,1));

	String prompt = entry.getValue("prompt");
	String passwd = entry.getValue("passwd");
	String okLabel = entry.getValue("oklabel");
	String cancelLabel = entry.getValue("cancellabel");
	
	if (prompt!=null) {
	    Container c = new Panel();
	    c.add(new Label(prompt));
	    c.add(nameField = new TextField(16));
	    add(c);
	}

	// A passwd value of none drops the password row and leaves passwdField null.
	if (passwd!=null && !passwd.equals("none")) {
	    Container c = new Panel();
	    c.add(new Label(passwd));
	    c.add(passwdField = new TextField(16));
	    add(c);
	}

	Container c = new Panel();
	c.add(okButton=new Button((okLabel==null)?"Ok":okLabel));
	c.add(cancelButton=new Button((cancelLabel==null)?"Cancel":cancelLabel));
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	add(c);

	add(errLabel = new Label());

	pack();
    }

    public void actionPerformed(ActionEvent e)
    {
	if (e.getSource() == okButton) {
	    String verifier = entry.getValue("verifier");
	    // A field that init did not build gives null, and the null is passed on.
	    String aUid = nameField==null? null : nameField.getText();
	    String aPwd = passwdField==null? null : passwdField.getText();
	    if (verifier != null) {
		try {
		    // Any failure here, including a class of the wrong kind or an exception thrown by
		    // verify, shows the loading message.
		    Verifier v = (Verifier) Beans.instantiate(getClass().getClassLoader(), verifier);
		    if (v.verify(aUid, aPwd)) {
			EngineManager.setUserID(aUid);
			setVisible(false); dispose();
		    } else {
			setError(v.getErrorMessage());
		    }
		} catch (Exception ex) {
		    setError("Login verifier could not be loaded.");
		}
	    } else {
		EngineManager.setUserID(nameField==null? null : nameField.getText());
		setVisible(false); dispose();
	    }
	} else if (e.getSource() == cancelButton) {
	    EngineManager.applet.showStatus("Login failed. Some features may be disabled.");
	    setVisible(false); dispose();
	}
    }

    public void setError(String error)
    {
	errLabel.setText(error);
	errLabel.repaint();
    }
}
