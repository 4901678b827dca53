/*
 * Checks that LocaleManager, with French as the default locale, returns the English text for a
 * known key and the key itself for an unknown one.
 */
package com.draviren.easylib.modules;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    public void aLanguageWithoutStringsFallsBackToEnglishAndAMissingKeyToItself() {
        Locale device = Locale.getDefault();
        // Restored in finally, since the default locale is shared across the JVM.
        Locale.setDefault(Locale.FRENCH);
        try {
            LocaleManager strings = new LocaleManager();
            assertEquals("Do you want to quit the game?", strings.getValueForKey("QUIT_GAME_MESSAGE"));
            assertEquals("NO_SUCH_KEY", strings.getValueForKey("NO_SUCH_KEY"));
        } finally {
            Locale.setDefault(device);
        }
    }
}
