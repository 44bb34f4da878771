/*
 * Builds one full-size ImageView per banner card, wires its click to routing plus click
 * statistics, and reports an exposure statistic when a page is selected. Images come from a local
 * resource when the URL is blank, from a downloaded file decoded as a GIF when the media type says
 * GIF, and otherwise from the image loader.
 */
package com.lanmera.ui.activity.home.view.cardpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmera.app.ImageLoader;
import com.lanmera.common.download.DownloadManager2;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.util.StringUtil;
import com.lanmera.util.download.SharedInstanceHolder;
import com.lanmera.util.media.ImageFormat;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageCardAdapter<T extends BannerInfo> extends BaseCardAdapter<T> {

    public ImageCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(final int position) {
        // Positions span the repeated copies, so the remainder picks the item: with 4 items,
        // position 9 shows item 1.
        final int imagePosition = position % itemCount;
        final BannerInfo info = items.get(imagePosition);
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        final String imageUrl = info.imageUrl;
        final int resId = info.resId;
        final String actionUrl = info.actionUrl;
        // A blank or null URL falls back to the bundled resource id.
        if (StringUtil.isBlankOrNullString(imageUrl)) {
            ImageLoader.with(context).load(resId).into(imageView);
        } else if (ImageFormat.valueOf(info.mediaType) == ImageFormat.GIF) {
            //显示gif
            SharedInstanceHolder.getInstance().requestFile(imageUrl, new DownloadManager2.CompletionListener() {
                @Override
                public void onComplete(String cacheFile) {
                    try {
                        // The download callback hands back a local file path, which is decoded as
                        // an animated drawable; the listener is removed only after that succeeds.
                        GifDrawable gifDrawable = new GifDrawable(cacheFile);
                        imageView.setImageDrawable(gifDrawable);
                        SharedInstanceHolder.getInstance().removeListener(imageUrl);
                    } catch (IOException e) {
                        // If the file cannot be decoded, the image loader fetches the URL as a
                        // still image.
                        ImageLoader.with(context).load(imageUrl).into(imageView);
                    }
                }
            });
        } else {
            ImageLoader.with(context).load(imageUrl).into(imageView);
        }
        final int setId = info.setId;
        final String remark = info.remark;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing happens only for a non-blank action URL, but the click is reported in
                // every case.
                if (!StringUtil.isBlankOrNullString(actionUrl)) {
                    AppRouter.openWithFlags(actionUrl, true, false);
                }
                reportClick(setId, remark, imagePosition, actionUrl);
            }
        });
        return imageView;
    }

    private void reportClick(int setId, String remark, int imagePosition, String actionUrl) {
        Map<String, String> extra = new HashMap<>();
        // set_id is sent as its decimal text, and the card's position is folded into the label.
        extra.put("set_id", "" + setId);
        extra.put("remark", remark);
        StatisticReporter.reportClickWithUrl(
                "CLICK",
                "\u7b2c" + imagePosition + "\u5e45banner",
                "\u4e3b\u9875banner",
                "banner",
                actionUrl,
                "\u4e3b\u9875",
                "banner", extra);
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores positions outside the item list; CardBanner already reduces the position modulo
        // the item count before calling.
        if (position < 0 || position >= itemCount) {
            return;
        }
        BannerInfo info = items.get(position);
        Map<String, String> extra = new HashMap<>();
        extra.put("set_id", "" + info.setId);
        extra.put("remark", info.remark);
        StatisticReporter.reportExpose("EXPOSE",
                "\u7b2c" + position + "\u5e45banner",
                "\u4e3b\u9875banner",
                "banner",
                info.actionUrl, "\u4e3b\u9875", "banner", extra, -1);
    }
}
