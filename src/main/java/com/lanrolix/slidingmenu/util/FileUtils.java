package com.lanrolix.slidingmenu.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * Saves the bitmap as JPEG to dir + name + ".JPEG", creating dir.
	 */
	public static void saveBitmapToPath(Bitmap bitmap, String dir, String name) throws IOException {
		new File(dir).mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the text as UTF-8, creating the parent folders; a failure leaves no file behind.
	 */
	public static void writeTextToFile(File file, String text) {
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			file.delete();
		}
	}

	/**
	 * Reads a UTF-8 text file. With max > 0 only the first max characters are kept, followed by
	 * ellipsis when the text was longer.
	 */
	public static String readTextFile(File file, int max, String ellipsis) throws IOException {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		String text = bytes.toString("UTF-8");
		if (max > 0 && text.length() > max) {
			text = text.substring(0, max) + (ellipsis == null ? "" : ellipsis);
		}
		return text;
	}

	/**
	 * Deletes a file, or a folder with all it holds. True when nothing is left at path.
	 */
	public static boolean deleteFolderFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolderFile(child.getPath());
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * 文件或文件夹的总字节数
	 */
	public static long getFolderSize(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child.getPath());
		}
		return size;
	}
}
