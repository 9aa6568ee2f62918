package graphics.pool;

import com.jakewharton.disklrucache.DiskLruCache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache of streams keyed by strings. The cache is opened in the
 * background; callers wait until opening has finished.
 */
public class DiskCache {

  /**
   * Stays null when the directory cannot be made, space is short or opening fails. Every use is
   * under lock and checks for null, so those cases turn operations into no-ops.
   */
  private DiskLruCache diskCache;
  private final Object lock = new Object();
  /**
   * Set false exactly once, after the background open. edit and openStream block until then.
   */
  private boolean initializing = true;
  
  private Context context;
  private String cacheDirName;
  private long maxSize;

  @SuppressLint("NewApi")
	public DiskCache(Context context, String diskCacheDir, long maxBytes) {
  	this.context = context;
  	this.cacheDirName = diskCacheDir;
    this.maxSize = maxBytes;
  	
	  // The package version code is passed to open. It stays 1 if the package cannot be looked up.
	  PackageManager manager = context.getPackageManager();
	  
	  // default version
	  int version = 1;
	  try {
	  	PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	    version = info.versionCode;
	  } catch (PackageManager.NameNotFoundException e) { }

    AsyncTask<Integer, Object, Object> openTask = new AsyncTask<Integer, Object, Object>() {
      @Override
      protected Object doInBackground(Integer... params) {
        return openCacheInBackground(params);
      }
      protected Object openCacheInBackground(Integer ... version) {
        openCache(version[0]);
        return null;
      }
    };
    
    // From API 11, execute runs tasks one at a time. The thread pool keeps the open from queuing
    // behind other tasks.
    if (Build.VERSION.SDK_INT >= 11) {
      openTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, version);
    }
    else {
      openTask.execute(version);
    }
	}

  public void close() {
    synchronized (lock) {
      if (diskCache != null) {
        try {
          diskCache.close();
        } catch (IOException e) {
          // ignore, closing anyway
        }
      }
    }
  }
  
  private void openCache(int version) {
    synchronized (lock) {
      try {
        if (diskCache == null || diskCache.isClosed()) {
          
          File cacheDir = getDiskCacheDir(context, cacheDirName);
          if (cacheDir.exists() || cacheDir.mkdirs()) {
            // There is room for our cache?
            if (getUsableSpace(cacheDir) > maxSize) {
              try {
                // Two values per entry: index 0 holds the original key and index 1 the data.
                diskCache = DiskLruCache
                		.open(cacheDir, version, 2, maxSize);
              } catch (IOException e) {
                // ignore
              }
            }
          }
          
        }
        
      } finally {
        
        // In finally so waiters are released even if opening throws.
        initializing = false;
        lock.notifyAll();
      }
    }
  }
  
  public PoolingOutputStream edit(String key) {
  	String diskCacheKey = hashKeyForDisk(key);
  	
  	OutputStream os = null;
  	DiskLruCache.Editor editor = null;
  	try {
  		
  		synchronized (lock) {
  			// The loop covers spurious wakeups. Interrupts are swallowed, so callers keep waiting
  			// until opening has finished.
  			while (initializing) {
  				try {
						lock.wait();
					} catch (InterruptedException e) {
						// keep waiting
					}
  			}
  			if (diskCache != null) {
  				editor = diskCache.edit(diskCacheKey);
  				if (editor != null) {
  					// the first value stores the original key
  					os = editor.newOutputStream(0);
  					DataOutputStream keyStream = new DataOutputStream(os);
  					keyStream.writeUTF(key);
  					keyStream.close();
  					
  					// The caller writes the payload to index 1 through the returned stream.
  					return new PoolingOutputStream(this, editor, editor.newOutputStream(1));
  				}
  			}
  		}
  	} catch (Exception e) {
  		e.printStackTrace();
  		if (editor != null) {
  			try {
  				editor.abort();
  			} catch (IOException ae) {
  				// ignore
  			}
  		}
  	} finally {
  		if (os != null) {
  			try {
  				os.close();
  			} catch (IOException e) {
  				// ignore
  			}
  		}
  	}
  	// Null when the cache is unavailable, the editor is null, or writing the key fails.
  	return null;
  }
	
	public InputStream openStream(String key) {
		InputStream ins = null;
  	String diskCacheKey = hashKeyForDisk(key);
  	
  	synchronized (lock) {
  		while (initializing) {
  			try {
  				lock.wait();
  			} catch (InterruptedException e) {
  				// keep waiting
  			}
  		}
  		if (diskCache != null) {
  			InputStream keyIns = null;
  			DiskLruCache.Snapshot snapshot = null;
  			try {
  				snapshot = diskCache.get(diskCacheKey);
        	if (snapshot != null) {
        		keyIns = snapshot.getInputStream(0);
        		if (keyIns != null) {
        			DataInputStream keyStream = new DataInputStream(keyIns);
        			String storedKey = keyStream.readUTF();
        			keyStream.close();
        			// A different stored key means another key produced the same hash, so this is
        			// treated as a miss.
        			if (! storedKey.equals(key)) {
        				// hash collision with another key
        				snapshot.close();
        				return null;
        			}
        			// Returned open; the caller has to close it.
        			ins = snapshot.getInputStream(1);
        			return ins;
        		}
        	}
  			} catch (IOException e) {
          //ignore
  				if (snapshot != null) {
  					snapshot.close();
  				}
  			} finally {
  		  	if (keyIns != null) {
    				try {
    					keyIns.close();
    				} catch (IOException e) {
    					// ignore
    				}
  		  	}
  			}
  		}

  	}
  	return ins;
	}
	
	/**
	 * A hashing method that changes a string (like a URL) into a hash suitable
	 * for using as a disk filename.
	 * 
	 * @param key
	 *            The key used to store the file
	 * @return A {@link String} containing hex characters of the MD5 digest
	 *         of the input string, or its hash code if MD5 is unavailable
	 */
	public static String hashKeyForDisk(String key) {

		// default output
		String cacheKey;

		// MD5 yields 16 bytes, i.e. 32 hex characters. The fallback hashCode may be negative, e.g.
		// "-1234".
		try {
			// get an MD5 digest with its default settings
			final MessageDigest secureHashAlgorithm = MessageDigest.getInstance("MD5");
			// this accepts a string and updates the hash with the
			// digested bytes of that string
			secureHashAlgorithm.update(key.getBytes());
			// ask the algorithm to calculate its digest, should always be the
			// same value
			final byte[] rawDigest = secureHashAlgorithm.digest();
			// convert the byte array to a string of hex characters
			cacheKey = bytesToHex(rawDigest);

		} catch (NoSuchAlgorithmException e) {
			// if the hashing algorithm is unavailable use the string's hash code
			cacheKey = String.valueOf(key.hashCode());

		}
		return cacheKey;
	}

	private static String bytesToHex(byte[] bytes) {
		// use a string builder to build a hex string
		StringBuilder builder = new StringBuilder();
		// loop over the input byte array
		for (byte b : bytes) {
			// convert each byte to an integer masking so only the lower 8 bits
			// are counted and get the hex string representation
			final String hex = Integer.toHexString(0xFF & b);
			// add a leading zero to ensure each byte is represented by two
			// digits in the hex string
			if (hex.length() == 1) {
				// E.g. byte 0x0A gives "a" and is padded to "0a", keeping two digits per byte.
				builder.append('0');
			}
			// append the hex string of the current byte to our output string
			builder.append(hex);
		}
		// turn the string builder into a string
		return builder.toString();
	}

	public void flush() {
  	synchronized (lock) {
  		if (diskCache != null) {
  		  try {
  		    diskCache.flush();
  		  } catch (IOException e) {
  		    // ignore
  		  }
  		}
  	}
	}

	// Returns a subdirectory of the app cache directory. Tries to use external
	// storage but falls back on internal storage.
	private static File getDiskCacheDir(Context context, String uniqueName) {
		// Check if media is mounted or storage is built-in, if so, try and use
		// external cache dir
		// otherwise use internal cache dir
		String cachePath = null;
		// External cache is used when mounted or when storage is not removable. Internal cache is
		// the fallback if it is null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !usesRemovableStorage()) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null) {
				cachePath = externalCacheDir.getPath();
			}
		}
		if (cachePath == null) {
			cachePath = context.getCacheDir().getPath();
		}

		return new File(cachePath + File.separator + uniqueName);
	}

  public void delete() throws IOException {
    synchronized (lock) {
      if (diskCache != null) {
        diskCache.delete();
      }
    }
  }

	// True if external storage is removable or the platform predates Gingerbread.
	@SuppressLint("NewApi")
	private static boolean usesRemovableStorage() {
		// Before Gingerbread isExternalStorageRemovable is unavailable, so storage is treated as
		// removable.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || Environment.isExternalStorageRemovable();
	}

	// Retrieves the number of unused bytes on the filesystem containing a file.
	@SuppressLint("NewApi")
	private static long getUsableSpace(File path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return path.getUsableSpace();
		}
		StatFs stats = new StatFs(path.getPath());
		// Casting to long first avoids int overflow, e.g. 4096 × 1,000,000 blocks = 4,096,000,000,
		// above Integer.MAX_VALUE.
		return (long) stats.getBlockSize() * stats.getAvailableBlocks();
	}
	
}
