/*
 * Checks that after entries 4, 5 and 2 are added to a CachedArrayManager built with 3, slot 4 of
 * the managed array, the oldest entry's, is set to null and every other slot is left as it was.
 */
package gsl.engine;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CachedArrayManagerTest {
    @Test
    void aFullRingFreesTheSlotOfItsOldestEntry() {
        Object[] slots = { "s0", "s1", "s2", "s3", "s4", "s5" };
        CachedArrayManager ring = new CachedArrayManager(3);
        ring.setManagedArray(slots);
        ring.addEntry(4);
        ring.addEntry(5);
        ring.addEntry(2);
        assertNull(slots[4], "the oldest entry's slot");
        assertArrayEquals(new Object[] { "s0", "s1", "s2", "s3", null, "s5" }, slots);
    }
}
