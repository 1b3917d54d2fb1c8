package ee.fm.ports.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import ee.fm.ports.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL off the UI thread and sets them on the UI thread. Each URL is loaded
 * once; img_none shows while it loads and when it can't be loaded.
 */
public class ImageLoader {

  private static final Map<String, Bitmap> sCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
  private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

  /**
   * The URL each view waits for. A recycled list row may be given another URL meanwhile.
   */
  private final Map<ImageView, String> mViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
  private final Handler mHandler;

  public ImageLoader(Context context) {
    mHandler = new Handler(context.getMainLooper());
  }

  public void DisplayImage(final String url, final ImageView imageView) {
    mViews.put(imageView, url);
    Bitmap bitmap = sCache.get(url);
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
      return;
    }
    imageView.setImageResource(R.drawable.img_none);
    sExecutor.submit(new Runnable() {
      @Override
      public void run() {
        final Bitmap loaded = load(url);
        if (loaded == null)
          return;
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            if (url.equals(mViews.get(imageView)))
              imageView.setImageBitmap(loaded);
          }
        });
      }
    });
  }

  private static Bitmap load(String url) {
    Bitmap bitmap = sCache.get(url);
    if (bitmap != null)
      return bitmap;
    try {
      InputStream in = new URL(url).openStream();
      try {
        bitmap = BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      Log.e("ImageLoader", "Error loading " + url + ": " + e.getMessage());
    }
    if (bitmap != null)
      sCache.put(url, bitmap);
    return bitmap;
  }
}
