/*
 * A plain bean for one history row. None of the field names match their columns, so go by the
 * mapping, not by the names.
 */
package com.veltafen.browser.model;

/**
 * One row of t_web_history: priority is the _id, host the page title (webname), token the
 * favicon URI (webicon), path the page address (website) and expires the visit time in
 * milliseconds (visitTime).
 */
public class Session {
	private int priority;
	private String host;
	private String token;
	private String path;
	/**
	 * Kept as a long because an int tops out near 2.1 billion, which is only about 24.8 days in
	 * milliseconds.
	 */
	private long expires;

	public Session() {
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}
}
