/*
 * Plain holder for an invite QR code: its size, optional pixel colours, bitmap, link and display
 * texts, with a check for whether a colour appears among the stored pixels.
 */
package com.lanmera.invite.model;

import android.graphics.Bitmap;

public class InviteQrCode {
  public int size;
  public int[] pixels;
  public Bitmap qrBitmap;
  public String link;
  public String hint;
  public String text;

  public InviteQrCode(int size) {
    this.size = size;
  }

  public void setPixels(int[] pixels) {
    this.pixels = pixels;
  }

  public boolean containsPixel(int pixelColor) {
    // no values set: everything matches
    if (pixels == null || pixels.length == 0) {
      return true;
    }

    // Linear scan that returns on the first exact ARGB match.
    for (int i = 0; i < pixels.length; i++) {
      if (pixels[i] == pixelColor) {
        return true;
      }
    }
    return false;
  }
}
