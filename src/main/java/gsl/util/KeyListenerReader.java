package gsl.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.Reader;

public class KeyListenerReader extends Reader implements KeyListener {
    
    private StringBuffer sbuf;
    private int inext;              // next char to be read
    private StringBuffer lineBuffer; // when non-null we are in lineBuffer mode.
    private final boolean DO_NOT_ACTUALLY_CLOSE = true;
    private final boolean DOS_EMULATE_HACK = true;

    public KeyListenerReader(Object lock) { 
	super(lock);
	sbuf = new StringBuffer();
	inext = 0;
    }

    public KeyListenerReader() {
	super();
	sbuf = new StringBuffer();
	inext = 0;
    }

    //  If lineBufferingMode is true or not, enables or disables buffering.
    public void setLineBufferMode(boolean lineBufferingMode) {
	synchronized (lock) {
	    if ( (lineBuffer != null) && (lineBufferingMode == false) )
		this.flush();
	    lineBuffer = (lineBufferingMode == true) ? 
		new StringBuffer(80) : null;
	}
    }

    public boolean getLineBufferMode(boolean lineBufferingMode) {
	synchronized (lock) {
	    return (lineBuffer != null);
	}
    }

    // Read chars. If none are avail, blocks.
    public int read(char[] cbuf,
		    int off,
		    int len)
	throws IOException {
	synchronized (lock) {
	    while ( (sbuf != null) && (inext >= sbuf.length()) )
		try {
		    lock.wait();
		} catch (InterruptedException e) {
		    System.out.println(new StringBuffer("KeyListenerReader: ").append(e.toString()).toString());
		    return -1;   // an interrupted reader ends like one at the end of its input
		}		
	    if ( sbuf != null ) {
		int numRead = sbuf.length() - inext;
		if (len < numRead )
		    numRead = len;
		sbuf.getChars(inext, inext + numRead, cbuf, off);
		inext += numRead;
		lock.notify();
		return numRead;
	    } else
		return -1;
	}
    }
    public void flush() {
	synchronized (lock) {
	    if ( lineBuffer != null) 
		if (lineBuffer.length() > 0) { 
		    sbuf.append(lineBuffer.toString());
		    lineBuffer.setLength(0); // empty it
		    lock.notify();
		} else return;
	}
    }
    // only flushes; reads remain possible afterwards
    public void close() throws IOException {
	synchronized (lock) {
	    this.flush();
	}
    }
    public boolean ready() throws IOException {
	synchronized (lock) {
	    return (sbuf != null) ? inext < sbuf.length() : true;
	}
    }
    
    
    // KeyListener methods
    
    public void keyPressed(KeyEvent e) {
	char key = e.getKeyChar();
	if (key == (char) 0 || key == KeyEvent.CHAR_UNDEFINED) return; // ignore keys without a character
	synchronized (lock) {
	    if ( lineBuffer == null ) { // no line buffering (CBreak mode)
		if ( DOS_EMULATE_HACK == true)
		    if (key == (char) KeyEvent.VK_ENTER) // transform LF into CR LF
			sbuf.append('\015');   // '\015' is a CR
		sbuf.append(key);       
		lock.notify();
	    } else {
		int vkcode = e.getKeyCode();
		if (vkcode == KeyEvent.VK_BACK_SPACE) {
		    int len = lineBuffer.length();
		    if (len <= 0) return; // ignore the fact we have no more back space..
		    lineBuffer.setLength(len - 1); // lop off last char (backspace it)
		} else {
		    if ( DOS_EMULATE_HACK == true )
			if (key == (char) KeyEvent.VK_ENTER) // transform LF into CR LF
			    lineBuffer.append('\015');   // '\015' is a CR
		    lineBuffer.append(key);                  // else buffer it up  
		    if (vkcode == KeyEvent.VK_ENTER)
			this.flush();
		}
	    }
	}
    }
    
    public void keyReleased(KeyEvent e) {
    }
    
    public void keyTyped(KeyEvent e) {
    }

}
