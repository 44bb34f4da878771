/*
 * Stands in for the image cache library's remote image view: shows a cached bitmap, else loads the URL on a worker thread (android.resource URLs directly), with default and error images by drawable name.
 */
package com.widget.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.URL;

public class RemoteImageView extends ImageView {
    private String defaultImage;
    private String errorImage;
    private String url;

    public RemoteImageView(Context c) { super(c); }
    public RemoteImageView(Context c, AttributeSet a) { super(c, a); }

    public void setDefaultImage(String name) { defaultImage = name; }
    public void setErrorImage(String name) { errorImage = name; }
    public String getImageUrl() { return url; }

    private void showNamed(String name) {
        if (name == null) return;
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        if (id != 0) setImageResource(id);
    }

    public void setImageUrl(final String u, final ImageCache cache) {
        url = u;
        if (u == null) { showNamed(errorImage); return; }
        if (u.startsWith("android.resource://")) { setImageURI(Uri.parse(u)); return; }
        Bitmap b = cache == null ? null : cache.getBitmap(u);
        if (b != null) { setImageBitmap(b); return; }
        showNamed(defaultImage);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                Bitmap loaded = null;
                try {
                    InputStream in = new URL(u).openStream();
                    loaded = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) { }
                final Bitmap result = loaded;
                if (result != null && cache != null) cache.putBitmap(u, result);
                main.post(new Runnable() {
                    public void run() {
                        if (!u.equals(url)) return;
                        if (result != null) setImageBitmap(result); else showNamed(errorImage);
                    }
                });
            }
        }, "remote-image").start();
    }
}
