package com.zenridor.furnitureApp.domain;

import com.zenridor.furnitureApp.base.BaseEntity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A picture of a product (post_id = Post.id), from the post's smeta "photo" list; the detail
 * page shows these in its pager. Stored in table "photo", _id is the local key.
 */
@Table(name = "photo")
public class Photo extends BaseEntity {
	@Id(column = "_id")
	private int _id;
	private int post_id;
	private String url;
	private String imgState;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getPost_id() {
		return post_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	/**
	 * Returns url through getLongPicUrlWithHost, like Post.getThumb; toString prints the raw field.
	 */
	public String getUrl() {
		return getLongPicUrlWithHost(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgState() {
		return imgState;
	}

	public void setImgState(String imgState) {
		this.imgState = imgState;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"post_id=" + post_id +
				", url='" + url + '\'' +
				", imgState='" + imgState + '\'' +
				'}';
	}
}
