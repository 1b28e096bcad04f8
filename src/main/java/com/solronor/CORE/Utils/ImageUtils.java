package com.solronor.CORE.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {
	/**
	 * Downloads the image at pUrl and decodes it; null when the download or the decoding fails.
	 */
	public static Bitmap DownloadAsBitmap(String pUrl) {
		Bitmap Bmp = null;
		try {
			URLConnection conn = new URL(pUrl).openConnection();
			InputStream is = conn.getInputStream();
			try {
				// decodeStream gives null when the bytes are not an image.
				Bmp = BitmapFactory.decodeStream(is);
			} finally {
				// Closed even when decoding throws.
				is.close();
			}
		} catch (Exception ex) {
			// Any failure, including a malformed URL, ends here with null returned; the
			// concatenation turns a null message into the text "null".
			Log.e("ImageUtils", "" + ex.getMessage());
		}
		return Bmp;
	}
}
