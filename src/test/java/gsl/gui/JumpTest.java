/*
 * Makes the jumps that leave the page (sound, mail, file copies, running programs and closing a
 * popup) on a single Classroom opened on the example course, each through Jump.makeJump on the
 * event thread. When a jump opens a window, the test finds it among the AWT windows and frames and
 * works its fields directly. A local server thread answers the mail session with scripted reply
 * codes and records each line it receives. Effects that arrive later, such as a copy dialog, a
 * started program or terminal output, are polled for in 50 ms steps with a fixed bound.
 */
package gsl.gui;

import static org.junit.jupiter.api.Assertions.*;

import gsl.engine.EngineManager;
import gsl.util.AFrame;
import gsl.util.UnJar;
import gsl.win.Actor;
import gsl.win.EMail;
import gsl.win.Jump;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import sun.audio.AudioDataStream;
import sun.audio.AudioStream;

/** The jumps that leave the page, made from the example course as the engine makes them. */
class JumpTest {
    static Actor actor;

    @BeforeAll
    static void open() throws Exception {
        String dir = Files.createTempDirectory("place").toUri().toString();
        EventQueue.invokeAndWait(() -> {
            Classroom room = new Classroom(new String[] { "-configdir", dir, "examples/course/course.html" });
            room.setVisible(true);
            room.appletInit();
        });
        actor = EngineManager.getMainActor();
    }

    /**
     * invokeAndWait returns only after makeJump has returned on the event thread.
     */
    static void jump(String url, Actor target) throws Exception {
        EventQueue.invokeAndWait(() -> new Jump(url).makeJump(target));
    }

