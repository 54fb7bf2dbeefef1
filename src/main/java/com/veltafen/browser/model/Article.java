/*
 * A mutable bean with a no-argument constructor and one getter and setter per field. It does no
 * checking, so any field may be null or empty until it is set.
 */
package com.veltafen.browser.model;

import java.io.Serializable;

/**
 * One game, as a t_game_group row or a game-rank entry: position is the _id, source the icon URL
 * (iconUrl), title the name (gameCHname), content the game type (gameType), author the three
 * link flags such as "110" (extendedColumn) and date the site alias (gameAliens). Serializable,
 * because RecordStore saves lists of games to the cache file.
 */
public class Article implements Serializable {
	/**
	 * Fixed at 1 so that cache files written earlier stay readable while the fields stay
	 * compatible. Change it when a field change alters the stored form.
	 */
	private static final long serialVersionUID = 1L;

	private int position;
	private String source;
	private String title;
	private String content;
	private String author;
	private String date;

	public Article() {
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
