/*
 * Implements a map that keeps one int array of key hashes in the order set by the index that c.a
 * returns, and one Object array in which entry i has its key at slot 2i and its value at slot
 * 2i+1. Every lookup goes through a(key) to a(key, hash) or a(), and put and d shift both arrays
 * together so hash i always matches key slot 2i. Arrays of length 4 and 8 are recycled through
 * static caches shared by all instances, guarded by a lock on a.class; e takes from them and the
 * static a gives back.
 */
package android.support.v4.b;

import java.util.Map;

public class l<K, V> {
  /**
   * Cache of 8-entry key/value arrays: slot 0 of each cached array points to the next cached
   * array, slot 1 holds its hash array, and e counts them, capped at 10 by the recycler.
   */
  static Object[] d;
  static int e;
  
  /**
   * Same cache for 4-entry arrays, counted by c_3.
   */
  static Object[] b;
  static int c_3;
  
  /**
   * f_3 holds hashes, g holds interleaved keys and values, and h is the number of live entries;
   * capacity is f_3.length.
   */
  int[] f_3;
  Object[] g;
  int h;
  
  /**
   * Keys with equal hashes sit side by side, so when the slot c.a returns holds a different key,
   * this scans forward and then backward through that run. If the key is absent it returns ~end,
   * the slot just past the run, so an insert keeps the run together. Example: hashes [3,5,5,7]
   * with a new key of hash 5 ends the run at 3 and returns ~3 = -4.
   */
  int a(Object key, int hash)
  {
    int N = this.h;
    if (N == 0) {
      return -1;
    }
    int index = c.a(this.f_3, N, hash);
    if (index >= 0 && !key.equals(this.g[index << 1])) {
      int end;
      for (end = index + 1; end < N && this.f_3[end] == hash; end++) {
        if (key.equals(this.g[end << 1])) {
          return end;
        }
      }
      for (int i = index - 1; i >= 0 && this.f_3[i] == hash; i--) {
        if (key.equals(this.g[i << 1])) {
          return i;
        }
      }
      return ~end;
    }
    return index;
  }
  
  /**
   * Same search for a null key, which is always stored under hash 0 and matched by identity with
   * null.
   */
  int a()
  {
    int N = this.h;
    if (N == 0) {
      return -1;
    }
    int index = c.a(this.f_3, N, 0);
    if (index >= 0 && this.g[index << 1] != null) {
      int end;
      for (end = index + 1; end < N && this.f_3[end] == 0; end++) {
        if (this.g[end << 1] == null) {
          return end;
        }
      }
      for (int i = index - 1; i >= 0 && this.f_3[i] == 0; i--) {
        if (this.g[i << 1] == null) {
          return i;
        }
      }
      return ~end;
    }
    return index;
  }
  
  /**
   * Sizes 8 and 4 pop a cached array, take its hash array from slot 1, and clear slots 0 and 1 so
   * no cache links remain inside the map. Any other size, or an empty cache, allocates fresh
   * arrays with two object slots per entry.
   */
  private void e(int size) {
    if (size == 8) {
      synchronized (a.class) {
        if (d != null) {
          Object[] array = d;
          this.g = array;
          d = (Object[]) array[0];
          this.f_3 = (int[]) array[1];
          array[1] = (array[0] = null);
          e -= 1;
          return;
        }
      }
    } else if (size == 4) {
      synchronized (a.class) {
        if (b != null) {
          Object[] array = b;
          this.g = array;
          b = (Object[]) array[0];
          this.f_3 = (int[]) array[1];
          array[1] = (array[0] = null);
          c_3 -= 1;
          return;
        }
      }
    }
    this.f_3 = new int[size];
    this.g = new Object[size << 1];
  }
  
