/*
 * Exercises ELJCoreHelper's file and dialog helpers under Robolectric against the app's internal
 * writable path. setUp loads the native library, inits the helper with a new activity and keeps
 * that root, which write, read and exists put in front of relative names, so they rely on the root
 * ending with a separator. The tests cover folder setup and the version marker in assets, copy,
 * move and delete rules, extracting an asset once, and the exit, alert and loading dialogs, idling
 * the main looper wherever a click or cancel posts work.
 */
package com.draviren.easylib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.draviren.easylib.ELHelper;
import com.draviren.easylib.Support;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ELJCoreHelperTest {

    private Activity activity;
    private String root;

    @Before
    public void setUp() {
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ELJCoreHelper.init(activity);
        root = ELJCoreHelper.getInternalWriteablePath();
    }

    /**
     * Parent folders are made first so nested names such as cache/fb/old.png can be written before
     * the helper has made them; the full path is returned for calls that take absolute paths.
     */
    private String write(String name, String text) throws IOException {
        File file = new File(root + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file.getPath();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(root + name).toPath()));
    }

    private boolean exists(String name) {
        return ELJCoreHelper.doFileExist(root + name);
    }

    @Test
    public void initMakesFoldersAndHandsThePathToTheNativeGame() throws IOException {
        // A stale cache file and an extra asset let the test see init empty cache/fb while keeping
        // assets whose version marker is current.
        write("cache/fb/old.png", "x");
        write("assets/kept.txt", "x");
        String printed = Support.printed(() -> ELHelper.init(activity, null, "scarecrow_prefs"));
        assertTrue(printed, printed.contains("native ELJCoreHelper.setNativeExternalWriteablePath(" + root + ")"));
        assertTrue(exists("document") && exists("temp") && exists("cache/fb") && exists("assets/kept.txt"));
        assertEquals(0, new File(root + "cache/fb").list().length);
        // assets/1.0 is a plain file that serves as the version marker init writes.
        assertTrue(new File(root + "assets/1.0").isFile());
    }

    @Test
    public void aMissingVersionMarkerWipesAssets() throws IOException {
        // With the marker renamed, assets no longer holds the current one, so the next init
        // removes everything, nested data included, and writes a fresh marker, leaving exactly one
        // entry.
        new File(root + "assets/1.0").renameTo(new File(root + "assets/0.9"));
        write("assets/data/old.txt", "x");
        ELJCoreHelper.init(activity);
        assertEquals(Arrays.asList("1.0"), Arrays.asList(new File(root + "assets").list()));
    }

    @Test
    public void filesAreCopiedMovedAndDeleted() throws IOException {
        assertTrue(ELJCoreHelper.createDirectoryStructure(root + "document/a/b/c"));
        String src = write("document/a/one.txt", "one");
        // The assertion right after expects the source to be gone once copyFile succeeds.
        assertTrue(ELJCoreHelper.copyFile(src, root + "temp/x/one.txt"));
        assertFalse(exists("document/a/one.txt"));

        write("document/a/one.txt", "new");
        // Copy and move both refuse an existing destination, and the read after shows its first
        // content unchanged.
        assertFalse(ELJCoreHelper.copyFile(src, root + "temp/x/one.txt"));
        assertFalse(ELJCoreHelper.moveFile(src, root + "temp/x/one.txt"));
        assertEquals("one", read("temp/x/one.txt"));
        // A destination in a folder not yet made, with spaces and parentheses in its name, is
        // accepted.
        assertTrue(ELJCoreHelper.moveFile(src, root + "temp/y/notes (1).txt"));
        assertFalse(exists("document/a/one.txt"));
        assertEquals("new", read("temp/y/notes (1).txt"));

        assertTrue(ELJCoreHelper.deleteFileAtPath(root + "temp/x/one.txt"));
        // deleteFileAtPath removes a non-empty folder too: document/a still holds b/c.
        assertTrue(ELJCoreHelper.deleteFileAtPath(root + "document/a"));
        assertFalse(exists("document/a") || exists("temp/x/one.txt"));
    }

    @Test
    public void anAssetIsExtractedOncePerVersion() throws IOException {
        // The first call copies data/sample.txt from the bundled assets; the second leaves the
        // edited copy in place yet still returns true, and a name not in the bundle returns false.
        assertTrue(ELJCoreHelper.moveAssetsFileToExternalAssets("data/sample.txt"));
        assertEquals("Extracted once per app version.\n", read("assets/data/sample.txt"));
        write("assets/data/sample.txt", "changed");
        assertTrue(ELJCoreHelper.moveAssetsFileToExternalAssets("data/sample.txt"));
        assertEquals("changed", read("assets/data/sample.txt"));
        assertFalse(ELJCoreHelper.moveAssetsFileToExternalAssets("data/missing.txt"));
    }

    /**
     * Returns the newest AlertDialog Robolectric recorded, so two calls show whether a second
     * dialog was built.
     */
    private static AlertDialog exitDialog() {
        ELJCoreHelper.showExitDialog();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theExitDialogFinishesOnYesAndComesAgainAfterNoOrCancel() {
        AlertDialog first = exitDialog();
        // While the first dialog is open, another request gives back the same one.
        assertSame(first, exitDialog());
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's handling is posted to the main looper, so it is drained before the next
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = exitDialog();
        second.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog third = exitDialog();
        // After No and after cancel, a new dialog is built each time and the activity keeps
        // running; only Yes finishes it.
        assertFalse(first == second || second == third || activity.isFinishing());
        third.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertAndLoadingDialogsShow() {
        ELJCoreHelper.showAlertDialog("Oops", "No network");
        assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ELJCoreHelper.showLoadingDialog("Wait", "Loading");
        // isLoadingDialogShowing follows show and hide at once, with no looper idle in between.
        assertTrue(ELJCoreHelper.isLoadingDialogShowing());
        ELJCoreHelper.hideLoadingDialog();
        assertFalse(ELJCoreHelper.isLoadingDialogShowing());
    }
}
