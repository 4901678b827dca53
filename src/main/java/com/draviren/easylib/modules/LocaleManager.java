package com.draviren.easylib.modules;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

/**
 * Texts shown to the player, from locale/strings_<language>.properties on the class path, for
 * the device language with English as the fallback.
 */
public class LocaleManager
{
    private static LocaleManager instance;
    private final Properties english = load("en");
    private final Properties local = "en".equals(Locale.getDefault().getLanguage()) ? english
            : load(Locale.getDefault().getLanguage());

    public static synchronized LocaleManager getInstance()
    {
        if (instance == null)
            instance = new LocaleManager();
        return instance;
    }

    private static Properties load(String language)
    {
        Properties texts = new Properties();
        InputStream in = LocaleManager.class.getClassLoader().getResourceAsStream("locale/strings_" + language + ".properties");
        if (in != null)
        {
            try
            {
                texts.load(new InputStreamReader(in, "UTF-8"));
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return texts;
    }

    /** The text for the device language, else the English one, else the key itself. */
    public String getValueForKey(String key)
    {
        return local.getProperty(key, english.getProperty(key, key));
    }
}
