/*
 * Crop screen for a single image. start passes a file path; onCreate decodes the image downsampled
 * to about screen size, turns it upright from its EXIF orientation and hands it to a
 * ClipImageLayout. When okBtn is pressed, the layout's clipped bitmap is written as a PNG to
 * external storage and its path is returned as the activity result. Any click finishes the screen.
 * imageName is fixed in onCreate and names the saved file.
 */
package com.obvifen.smarthome_app.photoselector.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ClipImageActivity extends Activity implements View.OnClickListener {

	private static final String EXTRA_PATH = "path";
	/**
	 * Result extra key under which the saved crop's absolute path is returned.
	 */
	public static final String EXTRA_CROP_IMAGE = "crop_image";
	
	/**
	 * Launches the crop screen for the image at path; the result arrives in the caller's
	 * onActivityResult with the given requestCode.
	 */
	public static void start(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		activity.startActivityForResult(intent, requestCode);
	}

	private ClipImageLayout clipImageLayout;
	private String imageName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);

		clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		String path = getIntent().getStringExtra(EXTRA_PATH);
		
		// A random name is chosen once per activity instance, so each crop is saved to a new file
		// rather than overwriting an earlier one.
		imageName = UUID.randomUUID().toString();
		// A null path skips EXIF reading; loadBitmap then returns null, which finishes the
		// activity.
		int degree = path == null ? 0 : readRotationDegree(path);
		Bitmap bitmap = loadBitmap(path);
		if (bitmap != null) {
			if(degree == 0)
				clipImageLayout.setImageBitmap(bitmap);
			else
				clipImageLayout.setImageBitmap(rotateBitmap(degree, bitmap));
		}else {
			// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
			finish();
		}
		
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.cancleBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okBtn) {
			// If saving fails, cropFilePath is null but the result is still RESULT_OK, so callers
			// must handle a missing path. Any other clicked view, such as cancleBtn, skips this
			// branch and finishes with the result left as canceled.
			String cropFilePath = saveBitmap(clipImageLayout.getClippedBitmap());
			Intent intent = new Intent();
			intent.putExtra(EXTRA_CROP_IMAGE, cropFilePath);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * Writes the bitmap as imageName.png under ralmelor/smarthome/uploads on external storage,
	 * asks the media scanner to index it, and returns the absolute path. It returns null if
	 * compress reports failure or an IOException is thrown.
	 */
	private String saveBitmap(Bitmap bitmap) {
		FileOutputStream fos = null;
		String absolutePath = null;
		String name = imageName + ".png";
		try {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"ralmelor/smarthome/uploads");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, name);
			// Removes any file of the same name first so createNewFile starts from an empty file.
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			fos = new FileOutputStream(file);
			// The quality argument is ignored for lossless PNG; the path is set only when compress
			// reports success.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				fos.flush();
				Intent scan = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scan.setData(Uri.fromFile(file));
				sendBroadcast(scan);
				absolutePath = file.getAbsolutePath();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream in finally whether or not the write succeeded.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return absolutePath;
	}

	/**
	 * Overwrites the file at filePath with a PNG. Failures are only printed, so the caller gets no signal.
	 */
	private void saveBitmapToFile(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream out = null;
		try {
			try {
				file.createNewFile();
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Decodes in two passes: first only the bounds, to pick a sample size from the screen, then
	 * the pixels themselves.
	 */
	private Bitmap loadBitmap(String filePath) {
		if (filePath == null) return null;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);

		// Downsample so the decoded image is roughly screen-sized
		int scale = (int) Math.min((float) opts.outWidth / ScreenUtils.getScreenWidth(this),
					(float) opts.outHeight / ScreenUtils.getScreenHeight(this));
		// A source smaller than the screen in either dimension gives a ratio below 1, which
		// truncates to 0; that becomes 1, meaning no downsampling. For example, 4320x7680 on a
		// 1080x1920 screen gives min(4.0, 4.0) = 4.
		scale = scale <= 0 ? 1 : scale;

		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Mirrored or unknown orientations and
	 * read failures all yield 0, so the image is shown unrotated.
	 */
	private int readRotationDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns a new bitmap rotated about the origin; createBitmap sizes the result to the rotated
	 * bounds, so 90 or 270 degrees swap width and height.
	 */
	private Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}
}
