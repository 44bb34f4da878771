/*
 * Image kinds with numeric codes. The declaration order differs from the codes, so ordinal()
 * cannot stand in for value.
 */
package com.lanmera.util.media;

public enum ImageFormat {
  JPG(1),PNG(2),RES(4),GIF(3);

  ImageFormat(int value) {
    this.value = value;
  }

  public int value;
}
