package gsl.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextListener;

/*
 * AFrame.java
 * The AFrame class makes a text-scrollable region for its content.
 * It does this mainly by virtue of containing (forwarding addListener()
 * methods) to an internal TextArea. 
 */

public class AFrame extends Frame {
	private TextArea ta;
	
	public AFrame(String title, int width, int height) {
		super(title);
		setSize(width, height);
		ta = new TextArea();
		add(ta,BorderLayout.CENTER);
	}
	
	public TextArea getTextArea() {
		return ta;
	}
	
	// forward addSomeListener() requests to the text area, ta.
	public void addKeyListener(KeyListener kl) { ta.addKeyListener(kl); }
	public void addTextListener(TextListener tl) { ta.addTextListener(tl); } 
	public void addComponentListener(ComponentListener cl) {
		ta.addComponentListener(cl);
	} 
	public void addFocusListener(FocusListener fl) { ta.addFocusListener(fl); }
	public void addMouseListener(MouseListener ml) { ta.addMouseListener(ml);} 
	public void addMouseMotionListener(MouseMotionListener mml) { 
		ta.addMouseMotionListener(mml); }
		
}
