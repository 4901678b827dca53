package com.zaldenia.playads.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class HackUtils {

	/**
	 * Returns a mutable copy of img by staging its pixels in a memory-mapped cache file, so the
	 * source can be recycled before the copy is allocated. img is recycled here and must not be
	 * used afterwards; any failure is rethrown as a RuntimeException.
	 */
	public static Bitmap convertToMutable(final Context ctx, Bitmap img) {
		// crate a file on the file system
		File file = new File(ctx.getCacheDir(), "temp.tmp");
		// the file (and with it its channel) is closed and deleted whether or not the copy succeeds
		try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
			// get an channel to the file
			int width = img.getWidth();
			int height = img.getHeight();
			Bitmap.Config type = img.getConfig();
			FileChannel channel = randomAccessFile.getChannel();
			// this is the place, where bitmap gets stored
			MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, img.getRowBytes() * height);
			// load the bitmap in it
			img.copyPixelsToBuffer(map);
			// recycle the source bitmap, this will be no longer used.
			img.recycle();
			// call to maybe remove MappedByteBuffer resources
			System.gc();
			// create a new bitmap to load the bitmap again. Probably the memory
			// will be available.
			img = Bitmap.createBitmap(width, height, type);
			// position the file pointer to the beginning
			map.position(0);
			img.copyPixelsFromBuffer(map);
		} catch (final Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			// delete the temp file
			file.delete();
		}
		return img;
	}

	private HackUtils() {
	}

}
