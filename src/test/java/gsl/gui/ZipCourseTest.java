/*
 * Opens the zipped example course in a Classroom and checks its two chapters and the first section
 * title. It then jumps to chapter 1, section 1, page 0, and checks the error for a file that no
 * archive holds.
 */
package gsl.gui;

import static org.junit.jupiter.api.Assertions.*;

import gsl.engine.EngineManager;

import java.awt.EventQueue;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** The example course read from course.zip through the "gmlarch" parameter. */
class ZipCourseTest {
    @Test
    void bookAndChaptersComeFromTheArchive() throws Exception {
        // A fresh temporary directory as -configdir keeps settings from other runs out of the
        // test.
        String dir = Files.createTempDirectory("zip").toUri().toString();
        // invokeAndWait builds the window on the event thread and returns only when that is done,
        // so EngineManager is set before the asserts.
        EventQueue.invokeAndWait(() -> {
            Classroom room = new Classroom(new String[] { "-configdir", dir, "examples/course/zipcourse.html" });
            room.setVisible(true);
            room.appletInit();
        });
        assertNotNull(EngineManager.ism);
        assertEquals(2, EngineManager.book.entries.length);
        assertEquals("Introduction", EngineManager.getMainActor().getCurrentSectionTitle());
        EventQueue.invokeAndWait(() -> new gsl.win.Jump("%c1s1p0").makeJump(EngineManager.getMainActor()));
        assertEquals("Questions", EngineManager.getMainActor().getCurrentSectionTitle());
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> EngineManager.ism.getInputStream("ch9.gml"));
        assertEquals("ch9.gml is in no archive", e.getMessage());
    }
}
