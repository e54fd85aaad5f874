/*
 * Holds letter-index helpers. CharacterParser reduces text to letters by mapping each common
 * Chinese character to the first letter of its pinyin. It works from the character's two-byte
 * GB2312 code and a table of where each letter's run of codes begins. Other characters, including
 * ASCII and rarer Chinese characters, pass through unchanged, and the parser keeps no state
 * between calls.
 */
package com.example.lib_common_util.widget;

import java.nio.charset.Charset;

/**
 * Helpers for lists with a letter index, such as the region picker beside {@link IndexBar}.
 */
public final class Index {

    private Index() {
    }

    /**
     * Spells Chinese text in Latin letters, for sorting and indexing it by letter.
     */
    public static class CharacterParser {

        private static final Charset GB2312 = Charset.forName("GB2312");

        /**
         * The first GB2312 code of each pinyin initial: the common characters of GB2312 (level 1,
         * up to LAST_COMMON_CODE) are ordered by pinyin, so an initial covers the codes from its
         * own start to the next one's. No syllable starts with I, U or V.
         */
        private static final int[] INITIAL_STARTS = {
                0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
                0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
                0xD4D1};
        private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
        private static final int LAST_COMMON_CODE = 0xD7F9;

        /**
         * The text with each common Chinese character replaced by the initial of its pinyin
         * ("北京" gives "BJ"); every other character is kept as it is.
         */
        public String getSpelling(String text) {
            // Writes one output char per input char, so the result is as long as the input; a null
            // text throws.
            StringBuilder spelling = new StringBuilder(text.length());
            for (int i = 0; i < text.length(); i++) {
                spelling.append(initialOf(text.charAt(i)));
            }
            return spelling.toString();
        }

        private static char initialOf(char c) {
            if (c < 0x80) {
                return c;
            }
            // A character GB2312 cannot encode comes back as a single replacement byte rather than
            // two bytes, so it is kept as it is.
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            if (bytes.length != 2) {
                return c;
            }
            // The masks undo byte sign extension; high byte 0xB0 and low byte 0xA1 give 0xB0A1,
            // the first table entry.
            int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
            if (code < INITIAL_STARTS[0] || code > LAST_COMMON_CODE) {
                return c;
            }
            // Walks down from the last start to the first start not above the code, so a code
            // equal to a start gets that start's letter; the range check above makes the loop stop
            // at index 0 at the latest.
            int letter = INITIAL_STARTS.length - 1;
            while (code < INITIAL_STARTS[letter]) {
                letter--;
            }
            return INITIALS[letter];
        }
    }
}
