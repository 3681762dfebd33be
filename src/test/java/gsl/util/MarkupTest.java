/*
 * Checks three utilities. The markup tokenizer ends its tokens with a T_EOS marker, also when the
 * input stops inside a tag. The SegmentTree returns the elements whose ranges cover a point or
 * meet a range, including borders below zero. EncryptOutputStream writes one byte for each byte it
 * is given.
 */
package gsl.util;

import static org.junit.jupiter.api.Assertions.*;

import gsl.gml.GML;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The markup tokenizer, the tree that finds a page's hot spots, and the encrypting stream. */
class MarkupTest {
    /**
     * Wraps the text's bytes in the stream type the tokenizer takes.
     */
    static PushbackInputStream in(String text) {
        return new PushbackInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    /**
     * The timeout stops a tokenizer that keeps waiting for tokens after the input has ended.
     */
    @Test
    @Timeout(10)
    void tokensEndAtTheEndOfTheInput() throws Exception {
        MLToken[] t = MLTokenizer.tokenize(in("<b>Hi</b> there"));
        assertEquals(MLToken.T_EOS, t[t.length - 1].getType(), "nothing after the end marker");
        assertEquals("there", t[t.length - 2].getDatum());

        // The tag cut off by the end of input still yields its src attribute.
        t = MLTokenizer.tokenize(in("text <img src=a.gif"));
        assertEquals(MLToken.T_EOS, t[t.length - 1].getType(), "a tag cut off by the end");
        assertEquals("a.gif", t[t.length - 2].getValue("src"));

        PushbackInputStream s = in("<a href=x");
        assertEquals(MLToken.T_EOS, MLTokenizer.nextTokens(5, s, 0, new GML())[1].getType());
    }

    @Test
    @Timeout(10)
    void hotSpotsAreFoundWhereverTheyAreStored() {
        SegmentTree st = new SegmentTree(0, 100);
        st.addElement(10, 20, "a");
        st.addElement(60, 70, "b");
        assertEquals("[a]", st.elementsAt(15).toString());
        Vector all = st.elementsIntersecting(0, 100);
        assertTrue(all.contains("a") && all.contains("b"), "a range over the whole tree");
        // Only b lies in 51..100, and a, at 10..20, is left out.
        Vector right = st.elementsIntersecting(51, 100);
        assertTrue(right.contains("b") && !right.contains("a"));

        // Borders below zero, with an element one point wide at -2.
        SegmentTree below = new SegmentTree(-8, -1);
        below.addElement(-2, -2, "n");
        assertEquals("[n]", below.elementsAt(-2).toString(), "negative borders");
    }

    @Test
    void everyByteIsEncrypted() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EncryptOutputStream e = new EncryptOutputStream(out);
        // Single bytes and an array go through the same encryption: four bytes are written and
        // four come out, in the same order.
        e.write('a');
        e.write(200);
        e.write(new byte[] { 127, (byte)130 });
        assertArrayEquals(new byte[] { 'f', (byte)205, (byte)132, (byte)135 }, out.toByteArray());
    }
}
