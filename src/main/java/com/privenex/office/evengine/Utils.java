package com.privenex.office.evengine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Helpers the viewer uses around engine calls: the engine's locale code, touch pressure, dp
 * conversion, drawables written out as files for the engine, file permissions and the open mask.
 */
public class Utils {

	/**
	 * The engine's locale code for the resources' current locale, as a Windows language
	 * identifier; an unlisted language is taken as US English.
	 */
	public static int getCurrentLocaleType(Resources res) {
		// Uses the older Configuration.locale field, so only the primary locale of the
		// configuration counts.
		Locale locale = res.getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if ("ko".equals(language)) return 0x0412;
		if ("ja".equals(language)) return 0x0411;
		// Chinese splits by country: Taiwan and Hong Kong share one identifier, and every other
		// Chinese locale gets the other.
		if ("zh".equals(language)) return ("TW".equals(country) || "HK".equals(country)) ? 0x0404 : 0x0804;
		if ("ar".equals(language)) return 0x0401;
		if ("de".equals(language)) return 0x0407;
		if ("fr".equals(language)) return 0x040C;
		if ("es".equals(language)) return 0x0C0A;
		if ("ru".equals(language)) return 0x0419;
		// Only British English has its own identifier; other English countries fall through to the
		// default below.
		if ("en".equals(language) && "GB".equals(country)) return 0x0809;
		return 0x0409;
	}

	/**
	 * The touch pressure of the given pointer (or of the event's first pointer for -1 or an
	 * unknown id), scaled from 0..1 to 0..1000.
	 */
	public static int getPressure(MotionEvent event, int pointerId) {
		// -1 means the first pointer. findPointerIndex gives -1 for an id not in this event, and
		// that also falls back to index 0 below.
		int index = pointerId < 0 ? 0 : event.findPointerIndex(pointerId);
		if (index < 0)
			index = 0;
		// Truncated, not rounded, and not clamped: 0.4567 gives 456, and a reported pressure above
		// 1 gives more than 1000.
		return (int) (event.getPressure(index) * 1000);
	}

	/**
	 * Scales by the display density: 10 dp on a density of 2.0 gives 20 px.
	 */
	public static float dipToPixel(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	/**
	 * Writes each named drawable of the app as a PNG file into the folder and returns the files'
	 * paths in the same order, for the engine, which draws them itself.
	 */
	public static String[] getBitmapPath(Context context, String folder, String... drawableNames) {
		String[] paths = new String[drawableNames.length];
		Resources res = context.getResources();
		for (int i = 0; i < drawableNames.length; i++) {
			File file = new File(folder, drawableNames[i] + ".png");
			// The path is recorded before the lookup, so an unknown name still gets a path, though
			// no file is written for it.
			paths[i] = file.getAbsolutePath();
			int id = res.getIdentifier(drawableNames[i], "drawable", context.getPackageName());
			if (id == 0)
				continue;
			Drawable drawable = res.getDrawable(id, null);
			// Colour and vector drawables can report -1 as their intrinsic size. The minimum of 1
			// keeps createBitmap from being asked for a zero or negative size.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			drawable.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// A failed write leaves null at this index, so the other paths keep their
				// positions.
				paths[i] = null;
			}
		}
		return paths;
	}

	/**
	 * Applies a Unix mode (such as 0755) to the file, and with recursive to everything under it.
	 * File access only tells the owner from everyone, so group and others' bits count together.
	 */
	public static void changePermissons(File file, int mode, boolean recursive) throws IOException {
		if (!file.exists())
			throw new IOException("no such file: " + file);
		// Any read bit makes the file readable, and it is owner-only unless a group or other bit
		// is set. 0600 gives owner-only read, and 0640 gives read to everyone.
		file.setReadable((mode & 0444) != 0, (mode & 0044) == 0);
		file.setWritable((mode & 0222) != 0, (mode & 0022) == 0);
		file.setExecutable((mode & 0111) != 0, (mode & 0011) == 0);
		// listFiles returns null for a plain file or an unreadable folder, which ends the
		// recursion there.
		File[] children = recursive ? file.listFiles() : null;
		if (children != null)
			for (File child : children)
				changePermissons(child, mode, true);
	}

	/**
	 * The edit symbols (spaces, paragraph marks, tabs, anchors, breaks, hidden text) that the
	 * engine shows when it opens a document: none, as the viewer only displays documents.
	 */
	public static int getSymbolMark() {
		return 0;
	}
}
