package app.imageview;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.WeakReference;

import graphics.pool.LoadSource;

/**
 * Loads a bitmap in background and then delivers the result via callback.
 */
class LoadTask extends AsyncTask {
    // Target associated with this task, possibly wrapped in a WeakReference. The result is only
    // delivered while the target is still registered.
    private Object target;

    private ImageAction view;
    private ImageAction.Callback callback;
    private TileSizer sizer;


    public LoadTask(Object target) {
        this.target = target;
    }

    public void setView(ImageAction view) {
        this.view = view;
    }

    public void setCallback(ImageAction.Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns true if any task is registered for the target, and unregisters it as a side effect.
     * A second call therefore returns false.
     */
    private boolean isTargetAlive() {
        if (target == null) return false;
        else if (target instanceof WeakReference)
            return TaskRegistry.removeWeak(((WeakReference) target).get()) != null;
        else return TaskRegistry.removeStrong(target) != null;
    }

    /**
     * The callback fires at most once: either onSuccess or onError, never both.
     */
    protected void deliverResult(LoadResult result) {
        if (!isTargetAlive()) releaseCallback();
        else if (callback != null) {
            // A null result is still reported as success, with a null bitmap and info.
            if (result == null) callback.onSuccess(null, null);
            else callback.onSuccess(result.bitmap, result.info);
            callback = null;
        }
    }

    /**
     * Loads the bitmap from the sized tile, or from the view if there is none.
     *
     * @param params unused
     */
    protected LoadResult load(Object... params) {
        // Passing false means getTile does not wait on unknown dimensions. A null tile falls back
        // to the view.
        ImageAction instance = sizer != null ? sizer.getTile(false) : null;
        if (instance == null) instance = view;
        Bitmap result = instance.getBitmap();
        // A cancelled task delivers no result
        if (result != null && !isCancelled()) {
            LoadSource info = instance.getLoadedFrom();
            return new LoadResult(result, info);
        } else return null;
    }

    @Override
    protected void onCancelled() {
        releaseCallback();
    }

    private void releaseCallback() {
        if (callback != null) {
            callback.onError();
            callback = null;
        }
    }

    /**
     * Finishes the import as an internal cancellation, freeing up resources and deactivating callbacks.
     */
    public void cancelLoad() {
        // cancel(false) does not interrupt the background work, but onCancelled replaces
        // onPostExecute. Since the callback is already cleared by then, onError fires only once.
        cancel(false);
        if (view != null) view.release();
        // Unregisters the target
        isTargetAlive();
        releaseCallback();
    }

    public void setSizer(TileSizer sizer) {
        this.sizer = sizer;
    }

    public void start() {
        // Run in parallel where supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        else execute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return load(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((LoadResult) result);
    }

    public static class LoadResult {
        public Bitmap bitmap;
        public LoadSource info;

        public LoadResult(Bitmap bitmap, LoadSource info) {
            this.bitmap = bitmap;
            this.info = info;
        }
    }
}
