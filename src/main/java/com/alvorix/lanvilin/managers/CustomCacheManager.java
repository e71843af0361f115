/*
 * Keeps objects in an int-keyed map of soft references and calls the subclass's loadObject to
 * refill entries that were never stored or were collected. In direct mode, get and reloadManager
 * load on the calling thread and store the result at once. In lazy mode, loading runs on new
 * threads, and each result travels as a Message to a Handler that stores it and calls the
 * listener. Lazy mode therefore needs setLazyLoad with a listener before any load starts, and a
 * lazy get returns null while the object is on its way.
 */
package com.alvorix.lanvilin.managers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

public abstract class CustomCacheManager<E> extends CustomManager {

    public static interface OnCacheManagerListener {
        public abstract void onObjectLoaded(int id);
    }

    private static final int LOAD_RESULT_OK = 1;
    private static final int LOAD_RESULT_ERROR = 2;

    private OnCacheManagerListener listener = null;
    private boolean lazyLoad = false;
    private Handler handler;
    /**
     * Values are soft references, so the VM may drop them under memory pressure; get then reloads
     * instead of failing.
     */
    private SparseArray<SoftReference<E>> cache = new SparseArray<SoftReference<E>>();

    /**
     * Registers the key with no reference, so getKeys and reloadManager include it and the first
     * get loads it.
     */
    public void put(int id) {
        cache.put(id, null);
    }

    public void put(int id, E object) {
        cache.put(id, new SoftReference<E>(object));
    }

    public void setLazyLoad(boolean ll, OnCacheManagerListener l) {
        lazyLoad = ll;
        listener = l;
        if (ll && null != l) {
            // A Handler built without a Looper binds to the calling thread's Looper, so
            // setLazyLoad must run on a thread that has one; handleMessage, the cache write and
            // onObjectLoaded all run there.
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Only OK results are acted on; LOAD_RESULT_ERROR messages arrive but change
                    // nothing and trigger no callback.
                    if (msg.what == LOAD_RESULT_OK) {
                        if (null != msg.obj) {
                            CustomCacheManager.this.put(msg.arg1, (E) msg.obj);

                            if (null != CustomCacheManager.this.listener) {
                                CustomCacheManager.this.listener.onObjectLoaded(msg.arg1);
                            }
                        }
                    }
                }

            };
        }
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public void clear() {
        cache.clear();
    }

    public void delete(int id) {
        SoftReference<E> ref = cache.get(id);
        if (null != ref) {
            ref.clear();
        }
        cache.delete(id);
    }

    public int size() {
        return cache.size();
    }

    /**
     * A missing key and a collected referent both go to reloadObject; direct mode returns the
     * loaded value, while lazy mode returns null and the object arrives later through
     * onObjectLoaded.
     */
    public E get(int id) {
        E object = null;

        SoftReference<E> ref = cache.get(id);
        if (null != ref) {
            object = ref.get();
            if (null == object) {
                object = reloadObject(id);
            }
        } else {
            object = reloadObject(id);
        }

        return object;
    }

    /**
     * The second argument becomes msg.what, the result code that handleMessage checks.
     */
    private Message createHandlerMessage(int arg1, int summand, Object obj) {
        Message message = new Message();
        message.arg1 = arg1;
        message.what = summand;
        message.obj = obj;
        return message;
    }

    private Message createHandlerMessage(int arg1, int summand) {
        return createHandlerMessage(arg1, summand, null);
    }

    public void reloadManager() {
        if (lazyLoad) {
            // Keys are copied on the calling thread before the worker starts; getKeys returns null
            // for an empty cache, which run checks for.
            final int[] keys = getKeys();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (null == keys) {
                        return;
                    }
                    for (int i = 0; i < keys.length; i++) {
                        int id = keys[i];
                        lazyLoad(id);
                    }
                }
            }).start();
        } else {
            // Looping by index while directLoad puts values holds up, because put on an existing
            // key replaces the value without changing size or key order.
            for (int i = 0; i < CustomCacheManager.this.size(); i++) {
                int id = CustomCacheManager.this.cache.keyAt(i);
                directLoad(id);
            }
        }
    }

    private void lazyLoad(int id) {
        // results are delivered through the handler, which only exists when a listener was set
        if (null == handler) {
            return;
        }
        // A load that throws is logged and reported as LOAD_RESULT_ERROR; a null result sends
        // nothing.
        try {
            E object = loadObject(id);
            if (null != object) {
                handler.sendMessage(createHandlerMessage(id, LOAD_RESULT_OK, object));
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error load object to cache", e);
            handler.sendMessage(createHandlerMessage(id, LOAD_RESULT_ERROR));
        }
    }

    /**
     * Returns null both when loadObject yields null and when it throws, and only a non-null result
     * is cached.
     */
    private E directLoad(int id) {
        E object = null;
        try {
            object = loadObject(id);
            if (null != object) {
                put(id, object);
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error load object to cache", e);
            object = null;
        }

        return object;
    }

    private E reloadObject(final int id) {
        E result = null;

        if (lazyLoad) {
            // Each lazy miss starts its own thread, so repeated get calls for the same id before
            // the result arrives each start a load.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    lazyLoad(id);
                }
            });
            thread.start();
        } else {
            result = directLoad(id);
        }
        return result;
    }

    /**
     * Keys come in SparseArray order, which is ascending; an empty cache gives null rather than an
     * empty array.
     */
    public int[] getKeys() {
        int[] keys = null;

        if (cache.size() > 0) {
            keys = new int[cache.size()];
            for (int i = 0; i < cache.size(); i++) {
                keys[i] = cache.keyAt(i);
            }
        }

        return keys;
    }

    /**
     * Runs on a worker thread in lazy mode and on the caller's thread in direct mode; returning
     * null or throwing leaves the entry unfilled.
     */
    protected abstract E loadObject(int id);

}
