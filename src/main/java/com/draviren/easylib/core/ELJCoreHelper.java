/*
 * Prepares a private writable directory tree (document, temp, cache, cache/fb and assets) and
 * hands its path to native code, then offers file copy, move, delete and asset-extraction helpers
 * plus quit, alert and loading dialogs. Every method reads the static context that init stores, so
 * init must run first, and methods that cast it to Activity need an Activity. Assets are extracted
 * under assets/, where an empty marker file named after the app version decides when the whole
 * folder is wiped. The dialog helpers post their work through runOnUiThread and share the static
 * progressDialog and isQuitButtonPressed state.
 */
package com.draviren.easylib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class ELJCoreHelper {

	/**
	 * Set only by init; until then getInternalWriteablePath and every method built on it throw a
	 * NullPointerException.
	 */
	static Context context;
	public static native void setNativeExternalWriteablePath(String aFullPath);
	/**
	 * Created on the first showLoadingDialog and reused afterwards, so later calls show it again
	 * with its first title and message.
	 */
	private static  android.app.ProgressDialog progressDialog = null;
	/**
	 * Blocks a second quit dialog while one is open; the Yes, No and cancel paths each reset it.
	 */
	static boolean isQuitButtonPressed = false;
	public static void init(Context aContext)
	{
		context = aContext;

		File wFile = new File(getInternalWriteablePath());

		// If a regular file sits at the root path, it is removed before the path goes to native
		// code.
		if(wFile.exists() && !wFile.isDirectory()) {
			wFile.delete();
		}
		// The native side receives the absolute path with its trailing slash.
		setNativeExternalWriteablePath(getInternalWriteablePath());

		wFile = new File(getInternalWriteablePath() + "document/");

		// Creating Document folder if not exist
		if(!wFile.exists()) {
			wFile.mkdirs();
		}

		//Creating temp Folder if not exist
		wFile = new File(getInternalWriteablePath() + "temp/");

		if(!wFile.exists()) {
			wFile.mkdirs();
		}
		
		wFile = new File(getInternalWriteablePath() + "cache/");
		
		if(!wFile.exists()) {
			wFile.mkdirs();
		}
		// cache/fb is emptied on every init: an existing folder is deleted with its contents and
		// then recreated empty.
		wFile = new File(getInternalWriteablePath() + "cache/fb/");
		if(wFile.exists()) {
			deleteFolderHierarchy(new File(getInternalWriteablePath() + "cache/fb/"));
		}
		wFile.mkdirs();
		

		wFile = new File(getInternalWriteablePath() + "assets/");

		// Creating Asset folder if not exist
		if(!wFile.exists()) {
			wFile.mkdirs();
		}

		//Creating folder with current version of the application
		try {
			// The cast needs an Activity; any failure here, including an unknown package, is only
			// printed, and the assets folder is left as it is.
			PackageInfo wPackageInfo = ((Activity)context).getPackageManager().getPackageInfo(((Activity)context).getPackageName(), 0);

			wFile = new File(getInternalWriteablePath() + "assets/"+wPackageInfo.versionName);

			// The marker file is missing on first run or after a version change. For example,
			// upgrading from 1.0 to 1.1 finds no assets/1.1, so files extracted under 1.0 are
			// deleted and get extracted again on demand.
			if(!wFile.exists()) {
				wFile = new File(getInternalWriteablePath() + "assets/");
				deleteFolderHierarchy(new File(getInternalWriteablePath() + "assets/"));
				// mkdir is enough because the root directory already exists.
				wFile.mkdir();

				wFile = new File(getInternalWriteablePath() + "assets/"+wPackageInfo.versionName);
				wFile.createNewFile();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showExitDialog()
	{
		// A repeated quit request while the dialog is pending or shown does nothing.
		if(!isQuitButtonPressed)
		{
			isQuitButtonPressed = true;
			((Activity)context).runOnUiThread(new Runnable() {

				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setTitle("Quit")
					.setMessage("You want to Quit ?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface aDialog, int aId) {
							((Activity)context).finish();
							aDialog.cancel();
							isQuitButtonPressed = false;
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface aDialog, int aId) {
							aDialog.cancel();
							isQuitButtonPressed = false;
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							isQuitButtonPressed = false;
						}
					}).show();
				}
			});  

		}
	}

	/**
	 * Context.getDir creates the directory if needed and prefixes the name with "app_". The
	 * trailing slash lets callers append relative names directly.
	 */
	public static String getInternalWriteablePath()
	{
		return context.getDir("files", Context.MODE_PRIVATE).getAbsolutePath() + "/";
	}

	/**
	 * Returns true whenever something exists at the path afterwards, even a regular file that was
	 * already there.
	 */
	public static boolean createDirectoryStructure(String aDirPath)
	{
		File wFile = new File(aDirPath);

		if(!wFile.exists()) {
			wFile.mkdirs();
		}

		return wFile.exists();
	}

	/**
	 * Copies an APK asset into assets/ under the writable root; the asset stays in the APK.
	 * Returns true if the copy already exists or was written now. A name ending in "/" returns
	 * false without doing any work.
	 */
	public static boolean moveAssetsFileToExternalAssets(String aFileName)
	{
		boolean wIsAssetFileExist = false;

		if(!aFileName.endsWith("/"))
		{
			File wFile = new File(getInternalWriteablePath() + "assets/"+aFileName);

			if(wFile.exists())
			{
				wIsAssetFileExist = true;
			}
			else
			{
				InputStream wInputStream = null;
				FileOutputStream wOutStream = null;
				try {
					wInputStream = ((Activity)context).getAssets().open(aFileName);
					if(wInputStream!=null)
					{
						String wParts[] = aFileName.split("/");
						String wFullPathWithoutFileName = "";
						// A name with no slash splits into one part equal to the whole name, so
						// the file goes directly into assets/.
						if(wParts[wParts.length-1].trim().equals(aFileName.trim()))
						{
							wFullPathWithoutFileName = "";
						}
						else
						{
							// For example, "img/a.png" drops "a.png" and leaves "img/", so
							// assets/img/ is created.
							wFullPathWithoutFileName = aFileName.substring(0, aFileName.length() - wParts[wParts.length-1].length());
						}
						File wFileTemp = new File(getInternalWriteablePath() + "assets/"+wFullPathWithoutFileName);
						if(!wFileTemp.exists())
						{
							wFileTemp.mkdirs();
						}

						try {
							wFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							return false;
						}
						wOutStream = new FileOutputStream(wFile);
						byte wBuffer[] = new byte[1024];
						int wBytesRead;
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while((wBytesRead = wInputStream.read(wBuffer))!=-1)
						{
							wOutStream.write(wBuffer, 0, wBytesRead);
						}
						wInputStream.close();
						wOutStream.flush();
						wOutStream.close();
						wIsAssetFileExist = true;
					}
					else
					{
						wIsAssetFileExist = false;
					}
				} catch (Exception e) {
					// This also catches a missing asset, since open throws an IOException.
					e.printStackTrace();
					// A partial file would later count as extracted.
					wFile.delete();
					wIsAssetFileExist =	false;
				} finally {
					try {
						if(wInputStream!=null) wInputStream.close();
						if(wOutStream!=null) wOutStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return wIsAssetFileExist;
	}

	/**
	 * Despite its name, it deletes the source once the transfer finishes, so a successful call
	 * moves the file. It returns false when the source is missing, the destination already exists,
	 * or either path is a directory. Missing parent folders of the destination are created first.
	 */
	public static boolean copyFile(String aSrcName, String aDesName) {
		boolean wIsFileCopied = false;

		File wSrcFile = new File(aSrcName);
		File wDesFile = new File(aDesName);

		if(wSrcFile.exists() && !wDesFile.exists())
		{
			if(!wSrcFile.isDirectory() && !wDesFile.isDirectory())
			{
				FileChannel wInChannel = null, wOutChannel = null;

				String wParts[] = aDesName.split("/");
				String wFullPathWithoutFileName = "";
				// Keeps everything up to the last "/": "/a/b/c.txt" splits with "c.txt" last,
				// which leaves "/a/b/".
				wFullPathWithoutFileName = aDesName.substring(0, aDesName.length() - wParts[wParts.length-1].length());
				File wFileTemp = new File(wFullPathWithoutFileName);
				if(!wFileTemp.exists())
				{
					wFileTemp.mkdirs();
				}
				try
				{

					wInChannel = new FileInputStream(aSrcName).getChannel();
					wOutChannel = new FileOutputStream(aDesName).getChannel();
					// One transfer call may move fewer bytes than asked, so it repeats until all are moved.
					for(long wDone = 0, wSize = wInChannel.size(); wDone < wSize; )
						wDone += wInChannel.transferTo(wDone, wSize - wDone, wOutChannel);

					// The source is deleted only after every byte has been transferred, before the
					// channels are closed.
					wSrcFile.delete();

					wIsFileCopied = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// A failure closing either channel makes the method return false from this
					// block, replacing the result set above.
					if (wInChannel != null) {
						try {
							wInChannel.close();
						} catch (IOException e) {
							e.printStackTrace();
							return false;
						}
					}
					if (wOutChannel != null) {
						try {
							wOutChannel.close();
						} catch (IOException e) {
							e.printStackTrace();
							return false;
						}
					}
				}
			}
		}
		else
		{
			wIsFileCopied = false;
		}

		return wIsFileCopied;
	}

	/**
	 * Returns false and keeps the source when copyFile refused or failed, for example because the
	 * destination already exists.
	 */
	public static boolean moveFile(String aSrcName, String aDesName) {
		if(!copyFile(aSrcName, aDesName))
			return false;

			// copyFile already deletes the source on success, so this check normally finds
			// nothing.
			File wSrcFile = new File(aSrcName);
			if(wSrcFile.exists())
			{
				wSrcFile.delete();
			}

		return true;
	}
	public static boolean doFileExist(String aFilePath)
	{
		File wFile = new File(aFilePath);
		return wFile.exists();
	}
	/**
	 * A missing path counts as deleted. Directories go to deleteFolderHierarchy, and files use
	 * their own delete result.
	 */
	public static boolean deleteFileAtPath (String aFilePath) {
		File wFile = new File(aFilePath);

		if(!wFile.exists())
		{
			return true;
		}
		else
		{
			if(wFile.isDirectory())
			{
				return deleteFolderHierarchy(wFile);
			}
			else {
				return wFile.delete();
			}
		}
	}

	/**
	 * Returns true for any existing non-file, even if some deletes inside failed. Returns false
	 * for a missing path or a regular file. Subdirectories are cleared depth-first.
	 */
	public static boolean deleteFolderHierarchy(File aFile) {
		boolean wIsSuccess = false;
		if(aFile.exists() && !aFile.isFile())
		{
			File wListOfFile[] = aFile.listFiles();
			for (int wLoop = 0; wLoop < wListOfFile.length; wLoop++) {
				if(wListOfFile[wLoop].isFile())
				{
					wListOfFile[wLoop].delete();
				}
				else if(wListOfFile[wLoop].isDirectory())
				{
					deleteFolderHierarchy(wListOfFile[wLoop]);
				}
			}
			// The directory goes last because File.delete fails on a directory that still has
			// entries.
			aFile.delete();

			wIsSuccess = true;
		}
		else 
		{
			wIsSuccess = false;
		}

		return wIsSuccess;
	}
	
	
	/**
	 * The builder is assembled on the calling thread and shown on the UI thread. The empty Ok
	 * handler relies on AlertDialog dismissing itself when a button is clicked.
	 */
	public static void showAlertDialog(String title, String message)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(context)
	                    .setTitle(title)
	                    .setMessage(message)
	                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        }
	                    });

		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alert.create().show();
			}
		});
	}

	/**
	 * The null and showing checks run on the UI thread, in the same order as the dismiss in
	 * hideLoadingDialog.
	 */
	public static void showLoadingDialog(final String title,final String message)
	{
		((Activity)context).runOnUiThread(new Runnable() {			
			@Override
			public void run() {

				if(progressDialog == null)
					progressDialog = ProgressDialog.show(context,title,message, true);
				else if(progressDialog != null && !progressDialog.isShowing())
					progressDialog.show();
			}
		});		

	}

	/**
	 * Does nothing if no dialog exists or it is already hidden.
	 */
	public static void hideLoadingDialog()
	{
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Reads the state at the moment of the call; a show or hide still queued on the UI thread is
	 * not counted yet.
	 */
	public static boolean isLoadingDialogShowing() 
	{
		return ((progressDialog != null) && progressDialog.isShowing());
	}

	public static Context getContext()
	{
		return context;		
	}
}
