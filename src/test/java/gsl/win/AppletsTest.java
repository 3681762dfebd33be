/*
 * Opens the example course once and checks the project's applets and widgets, both on course pages
 * and in panels added to the course frame. All tests share the one open course and its main actor,
 * so each test that checks where it ended up makes its own jump or click first. Work that touches
 * the GUI goes through EventQueue.invokeAndWait, so each step has finished before the asserts read
 * its results.
 */
package gsl.win;

import static org.junit.jupiter.api.Assertions.*;

import gsl.engine.AnyLoader;
import gsl.engine.EngineManager;
import gsl.gui.Classroom;
import gsl.win.helper.EJTest;
import gsl.win.helper.TextBox;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The project's applets in their hosts, and the widgets, with the example course open. */
class AppletsTest {
    /**
     * The main actor of the opened course, set once before any test runs.
     */
    static Actor actor;

    @BeforeAll
    static void open() throws Exception {
        String dir = Files.createTempDirectory("place").toUri().toString();
        // invokeAndWait builds the course on the event thread and returns when it is done, so the
        // actor read below exists.
        EventQueue.invokeAndWait(() -> Classroom.main(new String[] { "-configdir", dir, "examples/course/course.html" }));
        actor = EngineManager.getMainActor();
    }

    static void jump(String url) throws Exception {
        // Waits until the jump has been made on the event thread, so place() afterwards sees the
        // new page.
        EventQueue.invokeAndWait(() -> new Jump(url).makeJump(actor));
    }

    static String place() {
        // Gives chapter/section/page, for example "1/0/0" after a jump to %c1s0p0.
        return EngineManager.currentChapterIndex + "/" + EngineManager.currentSectionIndex + "/" + actor.getCurrentPageIndex();
    }

    static Applet embedded(Class kind) {
        // Looks through the current page's embedded components for a panel whose applet is of the
        // given class; the first match wins, and null means there is none.
        EmbeComp[] ec = actor.getCurrentPage().getComponents();
        for (int i = 0; i < ec.length; i++)
            if (ec[i].comp instanceof EmbeddedAppletPanel && kind.isInstance(((EmbeddedAppletPanel)ec[i].comp).applet))
                return ((EmbeddedAppletPanel)ec[i].comp).applet;
        return null;
    }

    /** Hosts an applet in a panel whose parameters are the given ones. */
    static Applet host(Applet a, String[] params) throws Exception {
        Hashtable p = new Hashtable();
        // params is a flat list of name, value pairs, and an odd length makes params[i + 1] run
        // past the end.
        for (int i = 0; i < params.length; i += 2)
            p.put(params[i], params[i + 1]);
        // The panel's getParameter answers from the map only, so a name that was not given reads
        // as null.
        EmbeddedAppletPanel panel = new EmbeddedAppletPanel(EngineManager.applet, 300, 80) {
            public String getParameter(String name) { return (String)p.get(name); }
        };
        panel.add("Center", a);
        EventQueue.invokeAndWait(() -> {
            // The panel is added and started on the event thread and the test waits for it, so the
            // applet's results can be read right after.
            EngineManager.frame.add(panel, "North");
            panel.start();
        });
        return a;
    }

    static String text(Applet box) {
        // A TextBox shows its text in its first child, a TextArea.
        return ((TextArea)box.getComponent(0)).getText();
    }

    static String status() {
        // The frame's second component is the status label.
        return ((Label)EngineManager.frame.getComponent(1)).getText();
    }

    @Test
    void appletsOfACoursePage() throws Exception {
        // This page holds the text box, the toggle and the image map used below.
        jump("%c1s2p0");
        assertEquals("Notes of the example course.\nA second line.\n", text(embedded(TextBox.class)));

        Applet toggle = embedded(EJTest.class);
        Button b = (Button)toggle.getComponent(0);
        // The button the toggle acts on is the fourth child of the template's second child.
        Button forward = (Button)((Container)((Container)actor.getTemplate()).getComponent(1)).getComponent(3);
        assertTrue(forward.isEnabled());
        // Each press of the toggle flips that button, first to disabled and then back to enabled.
        EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
        assertFalse(forward.isEnabled());
        EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
        assertTrue(forward.isEnabled());

        ImageMapApplet map = (ImageMapApplet)embedded(ImageMapApplet.class);
        assertEquals("%c0s0p0", map.map.getHotSpot(50, 40).getURL());
        // A malformed entry between the two spots does not stop the ones after it from being read.
        assertEquals("%c1s0p0", map.map.getHotSpot(150, 40).getURL(), "the spot after the malformed one is read");
        // A click at (150, 40) follows that spot's %c1s0p0, so the place becomes 1/0/0.
        EventQueue.invokeAndWait(() -> map.map.dispatchEvent(new MouseEvent(map.map, MouseEvent.MOUSE_CLICKED, 0, 0, 150, 40, 1, false)));
        assertEquals("1/0/0", place());
    }

