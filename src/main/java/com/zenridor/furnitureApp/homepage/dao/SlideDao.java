/*
 * Loads active slides (slide_status '1') for one slide_cid, sorted by listorder, or an empty list
 * when none match.
 */
package com.zenridor.furnitureApp.homepage.dao;

import com.zenridor.furnitureApp.domain.Slide;
import com.jd.paipai.core.db.CoreDB;

import java.util.ArrayList;
import java.util.List;

public class SlideDao {
	public static List<Slide> getSlideByCid(String cid) {
		// 转义单引号，防止SQL注入
		String safeCid = String.valueOf(cid).replace("'", "''");
		List<Slide> slides = CoreDB.findAllByWhere(Slide.class,
				"  slide_status='1' and  slide_cid='" + safeCid + "'  ",
				" listorder asc ");
		if (slides == null || slides.isEmpty()) {
			slides = new ArrayList<Slide>();
		}
		return slides;
	}
}
