/*
 * Uses the system Java compiler to compile a one-line applet class into a temporary folder, then
 * writes an HTML page whose applet tag names that class with a relative codebase. The first test
 * checks that each of the three frames loads that class from a bare page name, and that
 * CyberClassroom2 also loads it from a full path. The second checks that GenericStarter keeps a
 * final option that has no value.
 */
package gsl.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;

/** The frames' start: the page named on the command line, the applet its tag names, the options. */
class FrameStartTest {
    @Test
    void aPageByBareNameOrFullPathGetsTheAppletOfItsCodebase() throws Exception {
        File dir = Files.createTempDirectory("start").toFile();
        File classes = new File(dir, "classes");
        File src = new File(dir, "Probe.java");
        Files.write(src.toPath(), "public class Probe extends java.applet.Applet {}\n".getBytes());
        // The compiler's run returns 0 when compilation succeeds.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
        Files.write(new File(dir, "probe.html").toPath(),
            "<applet code=\"Probe\" codebase=\"classes/\" width=120 height=40>\n</applet>\n".getBytes());

        String home = System.getProperty("user.dir");
        // user.dir is global to the JVM, so it is restored in the finally block even if an
        // assertion fails.
        System.setProperty("user.dir", dir.getPath());   // the folder the frames read a bare name in
        try {
            EventQueue.invokeAndWait(() -> {
                assertEquals("Probe", new Classroom(new String[] { "probe.html" }).applet.getClass().getName());
                assertEquals("Probe", new CyberClassroom(new String[] { "probe.html" }).applet.getClass().getName());
                assertEquals("Probe", new CyberClassroom2(new String[] { "probe.html" }).applet.getClass().getName());
            });
        } finally {
            System.setProperty("user.dir", home);
        }
        String path = new File(dir, "probe.html").getPath();
        EventQueue.invokeAndWait(() ->
            assertEquals("Probe", new CyberClassroom2(new String[] { path }).applet.getClass().getName()));
    }

    @Test
    void aLastOptionWithoutAValueIsKept() {
        GenericStarter options = new GenericStarter();
        // "-debug" comes last with nothing after it, yet is still stored as a key.
        options.parse(new String[] { "-db", "db.state", "-debug" });
        assertEquals("db.state", options.get("-db"));
        assertTrue(options.containsKey("-debug"));
    }
}
