package android.support.v7.c.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Loads ColorStateList resources on older API levels and caches each one per Context, keyed by
 * resource id.
 */
public final class b {
    private static final ThreadLocal<TypedValue> a_4 = new ThreadLocal<>();
    /**
     * Weak keys let a cached Context be collected along with its entries. All reads and writes go
     * through the lock object c.
     */
    private static final WeakHashMap<Context, SparseArray<a>> b = new WeakHashMap<>(0);
    private static final Object c = new Object();

    /**
     * From API 23 the framework resolves themed color lists itself. Below that, the order is:
     * cache, then inflation here, then ContextCompat.
     */
    public static ColorStateList a(Context context, int ResId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(ResId);
        }
        ColorStateList colorStateList = d(context, ResId);
        if (colorStateList != null) {
            return colorStateList;
        }
        colorStateList = c(context, ResId);
        if (colorStateList != null) {
            // Only successful inflations are cached. A null result falls through to ContextCompat
            // on every call.
            a(context, ResId, colorStateList);
            return colorStateList;
        }
        return ContextCompat.getColorStateList(context, ResId);
    }

    public static Drawable b(Context context, int ResId) {
        return AppCompatDrawableManager.get().getDrawable(context, ResId);
    }

    private static ColorStateList c(Context context, int ResId) {
        // Plain color values return null so the caller falls back to ContextCompat.
        if (e(context, ResId)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(ResId);
        ColorStateList colorStateList = null;
        try {
            colorStateList = android.support.v4.content.res.ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        }
        return colorStateList;
    }

    // Cached entries are only valid for the configuration they were inflated with
    private static ColorStateList d(Context context, int ResId) {
        // WeakHashMap and SparseArray are not thread-safe, so the lookup and the stale-entry
        // removal happen under one lock.
        synchronized (c) {
            SparseArray<a> sparseArray = b.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                a cacheEntry = sparseArray.get(ResId);
                if (cacheEntry != null) {
                    if (cacheEntry.b.equals(context.getResources().getConfiguration())) {
                        return cacheEntry.a;
                    }
                    // The stale entry is dropped so the next inflation stores it again under the
                    // current configuration.
                    sparseArray.remove(ResId);
                }
            }
            return null;
        }
    }

    private static void a(Context context, int ResId, ColorStateList colorStateList) {
        synchronized (c) {
            SparseArray<a> sparseArray = b.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                b.put(context, sparseArray);
            }
            sparseArray.append(ResId, new a(colorStateList, context.getResources().getConfiguration()));
        }
    }

    // True for plain color values (TypedValue.TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT), which have no XML to inflate
    private static boolean e(Context context, int ResId) {
        Resources resources = context.getResources();
        TypedValue typedValue = a();
        // resolveRefs is true, so an alias to a plain color is seen with its final color type.
        resources.getValue(ResId, typedValue, true);
        return typedValue.type >= 28 && typedValue.type <= 31;
    }

    // One reusable TypedValue per thread
    private static TypedValue a() {
        TypedValue typedValue = a_4.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        a_4.set(typedValue);
        return typedValue;
    }

    private static class a {
        final ColorStateList a;
        final Configuration b;

        a(ColorStateList csl, Configuration config) {
            this.a = csl;
            this.b = config;
        }
    }
}
