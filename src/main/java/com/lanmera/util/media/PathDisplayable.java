/*
 * Loads a path-based source into an ImageView through ImageLoader, preferring a local file and
 * otherwise passing the path string as it is.
 */
package com.lanmera.util.media;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.lanmera.app.ImageLoader;
import com.lanmera.common.util.ActivityUtil;
import com.lanmera.common.util.Logger;
import com.lanmera.util.StringUtil;

import java.io.File;

public class PathDisplayable extends AbstractDisplayable {
  public PathDisplayable(PathSource source) {
    super(source);
  }

  @Override
  public void display(ImageView imageView) {
    Context cxt = imageView.getContext();
    // Skips loading when the view belongs to an activity that ActivityUtil reports as invalid;
    // views with any other kind of context go straight on.
    if(cxt instanceof Activity) {
      if(!ActivityUtil.isValid((Activity) cxt)) {
        Logger.log("ImageResourceTag", "invalid activity on display dialog image");
        return;
      }
    }

    String path = source.getPath();
    if (StringUtil.isBlankOrNullString(path)) {
      Logger.log("ImageResourceTag", "file path is null on display dialog image");
      return;
    }
    Logger.log("ImageResourceTag", "png file path: " + path);
    File file = new File(path);
    // An existing file loads from disk; otherwise the same string goes to the loader, so a remote
    // URL or a file not yet written is passed through.
    if (file.exists()) {
      ImageLoader.with(cxt).load(file).into(imageView);
    } else {
      ImageLoader.with(cxt).load(source.getPath()).into(imageView);
    }
  }
}
