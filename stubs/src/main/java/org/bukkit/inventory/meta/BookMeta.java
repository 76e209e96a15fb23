// Stand-in for Bukkit's BookMeta: title, author and pages of a written book.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
	private String title, author;
	private List<String> pages = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	/**
	 * Takes any title with no length check, unlike Bukkit, whose setTitle returns false for one
	 * too long.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getPages() {
		return new ArrayList<>(pages);
	}

	public void addPage(String... add) {
		pages = new ArrayList<>(pages);
		pages.addAll(Arrays.asList(add));
	}

	@Override
	public BookMeta clone() {
		return (BookMeta) super.clone();
	}

	@Override
	public String toString() {
		return "title=" + title + " author=" + author + " " + super.toString() + " pages=" + pages;
	}
}
