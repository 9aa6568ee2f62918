package graphics.pool;

import android.graphics.Bitmap;

import app.imageview.BaseDecoder;
import imageview.BitmapSizes;
import app.imageview.ImageDimensions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * This version of Bitmap LruCache holds on weak references to evicted
 * entries. Should the same key be asked again the weak reference can be
 * re-used.
 */
public class WeakBitmapCache extends RoomManagerActivityUnbinder {
  
  /**
   * Weak references to bitmaps that left the strong cache, under the same decoder key. Entries
   * whose bitmap was collected or recycled are pruned lazily, either on lookup or by an occasional
   * full scan.
   */
  private HashMap<BaseDecoder, WeakReference<Bitmap>> bitmapRefs =
      new HashMap<BaseDecoder, WeakReference<Bitmap>>();
  
  /**
   * Per owner, the size last requested and the bitmaps stored for that owner. The bitmaps are held
   * weakly, so an entry empties once they are collected.
   */
  private HashMap<Object, Entry> entriesByOwner =
      new HashMap<Object, Entry>();
  
  /*
   * Overrides needed by the superclass.
   * Others are defined by putBitmap/getBitmap.
   */
  @Override
  protected int sizeOf(Object key, Object value) {
    // Keys must be BaseDecoder and values Bitmap. Anything else fails here with
    // ClassCastException.
    return sizeOfBitmap((BaseDecoder) key, (Bitmap) value);
  }
  @Override
  protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
    keepWeakReference(evicted, (BaseDecoder) key, (Bitmap) oldValue, (Bitmap) newValue);
  }
  @Override
  public Object get2(Object key) {
    return getBitmap((BaseDecoder) key);
  }
  @Override
  public Object put(Object key, Object value) {
    return putBitmap((BaseDecoder) key, (Bitmap) value);
  }
  
  /*
   * Constructor.
   */
  public WeakBitmapCache(int maxMemoryKilobytes) {
    super(maxMemoryKilobytes);
  }
  
  /**
   * @return byte count occupied by given bitmap.
   */
  protected int sizeOfBitmap(BaseDecoder key, Bitmap bitmap) {
    return BitmapSizes.getByteCount(bitmap);
  }
  
  /**
   * Event handler, called on both replacing and removing create a
   * weak reference to bitmaps being thrown off.
   * 
   * This method distinguishes between replacing or removing entry
   * but for now the approach does not change.
   * 
   * It also filters out out entries holding already recycled bitmaps.
   * 
   * @param evicted if the entry is evicted because it was the eldest entry
   * 				and the max size has been reached or
   * 				the entry was replaced with a new value
   * @param key entry being evicted?
   * @param bitmap entry being evicted
   * @param newValue if replaced - which value will be put instead.
   */
  protected void keepWeakReference(boolean evicted, BaseDecoder key, Bitmap bitmap, Bitmap newValue) {
    // A recycled bitmap is not worth reviving, so no weak reference is kept for it.
    if (! bitmap.isRecycled()) {
      // A later removal under the same key overwrites the earlier reference.
      bitmapRefs.put(key, new WeakReference<Bitmap>(bitmap));
    }
  }

  /**
   * Wrapper for <code>put()</code> better suited for bitmaps.
   * 
   * @param key
   * @param bitmap
   * @return previous bitmap or null
   */
  public Bitmap putBitmap(BaseDecoder key, Bitmap bitmap) {
    // The strong entry is stored first. Owner bookkeeping only happens for keys with a non-null
    // owner.
    Bitmap result = (Bitmap) super.put(key, bitmap);
    Object owner = key.getOwner();
    if (owner != null) {
      Entry entry = entriesByOwner.get(owner);
      if (entry == null) {
        entry = new Entry();
        entriesByOwner.put(owner, entry);
      }
      // Overwritten on every put, so the entry reports the most recent requested size for the
      // owner, not the size of each bitmap.
      entry.width = key.getRequestedWidth();
      entry.height = key.getRequestedHeight();
      // Only the key set is used. The weak map lets each bitmap be collected without this entry
      // holding it.
      entry.bitmaps.put(bitmap, null);
    }
    return result;
  }
  
  /**
   * Wrapper for <code>get()</code> better suited for bitmaps.
   * 
   * It also tries looking into evicted elements. If ref
   * is still there do not recycle the bitmap, just get it back.
   * 
   * @return cached bitmap or null. No attempt is made to decode
   * 		the requested bitmap in case of cache miss.
   */
  public Bitmap getBitmap(BaseDecoder key) {
    // look at to current maps
    Bitmap result = (Bitmap) super.get2(key);
    
    if (result != null) {
      if (! result.isRecycled()) {
        return result;
      } else {
        // found a corrupted entry, trashing it.
        remove(key);
      }
    }
    
    // no usable entry in LRU - look for a weak reference.
    WeakReference<Bitmap> ref = bitmapRefs.get(key);
    if (ref == null) {
      // no weak ref either, entry is lost.
      
      // optional maintenance - remove keys of collected references.
      double rand = Math.random();
      // About one miss in five runs a full scan, which spreads the cleanup cost instead of
      // scanning on every miss.
      if (rand <= 0.2) {
        removeCollectedReferences();
      }
      
      return null;
      
    } else {
      // The referent may already have been cleared by the garbage collector.
      result = ref.get();
      if (result == null || result.isRecycled()) {
      	// an entry not pointing to anything may as well
      	// be removed here.
        bitmapRefs.remove(key);
        return null;
      }
    }
    
    // A revived bitmap is not put back into the strong cache. Its weak reference stays in
    // bitmapRefs.
    return result;
  }

  /**
   * Returns the size recorded for the owner. Returns null when nothing is known or all of the
   * owner's bitmaps are gone, and drops an emptied entry on the way.
   */
  public ImageDimensions getEntry(Object owner) {
    Entry entry = entriesByOwner.get(owner);
    if (entry == null) {
      // about 20% of misses trigger map cleaning.
      double rand = Math.random();
      if (rand <= 0.2) {
        removeEmptyEntries();
      }
    }
    else if (entry.bitmaps.isEmpty()) {
      entriesByOwner.remove(owner);
      entry = null;
    }
    return entry;
  }

  /*
   * Private methods
   */
  
  /**
   * Iterates <code>bitmapRefs</code> and removes all keys
   * of collected refs.
   */
  private void removeCollectedReferences() {
    // Removing through the iterator avoids ConcurrentModificationException while scanning.
    Iterator<Map.Entry<BaseDecoder, WeakReference<Bitmap>>> entryIter =
        bitmapRefs.entrySet().iterator();
    
    while (entryIter.hasNext()) {
      Map.Entry<BaseDecoder, WeakReference<Bitmap>> entry = entryIter.next();
      Bitmap bitmap = entry.getValue().get();
      
      if (bitmap == null || bitmap.isRecycled()) {
        entryIter.remove();
      }
    }
  }

  private void removeEmptyEntries() {
    Iterator<Map.Entry<Object, Entry>> entryIter =
        entriesByOwner.entrySet().iterator();
    
    while (entryIter.hasNext()) {
      Map.Entry<Object, Entry> entry = entryIter.next();
      if (entry.getValue().bitmaps.isEmpty()) {
        entryIter.remove();
      }
    }
  }

  /*
   * Nested classes
   */
  
  private static class Entry implements ImageDimensions {
    public WeakHashMap<Bitmap, Object> bitmaps =
        new WeakHashMap<Bitmap, Object>();
    public int width;
    public int height;
    
    @Override
    public int getWidth() {
      return width;
    }
    @Override
    public int getHeight() {
      return height;
    }
  }
}
