/*
 * Strips color tags of the form "<color=" + 7-character color + ">" … "</color>" from a string. It
 * returns the plain text together with one ColorIndicator per tag. Each indicator holds the color
 * and the start and end offsets of the tagged span within the stripped text.
 */
package com.lanmera.util;

import java.util.ArrayList;
import java.util.List;

public class ColorTextParser {
    public static final int TAG_COLOR_LENGTH = 7;

    /**
     * Returns null for blank or null input. Text without tags comes back unchanged with indicators
     * left null. Each opening tag must have a matching "</color>" after it.
     */
    public static ColorTextResult parseColorTags(String text) {
        if (StringUtil.isBlankOrNullString(text)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String fromPattern = "</color>";
        int index = 0;
        int outerLen = 0;
        ColorTextResult result = new ColorTextResult();
        do {
            int tagIndex = text.indexOf("<color", index);
            if (tagIndex == -1) {
                break;
            }

            // The 7 characters of "<color>" happen to equal the length of "<color=", so tagIndex +
            // 7 lands on the color value.
            String color = text.substring(tagIndex + "<color>".length(), tagIndex + "<color>".length() + TAG_COLOR_LENGTH);
            sb.append(text.substring(index, tagIndex));
            int endTagIndex = text.indexOf(fromPattern, tagIndex);
            // the opening tag is "<color=" followed by the color value and '>'
            sb.append(text.substring(tagIndex + "<color>".length() + TAG_COLOR_LENGTH + 1, endTagIndex));
            ColorIndicator colorIndicator = new ColorIndicator();
            colorIndicator.color = color;
            // outerLen counts the tag characters already removed, 23 per tag (7 + 7 + 1 + 8).
            // Subtracting it maps positions in the source to positions in the output. For
            // "ab<color=#FF0000>cd</color>e": tagIndex 2 and endTagIndex 19 give startIndex 2 and
            // endIndex 19 - 15 = 4. That is "cd" inside "abcde", with an exclusive end.
            colorIndicator.startIndex = tagIndex - outerLen;
            colorIndicator.endIndex = endTagIndex - "<color></color>".length() - outerLen;
            result.addIndicator(colorIndicator);
            index = endTagIndex + fromPattern.length();
            outerLen += "<color>".length() + TAG_COLOR_LENGTH + 1 + fromPattern.length();
        } while (index < text.length());

        // Appends whatever follows the last closing tag, such as "e" in that example; the loop
        // breaks before reaching this when no further tag is found.
        if (index < text.length()) {
            sb.append(text.substring(index));
        }
        result.text = sb.toString();
        return result;
    }

    public static class ColorIndicator {
        public String color;
        public int startIndex;
        public int endIndex;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[color:").append(color).append(",startIndex:")
                    .append(startIndex).append(",endIndex:").append(endIndex)
                    .append("]");
            return sb.toString();
        }
    }

    public static class ColorTextResult {

        public String text;

        public List<ColorIndicator> indicators;

        /**
         * The list is created lazily, so indicators stays null until the first tag is found.
         */
        public void addIndicator(ColorIndicator indicator) {
            if (indicators == null) {
                indicators = new ArrayList<>();
            }
            indicators.add(indicator);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("string=" + text).append("\n");
            sb.append("colorIndicators:{\n");
            if (indicators != null && indicators.size() > 0) {
                for (ColorIndicator colorIndicator : indicators) {
                    sb.append(colorIndicator.toString()).append("\n");
                }
            }
            sb.append("}");
            return sb.toString();
        }

    }
}
