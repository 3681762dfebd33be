package gsl.engine;

/**
 * Ring of indexes into managedArray. One slot stays empty to tell full from empty, so size 10
 * holds 9 entries.
 */
public class CachedArrayManager {

    int []entries;
    int size;
    int head;
    int tail;

    Object[]  managedArray;

    public CachedArrayManager() {
	this(10);
    }

    public CachedArrayManager(int size) {
	this.size = size;
	entries = new int[size];
	tail = 0;
	head = 0;
    }

    public void setManagedArray(Object[] managedArray) {
	this.managedArray = managedArray;
    }

    public void addEntry(int entry) {
	// drop the oldest entry when the ring is full
	if(((head+1) % size) == tail) {
	    dropEntry();
	}
	head = (head+1) % size;
	entries[head] = entry;
    }


    public void dropEntry() {
	// Clears the managed slot that the oldest entry names; that entry sits just past tail.
	managedArray[entries[(tail + 1) % size]] = null;
	System.gc();
	System.runFinalization();
	// When the ring is empty, tail stays equal to head.
	tail = tail == head ? head : (tail + 1) % size;
    }
	

}
