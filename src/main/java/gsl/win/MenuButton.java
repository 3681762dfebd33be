/*
 * Panel that paints an image loaded through EngineManager, or the word "Menu" when none was found,
 * and shows its popup menu at a fixed offset on mouse press.
 */
package gsl.win;

import gsl.engine.EngineManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class MenuButton extends Panel implements MouseListener {

	protected PopupMenu menu;
	protected int menuX, menuY;
	protected Image image;
	public MenuButton(String imageName, PopupMenu aMenu, int x, int y){
		image = EngineManager.getImage(imageName);
		menu=aMenu; menuX=x; menuY=y;
		// AWT requires the menu to be added to this component before show can anchor it here.
		add(menu);
		addMouseListener(this);
	}
	public void paint(Graphics g){
		if(image==null) g.drawString("Menu",3,12);
		else g.drawImage(image,0,0,this);
	}
	public void mousePressed(MouseEvent e){
		menu.show(this,menuX,menuY);
	}
	public void mouseReleased(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
}
