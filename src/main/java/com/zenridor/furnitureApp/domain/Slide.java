/*
 * Maps one slide record to the table "slide" through the afinal annotations, with `_id` as the
 * key. The field `slide_id` is stored in the column "id". Most accessors pass values through
 * unchanged. The exception is `getSlide_pic`, which returns the stored picture through the
 * inherited `getPicUrlWithHost`; this is a different helper from the one `Post.getThumb` uses.
 */
package com.zenridor.furnitureApp.domain;

import com.zenridor.furnitureApp.base.BaseEntity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "slide")
public class Slide extends BaseEntity {
	@Id(column="_id")
	private int _id;
	private String imgState;
	/**
	 * Defaults to 0 until a caller sets it.
	 */
	private long slide_update = 0; // 表中最新更新时间
	private String listorder;
	private String slide_content;
	private String slide_des;
	/**
	 * The field name and the column name differ here: `slide_id` is read and written as the column
	 * "id".
	 */
	@Property(column = "id")
	private int slide_id;
	private String slide_name;
	private String slide_pic;
	private String slide_url;
	private int slide_cid;
	private int slide_status;
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getImgState() {
		return imgState;
	}

	public void setImgState(String imgState) {
		this.imgState = imgState;
	}

	public long getSlide_update() {
		return slide_update;
	}

	public void setSlide_update(long slide_update) {
		this.slide_update = slide_update;
	}

	public String getListorder() {
		return listorder;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public String getSlide_content() {
		return slide_content;
	}

	public void setSlide_content(String slide_content) {
		this.slide_content = slide_content;
	}

	public String getSlide_des() {
		return slide_des;
	}

	public void setSlide_des(String slide_des) {
		this.slide_des = slide_des;
	}

	public int getSlide_id() {
		return slide_id;
	}

	public void setSlide_id(int slide_id) {
		this.slide_id = slide_id;
	}

	public String getSlide_name() {
		return slide_name;
	}

	public void setSlide_name(String slide_name) {
		this.slide_name = slide_name;
	}

	public String getSlide_pic() {
		// The setter keeps the raw value, but this getter returns it after `getPicUrlWithHost`, so
		// a value read back is not the value that was set.
		return getPicUrlWithHost(slide_pic);
	}

	public void setSlide_pic(String slide_pic) {
		this.slide_pic = slide_pic;
	}

	public int getSlide_cid() {
		return slide_cid;
	}

	public void setSlide_cid(int slide_cid) {
		this.slide_cid = slide_cid;
	}

	public int getSlide_status() {
		return slide_status;
	}

	public void setSlide_status(int slide_status) {
		this.slide_status = slide_status;
	}

	public String getSlide_url() {
		return slide_url;
	}

	public void setSlide_url(String slide_url) {
		this.slide_url = slide_url;
	}

	@Override
	public String toString() {
		// The int fields `slide_cid` and `slide_status` are printed inside single quotes like the
		// strings. `slide_pic` appears raw and `_id` is left out.
		return "Slide{" +
				"imgState='" + imgState + '\'' +
				", slide_id=" + slide_id +
				", slide_cid='" + slide_cid + '\'' +
				", slide_name='" + slide_name + '\'' +
				", slide_pic='" + slide_pic + '\'' +
				", slide_url='" + slide_url + '\'' +
				", slide_des='" + slide_des + '\'' +
				", slide_content='" + slide_content + '\'' +
				", slide_status='" + slide_status + '\'' +
				", listorder='" + listorder + '\'' +
				", slide_update=" + slide_update +
				'}';
	}
}
