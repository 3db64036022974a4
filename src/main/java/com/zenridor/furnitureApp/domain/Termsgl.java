/*
 * Maps a row of the table "termsgl" that holds four ints: `listorder`, `object_id`, `term_id` and
 * `tid`. `_id` is the key, and `tid` is stored in the column "id". Every accessor passes its value
 * through unchanged.
 */
package com.zenridor.furnitureApp.domain;

import com.zenridor.furnitureApp.base.BaseEntity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "termsgl")
public class Termsgl extends BaseEntity {
	@Id(column="_id")
	private int _id;
	/**
	 * These fields have package access, so classes in the same package can also reach them
	 * directly without the accessors.
	 */
	int listorder;
	int object_id;
	int term_id;
	@Property(column = "id")
	int tid;
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
	
	public int getListorder() {
		return listorder;
	}
	
	public void setListorder(int listorder) {
		this.listorder = listorder;
	}
	
	public int getObject_id() {
		return object_id;
	}
	
	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}
	
	public int getTerm_id() {
		return term_id;
	}
	
	public void setTerm_id(int term_id) {
		this.term_id = term_id;
	}
	
	public int getTid() {
		return tid;
	}
	
	public void setTid(int tid) {
		this.tid = tid;
	}
}
