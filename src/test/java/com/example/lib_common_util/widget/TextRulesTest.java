/*
 * Checks two text rules from the common widget package. EmojiFilter is installed as an input
 * filter on an EditText, so every setText passes through it. Index.CharacterParser turns region
 * names into the spelling used to file them under an index letter.
 */
package com.example.lib_common_util.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import com.example.lib_common_util.widget.emoji.EmojiFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextRulesTest {

    @Test
    public void aReviewFieldKeepsTextButNotEmoji() {
        EditText review = new EditText(RuntimeEnvironment.getApplication());
        // Filters added this way apply to setText as well as to typing, which lets the test drive
        // them without a keyboard.
        review.setFilters(new InputFilter[]{new EmojiFilter()});

        review.setText("Great \uD83D\uDC4D fit \u2764\uFE0F");
        // Both emoji, including the heart's variation selector, are removed, while the spaces
        // around them stay. That is why the expected text has a double space and a trailing one.
        assertEquals("Great  fit ", review.getText().toString());

        // Arabic and Chinese letters are not emoji and pass through unchanged.
        review.setText("جميل جدا - 很好");
        assertEquals("جميل جدا - 很好", review.getText().toString());
    }

    @Test
    public void regionNamesGetTheIndexLetterOfTheirSpelling() {
        Index.CharacterParser parser = new Index.CharacterParser();
        // Each Chinese character becomes the upper-case first letter of its pinyin: 北京 gives "BJ".
        assertEquals("BJ", parser.getSpelling("北京"));
        assertEquals("SH", parser.getSpelling("上海"));
        // Latin text is returned as it is.
        assertEquals("Riyadh", parser.getSpelling("Riyadh"));
        // A rare character (outside the common set ordered by pinyin) is kept, so it files under "#".
        assertEquals("圳", parser.getSpelling("圳"));
    }
}
