/*
 * An applet that finds its enclosing Template by walking up the container hierarchy and offers a
 * button that alternately disables and enables that Template's "pageForward" button. The button's
 * action command carries the toggle state from one click to the next. With no Template ancestor, a
 * status message is shown and the button is disabled.
 */
package gsl.win.helper;

import gsl.win.Template;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EJTest extends Applet implements ActionListener {

    Template template;
    Button b;

    public void init() {



        b = new Button("Toggle page forward");
        b.setActionCommand("Disable");
        b.addActionListener(this);
        Component c = getParent();

        // Follows parent links until a Template is found or the top of the hierarchy gives null.
        while ((c != null) && !(c instanceof Template )) {
            c = c.getParent();
        }

        if (c != null) {
            template = (Template) c;
        }
        else {
            showStatus("Template call failed");
            b.disable();
        }
        add(b);
    }

    public void actionPerformed(ActionEvent e) {
        // The command names the next action: "Disable" disables pageForward and flips to "Enable",
        // and the next click reverses it.
        if (e.getActionCommand().startsWith("Disable")) {
            template.disableButton("pageForward");
            b.setActionCommand("Enable");
        }
        else {
            template.enableButton("pageForward");
            b.setActionCommand("Disable");
        }
    }
}
