/*
 * Carries one download's state between the task, the database and the listeners: URL, target
 * directory and file name, progress in bytes, and the row id. Equality and hashing use only id,
 * filename and url, so two entries that differ only in progress or state still compare equal.
 */
package com.veltafen.browser.download;

public class DownloadEntry {

	private int id;
	private String url;
	private String filename;
	
	/**
	 * The download task sets this to downloading, pause, delete, failed or finished; the database
	 * query reads back only downloading and pause rows.
	 */
	private String downloadState;
	private String fileDir;
	/**
	 * Bytes written so far, which is also the offset a resumed download asks for in its Range
	 * header.
	 */
	private long finishedSize;
	private long totalSize;
	
	/**
	 * lastModified and flag are stored and returned here but are not written to the database.
	 */
	private long lastModified;
	private int flag;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setFinishedSize(long finishedSize) {
		this.finishedSize = finishedSize;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilename() {
		return filename;
	}
	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	public String getFileDir() {
		return fileDir;
	}
	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}
	public long getFinishedSize() {
		return finishedSize;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownloadEntry other = (DownloadEntry) obj;
		if (id != other.id)
			return false;
		if (filename == null) {
			if (other.filename != null)
				return false;
		} else if (!filename.equals(other.filename))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public int getFlag() {
		return flag;
	}
	public long getLastModified() {
		return lastModified;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((filename == null) ? 0 : filename.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}
	public String getDownloadState() {
		return downloadState;
	}
	
}
