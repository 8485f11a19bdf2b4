/*
 * Orders City objects by their sort letters, putting null or # last and comparing the rest as
 * strings.
 */
package com.solroza.app.util.py;

import com.solroza.app.db.city.City;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<City> {

	public int compare(City o1, City o2) {
		String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		boolean other1 = "#".equals(s1);
		boolean other2 = "#".equals(s2);
		if (other1 && other2) {
			return 0;
		} else if (other1) {
			return 1;
		} else if (other2) {
			return -1;
		}
		// compareTo is case-sensitive, so B sorts before a.
		return s1.compareTo(s2);
	}
}
