package gsl.engine.ism;

import gsl.engine.EngineManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Serves the files of a book from zip or jar archives. Archives are named relative to the
 * document base; a file comes from the first archive added that holds it.
 */
public class InputSourceManager
{
    protected Hashtable entries = new Hashtable();

    public InputSourceManager() {
    }

    /**
     * Reads every entry of the archive. Kind 4, the one the engine uses, is an archive
     * named relative to the document base.
     */
    public void addSource(String name, int kind) throws IOException {
        ZipInputStream zis = new ZipInputStream(new URL(EngineManager.getDocumentBase(), name).openStream());
        ZipEntry e;
        byte[] buf = new byte[4096];
        while ((e = zis.getNextEntry()) != null) {
            if (e.isDirectory() || entries.containsKey(e.getName()))
                continue;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int n;
            while ((n = zis.read(buf)) > 0)
                bos.write(buf, 0, n);
            entries.put(e.getName(), bos.toByteArray());
        }
        zis.close();
    }

    public InputStream getInputStream(String name) throws IOException {
        byte[] data = (byte[])entries.get(name);
        if (data == null)
            throw new FileNotFoundException(name + " is in no archive");
        return new ByteArrayInputStream(data);
    }
}
