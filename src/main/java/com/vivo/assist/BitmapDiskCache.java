package com.vivo.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.unionsdk.BitmapUtil;
import com.widget.image.cache.BitmapCache;

import java.io.IOException;

/**
 * 图片缓存的实现，手机空间的缓存是依赖 {@link CacheHolder} 来实现的。
 */
final class BitmapDiskCache implements BitmapCache {
  /** {@link CacheHolder} 对象 */
  CacheHolder cache;
  /** 程序上下文 */
  Context context;

  /**
   * 带参构造函数。
   * 
   * @param cache {@link CacheHolder} 实例
   * @param context 程序上下文
   */
  BitmapDiskCache(CacheHolder cache, Context context) {
    this.cache = cache;
    this.context = context;
  }

  /**
   * 根据指定的 url 返回对应已缓存的图片。
   * 
   * @param url 图片 url
   * @return 根据指定的 url 返回对应已缓存的图片
   */
  @Override
  public final Bitmap getBitmap(String url) {
    // Memory and disk entries share one key, the decimal string of url.hashCode(), so url must not
    // be null and URLs with equal hashes read the same entry.
    String name = String.valueOf(url.hashCode());
    Bitmap bitmap = cache.cache.get(name);

    if (bitmap == null) {
      // On a memory miss, the file on disk is decoded, and a successful decode is put back in
      // memory so the next call skips decoding.
      bitmap = BitmapFactory.decodeFile(CacheHolder.getCacheFilePath(context, name));

      if (bitmap != null) {
        cache.cache.put(name, bitmap);
      }
    }

    return bitmap;
  }

  /**
   * 将指定的图片资源缓存到指定的 url 对应的别名中。
   * 
   * @param url 别名
   * @param bitmap 图片资源
   */
  @Override
  public final void putBitmap(String url, Bitmap bitmap) {
    // A null bitmap stores nothing.
    if (bitmap != null) {
      String name = String.valueOf(url.hashCode());
      cache.cache.put(name, bitmap);

      // A failed disk write is ignored, and the bitmap then lives only in memory.
      try {
        BitmapUtil.saveBitmap(bitmap, CacheHolder.getCacheFilePath(context, name));
      } catch (IOException e) {
      }

    }
  }
}
