/*
 * Groups two photo lists and a thumb string under the table name "smeta". It declares no `@Id`
 * field. Its `getThumb` returns the stored value unchanged, unlike `Post.getThumb`.
 */
package com.zenridor.furnitureApp.domain;

import com.zenridor.furnitureApp.base.BaseEntity;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "smeta")
public class Smeta extends BaseEntity {
	private List<Photo> photo;
	private List<Photol> photol;
	private String thumb;
	
	public List<Photo> getPhoto() {
		return photo;
	}

	public void setPhoto(List<Photo> photo) {
		this.photo = photo;
	}

	public List<Photol> getPhotol() {
		return photol;
	}

	public void setPhotol(List<Photol> photol) {
		this.photol = photol;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
