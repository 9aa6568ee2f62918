/*
 * Single-method source that opens and returns a Cursor on request.
 */
package app.imageview;

import android.database.Cursor;

public interface CursorSource {
	Cursor openCursor();
}