    @Test
    void anAppletFromItsCodebaseSharesTheEngine() throws Exception {
        File dir = Files.createTempDirectory("codebase").toFile();
        File src = new File(dir, "Probe.java");
        // Probe reports the document base as EngineManager gives it to code loaded with Probe.
        Files.write(src.toPath(), ("public class Probe extends java.applet.Applet {\n"
            + "  public String toString() { return new javax.swing.JLabel(String.valueOf(gsl.engine.EngineManager.getDocumentBase())).getText(); }\n}\n").getBytes());
        // The place the engine classes were loaded from, a directory or a jar, is the class path
        // for compiling Probe.
        String engine = new File(EngineManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The compiler returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", engine, "-d", dir.getPath(), src.getPath()));
        Object probe = AnyLoader.getClass(dir.toURI().toString(), "Probe").newInstance();
        // Equal values show that Probe, loaded from its own codebase, sees the same EngineManager
        // state as the test.
        assertEquals(String.valueOf(EngineManager.getDocumentBase()), probe.toString());
    }

    @Test
    void appletErrorPaths() throws Exception {
        // Without a file parameter the box shows a message instead of text.
        TextBox none = (TextBox)host(new TextBox(), new String[0]);
        assertEquals("No File Specified.", text(none));
        TextBox missing = (TextBox)host(new TextBox(), new String[] { "file", "files/nothere.txt" });
        // The message for an unreadable file names it as a file: URL.
        assertTrue(text(missing).startsWith("Could not open file or error reading:\nfile:"));
        TextBox full = (TextBox)host(new TextBox(), new String[] { "file", new File("examples/course/files/readme.txt").toURI().toString() });
        assertTrue(text(full).startsWith("Read me"));

        ImageMapApplet blank = (ImageMapApplet)host(new ImageMapApplet(), new String[0]);
        // With no image parameter, no map is built and the reason goes to the status label.
        assertNull(blank.map);
        assertEquals("No image given.", status());
        // Three numbers are too few for a spot, which gives null, while fields after the URL are
        // ignored.
        assertNull(blank.buildHotSpot("1,2,3"));
        assertEquals("%c0s1p0", blank.buildHotSpot("1,2,3,4,%c0s1p0,extra").getURL());
    }

    @Test
    void bannerScrollsStopsAndGoesOn() throws Exception {
        // The message can be read before the banner is shown.
        assertEquals("Hi", new Banner("Hi").getMessage(), "made before it is shown");
        BannerApplet plain = (BannerApplet)host(new BannerApplet(), new String[] { "rate", "fast" });
        // Without a message a default text is used, and a rate that is not a number falls back to
        // 80.
        assertEquals("No message given...Hi Mom!!", plain.b.getMessage());
        assertEquals(80, plain.b.getRate());
        BannerApplet banner = (BannerApplet)host(new BannerApplet(), new String[] { "message", "Hello", "rate", "5" });
        assertEquals(5, banner.b.getRate());
        assertTrue(banner.b.isEnabled());
        // At rate 5 the text moves left within 100 ms, so its x falls.
        int x = banner.b.currentX;
        Thread.sleep(100);
        assertTrue(banner.b.currentX < x, "it scrolls");
        // stop disables the banner, and start enables it again.
        banner.stop();
        assertFalse(banner.b.isEnabled());
        banner.start();
        assertTrue(banner.b.isEnabled());
    }

    @Test
    void anyButtonPressAndReleaseReachItsListener() throws Exception {
        // The button is built with the command "shutter", and the listener below records each
        // command it is sent.
        AnyButton b = new AnyButton(Toolkit.getDefaultToolkit().getImage("examples/widgets/any.gif"), 4, "shutter");
        b.setSize(40, 30);
        Vector got = new Vector();
        b.addEngineListener(new EngineListener() {
            public void engineActionPerformed(EngineEvent e) { got.addElement(e.getActionCommand()); }
        });
        // A press and a release at (5, 5), inside the 40 by 30 button, make one action carrying
        // its command.
        EventQueue.invokeAndWait(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("shutter", got.elementAt(0));
        // With a LoopButtonController made on the button, a press and release still reach the
        // listener, now with the new command.
        new LoopButtonController(b);
        b.setActionCommand("loop");
        EventQueue.invokeAndWait(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("loop", got.elementAt(1));
    }

    @Test
    void drawingPieces() throws Exception {
        new ProgressBar().update(50);   // not shown yet: nothing to draw on

        // A 10 by 10 square with one corner at the origin.
        NewPolygon square = new NewPolygon(new int[] { 0, 10, 10, 0 }, new int[] { 0, 0, 10, 10 }, 4);
        assertTrue(square.contains(5, 5));
        // Moving the square moves its contains test and its bounds with it.
        square.setLocation(100, 100);
        assertTrue(square.contains(105, 105));
        assertEquals(new Rectangle(100, 100, 10, 10), square.getBounds());

        BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 60, 40);
        TIorig label = new TIorig();
        label.af = new Font("Dialog", Font.BOLD, 16);
        label.ac = Color.black;
        label.as = "Hi";
        label.width = 30;
        label.height = 20;
        label.ybase = TIorig.B_LAST;
        label.drawAbs(g, 5, 5, null, null);
        // Counts pixels whose blue part is below 128; the white background has 255, so every dark
        // pixel came from the label.
        int dark = 0;
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 40; y++)
                if ((img.getRGB(x, y) & 0xff) < 128) dark++;
        assertTrue(dark > 0, "a label whose whole height is above the baseline is drawn below its top");

        BufferedImage strip = new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB);
        Color[] frames = { Color.red, Color.green, Color.blue };
        // Three frames of 10 pixels side by side: red, green and blue.
        for (int x = 0; x < 30; x++)
            for (int y = 0; y < 10; y++)
                strip.setRGB(x, y, frames[x / 10].getRGB());
        EngineButton b = new EngineButton("figure.gif", null);
        b.setImage(strip);
        // The button is 20 wide for a frame 10 wide, so the frame is drawn at twice its size, and
        // state 1 picks the green one.
        b.setBounds(0, 0, 20, 10);
        b.setState(1);
        BufferedImage shot = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        b.paint(shot.getGraphics());
        assertEquals(Color.green.getRGB(), shot.getRGB(2, 5), "the pressed frame at twice its size");
    }

