/*
 * Shows the text of a barcode found in one image and returns it to the caller as extra SCAN_RESULT
 * with RESULT_OK, or sets RESULT_CANCELED when none is found. onCreate either decodes the file
 * named by extra imagePath at once, or starts the camera app writing into a fixed cache file and
 * leaves the decoding to onActivityResult. Both paths meet in readFrame, which loads a downscaled
 * bitmap, and showResult, which runs decode and sets both the views and the activity result.
 * mCaptureFile is the state shared between creation, recreation and the camera answer.
 */
package com.quarivik.qrreader.qrReaderApi.UI;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quarivik.qrreader.myapplication.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a camera frame and shows its text; the text is also the result (extra SCAN_RESULT).
 * The frame is the image file of extra "imagePath" when given; otherwise the camera app takes one.
 */
public class CaptureActivity extends Activity {

	public static final String EXTRA_IMAGE_PATH = "imagePath";
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
	/**
	 * Request code of the camera call; onActivityResult ignores answers to any other request.
	 */
	private static final int REQUEST_CAPTURE = 1;

	private ImageView mFrameView;
	private TextView mResultView;
	/**
	 * Set only on the camera path; stays null when an image path was given.
	 */
	private File mCaptureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mResultView = new TextView(this);
		mResultView.setTextIsSelectable(true);
		mFrameView = new ImageView(this);
		mFrameView.setAdjustViewBounds(true);
		root.addView(mResultView);
		root.addView(mFrameView);
		setContentView(root);

		String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		if (imagePath != null) {
			showResult(readFrame(new File(imagePath)));
		} else {
			// The name is fixed so that a recreated activity finds the same file the camera wrote
			// into.
			mCaptureFile = new File(getCacheDir(), "qr_frame.jpg");
			// On recreation the camera was already started, so none is started again; a non-empty
			// file means the camera already answered and its frame is decoded anew.
			if (savedInstanceState != null) {
				if (mCaptureFile.length() > 0) {
					showResult(readFrame(mCaptureFile));
				}
				return;
			}
			// Removing an old frame first makes a length above zero later prove that this camera
			// call wrote the file.
			mCaptureFile.delete();
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The package name is used as the FileProvider authority; the write grant lets the
			// camera app write the file.
			Uri output = FileProvider.getUriForFile(this, getPackageName(), mCaptureFile);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
			capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(capture, REQUEST_CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		// A cancelled or failed capture closes the activity without calling showResult.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		Bitmap frame = null;
		// The full-size file is preferred; the bitmap in extra "data" is used only when the file
		// stayed empty.
		if (mCaptureFile != null && mCaptureFile.length() > 0) {
			frame = readFrame(mCaptureFile);
		} else if (data != null && data.getExtras() != null) {
			frame = (Bitmap) data.getExtras().get("data");
		}
		showResult(frame);
	}

	/**
	 * Decodes in two passes: the first reads only the size, the second decodes with a power-of-two
	 * sample size chosen so that the longer side stays at or above the longer screen side.
	 * Example: a 4000x3000 image on a 1080x1920 screen gives target 1920; 4000/2 = 2000 is still
	 * at least 1920, so sample becomes 2; 4000/4 = 1000 is not, so the bitmap is 2000x1500. A file
	 * that cannot be opened gives null.
	 */
	private static Bitmap readFrame(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int target = Math.max(metrics.widthPixels, metrics.heightPixels);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		try (FileInputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A null frame, or a frame without a code, shows the emptyQRView text and sets
	 * RESULT_CANCELED; a frame is shown even when no code is found in it.
	 */
	private void showResult(Bitmap frame) {
		String text = frame != null ? decode(frame) : null;
		if (frame != null) {
			mFrameView.setImageBitmap(frame);
		}
		if (text == null) {
			mResultView.setText(R.string.emptyQRView);
			setResult(RESULT_CANCELED);
		} else {
			mResultView.setText(text);
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, text));
		}
	}

	/**
	 * @return the text of the code in the image, or null when it holds none
	 */
	public static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(binaryBitmap, hints);
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
