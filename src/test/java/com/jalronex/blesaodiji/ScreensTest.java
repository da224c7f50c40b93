/*
 * Checks the settings and language screens. Settings shows the version and closes on back. The
 * language screen marks the stored languageTag, and each choice stores a new tag and opens the
 * main screen in that language. A tag the screen does not know falls back to English.
 */
package com.jalronex.blesaodiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class ScreensTest extends AppTest {

    @Test
    public void settingsIconOpensSettingsWithTheVersionAndBackClosesIt() {
        MainActivity main = launch();

        tap(main, R.id.main_toSetting_iv);
        SettingActivity settings = (SettingActivity) next(main);

        assertEquals("V1.230315.1", text(settings, R.id.version_tv));
        tap(settings, R.id.setting_back_tv);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void languageScreenChecksTheStoredTagAndEachChoiceReopensMainInThatLanguage() {
        // Starting settings directly with ru stored shows that the language screen reads the tag
        // when it opens: the Russian check and the Russian title appear.
        store("languageTag", "ru");
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        tap(settings, R.id.setting_language_tv);
        LanguageActivity language = (LanguageActivity) next(settings);
        assertTrue(shown(language, R.id.ru_check_iv));
        assertFalse(shown(language, R.id.chinese_check_iv));
        assertEquals("Язык", text(language, R.id.languageChoice_tv));

        // The three arrays line up by index: the row, the tag it stores, and the main screen's
        // start label in that language. The language screen is reopened from settings on every
        // pass because each choice finishes it.
        int[] rows = {R.id.chinese_row, R.id.english_row, R.id.korean_row, R.id.vietnam_row, R.id.ru_row};
        String[] tags = {"ch", "en", "ko", "vi", "ru"};
        String[] start = {"启动", "Start", "시작", "Bắt đầu", "Старт"};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, R.id.setting_language_tv);
            language = (LanguageActivity) next(settings);
            tap(language, rows[i]);

            assertEquals(tags[i], stored("languageTag"));
            assertTrue(language.isFinishing());
            MainActivity main = (MainActivity) next(language);
            assertEquals(start[i], text(main, R.id.rs8_zanting_tv));
        }

        tap(settings, R.id.setting_language_tv);
        language = (LanguageActivity) next(settings);
        tap(language, R.id.language_back_tv);
        assertTrue(language.isFinishing());
    }

    @Test
    public void unknownStoredLanguageShowsEnglish() {
        // fr matches none of the five tags the screen offers.
        store("languageTag", "fr");

        LanguageActivity language = start(LanguageActivity.class, new Intent(app, LanguageActivity.class));

        assertTrue(shown(language, R.id.english_check_iv));
        assertEquals("Language", text(language, R.id.languageChoice_tv));
    }
}
