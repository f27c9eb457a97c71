/*
 * Carries a title, a list of text strings and a list of image paths as one Serializable object, so
 * the whole group can be written out and read back together through plain accessors.
 */
package com.galnerel.udt3.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MinSuGuShiBean implements Serializable{
	/**
	 * A fixed value keeps an object written earlier readable after the class is edited, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -4739761122237666238L;
	private List<String> tv_wenben;
	private String title;
	private ArrayList<String> imgpath;
	public void setTitle(String title) {
		this.title = title;
	}
	public void setImgpath(ArrayList<String> imgpath) {
		this.imgpath = imgpath;
	}
	public String getTitle() {
		return title;
	}
	public ArrayList<String> getImgpath() {
		return imgpath;
	}
	public void setTv_wenben(List<String> tv_wenben) {
		this.tv_wenben = tv_wenben;
	}
	public List<String> getTv_wenben() {
		return tv_wenben;
	}
	@Override
	public String toString() {
		return "MinSuGuShiBean{" +
				"tv_wenben=" + tv_wenben +
				", title='" + title + '\'' +
				", imgpath=" + imgpath +
				'}';
	}
}