  /**
   * Only hash arrays of length 4 or 8 are cached, and only while fewer than 10 are held; others
   * are simply dropped. Slots 2 to 2*size-1 are nulled so the cache holds no keys or values.
   */
  private static void a(int[] hashes, Object[] array, int size) {
    if (hashes.length == 8) {
      synchronized (a.class) {
        if (e < 10) {
          array[0] = d;
          array[1] = hashes;
          for (int i = (size << 1) - 1; i >= 2; i--) {
            array[i] = null;
          }
          d = array;
          e += 1;
        }
      }
    } else if (hashes.length == 4) {
      synchronized (a.class) {
        if (c_3 < 10) {
          array[0] = b;
          array[1] = hashes;
          for (int i = (size << 1) - 1; i >= 2; i--) {
            array[i] = null;
          }
          b = array;
          c_3 += 1;
        }
      }
    }
  }
  
  public l() {
    this.f_3 = c.a;
    this.g = c.c;
    this.h = 0;
  }
  
  public l(int capacity) {
    // A capacity of 0 shares the empty arrays from c instead of allocating.
    if (capacity == 0) {
      this.f_3 = c.a;
      this.g = c.c;
    } else {
      e(capacity);
    }
    this.h = 0;
  }
  
  public void clear() {
    if (this.h != 0) {
      a(this.f_3, this.g, this.h);
      this.f_3 = c.a;
      this.g = c.c;
      this.h = 0;
    }
  }
  
  /**
   * Only grows: copies the h live entries into the larger arrays, then offers the old arrays to
   * the cache.
   */
  public void a(int minimumCapacity) {
    if (this.f_3.length < minimumCapacity) {
      int[] ohashes = this.f_3;
      Object[] oarray = this.g;
      e(minimumCapacity);
      if (this.h > 0) {
        System.arraycopy(ohashes, 0, this.f_3, 0, this.h);
        System.arraycopy(oarray, 0, this.g, 0, this.h << 1);
      }
      a(ohashes, oarray, this.h);
    }
  }
  
  public boolean containsKey(Object key)
  {
    return a(key) >= 0;
  }
  
  public int a(Object key)
  {
    return key == null ? a() : a(key, key.hashCode());
  }
  
  /**
   * Linear scan of the value slots; slot i is entry i>>1, so a match at slot 5 returns entry 2.
   */
  int b(Object value)
  {
    int N = this.h * 2;
    Object[] array = this.g;
    
    if (value == null) {
      for (int i = 1; i < N; i += 2) {
        if (array[i] == null) {
          return i >> 1;
        }
      }
    } else {
      for (int i = 1; i < N; i += 2) {
        if (value.equals(array[i])) {
          return i >> 1;
        }
      }
    }
    return -1;
  }
  
  public boolean containsValue(Object value)
  {
    return b(value) >= 0;
  }
  
  public V get(Object key)
  {
    int index = a(key);
    // Returns null both for a missing key and for a key mapped to null.
    return index >= 0 ? (V) this.g[(index << 1) + 1] : null;
  }
  
  public K b(int index)
  {
    return (K) this.g[index << 1];
  }
  
  public V c(int index)
  {
    return (V) this.g[(index << 1) + 1];
  }
  
  public V a(int index, V value)
  {
    index = (index << 1) + 1;
    Object old = this.g[index];
    this.g[index] = value;
    return (V)old;
  }
  
  public boolean isEmpty()
  {
    return this.h <= 0;
  }
  
  /**
   * Replaces the value when the key exists and returns the old one; otherwise inserts at the
   * decoded position and returns null.
   */
  public V put(K key, V value)
  {
    int hash;
    int index;
    
    if (key == null) {
      hash = 0;
      index = a();
    } else {
      hash = key.hashCode();
      index = a(key, hash);
    }
    Object old;
    if (index >= 0) {
      index = (index << 1) + 1;
      old = this.g[index];
      this.g[index] = value;
      return (V)old;
    }
    index = ~index;
    if (this.h >= this.f_3.length) {
      // Growth rule: fewer than 4 entries gives 4, 4 to 7 gives 8, otherwise one and a half times
      // h, so h=8 grows to 12.
      int n = this.h >= 8 ? this.h + (this.h >> 1) : this.h >= 4 ? 8 : 4;
      
      int[] ohashes = this.f_3;
      Object[] oarray = this.g;
      e(n);
      
      if (this.f_3.length > 0) {
        System.arraycopy(ohashes, 0, this.f_3, 0, ohashes.length);
        System.arraycopy(oarray, 0, this.g, 0, oarray.length);
      }
      
      a(ohashes, oarray, this.h);
    }
    
    // Shifts the hashes and key/value pairs from index up by one so the new entry can go in order.
    if (index < this.h) {
      System.arraycopy(this.f_3, index, this.f_3, index + 1, this.h - index);
      System.arraycopy(this.g, index << 1, this.g, index + 1 << 1, this.h - index << 1);
    }
    
    this.f_3[index] = hash;
    this.g[index << 1] = key;
    this.g[(index << 1) + 1] = value;
    this.h += 1;
    return null;
  }
  
