package gsl.win;

import gsl.engine.EngineManager;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

//<ap:classdoc  css="AnyImportant2" >
/**
  An indexing screen allowing quick entry into the service by searching
  an index for the closest entry.

 */
public class SearchWindow extends Frame
 implements java.awt.event.ItemListener, java.awt.event.KeyListener, java.awt.event.ActionListener
{
  protected String       bookBase;
  protected String       indexName;
  protected Actor        actor;
  protected java.util.Vector jump1;
  Menu         fileMenu;
  MenuItem     openIndexFile;
  MenuItem     exitOption;
  /**
   * Builds a fixed-pixel window. The actor may be null, in which case activating an entry only
   * logs it and no jump is made.
   */
  public SearchWindow(Actor actor)
  {
     super("Search Index");
     this.actor=actor;
     jump1 = new Vector();
     // {ce INIT_CODE
     setLayout(null);
     // Creates the native peer and sets the menu bar first, because the insets used by every
     // setBounds below are only known once a peer and its menu bar exist.
     addNotify();
  // {ce MENU_INIT_CODE
  MenuBar mb = new MenuBar();
  fileMenu = new Menu("File");
    fileMenu.add(openIndexFile = new MenuItem("Open"));
    openIndexFile.setEnabled(false);
    fileMenu.addSeparator();
    fileMenu.add(exitOption = new MenuItem("Exit"));
  mb.add(fileMenu); setMenuBar(mb);
  // }ce
     // The content area is 378 x 192 pixels, with the frame borders added around it.
     setSize(getInsets().left+getInsets().right+378,getInsets().top+getInsets().bottom+192);
     termList = new List( );
     add(termList);
     termList.setBounds(getInsets().left+10,getInsets().top+35,232,114);
     jumpButton = new Button("Jump");
     add(jumpButton);
     jumpButton.setBounds(getInsets().left+266,getInsets().top+65,91,20);
     cancelButton = new Button("Cancel" );
     add(cancelButton);
     cancelButton.setBounds(getInsets().left+266,getInsets().top+91,91,20);
     searchLabel = new Label("Search:");
     add(searchLabel);
     searchLabel.setBounds(getInsets().left+28,getInsets().top+13,70,13);
     searchField = new TextField( 30 );
     add(searchField);
     searchField.setBounds(getInsets().left+102,getInsets().top+7,255,19);
  // }ce
    addWindowListener( EngineManager.getWindowMonitor() );
    cancelButton.setActionCommand("]");
    exitOption.setActionCommand("]");
// {ce EVENT_HOOKS
    cancelButton.addActionListener(this);
    exitOption.addActionListener(this);
    termList.addActionListener(this);
    termList.addItemListener(this);
    searchField.addActionListener(this);
    searchField.addKeyListener(this);
    jumpButton.addActionListener(this);

// }ce
      addWindowListener( EngineManager.getWindowMonitor() );
  }
  //<ap:method show="after" expr="true;" >
    public synchronized void setVisible()
    {
      this.setLocation(50,50);
      super.setVisible(true);
  }

//</ap:method>

  //<ap:method show="before" expr="false;" >
    public void clickedCancelButton()
    {
    this.setVisible(false);
  }

//</ap:method>

  //<ap:method>
    public void  loadIndexFile(String indexName)
    {
    try
      {
    // The index name is resolved relative to the engine's document base.
    URL indexFile= new URL(
    		(EngineManager.getDocumentBase())
    		, indexName);
    BufferedReader dis = new BufferedReader(new InputStreamReader(
        indexFile.openStream()));

    String currentLine;
    // Each line adds one row to termList and one target to jump1, so a row's position in termList is
    // also its target's position in jump1.
    while ((currentLine = dis.readLine()) != null)
      parseIndexLine(currentLine);
    
    dis.close();
        termList.select(0);
      }
    catch(Exception e)
      {
        // Any failure is only logged. Rows parsed before the failure stay in the list.
        System.err.println(new StringBuffer().append("Failed to load index: ").append(indexName).toString());
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
  }

  //</ap:method>

  // {ce METHODS
  public void actionPerformed(java.awt.event.ActionEvent event)
  {
    if (event.getSource() instanceof MenuItem) {
      if (event.getSource() == exitOption) {
        this.setVisible(false);
      }
    }
    else if (event.getSource()==cancelButton)
      clickedCancelButton();
    else if (event.getSource()==termList || event.getSource()==jumpButton)
    {
    // With no actor or no row selected, a list activation or a Jump click only prints the selected
    // row.
    if(actor==null || termList.getSelectedIndex() < 0)
    EngineManager.debugPrintln(new StringBuffer().append("List event: ").append(termList.getSelectedItem()).toString());
    else
      {
      (new Jump((String) jump1.elementAt(termList.getSelectedIndex()))).makeJump(actor);
      this.setVisible(false);
      }
    }
  }

  /**
   * Splits at the last comma: "Apples, red,ch3" shows "Apples, red" and jumps to "ch3". A line
   * with no comma throws StringIndexOutOfBoundsException, which stops loadIndexFile.
   */
  public void parseIndexLine(String line)
  {
  String indexPart= line.substring(0,line.lastIndexOf(","));
  String jumpPart= line.substring(line.lastIndexOf(",")+1);
  
  termList.add(indexPart);
  jump1.addElement(
  jumpPart);

  }

  public void selectedExitOption()
  {
    this.setVisible(false);
  }

  /**
   * The binary search assumes the list is sorted case-insensitively.
   */
  public void selectBest(String target)
  {
  //Do a binary search through the list for the closest to target
  termList.select(search(target,0,termList.getItemCount()-1));
  }
  /**
   * Returns a row index in [lower, upper]. An empty target returns 0. With rows a, c, e and target
   * "b": middle 1 holds "c", "b" is not greater, so the search recurses on [0,1] and returns 1.
   */
  public int search(String target, int lower, int upper)
  {
  if(target.length()==0) return 0;
  if(lower>=upper) return lower;
  // Both recursive calls keep middle in the range, so a two-row range would never shrink. This
  // case ends it.
  if(lower == upper-1)
  return (target.toLowerCase().compareTo(termList.getItem(lower).toLowerCase()) <= 0)?lower:upper;
  int middle=(lower+upper)/2;
  if(target.toLowerCase().compareTo( termList.getItem(middle).toLowerCase()) >0)
    return search(target,middle,upper);
  else
    return search(target,lower,middle);
  }
  
  /**
   * Rows that do not start with a space take their link from the next row. The result is the text
   * after the last comma.
   */
  public String processIndexLink(int index)
  {
  String indexTerm= termList.getItem(index);
  if(!indexTerm.startsWith(" ")) indexTerm = termList.getItem(index+1);
  return indexTerm.substring(indexTerm.lastIndexOf(",")+1);
  };
  // }ce

  // {ce ATTRIBUTES
  Button       jumpButton;
  Button       cancelButton;
  List         termList;
  Label        searchLabel;
  TextField    searchField;


  // }ce

  // declare user code here

  public void itemStateChanged(java.awt.event.ItemEvent event) {}
  public void keyTyped(java.awt.event.KeyEvent event) {}
  public void keyPressed(java.awt.event.KeyEvent event) {
  }

  /**
   * Each typed key moves the selection to the closest row, once the key is in the field.
   */
  public void keyReleased(java.awt.event.KeyEvent event) {selectBest(searchField.getText());}
}

//</ap:classdoc>
