/*
 * Holds one post record that the afinal SQLite annotations map to the table "post". The table key
 * is `_id`, which is kept apart from the field `id` stored in the column "id". Almost every
 * accessor stores or returns its field unchanged. The exception is `getThumb`, which passes the
 * stored thumb through the inherited `getLongPicUrlWithHost` before returning it. The post also
 * carries two related fields side by side: `meta`, an `Smeta` object, and `smeta`, a plain string.
 */
package com.zenridor.furnitureApp.domain;

import com.zenridor.furnitureApp.base.BaseEntity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "post")
public class Post extends BaseEntity {
	@Id(column = "_id")
	private int _id;
	@Property(column = "id")
	private int id;
	private String imgState;
	private String post_excerpt; // 文章摘要
	private String post_keywords;
	private String post_produce;
	private String post_size;
	private String post_source;
	private String post_style;
	private String post_title; // 文章标题
	/**
	 * Starts at 0 until a caller sets it, so a post that was never updated reports 0.
	 */
	private long post_update = 0; // 表中最新更新时间
	private String post_version;
	/**
	 * Nothing in this class keeps `meta` and `smeta` in step; each is set and read on its own.
	 */
	private Smeta meta;
	private String smeta;
	private String thumb;
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgState() {
		return imgState;
	}

	public void setImgState(String imgState) {
		this.imgState = imgState;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public String getPost_keywords() {
		return post_keywords;
	}

	public void setPost_keywords(String post_keywords) {
		this.post_keywords = post_keywords;
	}

	public String getPost_produce() {
		return post_produce;
	}

	public void setPost_produce(String post_produce) {
		this.post_produce = post_produce;
	}

	public String getPost_size() {
		return post_size;
	}

	public void setPost_size(String post_size) {
		this.post_size = post_size;
	}

	public String getPost_source() {
		return post_source;
	}

	public void setPost_source(String post_source) {
		this.post_source = post_source;
	}

	public String getPost_style() {
		return post_style;
	}

	public void setPost_style(String post_style) {
		this.post_style = post_style;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public long getPost_update() {
		return post_update;
	}

	public void setPost_update(long post_update) {
		this.post_update = post_update;
	}

	public String getPost_version() {
		return post_version;
	}

	public void setPost_version(String post_version) {
		this.post_version = post_version;
	}

	public Smeta getMeta() {
		return meta;
	}

	public void setMeta(Smeta meta) {
		this.meta = meta;
	}
	
	public String getSmeta() {
		return smeta;
	}

	public void setSmeta(String smeta) {
		this.smeta = smeta;
	}

	public String getThumb() {
		// Get and set do not round-trip: the setter stores the raw value, but the getter returns
		// it after `getLongPicUrlWithHost`, so callers always see the converted form.
		return getLongPicUrlWithHost(thumb);
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public String toString() {
		// Prints the raw stored `thumb`, not the converted value `getThumb` returns, and leaves
		// out the key `_id`; `meta` is printed through its own `toString`.
		return "Post{" +
				"id=" + id +
				", post_keywords='" + post_keywords + '\'' +
				", post_source='" + post_source + '\'' +
				", post_title='" + post_title + '\'' +
				", post_excerpt='" + post_excerpt + '\'' +
				", post_version='" + post_version + '\'' +
				", post_size='" + post_size + '\'' +
				", post_produce='" + post_produce + '\'' +
				", post_style='" + post_style + '\'' +
				", post_update=" + post_update +
				", thumb='" + thumb + '\'' +
				", imgState='" + imgState + '\'' +
				", smeta='" + smeta + '\'' +
				", meta=" + meta +
				'}';
	}
}
