package gsl.win;

import static org.junit.jupiter.api.Assertions.*;

import gsl.engine.EngineManager;
import gsl.gui.Classroom;
import gsl.win.helper.EJTest;
import gsl.win.helper.TextBox;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The project's applets in their hosts, and the widgets, with the example course open. */
class AppletsTest {
    static Actor actor;

    @BeforeAll
    static void open() throws Exception {
        String dir = Files.createTempDirectory("place").toUri().toString();
        EventQueue.invokeAndWait(() -> Classroom.main(new String[] { "-configdir", dir, "examples/course/course.html" }));
        actor = EngineManager.getMainActor();
    }

    static void jump(String url) throws Exception {
        EventQueue.invokeAndWait(() -> new Jump(url).makeJump(actor));
    }

    static String place() {
        return EngineManager.currentChapterIndex + "/" + EngineManager.currentSectionIndex + "/" + actor.getCurrentPageIndex();
    }

    static Applet embedded(Class kind) {
        EmbeComp[] ec = actor.getCurrentPage().getComponents();
        for (int i = 0; i < ec.length; i++)
            if (ec[i].comp instanceof EmbeddedAppletPanel && kind.isInstance(((EmbeddedAppletPanel)ec[i].comp).applet))
                return ((EmbeddedAppletPanel)ec[i].comp).applet;
        return null;
    }

    /** Hosts an applet in a panel whose parameters are the given ones. */
    static Applet host(Applet a, String[] params) throws Exception {
        Hashtable p = new Hashtable();
        for (int i = 0; i < params.length; i += 2)
            p.put(params[i], params[i + 1]);
        EmbeddedAppletPanel panel = new EmbeddedAppletPanel(EngineManager.applet, 300, 80) {
            public String getParameter(String name) { return (String)p.get(name); }
        };
        panel.add("Center", a);
        EventQueue.invokeAndWait(() -> {
            EngineManager.frame.add(panel, "North");
            panel.start();
        });
        return a;
    }

    static String text(Applet box) {
        return ((TextArea)box.getComponent(0)).getText();
    }

    static String status() {
        return ((Label)EngineManager.frame.getComponent(1)).getText();
    }

    @Test
    void appletsOfACoursePage() throws Exception {
        jump("%c1s2p0");
        assertEquals("Notes of the example course.\nA second line.\n", text(embedded(TextBox.class)));

        Applet toggle = embedded(EJTest.class);
        Button b = (Button)toggle.getComponent(0);
        Button forward = (Button)((Container)((Container)actor.getTemplate()).getComponent(1)).getComponent(3);
        assertTrue(forward.isEnabled());
        EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
        assertFalse(forward.isEnabled());
        EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
        assertTrue(forward.isEnabled());

        ImageMapApplet map = (ImageMapApplet)embedded(ImageMapApplet.class);
        assertEquals("%c0s0p0", map.map.getHotSpot(50, 40).getURL());
        assertEquals("%c1s0p0", map.map.getHotSpot(150, 40).getURL(), "the spot after the malformed one is read");
        EventQueue.invokeAndWait(() -> map.map.dispatchEvent(new MouseEvent(map.map, MouseEvent.MOUSE_CLICKED, 0, 0, 150, 40, 1, false)));
        assertEquals("1/0/0", place());
    }

    @Test
    void appletErrorPaths() throws Exception {
        TextBox none = (TextBox)host(new TextBox(), new String[0]);
        assertEquals("No File Specified.", text(none));
        TextBox missing = (TextBox)host(new TextBox(), new String[] { "file", "files/nothere.txt" });
        assertTrue(text(missing).startsWith("Could not open file or error reading:\nfile:"));
        TextBox full = (TextBox)host(new TextBox(), new String[] { "file", new File("examples/course/files/readme.txt").toURI().toString() });
        assertTrue(text(full).startsWith("Read me"));

        ImageMapApplet blank = (ImageMapApplet)host(new ImageMapApplet(), new String[0]);
        assertNull(blank.map);
        assertEquals("No image given.", status());
        assertNull(blank.buildHotSpot("1,2,3"));
        assertEquals("%c0s1p0", blank.buildHotSpot("1,2,3,4,%c0s1p0,extra").getURL());
    }

    @Test
    void bannerScrollsStopsAndGoesOn() throws Exception {
        BannerApplet plain = (BannerApplet)host(new BannerApplet(), new String[] { "rate", "fast" });
        assertEquals("No message given...Hi Mom!!", plain.b.getMessage());
        assertEquals(80, plain.b.getRate());
        BannerApplet banner = (BannerApplet)host(new BannerApplet(), new String[] { "message", "Hello", "rate", "5" });
        assertEquals(5, banner.b.getRate());
        assertTrue(banner.b.isEnabled());
        int x = banner.b.currentX;
        Thread.sleep(100);
        assertTrue(banner.b.currentX < x, "it scrolls");
        banner.stop();
        assertFalse(banner.b.isEnabled());
        banner.start();
        assertTrue(banner.b.isEnabled());
    }

    @Test
    void anyButtonPressAndReleaseReachItsListener() throws Exception {
        AnyButton b = new AnyButton(Toolkit.getDefaultToolkit().getImage("examples/widgets/any.gif"), 4, "shutter");
        b.setSize(40, 30);
        Vector got = new Vector();
        b.addEngineListener(new EngineListener() {
            public void engineActionPerformed(EngineEvent e) { got.addElement(e.getActionCommand()); }
        });
        EventQueue.invokeAndWait(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("shutter", got.elementAt(0));
        new LoopButtonController(b);
        b.setActionCommand("loop");
        EventQueue.invokeAndWait(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("loop", got.elementAt(1));
    }

    @Test
    void searchWindowFindsTheClosestTermAndJumps() throws Exception {
        SearchWindow w = new SearchWindow(actor);
        w.loadIndexFile("../widgets/index.txt");
        assertEquals(5, w.list1.getItemCount());
        w.selectBest("que");
        assertEquals("Questions", w.list1.getSelectedItem());
        w.selectBest("c");
        assertEquals("Drag and drop", w.list1.getSelectedItem(), "the next term after c");
        w.selectBest("");
        assertEquals("Applets", w.list1.getSelectedItem());
        w.selectBest("Dr");
        EventQueue.invokeAndWait(() -> w.actionPerformed(new ActionEvent(w.jumpButton, ActionEvent.ACTION_PERFORMED, "Jump")));
        assertEquals("1/0/0", place());

        w.setVisible();
        EventQueue.invokeAndWait(() -> {
            w.edit1.dispatchEvent(new KeyEvent(w.edit1, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'g'));
            w.edit1.dispatchEvent(new KeyEvent(w.edit1, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_G, 'g'));
        });
        assertEquals("GML", w.list1.getSelectedItem(), "selected with the last key");
        EventQueue.invokeAndWait(() -> w.cancelButton.dispatchEvent(new ActionEvent(w.cancelButton, ActionEvent.ACTION_PERFORMED, "]")));
        assertFalse(w.isVisible());
        w.dispose();
    }
}
