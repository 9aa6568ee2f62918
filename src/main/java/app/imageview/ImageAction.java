package app.imageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import app.image.BaseTarget;
import app.image.ImageViewTarget;
import app.image.ViewBackgroundTarget;
import graphics.pool.LoadSource;
import image.scale.ScaleTypeScalerFactory;
import image.scale.Scaler;
import image.scale.ScalerFactory;

/**
 * Base for a loadable image. Subclasses supply the pixels, the size and the sizing request that
 * the load pipeline uses.
 */
public abstract class ImageAction implements ImageDimensions {
	private boolean enabled = true;

	/**
	 * Loads this image into the given target.
	 *
	 * @see #intoWithCallback(BaseTarget, Callback)
	 * @see #intoView(View, Callback)
	 */
	public void into(BaseTarget target) {
		intoWithCallback(target, null);
	}

	/**
	 * Loads this image into specified target. Runs optional callback when loading completes
	 *
	 * @param target Target of this image
	 * @param callback Callback to run after image is delivered to the target
	 *
	 * @see #into(BaseTarget)
	 * @see #intoCallback(Callback)
	 */
	public void intoWithCallback(BaseTarget target, final Callback callback) {
		View targetView = target.getView();
		// A target without a view does nothing, and the callback is never called.
		if(targetView != null) {
			// The task is attached to the view before any loading starts. The cancellation checks
			// below use it to tell whether a memory hit already finished the job.
			final LoadTask task = TaskRegistry.attach(targetView);
			target.runWhenReady(new BaseTarget.ReadyCallback() {
				@Override
				public void onReady(View view, boolean strict) {
					if(!task.isCancelled()) {
						performLoad(task, target, strict, callback);
					}
				}
			});
			// If onReady ran at once and served the bitmap from memory, the task is now cancelled.
			// In that case the placeholder must not replace the bitmap.
			if(!task.isCancelled()) {
				target.applyPlaceholder();
			}
		}
	}

	void performLoad(LoadTask task, BaseTarget target, boolean strict, final Callback callback) {
		ScalerFactory scaleFactory = target.getTransformation();
		// With no transformation set on the target, images are center-cropped.
		if(scaleFactory == null) {
			scaleFactory = new ScaleTypeScalerFactory(ImageView.ScaleType.CENTER_CROP);
		}
		TileSizer request = createRequest(target, scaleFactory);
		// The base createRequest gives null. In that case the memory check is skipped and the task
		// starts with a null sizer.
		if(request != null) {
			request.readState();
			//Check in-memory cache
			if (!strict) {
				Scaler tile = request.getTile(true);
				if (tile != null) {
					Bitmap bitmap = tile.getResultBitmap();
					if (bitmap != null) {
						//Image exists in memory
						task.cancelLoad();
						target.setBitmap(bitmap, false);
						if (callback != null) {
							callback.onSuccess(bitmap, LoadSource.MEMORY);
						}
						return;
					}
				}
			}
		}
		task.setView(this);
		task.deliverResult(new Callback() {
			@Override
			public void onSuccess(@Nullable Bitmap bitmap, @Nullable LoadSource loadedFrom) {
				// A null bitmap shows the error drawable but is still reported through onSuccess,
				// with a null source.
				if(bitmap == null) {
					target.applyError();
					if(callback != null) {
						callback.onSuccess(null, null);
					}
				} else {
					target.setBitmap(bitmap, true);
					if(callback != null) {
						callback.onSuccess(bitmap, loadedFrom);
					}
				}
			}

			@Override
			public void onError() {
				target.recycle();
				if(callback != null) {
					callback.onError();
				}
			}
		});
		task.setSizer(request);
		task.start();
	}


	/**
	 * The default null turns off the memory lookup in performLoad.
	 */
	protected TileSizer createRequest(BaseTarget<?> target, ScalerFactory scaleFactory) {
		return null;
	}

	public void intoView(View view) {
		intoView(view, null);
	}

	/**
	 * Loads the image source into specified view.
	 *  Runs optional callback when loading completes

	 * @param view Target of this image
	 * @param callback Callback to run after image is delivered to the target
	 *
	 * @see #intoWithCallback(BaseTarget, Callback)
	 * @see #intoCallback(Callback)
	 * @see ImageViewTarget
	 * @see ViewBackgroundTarget
	 */
	public void intoView(View view, Callback callback) {
		if(view instanceof ImageView) {
			intoWithCallback(ImageViewTarget.obtain((ImageView) view), callback);
		} else {
			// Views other than ImageView are loaded through a background target.
			intoWithCallback(ViewBackgroundTarget.isWrapContent(view), callback);
		}
	}

	/**
	 * Asynchronously loads this image source and invoke the callback
	 *
	 * @see #intoView(View, Callback)
	 */
	public void intoCallback(@NonNull Callback callback) {
		// The task is bound to this action itself, so nothing is drawn and only the callback
		// receives the result.
		intoTarget(this, callback);
	}

	/**
	 * Asynchronously loads this image source in a task bound to the given
	 * target object and invokes the callback.
	 */
	public void intoTarget(@NonNull Object target, @NonNull final Callback callback) {
		// No placeholder is shown, no memory check is made and no strict flag is passed. The task
		// simply starts.
		LoadTask task = TaskRegistry.attach(target);
		task.setView(this);
		task.deliverResult(callback);
		task.start();
	}

	public boolean getEnabled() {
		return enabled;
	}

	public ImageAction setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public abstract void release();
	public abstract boolean isRecycled();
	public abstract void draw(Canvas canvas, Rect bounds);
	public abstract ImageAction copy();

	@Override
	public abstract int getWidth();
	@Override
	public abstract int getHeight();
	@Nullable
	public abstract Bitmap getBitmap();
	public abstract LoadSource getLoadedFrom();

	public ImageDimensions getTarget() {
		return null;
	}



	/**
	 * Callback for asynchronously obtaining bitmap
	 */
	public interface Callback {
		void onSuccess(@Nullable Bitmap bitmap, @Nullable LoadSource loadedFrom);
		void onError();
	}

	public Bitmap getResultBitmap() {
		return null;
	}
}