    /** Makes the jump on the event thread, then picks the folder in the copy dialog it opens. */
    static void copy(String url, File dir) throws Exception {
        java.util.concurrent.CountDownLatch jumped = new java.util.concurrent.CountDownLatch(1);
        // invokeLater rather than invokeAndWait, because makeJump does not return while the modal
        // dialog is open, and the test thread must stay free to find and close the dialog.
        EventQueue.invokeLater(() -> { new Jump(url).makeJump(actor); jumped.countDown(); });
        FileDialog fd = null;
        // Looks for a showing FileDialog for up to 200 × 50 ms, that is 10 seconds.
        for (int i = 0; i < 200 && fd == null; i++) {
            Thread.sleep(50);
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++)
                if (w[j] instanceof FileDialog && w[j].isShowing()) fd = (FileDialog)w[j];
        }
        // The folder is set before the dialog is hidden, so it is the one the copy reads as
        // picked.
        fd.setDirectory(dir.getPath());
        FileDialog picked = fd;
        // hidden on the event thread, which runs it only once the dialog's modal loop is entered
        EventQueue.invokeLater(() -> picked.setVisible(false));
        jumped.await();   // the copy runs once the dialog's modal loop has returned
    }

    /**
     * Collects matching components depth first, in container order; send depends on that order
     * when it picks fields by index.
     */
    static Vector parts(Container c, Class kind, Vector into) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (kind.isInstance(all[i])) into.addElement(all[i]);
            if (all[i] instanceof Container) parts((Container)all[i], kind, into);
        }
        return into;
    }

    /**
     * Returns the last visible EMail in getFrames' order, or null.
     */
    static EMail mailWindow() {
        Frame[] f = Frame.getFrames();
        for (int i = f.length - 1; i >= 0; i--)
            if (f[i] instanceof EMail && f[i].isVisible()) return (EMail)f[i];
        return null;
    }

    @Test
    void soundReachesThePlayerAndStops() throws Exception {
        // "~beep.au" plays the file, and the player keeps the stream it is playing in
        // MyAudioClip.currentSound.
        jump("~beep.au", actor);
        AudioDataStream played = (AudioDataStream)MyAudioClip.currentSound;
        // Reads the same file again through sun.audio to get the expected samples, 2400 bytes of
        // them.
        byte[] samples = new AudioDataStream(new AudioStream(new FileInputStream("examples/course/beep.au")).getData()).readAllBytes();
        assertEquals(2400, samples.length);
        assertArrayEquals(samples, played.readAllBytes());
        // "~*" stops the sound and clears currentSound.
        jump("~*", actor);
        assertNull(MyAudioClip.currentSound);
    }

    /** A mail server on port 25 that answers each command with the given codes. */
    static Vector serve(String[] replies) throws Exception {
        // A backlog of 1 on the loopback address; the socket is closed after the first accept so a
        // later serve call can bind the same port again.
        ServerSocket ss = new ServerSocket(25, 1, InetAddress.getLoopbackAddress());
        Vector got = new Vector();
        new Thread(() -> {
            try (Socket s = ss.accept()) {
                ss.close();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                out.print("220 ready\r\n"); out.flush();
                for (int r = 0; r < replies.length; r++) {
                    String line = in.readLine();
                    got.addElement(line);
                    // After a reply starting with 354 the client sends the message body, so lines
                    // are read up to a lone "." before the next reply goes out.
                    if (r > 0 && replies[r - 1].startsWith("354"))
                        while (!line.equals(".")) {
                            line = in.readLine();
                            got.addElement(line);
                        }
                    out.print(replies[r] + "\r\n"); out.flush();
                }
            } catch (Exception e) {
                // Failures are added to the same vector, so they appear among the lines the test
                // inspects.
                got.addElement(e.toString());
            }
        }).start();
        return got;
    }

    static EMail send(String from) throws Exception {
        // The jump opens an EMail window addressed to the part of the string after the leading E.
        jump("Estudent@localhost", actor);
        EMail mail = mailWindow();
        Vector fields = parts(mail, TextField.class, new Vector());
        ((TextField)fields.elementAt(1)).setText(from);
        ((TextField)fields.elementAt(2)).setText("Hello");
        ((TextArea)parts(mail, TextArea.class, new Vector()).elementAt(0)).setText("Body text");
        Button sendButton = (Button)parts(mail, Button.class, new Vector()).elementAt(0);
        // Calls actionPerformed directly with the first button, Send, as the source, on the event
        // thread.
        EventQueue.invokeAndWait(() -> mail.actionPerformed(new ActionEvent(sendButton, ActionEvent.ACTION_PERFORMED, "")));
        return mail;
    }

    @Test
    void mailIsSentOrItsErrorShown() throws Exception {
        System.setProperty("mail.host", "127.0.0.1");
        // Replies in SMTP order to HELO, MAIL FROM, RCPT TO, DATA (354), the end of the body, and
        // QUIT.
        Vector got = serve(new String[] { "250 hi", "250 ok", "250 ok", "354 go", "250 sent", "221 bye" });
        EMail mail = send("teacher@localhost");
        assertFalse(mail.isVisible(), "sent and closed");
        // mail.host is set to the loopback address, so the client connects to the local server and
        // names that host in HELO.
        assertEquals("HELO 127.0.0.1", got.elementAt(0));
        assertTrue(got.contains("RCPT TO: student@localhost"));
        assertTrue(got.contains("Subject: Hello"));
        assertTrue(got.contains("Body text"));

        // The second command is refused with 554, so the window stays open and shows the error in
        // its text area.
        got = serve(new String[] { "250 hi", "554 no" });
        mail = send("nobody");
        assertTrue(mail.isVisible());
        assertEquals("SMTP Protocol Error", ((TextArea)parts(mail, TextArea.class, new Vector()).elementAt(0)).getText());
        // An empty invokeAndWait lets pending events run before the window is disposed.
        EventQueue.invokeAndWait(() -> {});
        mail.dispose();
    }

    @Test
    void copiesGoToThePickedFolder() throws Exception {
        File dir = Files.createTempDirectory("copy").toFile();
        // A list of three files separated by semicolons, one of them missing; the other two are
        // still copied.
        copy("!cpy files/notes.txt;files/nothere.txt;files/readme.txt", dir);
        assertEquals("Notes of the example course.\nA second line.\n", new String(Files.readAllBytes(new File(dir, "notes.txt").toPath())));
        assertTrue(new File(dir, "readme.txt").exists());
        assertFalse(new File(dir, "nothere.txt").exists(), "a missing file is not copied");
        // "!bcpy" copies bytes unchanged, so the copy matches the source GIF exactly.
        copy("!bcpy figure.gif", dir);
        assertArrayEquals(Files.readAllBytes(new File("examples/course/figure.gif").toPath()), Files.readAllBytes(new File(dir, "figure.gif").toPath()));
        // "!jcpy" unpacks the jar's entries into the folder and does not copy the jar file itself.
        copy("!jcpy hello.jar", dir);
        assertTrue(new File(dir, "go.sh").exists());
        assertTrue(new File(dir, "hello.txt").exists());
        assertFalse(new File(dir, "hello.jar").exists());

        File fromJarDir = Files.createTempDirectory("copy").toFile();
        Classroom room = (Classroom)EngineManager.frame;
        // The jardir parameter points at the document base, so the jar is taken from there; the
        // finally block removes the parameter for later tests.
        room.params.put("jardir", EngineManager.getDocumentBase().toString());
        try {
            copy("!jcpy hello.jar", fromJarDir);
        } finally {
            room.params.remove("jardir");
        }
        assertTrue(new File(fromJarDir, "go.sh").exists(), "the jar is taken from the jardir folder");
    }

    @Test
    void jarEntriesOutsideTheFolderAreSkipped() throws Exception {
        File dir = Files.createTempDirectory("unjar").toFile();
        File jar = new File(dir, "evil.jar");
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(jar));
        z.putNextEntry(new ZipEntry("../evil.txt"));
        z.write('x');
        z.putNextEntry(new ZipEntry("sub/ok.txt"));
        z.write('y');
        String here = new File(".").getCanonicalFile().getName();
        z.putNextEntry(new ZipEntry("../" + here + "/back.txt"));
        z.write('z');
        z.close();
        File root = new File(dir, "root");
        root.mkdir();
        UnJar.unpack(jar.getPath(), root.getPath() + File.separator);
        assertTrue(new File(root, "sub/ok.txt").exists());
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(new File(dir, here + "/back.txt").exists(), "out of the folder and back under the working directory's name");
    }

    @Test
    void programsRun() throws Exception {
        File made = new File(Files.createTempDirectory("run").toFile(), "made.txt");
        // Runs a program with an argument; the file it makes appears later, so the test polls for
        // up to 100 × 50 ms.
        jump("!touch " + made.getPath(), actor);
        for (int i = 0; i < 100 && !made.exists(); i++) Thread.sleep(50);
        assertTrue(made.exists());
        File script = new File(made.getParentFile(), "noargs.sh");
        File madeToo = new File(made.getParentFile(), "too.txt");
        // A shell script that takes no arguments, marked executable, tests a program named with
        // nothing after it.
        Files.write(script.toPath(), ("#!/bin/sh\ntouch " + madeToo.getPath() + "\n").getBytes());
        script.setExecutable(true);
        jump("!" + script.getPath(), actor);
        for (int i = 0; i < 100 && !madeToo.exists(); i++) Thread.sleep(50);
        assertTrue(madeToo.exists(), "a program without arguments");

        // "!japlic prog/Echo" opens an AFrame terminal; the test keeps the last AFrame in
        // getFrames' order.
        jump("!japlic prog/Echo", actor);
        AFrame term = null;
        Frame[] f = Frame.getFrames();
        for (int i = 0; i < f.length; i++)
            if (f[i] instanceof AFrame) term = (AFrame)f[i];
        TextArea ta = term.getTextArea();
        for (int i = 0; i < 200 && !ta.getText().contains("name?"); i++) Thread.sleep(50);
        String[] names = { "Ann", "Bob", "Cy", "Di", "Ed" };
        for (int n = 0; n < names.length; n++) {
            String keys = names[n] + "\n";
            EventQueue.invokeAndWait(() -> {
                for (int i = 0; i < keys.length(); i++) {
                    char c = keys.charAt(i);
                    // Each character is sent as a Shift key press with no character, followed by a
                    // key press carrying the character, with Enter used for the newline.
                    ta.dispatchEvent(new KeyEvent(ta, KeyEvent.KEY_PRESSED, 0, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
                    ta.dispatchEvent(new KeyEvent(ta, KeyEvent.KEY_PRESSED, 0, 0, c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_A, c));
                }
            });
            String answer = "Hello, " + names[n] + "!";
            // Waits up to 10 seconds for the program's greeting to each name before typing the
            // next.
            for (int i = 0; i < 200 && !ta.getText().contains(answer); i++) Thread.sleep(50);
            assertTrue(ta.getText().contains(answer), ta.getText());
        }
    }

    @Test
    void closeHidesThePopupThenJumps() throws Exception {
        jump("%c0s1p0", actor);
        jump("^Glossary:p1", actor);
        gsl.win.Popup glossary = EngineManager.book.getPopup("Glossary");
        assertTrue(glossary.isVisible());
        // "]%c1s0p0", made from the popup's actor, hides the popup and then moves the main window
        // to chapter 1.
        jump("]%c1s0p0", glossary.getActor());
        assertFalse(glossary.isVisible());
        assertEquals(1, EngineManager.currentChapterIndex);
        assertTrue(EngineManager.frame.isVisible());
    }
}
