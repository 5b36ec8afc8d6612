package com.elnobex.app.ui.core.library.adapter.pojo;

import java.io.Serializable;

/**
 * One row of a module list: its id, texts, date and image.
 */
public class ListPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String subtitle;
	public String date;
	public String image;

	public ListPojo() {
	}
}
