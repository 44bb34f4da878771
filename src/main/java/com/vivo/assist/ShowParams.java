package com.vivo.assist;

/**
 * Carries show() arguments to showImpl. When sent by show(), y is already resolved and never
 * negative.
 */
final class ShowParams {

   ShowParams() {
   }
   
   int x = 0; // default: left edge of the screen

   int y = 0; // default: top edge of the screen

   boolean clientChanged = false;

   boolean topAligned = true;

   String reason;

}
