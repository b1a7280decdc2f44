/*
 * Loads bitmaps from the app's assets on background threads and keeps them in a soft-reference
 * cache. load answers a cached path at once; otherwise it queues a Request in a synchronized list,
 * starts a thread running the shared Worker and returns null. The Worker drains the list, decodes
 * each asset through ImageUtils, caches the bitmap and posts the callback to the Handler.
 */
package com.mivorio.dev552033.app595969;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AsyncImageLoader {
 private static final String TAG = AsyncImageLoader.class.getName();
 
 public static AsyncImageLoader create(Context context) {
  return new AsyncImageLoader(new MemoryCache(), context);
 }

 public interface LoadCallback {
  void onLoaded(BitmapDrawable drawable);
 }

 private AsyncImageLoader(Cache cache, Context context) {
  this.cache = cache;
  pending = Collections.synchronizedList(new ArrayList<Request>());
  contextRef = new WeakReference<Context>(context);
 }

 /**
  * Returns a drawable only when the cache holds a live bitmap. A path whose soft reference was
  * cleared falls through and is reloaded. A null return means any result arrives later through the
  * callback.
  */
 public final BitmapDrawable load(final String url, final LoadCallback callback) {
  if (cache.contains(url)) {
   final Bitmap bitmap = cache.get(url);
   if (bitmap != null) {
    return new BitmapDrawable(bitmap);
   }
  }
  final Request request = new Request(url, callback);
  pending.add(request);
  // Each request starts a worker, since a running worker may already be past its last look at the
  // list. A Thread can be started only once, so a used one is replaced. The workers drain the list
  // one at a time.
  if (thread.getState() != Thread.State.NEW) {
   thread = new Thread(queueWorker);
  }
  thread.start();
  return null;
 }

 /**
  * Created on the thread that builds the loader, so callbacks run on that thread's looper, and
  * that thread needs a looper.
  */
 private final Handler handler = new Handler();
 private final Worker queueWorker = new Worker();
 final Cache cache;
 private final List<Request> pending;
 private WeakReference<Context> contextRef = null;
 private Thread thread = new Thread(queueWorker);

 protected static interface Cache {
  Bitmap get(String key);
  void put(String key, Bitmap value);
  boolean contains(String url);
 }

 protected static final class MemoryCache implements Cache {
  // The UI thread reads the map while a worker fills it, so each access holds the cache's lock.
  private final HashMap<String, SoftReference<Bitmap>> map;
  
  public MemoryCache() {
   map = new HashMap<String, SoftReference<Bitmap>>();
  }
  
  @Override
  public final synchronized Bitmap get(String key) {
   final SoftReference<Bitmap> reference = map.get(key);
   // A cleared soft reference yields null, which the callers treat as a miss.
   return reference.get();
  }

  @Override
  public final synchronized void put(String key, Bitmap value) {
   map.put(key, new SoftReference<Bitmap>(value));
  }

  @Override
  public final synchronized boolean contains(String url) {
   return map.containsKey(url);
  }
 }

 final class Request {
  final String url;
  final LoadCallback callback;

  public Request(String url, LoadCallback callback) {
   this.url = url;
   this.callback = callback;
  }
 }

 final class Worker implements Runnable {

  @Override
  public final void run() {
   // Every thread runs this one Worker instance, so a thread waiting here may find the list
   // already emptied by the previous holder and exit at once.
   synchronized (this) {
    while (pending.size() > 0) {
     final Request request = pending.remove(0);
     if (request == null) {
      break;
     }
     // An earlier request for the same path may have filled the cache since this request was
     // queued. The posted task reads the bitmap again on the handler thread, where it may already
     // be cleared, in which case no callback runs.
     if (cache.contains(request.url) && cache.get(request.url) != null) {
      handler.post(new Runnable() {
       @Override
       public void run() {
        if (request.callback != null) {
         final Bitmap bitmap = cache.get(request.url);
         if (bitmap != null) {
          request.callback.onLoaded(new BitmapDrawable(bitmap));
         }
        }
       }
      });

      continue;
     }

     Context context = null;
     if (contextRef != null) {
      context = contextRef.get();
     }
     // Once the context has been collected, the remaining requests are dropped without a callback.
     if (context != null) {
      try {
       // The url is used as a path inside the app's assets.
       InputStream stream = context.getResources().getAssets().open(request.url);
       try {
        Bitmap bitmap = ImageUtils.decodeStream(stream);
        // A failed decode, or an IOException from open or decode, leaves no cache entry and gives
        // no callback.
        if (bitmap != null) {
         cache.put(request.url, bitmap);
         final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
         handler.post(new Runnable() {
          @Override
          public final void run() {
           if (request.callback != null) {
            request.callback.onLoaded(drawable);
           }
          }
         });
        }
       } finally {
        stream.close();
       }
      }
      catch(IOException e) {}
     }
    }
   }
  }
 }
}
