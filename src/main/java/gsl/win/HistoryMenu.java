/*
 * Back/forward history kept as menu items, newest at index 0, capped at maxItems. currentIndex
 * marks the page on show; moving back raises it and moving forward lowers it, and each index
 * change enables or disables the owner's historyForward and historyBackward buttons. Adding a page
 * first drops every entry newer than the current one, then inserts at the top, evicting the oldest
 * when full.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.engine.GSLEngine;

import java.awt.Menu;

public class HistoryMenu extends Menu {

    private int maxItems;
    private int currentIndex;
	private GSLEngine owner;

    public HistoryMenu(String name) {
        this(name, 10);
    }

    public HistoryMenu(String name, int maxItems) {
        super(name);
        this.maxItems = maxItems;
    }

	public void setOwner(GSLEngine owner) {
        this.owner = owner;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        // NEXT moves one step newer and PREVIOUS one step older. Both results and any other index are
        // clamped to 0 through maxItems - 1, not to the item count.
        switch (index) {
            case Jump.NEXT:
                currentIndex = (currentIndex <= 0) ? 0 :
                        currentIndex - 1;
                break;

            case Jump.PREVIOUS:
                currentIndex = (currentIndex >= maxItems - 1) ? (maxItems - 1
                        ) : (currentIndex + 1);
                break;

            default :
                if (index < 0)
                    currentIndex = 0;
                else if (index >= maxItems)
                    currentIndex = maxItems - 1;
                else
                    currentIndex = index;
                break;
        }
        // Without an owner only the index changes.
        if (owner == null) return;
        EngineManager.debugPrintln("Handling History buttons with index at "+currentIndex+" and a size of "+getItemCount());
        // Index 0 has nothing newer, so forward is off; backward is off at the last item or when
        // empty, e.g. three items at index 2 give forward on, backward off.
        if (currentIndex == 0) 
            owner.disableButton("historyForward");
        else
            owner.enableButton("historyForward");
        if (currentIndex == getItemCount()-1 || getItemCount() < 1)
            owner.disableButton("historyBackward");
        else 
            owner.enableButton("historyBackward");
    }

	/**
	 * Linear search by jump; when no item matches, the index falls back to 0.
	 */
	public void setCurrentIndex(String jumpIn) {
		EngineManager.debugPrintln("Trying to set index to " + jumpIn);
		int i = 0;
		while (i < getItemCount()) {
		 	EngineMenuItem m = (EngineMenuItem) getItem(i);
		 	if (m.getJump().equals(jumpIn)) break;
	 	    else i++;
		}
		if (i >= getItemCount()) i=0;
		setCurrentIndex(i);
	}

    // Returns the jump of the item at the current index, or null if there is none.
    public String getCurrentItem() {
        String jmp;
        try {
            return ((EngineMenuItem) getItem(currentIndex)).getJump();
        } catch (ArrayIndexOutOfBoundsException e) {
            jmp = null;
        }    
        return jmp;
    }
 
    /**
     * Only index 0 together with dir -1 returns true.
     */
    public boolean isAtTop(int dir) {
        if (currentIndex == 0 && dir == -1) {
            EngineManager.debugPrintln("Should start backing up");
            return true;
        }
        return false;
    }
    
    // Returns true when the current index is the newest entry.
    public boolean isAtTop() {
        if (currentIndex != 0)
            return false;
        return true;
    }     
    
    /**
     * removeToTop leaves the index at 0 but the buttons are not recomputed after the insert, which
     * is why addPage calls setCurrentIndex(0) again.
     */
    public void add(EngineMenuItem menuItem) {
    	EngineManager.debugPrintln("Adding with index at "+ currentIndex);
    	//trim off "future" history 
        removeToTop();	
		
		// now add new page to list
		if (getItemCount() == maxItems)
			remove(maxItems - 1);
	 	super.insert(menuItem, 0);
		
    }

    /* Adds the current page to the history, skipping duplicates. */
    public void addPage() {
        // Label shows the page index plus one, so page index 0 reads "p. 1"; the jump is built
        // from the chapter, section and page indices.
        addPage(EngineManager.currentSection.getTitle() + " p. " + 
                (EngineManager.currentPageIndex + 1),
                "%c" + EngineManager.currentChapterIndex+"s"+
        	EngineManager.currentSectionIndex+"p"+EngineManager.currentPageIndex);
    }
    
    public void addPage(String name, String jump) {
        int preAdd = getItemCount();
        if (preAdd == 0) {
            add(new EngineMenuItem(name, jump));
            return;
        }
        removeToTop();
        // Duplicates are judged by label only, against the newest entry after newer ones are
        // dropped.
        if (name.equals(getItem(0).getLabel())) {
            EngineManager.debugPrintln("Skipped Adding duplicate");
            return;
        }
        add(new EngineMenuItem(name, jump));
        setCurrentIndex(0);        // after adding a page, should always reset
    }

	/**
	 * Removes index 0 currentIndex times, e.g. at index 3 the three newer entries go and the
	 * former current entry becomes index 0.
	 */
	private void removeToTop() {
		EngineManager.debugPrintln("Told to remove from "+currentIndex);
		if (getItemCount() != 0) {
			int i = currentIndex;
			for(i = currentIndex; i > 0; i--) {
				EngineManager.debugPrintln("Dropping menu item");
				remove(0);			
			}
		}
		setCurrentIndex(0); 
	}

    /**
     * Example: limit 10, index 6, count 4: items at 6, 5 and 4 are removed, maxItems becomes 4,
     * the tail is trimmed to four items and the index is clamped to 3. Growing the limit only
     * stores the new count.
     */
    public synchronized void setMaxItems(int count) {
        if (count < maxItems) {
            if (currentIndex < count) {
                maxItems = count;
            } else {
                int temp = currentIndex + 1;
                while (temp > count) {
                    remove(temp - 1);
                    temp--;
                }
                maxItems = temp;
            }
            // Items past the new limit go, oldest first, and the current index stays within them.
            while (getItemCount() > maxItems)
                remove(getItemCount() - 1);
            if (currentIndex >= getItemCount())
                setCurrentIndex(getItemCount() - 1);
        } else {
            maxItems = count;
        }
        return;
    }

}
