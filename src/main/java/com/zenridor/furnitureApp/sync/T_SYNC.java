/*
 * Holds one parsed sync reply: lists of slide categories, slides, terms, termsgl rows and posts,
 * plus the jstime and kstime values. SyncActivity builds it from the whole response, writes each
 * non-null list to the database and stores jstime as sync_time, which it later sends back as
 * kstime on a changed-only sync.
 */
package com.zenridor.furnitureApp.sync;

import com.zenridor.furnitureApp.base.BaseEntity;
import com.zenridor.furnitureApp.domain.Post;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.domain.Slide_cat;
import com.zenridor.furnitureApp.domain.Term;
import com.zenridor.furnitureApp.domain.Termsgl;

import java.util.List;

public class T_SYNC extends BaseEntity {

	/**
	 * Saved as sync_time after the database writes finish.
	 */
	private long jstime;
	private long kstime;
	private List<Slide_cat> slide_cat;
	private List<Slide> slide;
	private List<Term> terms;
	private List<Termsgl> termsgl;
	/**
	 * Each post carries a smeta JSON string that SyncActivity expands into its thumb and pictures.
	 */
	private List<Post> posts;

	public long getJstime() {
		return jstime;
	}

	public void setJstime(long jstime) {
		this.jstime = jstime;
	}

	public long getKstime() {
		return kstime;
	}

	public void setKstime(long kstime) {
		this.kstime = kstime;
	}

	public List<Post> getPosts() {
		return posts;
	}

	public void setPosts(List<Post> posts) {
		this.posts = posts;
	}

	public List<Slide> getSlide() {
		return slide;
	}

	public void setSlide(List<Slide> slide) {
		this.slide = slide;
	}

	public List<Slide_cat> getSlide_cat() {
		return slide_cat;
	}

	public void setSlide_cat(List<Slide_cat> slide_cat) {
		this.slide_cat = slide_cat;
	}

	public List<Term> getTerms() {
		return terms;
	}

	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}

	public List<Termsgl> getTermsgl() {
		return termsgl;
	}

	public void setTermsgl(List<Termsgl> termsgl) {
		this.termsgl = termsgl;
	}

	/**
	 * Printed by the log line right after parsing, with every list written out in full.
	 */
	@Override
	public String toString() {
		return "T_SYNC{" +
				"jstime=" + jstime +
				", kstime=" + kstime +
				", slide_cat=" + slide_cat +
				", slide=" + slide +
				", terms=" + terms +
				", termsgl=" + termsgl +
				", posts=" + posts +
				'}';
	}
}
