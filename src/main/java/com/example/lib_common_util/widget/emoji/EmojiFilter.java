/*
 * Strips emoji from text entering a field by walking the inserted range one code point at a time.
 * Only when it meets the first emoji does it start a copy holding the text before it, then it
 * appends every later non-emoji code point. Input without emoji allocates nothing.
 */
package com.example.lib_common_util.widget.emoji;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of a text field: typed or pasted text reaches the field without them.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            // Reading by code point keeps a surrogate pair together, so an emoji outside the
            // 16-bit range is judged and dropped as one unit.
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    // For "a😀b", the emoji at index 1 starts the copy with "a" and then "b" is
                    // appended, giving "ab"; input made only of emoji yields an empty result.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += length;
        }
        // null keeps the input as it is.
        return kept;
    }

    /**
     * Pictographs, symbols and the marks that join or style them into emoji.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // pictographs, emoticons, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // miscellaneous symbols, dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // technical symbols such as ⌚
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // arrows and stars such as ⭐
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // variation selectors
                || codePoint == 0x200D                           // zero-width joiner
                || codePoint == 0x20E3                           // keycap
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F); // tag characters
    }
}
