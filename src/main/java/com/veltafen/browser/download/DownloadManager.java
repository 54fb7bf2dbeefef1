/*
 * Keeps one shared manager that owns the running tasks and the listener sets, both keyed by the
 * entry's file name. startDownload creates a task and starts it, replacing any task already stored
 * under that name. Pause and cancel only set flags on the stored task, which its worker thread
 * checks between reads. Tasks reach the DAO through this manager to store their records.
 */
package com.veltafen.browser.download;

import android.content.Context;
import android.os.AsyncTask;

import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadManager {

	private final DownloadDao dao;
	
	private final HashMap tasks;
	private final HashMap<Object, CopyOnWriteArraySet> listeners;
	
	private static DownloadManager instance;
	private static final Object lock = new Object();
	/**
	 * The context from the first getInstance call is kept for the life of the process and handed
	 * to every task.
	 */
	private Context context;
	private DownloadDbHelper dbHelper;
	
	public static DownloadManager getInstance(Context c) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DownloadManager(c);
				}
			}
		}
		return instance;
	}

	private DownloadManager(Context c) {
		context = c;
		dbHelper = DownloadDbHelper.getInstance(context);
		dao = new DownloadDao(dbHelper);
		tasks = new HashMap();
		listeners = new HashMap<Object, CopyOnWriteArraySet>();
	}
	
	public void startDownload(DownloadEntry d) {
		// A listener set is made up front, so the task finds one even before any listener is
		// added.
		if (listeners.get(d.getFilename()) == null) {
			CopyOnWriteArraySet set = new CopyOnWriteArraySet();
			listeners.put(d.getFilename(), set);
		}

		if (tasks.get(d.getFilename()) == null) {
			final DownloadTask task = new DownloadTask(d, context);
			tasks.put(d.getFilename(), task);
			task.startDownload();
		} else {
			final DownloadTask task = ((DownloadTask) tasks.get(d.getFilename()));
			// The old task under the same file name is cancelled with interruption and dropped
			// before the new one starts, so at most one task per name is stored.
			task.cancel(true);
			tasks.remove(d.getFilename());
			final DownloadTask s = new DownloadTask(d, context);
			tasks.put(d.getFilename(), s);
			s.startDownload();
		}
	}
	
	public void addListener(DownloadEntry d, DownloadListener listener) {
		if (listeners.get(d.getFilename()) != null) {
			listeners.get(d.getFilename()).add(listener);
		} else {
			CopyOnWriteArraySet set = new CopyOnWriteArraySet();
			set.add(listener);
			listeners.put(d.getFilename(), set);
		}
	}
	
	/**
	 * 是否已达到最大任务数
	 */
	public boolean isFull(){
		// Tasks leave the map only when startDownload replaces them, so only those not yet
		// finished are counted.
		int running = 0;
		for (Object task : tasks.values()) {
			if (((DownloadTask) task).getStatus() != AsyncTask.Status.FINISHED) {
				running++;
			}
		}
		return running >= AppConfig.getInstance(context).getDownloadFileMaxTaskCount();
	}
	
	public ArrayList queryDownloads(){
		return dao.queryAll();
	}
	
	public void pauseDownload(DownloadEntry d) {
		if(tasks.containsKey(d.getFilename())){
			((DownloadTask)tasks.get(d.getFilename())).pauseDownload();
		}
	}
	
	public void cancelDownload(DownloadEntry d) {
		if(tasks.containsKey(d.getFilename())){
			((DownloadTask)tasks.get(d.getFilename())).cancelDownload();
		}
	}
	
	/**
	 * Creates and stores an empty set on first use, so callers can iterate without a null check;
	 * CopyOnWriteArraySet lets listeners be added while a worker thread iterates.
	 */
	public CopyOnWriteArraySet<DownloadListener> getListeners(DownloadEntry d) {
		CopyOnWriteArraySet<DownloadListener> set;
		if (listeners.get(d.getFilename()) != null) {
			set = listeners.get(d.getFilename());
		} else {
			set = new CopyOnWriteArraySet<DownloadListener>();
			listeners.put(d.getFilename(), set);
		}
		return set;
	}
	
	public void saveRecord(DownloadEntry d) {
		dao.insert(d);
	}
	
	public void deleteRecord(DownloadEntry d) {
		dao.delete(d);
	}
	
	public void updateRecord(DownloadEntry d) {
		dao.update(d);
	}
}
