package com.draviren.easylib;

import com.draviren.easylib.modules.GameConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;

/** What the easylib tests share: the lines code prints (the stand-ins' among them), settings. */
public class Support {

    public static String printed(Runnable code) {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            code.run();
        } finally {
            System.setOut(original);
        }
        return printed.toString();
    }

    /** The settings that GameConfig loaded, for a test to change and put back. */
    public static Properties gameSettings() throws Exception {
        Field field = GameConfig.class.getDeclaredField("settings");
        field.setAccessible(true);
        return (Properties) field.get(GameConfig.getInstance());
    }

    /** Runs code on an Amazon build, as if the shipped settings said so. */
    public static String printedOnAmazonBuild(Runnable code) throws Exception {
        Properties settings = gameSettings();
        settings.setProperty("is_amazon_build", "true");
        try {
            return printed(code);
        } finally {
            settings.setProperty("is_amazon_build", "false");
        }
    }
}
