/*
 * Loads a text file named by the applet's "file" parameter and shows it in a monospaced TextArea
 * that fills the applet. A name containing "://" is taken as an absolute URL; any other name is
 * resolved against the page's document base. On success the text is shown and init returns early;
 * otherwise errorMessage is set and shown in the same text area.
 */
package gsl.win.helper;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *   TextBox class provides a TextArea browser for file imports
 */
public class TextBox extends java.applet.Applet {
    String filename;
    String errorMessage;
    TextArea textArea;

    public void init(){
        this.setLayout(new java.awt.BorderLayout());
        this.add("Center", textArea = new TextArea());
        textArea.setFont(new java.awt.Font("Courier",java.awt.Font.PLAIN, 14));
        filename = getParameter("file");
        if (filename == null){
            errorMessage = "No File Specified.";
        } else {
            java.net.URL url = null;
            try {
                if (filename.indexOf("://") != -1){
                    url = new java.net.URL(filename);
                } else {
                    url = new java.net.URL(this.getDocumentBase(), filename);
                }
                java.io.BufferedReader input =  new java.io.BufferedReader(new java.io.InputStreamReader(url.openStream()));
                String line;
                StringBuffer buffer = new StringBuffer(1024);
                // readLine strips line terminators, so each line gets a '\n', which turns CR or
                // CRLF endings into '\n'.
                while((line = input.readLine()) != null){
                   buffer.append(line);
                   buffer.append('\n');
                }   
                textArea.setText(buffer.toString());
                input.close();
                // Returning here skips the error display below, since errorMessage is never set on
                // this path.
                return;
            } catch (java.net.MalformedURLException ee){
                errorMessage = new StringBuffer("URL for file was incorrectly formed:\n")
                    .append(url).toString();
            } catch (java.io.IOException ee){
                errorMessage = new StringBuffer("Could not open file or error reading:\n")
                    .append(url).toString();
            } catch (Exception ee){
                errorMessage = new StringBuffer("Unknown error occurred:\n").append(ee.getMessage()).toString();
            }
        
        }
        // Reached only through a catch block or a missing "file" parameter, each of which sets
        // errorMessage.
        if (errorMessage != null){
            textArea.setText(errorMessage);
        }
    }
}
