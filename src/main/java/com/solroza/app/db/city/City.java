/*
 * Plain data holder for a city, with an integer id, a name and sort letters, and getters and
 * setters only.
 */
package com.solroza.app.db.city;

public class City {
	private int id;
	private String name;
	private String sortLetters;// 拼音首字母

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