  public V remove(Object key)
  {
    int index = a(key);
    if (index >= 0) {
      return d(index);
    }
    return null;
  }
  
  /**
   * Three cases: removing the last entry releases the arrays; when capacity is at most 8 or at
   * least a third is in use, entries shift down and the freed tail pair is nulled; otherwise the
   * arrays shrink to 8, or to 1.5 times the old h above 8, and the entries before and after index
   * are copied across. Example: capacity 24 with h=7 shrinks to 8.
   */
  public V d(int index)
  {
    Object old = this.g[(index << 1) + 1];
    if (this.h <= 1) {
      a(this.f_3, this.g, this.h);
      this.f_3 = c.a;
      this.g = c.c;
      this.h = 0;
    } else if (this.f_3.length <= 8 || this.h >= this.f_3.length / 3) {
      this.h -= 1;
      if (index < this.h) {
        System.arraycopy(this.f_3, index + 1, this.f_3, index, this.h - index);
        System.arraycopy(this.g, index + 1 << 1, this.g, index << 1, this.h - index << 1);
      }
      this.g[this.h << 1] = null;
      this.g[(this.h << 1) + 1] = null;
    } else {
      int n = this.h > 8 ? this.h + (this.h >> 1) : 8;
      int[] ohashes = this.f_3;
      Object[] oarray = this.g;
      e(n);
      
      this.h -= 1;
      if (index > 0) {
        System.arraycopy(ohashes, 0, this.f_3, 0, index);
        System.arraycopy(oarray, 0, this.g, 0, index << 1);
      }
      if (index < this.h) {
        System.arraycopy(ohashes, index + 1, this.f_3, index, this.h - index);
        System.arraycopy(oarray, index + 1 << 1, this.g, index << 1, this.h - index << 1);
      }
    }
    
    return (V)old;
  }
  
  public int size()
  {
    return this.h;
  }
  
  /**
   * Equal to any Map with the same size and entries; a null value also needs containsKey so a
   * missing key does not match, and ClassCastException or NullPointerException from the other map
   * count as not equal.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) object;
      if (size() != map.size()) {
        return false;
      }
      
      try {
        for (int i = 0; i < this.h; i++) {
          K key = b(i);
          V mine = c(i);
          Object theirs = map.get(key);
          if (mine == null) {
            if (theirs != null || !map.containsKey(key))
              return false;
          } else if (!mine.equals(theirs)) {
            return false;
          }
        }
      } catch (ClassCastException ignored) {
        return false;
      } catch (NullPointerException ignored) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    int[] hashes = this.f_3;
    Object[] array = this.g;
    int result = 0;
    for (int i = 0, v = 1; i < this.h; i++, v += 2) {
      Object value = array[v];
      result += hashes[i] ^ (value == null ? 0 : value.hashCode());
    }
    
    return result;
  }
  
  @Override
  public String toString() {
    if (isEmpty()) {
      return "{}";
    }
    
    // Presizes the builder at 28 characters per entry.
    StringBuilder buffer = new StringBuilder(this.h * 28);
    buffer.append('{');
    for (int i = 0; i < this.h; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      K key = b(i);
      // A map that holds itself is written as "(this Map)" so toString does not recurse forever.
      if (key != this) {
        buffer.append(key);
      } else {
        buffer.append("(this Map)");
      }
      buffer.append('=');
      V value = c(i);
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }
}
