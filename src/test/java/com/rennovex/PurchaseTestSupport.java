package com.rennovex;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Pattern;

/** What the purchase tests share: the printed lines, the transaction store, stand-in switches. */
public class PurchaseTestSupport {

    private static PrintStream original;
    private static ByteArrayOutputStream printed;

    /** Opens the store on this context, empties it and starts capturing System.out. */
    public static void start(Context context) {
        System.loadLibrary("cocos2dcpp");
        InappDatabaseHelper.init(context);
        for (InappTransactionModel row : rows())
            InappDatabaseHelper.getInstance().deleteTransaction(row.id);
        original = System.out;
        printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
    }

    public static void stop() {
        System.setOut(original);
    }

    public static String printed() {
        return printed.toString();
    }

    public static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    public static ArrayList<InappTransactionModel> rows() {
        return InappDatabaseHelper.getInstance().getAllPendingTransactions();
    }

    public static InappTransactionModel storeRow(String productId, String source) {
        InappTransactionModel row = new InappTransactionModel();
        row.productId = productId;
        row.awardCurrencyType = source;
        row.id = InappDatabaseHelper.getInstance().addTransaction(row);
        return row;
    }

    /** Sets a private static field, such as a stand-in's paid switch. */
    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
