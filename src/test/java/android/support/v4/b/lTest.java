/*
 * Unit tests drive l through the calls a caller makes: put, get, remove, contains, clear, the
 * index calls, equality, hashing and printing. Each result is checked against the value expected,
 * and HashMap serves as the reference for equality and hashCode. Each test builds its own maps,
 * and the expected values below pin the rules for replaced values, colliding hashes, null keys and
 * values, and entries left behind after removals.
 */
package android.support.v4.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;

/** The array map as a caller uses it. */
public class lTest {

    @Test
    public void putGetRemoveAndClear() {
        l<String, Integer> map = new l<String, Integer>();
        assertTrue(map.isEmpty());
        assertNull(map.put("one", 1));
        assertNull(map.put("two", 2));
        // Putting an existing key returns the old value 1 and replaces it, so the size stays at 2.
        assertEquals(Integer.valueOf(1), map.put("one", 11));
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(11), map.get("one"));
        assertTrue(map.containsKey("two"));
        assertTrue(map.containsValue(2));
        // The value 1 is gone because it was replaced by 11, not added beside it.
        assertFalse(map.containsValue(1));
        assertEquals(Integer.valueOf(2), map.remove("two"));
        // A second remove of the same key returns null rather than failing.
        assertNull(map.remove("two"));
        assertNull(map.get("two"));
        map.clear();
        assertTrue(map.isEmpty());
        assertNull(map.get("one"));
    }

    @Test
    public void equalHashCodesAndTheNullKey() {
        l<String, String> map = new l<String, String>();
        // "Aa" and "BB" share a hash code, as do "AaAa" and "BBBB"
        map.put("Aa", "first");
        map.put("BB", "second");
        // The null key goes in among keys whose hashes collide, so lookups must still tell entries
        // apart by equals and not by hash alone.
        map.put(null, "none");
        map.put("AaAa", "third");
        map.put("BBBB", "fourth");
        assertEquals("first", map.get("Aa"));
        assertEquals("second", map.get("BB"));
        assertEquals("fourth", map.get("BBBB"));
        assertEquals("none", map.get(null));
        assertTrue(map.containsKey(null));
        assertEquals("none", map.remove(null));
        assertFalse(map.containsKey(null));
        assertEquals("first", map.remove("Aa"));
        // After "Aa" is removed, "BB", which has the same hash, must still be found.
        assertEquals("second", map.get("BB"));
        assertNull(map.get("Aa"));
        // A null value under the null key must still be seen by containsValue.
        map.put(null, null);
        assertTrue(map.containsValue(null));
    }

    @Test
    public void indexCalls() {
        l<String, String> map = new l<String, String>();
        // a(10) comes before any put; the later asserts only require the map to behave normally
        // afterwards.
        map.a(10);
        map.put("k", "v");
        map.put("m", "w");
        int index = map.a("m");
        assertEquals("m", map.b(index));
        assertEquals("w", map.c(index));
        assertEquals("w", map.a(index, "x"));
        assertEquals("x", map.get("m"));
        // An absent key gives a negative result from a.
        assertTrue(map.a("absent") < 0);
        assertEquals("x", map.d(index));
        // After d at the index of "m", the size drops from 2 to 1 and "k" still maps to "v".
        assertEquals(1, map.size());
        assertEquals("v", map.get("k"));
    }

    @Test
    public void growsAndShrinksThroughThePoolsWithoutStaleEntries() {
        l<Integer, Integer> map = new l<Integer, Integer>();
        // Thirteen entries go in and are then removed from key 12 down to 1; after removing key i,
        // every key j below i must still map to j*10. For example, at i=5 keys 0 to 4 are checked.
        for (int i = 0; i < 13; i++) {
            map.put(i, i * 10);
        }
        for (int i = 12; i >= 1; i--) {
            assertEquals(Integer.valueOf(i * 10), map.remove(i));
            for (int j = 0; j < i; j++) {
                assertEquals(Integer.valueOf(j * 10), map.get(j));
            }
            assertFalse(map.containsValue(i * 10));
        }
        map.clear();
        // new maps of capacity 4 and 8 take the arrays the first map gave back
        for (int capacity : new int[]{4, 8}) {
            l<Integer, Integer> reused = new l<Integer, Integer>(capacity);
            for (int i = 0; i < capacity; i++) {
                assertFalse(reused.containsValue(i * 10));
                reused.put(100 + i, i);
            }
            assertEquals(capacity, reused.size());
            assertNull(reused.get(0));
        }
    }

    @Test
    public void equalsHashCodeAndToStringAgainstHashMap() {
        l<String, String> map = new l<String, String>();
        HashMap<String, String> other = new HashMap<String, String>();
        assertEquals("{}", map.toString());
        for (String key : new String[]{"a", null, "b"}) {
            map.put(key, key == null ? null : key.toUpperCase());
            other.put(key, key == null ? null : key.toUpperCase());
        }
        assertTrue(map.equals(other));
        // Equal maps must give HashMap's hash code for the same three entries.
        assertEquals(other.hashCode(), map.hashCode());
        other.put(null, "X");
        assertFalse(map.equals(other));
        other.remove(null);
        other.put("c", null);
        // Both maps now hold three entries, so only the key check can tell that "c" with a null
        // value is not the same as an absent key.
        assertFalse(map.equals(other));
        assertFalse(map.equals("not a map"));

        l<Object, Object> self = new l<Object, Object>();
        self.put("me", self);
        // A map that holds itself as a value prints "(this Map)" instead of recursing forever.
        assertEquals("{me=(this Map)}", self.toString());
        // Entries print in the map's own order, not in insertion order: the null key, put second,
        // prints first.
        assertEquals("{null=null, a=A, b=B}", map.toString());
    }
}
