/*
 * A Robolectric test stores one InappTransactionModel with InappDatabaseHelper and checks that it
 * reads back equal. It then scans the raw database files to see which String columns can be found
 * as plain text.
 */
package com.rennovex;

import static com.rennovex.PurchaseTestSupport.rows;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InappDatabaseHelperTest {

    @After
    public void tearDown() {
        PurchaseTestSupport.stop();
    }

    @Test
    public void storedRowReadsBackEqualWithTheEncryptedColumnsHidden() throws Exception {
        PurchaseTestSupport.start(RuntimeEnvironment.getApplication());
        // These seven columns must not appear as plain text in the files; every other String field
        // must.
        List<String> encrypted = Arrays.asList("amount", "currency", "orderId", "requestId", "productId", "transactionId", "security");
        InappTransactionModel stored = new InappTransactionModel();
        // Each public String field gets "value of <name>.", so every column can be found by its
        // own text.
        for (Field field : InappTransactionModel.class.getFields())
            if (field.getType() == String.class)
                field.set(stored, "value of " + field.getName() + ".");
        stored.id = InappDatabaseHelper.getInstance().addTransaction(stored);

        assertEquals(1, rows().size());
        assertEquals(stored.toHashMapData(), rows().get(0).toHashMapData());

        StringBuilder file = new StringBuilder();
        File database = new File(InappDatabaseHelper.getInstance().getReadableDatabase().getPath());
        // Every file whose name starts with the database name is read, including journal files
        // beside it. ISO_8859_1 maps each byte to one char, so the byte content can be searched as
        // text.
        for (File part : database.getParentFile().listFiles())
            if (part.getName().startsWith(database.getName()))
                file.append(new String(Files.readAllBytes(part.toPath()), StandardCharsets.ISO_8859_1));
        for (Field field : InappTransactionModel.class.getFields())
            if (field.getType() == String.class)
                assertEquals(field.getName(), !encrypted.contains(field.getName()), file.toString().contains("value of " + field.getName() + "."));
    }
}
