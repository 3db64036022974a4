package com.zenridor.furnitureApp.domain;

import com.zenridor.furnitureApp.base.BaseEntity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 产品分类, stored in table "terms"; _id is the local key and term_id maps to column "id". A term
 * with parent 0 is a top-level category; status 1 means enabled.
 */
@Table(name = "terms")
public class Term extends BaseEntity {
	@Id(column = "_id")
	private int _id;
	@Property(column = "id")
	private int term_id;
	private String name;
	private int parent;
	private int listorder;
	private int status;
	private String img;
	private String imgState;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getTerm_id() {
		return term_id;
	}

	public void setTerm_id(int term_id) {
		this.term_id = term_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public int getListorder() {
		return listorder;
	}

	public void setListorder(int listorder) {
		this.listorder = listorder;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns img through getLongPicUrlWithHost, like Post.getThumb; toString prints the raw field.
	 */
	public String getImg() {
		return getLongPicUrlWithHost(img);
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgState() {
		return imgState;
	}

	public void setImgState(String imgState) {
		this.imgState = imgState;
	}

	@Override
	public String toString() {
		return "Term{" +
				"term_id=" + term_id +
				", name='" + name + '\'' +
				", parent=" + parent +
				", listorder=" + listorder +
				", status=" + status +
				", img='" + img + '\'' +
				", imgState='" + imgState + '\'' +
				'}';
	}
}
