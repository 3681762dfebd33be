package gsl.win;

import gsl.engine.EngineManager;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class EMail extends Frame
                   implements ActionListener
	{
	private Button sendButton;
	private Button resetButton;
	private Button cancelButton;
	private TextField fromField;
	private TextField subjectField;
	private TextField toField;
	private TextArea messageArea;
	private Choice nicknames;

	public EMail()
		{
		super("Outgoing Email");

		setBounds(50,50,450,350);
		addWindowListener( EngineManager.getWindowMonitor() );

		Container inputContainer = new Panel();
		inputContainer.setLayout(new GridLayout(0,2));

		Label to = new Label("To:  ", Label.RIGHT);
		Label from = new Label("From:  ", Label.RIGHT);
		Label nicks = new Label("Or pick an alias:  ", Label.RIGHT);
		Label subject = new Label("Subject:  ", Label.RIGHT);

		toField = new TextField();
		// Not editable; the recipient comes only from setToField.
		toField.setEditable(false);
		fromField = new TextField();
		subjectField = new TextField();

		inputContainer.add(new Label("Note: You must be connected directly ", Label.RIGHT));
		inputContainer.add(new Label("to the Internet to send mail.", Label.LEFT));
		inputContainer.add(to);
		inputContainer.add(toField);
		inputContainer.add(from);
		inputContainer.add(fromField);
		inputContainer.add(subject);
		inputContainer.add(subjectField);

		Container buttonContainer = new Panel();
		sendButton	 = new Button("Send Message");
		resetButton	 = new Button("Reset");
		cancelButton = new Button("Cancel");
		buttonContainer.add(sendButton);
		buttonContainer.add(resetButton);
		buttonContainer.add(cancelButton);
		sendButton.addActionListener( this );
		resetButton.addActionListener( this );
		cancelButton.addActionListener( this );

		messageArea	= new TextArea();

		add("North",	 inputContainer);
		add("Center", messageArea);
		add("South",	 buttonContainer);
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// The window is disposed once the message is sent; after a failure it stays open.
		if(e.getSource().equals(sendButton))
			{
			sendMessage();
			}
		if(e.getSource().equals(cancelButton))
			{
			setVisible(false);
			dispose();
		  return;  
			}
		if(e.getSource().equals(resetButton))
		  {
		  reset();
		}
	}

/**
 * The To field is kept, so the same recipient can get another message.
 */
public void reset() // this makes multiple emails possible
  {
  fromField.setText("");
  subjectField.setText("");
  messageArea.setText("");
}

public void setToField(String mailTo)
  {
  toField.setText(mailTo);
}

public void sendMessage()
  {
  try
	    {
			// The mail.host system property names another SMTP host.
			String smtpHost = System.getProperty("mail.host", "mailhost.example");
			if(smtpHost == null)
			  smtpHost = "localhost";
			// Plain SMTP on port 25 with no authentication.
			Socket smtpSocket = new Socket(smtpHost, 25);
			
			OutputStream os	 = smtpSocket.getOutputStream();
			InputStream	 is	 = smtpSocket.getInputStream();
			// Each println ends the line in CRLF, as SMTP asks, and reaches the server before the
			// reply is read.
			PrintWriter	 pw	 = new PrintWriter( os, true ) { public void println() { print("\r\n"); flush(); } };

			// Each reply must start with the expected code; a mismatch throws IOException and ends
			// in the catch below.
			check(readLine(is), "220");
			pw.println("HELO " + smtpHost);
			check(readLine(is), "250");
			pw.println("MAIL FROM: " + fromField.getText());
			check(readLine(is), "250");
			pw.println("RCPT TO: " + toField.getText());
			check(readLine(is), "250");
			pw.println("DATA");
			check(readLine(is), "354"); // Start mail input...
			pw.println("To: " + toField.getText());
			pw.println("Subject: " + subjectField.getText());
			// The leading newline puts a blank line between the headers and the body.
			// A body line that starts with "." gets a second one, so that it cannot end the DATA
			// section, which a line holding only "." does.
			pw.println(("\n" + messageArea.getText()).replace("\n.", "\n.."));
			pw.println(".");
			check(readLine(is), "250");
			pw.println("QUIT");
			// A null expected code means the QUIT reply is read but not checked.
			check(readLine(is), null);

			pw.close();
			os.close();
			is.close();
			setVisible(false);
			dispose();
	    }
	  catch(Exception e)
	    {
	    // On any failure the fields are cleared and the message area shows the exception text.
	    reset();
	    messageArea.setText(e.getMessage());
	  }
	  return;
}

public void check(String line, String expectedStart) throws IOException
	{
	if(expectedStart == null)
		return;
	else if(!line.startsWith(expectedStart))
		throw new IOException("SMTP Protocol Error");
	}

/**
 * Reads one byte at a time up to CR, LF or end of stream and returns the text without the
 * terminator; returns null on an I/O error.
 */
public String readLine(InputStream is)
	{
	StringBuffer sb	 = new StringBuffer(80);
	try
	  {
	  char ch	= (char)is.read();
	  // end of stream reads as (char)-1
	  while((ch != (char)-1) && (ch != '\r') && (ch != '\n'))
	    {
	    if(ch != '\n')
	      sb.append(ch);
	    else
	      {
	      ch = (char)is.read();
	      continue;
	    }
	    ch = (char)is.read();
	  }
	  if(ch == '\r')
	    is.read(); // remove the '\n'
	  return sb.toString();
	}
	catch(Exception e)
	  {
	  return null;
	}
}
}
