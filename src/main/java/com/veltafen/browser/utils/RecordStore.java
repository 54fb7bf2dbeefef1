/*
 * Keeps one process-wide store that writes a whole list of Article objects into a single file by
 * Java serialization and reads it back. The file path is fixed from AppDirectories when the first
 * instance is built, and each save replaces the whole file.
 */
package com.veltafen.browser.utils;

import android.content.Context;

import com.veltafen.browser.model.Article;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The game-rank cache: a list of Article saved by Java serialization in
 * AppDirectories.cacheFile, so the game channel can show the games without the network.
 */
public class RecordStore {
	private static final Object lock = new Object();
	private static RecordStore instance = null;
	private final String cacheFile;

	private RecordStore(Context context) {
		this.cacheFile = AppDirectories.getInstance(context).cacheFile;
	}

	/**
	 * Only the first caller's context is used; every later call gets the same instance, whatever
	 * context it passes.
	 */
	public static RecordStore getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new RecordStore(context);
			}
		}
		return instance;
	}

	/**
	 * Replaces the cache file with the given list and returns true once it is written. An empty
	 * list (a failed fetch) is not written and gives false: the game channel takes any cache
	 * file as its game list and would otherwise never fetch again.
	 */
	public boolean saveRecords(ArrayList<Article> records) {
		if (records == null || records.isEmpty()) {
			return false;
		}
		ObjectOutputStream out = null;
		try {
			// Opening the stream truncates any old file before the new list is written.
			out = new ObjectOutputStream(new FileOutputStream(cacheFile));
			out.writeObject(records);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the saved list. A missing or unreadable file gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Article> loadRecords() {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(cacheFile));
			// Any failure lands in the catch and yields a new empty list, never null: a missing
			// file, a read error, or a stored class that no longer deserializes.
			return (ArrayList<Article>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Article>();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
