/*
 * Maps one slide category to the table "slide_cat", with `_id` as the key and the field `cid`
 * stored in the column "id". Every accessor stores or returns its field as is. Unlike `Post` and
 * `Slide`, `cat_update` has no explicit initial value, so it starts at Java's default of 0.
 */
package com.zenridor.furnitureApp.domain;

import com.zenridor.furnitureApp.base.BaseEntity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "slide_cat")
public class Slide_cat extends BaseEntity {
	@Id(column="_id")
	private int _id;
	private String cat_idname;
	private String cat_name;
	private String cat_remark;
	private String cat_status;
	private long cat_update;
	/**
	 * Callers reach the column "id" through `getCid`/`setCid`, not through any accessor named
	 * after the column.
	 */
	@Property(column = "id")
	private int cid;
	
	public int get_id() {
		return _id;
	}
	
	public void set_id(int _id) {
		this._id = _id;
	}
	
	public String getCat_idname() {
		return cat_idname;
	}

	public void setCat_idname(String cat_idname) {
		this.cat_idname = cat_idname;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getCat_remark() {
		return cat_remark;
	}

	public void setCat_remark(String cat_remark) {
		this.cat_remark = cat_remark;
	}

	public String getCat_status() {
		return cat_status;
	}

	public void setCat_status(String cat_status) {
		this.cat_status = cat_status;
	}

	public long getCat_update() {
		return cat_update;
	}

	public void setCat_update(long cat_update) {
		this.cat_update = cat_update;
	}
	
	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
