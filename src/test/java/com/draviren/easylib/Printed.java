package com.draviren.easylib;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** What a piece of code prints, the native stand-in's and the other stand-ins' lines among it. */
public class Printed {

    public static String by(Runnable code) {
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
}
