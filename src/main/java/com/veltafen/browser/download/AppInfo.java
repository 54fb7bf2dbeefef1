/*
 * Holds the description of one app as plain fields: name, size, icon, storage path, file name,
 * source URL, priority and last update time. Each setter stores its argument as given, with no
 * checks, so nulls and any number are accepted.
 */
package com.veltafen.browser.download;

import android.graphics.drawable.Drawable;

public class AppInfo {
	
	private String name;
	
	private long size;
	/**
	 * The setter keeps the given Drawable object itself, so changes made to it elsewhere show up
	 * here.
	 */
	private Drawable icon;
	private String path;
	private String fileName;
	private String url;
	private int priority;
	private long lastUpdate;
	
	public String getName() {
		return name;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getSize() {
		return size;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPath() {
		return path;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getUrl() {
		return url;
	}
	public String getFileName() {
		return fileName;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	
}
