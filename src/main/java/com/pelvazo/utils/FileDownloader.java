package com.pelvazo.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL (a document's PDF) into a file. Failures are printed and leave what was written.
 */
public class FileDownloader {

	public static void downloadFile(String fileUrl, File file) {
		try (InputStream in = new URL(fileUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
