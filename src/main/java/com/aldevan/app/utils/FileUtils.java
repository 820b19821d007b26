package com.aldevan.app.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志: appends lines to a text file in the app's ALDEVAN_DATA folder on external storage.
 */
public class FileUtils {

	private static FileUtils instance;
	private File logFile;

	/**
	 * Synchronized, so two threads cannot create two instances.
	 */
	public static synchronized FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	/** Creates the ALDEVAN_DATA folder and its log file. */
	public void CreateText() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory() + "/ALDEVAN_DATA/");
		// Throws only when the folder cannot be made. An existing folder and file are reused, so
		// repeated calls add nothing new.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, "log.txt");
		if (!file.exists()) {
			file.createNewFile();
		}
		logFile = file;
	}

	/** Appends one line; before CreateText it writes nothing. */
	public synchronized void print(String text) {
		if (logFile == null) {
			return;
		}
		try {
			// Opened in append mode and closed after every line, so each line is written out at
			// once.
			FileWriter writer = new FileWriter(logFile, true);
			writer.write(text + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