    @Test
    void searchWindowFindsTheClosestTermAndJumps() throws Exception {
        SearchWindow w = new SearchWindow(actor);
        w.loadIndexFile("../widgets/index.txt");
        // The index file gives the list five terms.
        assertEquals(5, w.termList.getItemCount());
        // Each lookup selects the first term not before the typed text: "que" gives Questions, "c"
        // gives the next term, Drag and drop, and empty text gives the first term, Applets.
        w.selectBest("que");
        assertEquals("Questions", w.termList.getSelectedItem());
        w.selectBest("c");
        assertEquals("Drag and drop", w.termList.getSelectedItem(), "the next term after c");
        w.selectBest("");
        assertEquals("Applets", w.termList.getSelectedItem());
        w.selectBest("Dr");
        // Jump goes to the page of the selected term, here Drag and drop, which is chapter 1,
        // section 0, page 0.
        EventQueue.invokeAndWait(() -> w.actionPerformed(new ActionEvent(w.jumpButton, ActionEvent.ACTION_PERFORMED, "Jump")));
        assertEquals("1/0/0", place());

        w.setVisible();
        EventQueue.invokeAndWait(() -> {
            // Typing g and releasing the key selects GML.
            w.searchField.dispatchEvent(new KeyEvent(w.searchField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'g'));
            w.searchField.dispatchEvent(new KeyEvent(w.searchField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_G, 'g'));
        });
        assertEquals("GML", w.termList.getSelectedItem(), "selected with the last key");
        // Cancel hides the window, and File, Exit below does the same.
        EventQueue.invokeAndWait(() -> w.cancelButton.dispatchEvent(new ActionEvent(w.cancelButton, ActionEvent.ACTION_PERFORMED, "]")));
        assertFalse(w.isVisible());
        w.setVisible();
        EventQueue.invokeAndWait(() -> w.actionPerformed(new ActionEvent(w.exitOption, ActionEvent.ACTION_PERFORMED, "]")));
        assertFalse(w.isVisible(), "File, Exit");
        // Releases the window's resources.
        w.dispose();
    }
}
