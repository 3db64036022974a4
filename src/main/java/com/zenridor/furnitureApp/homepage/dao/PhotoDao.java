/*
 * Looks up photo rows for one product by post_id through CoreDB, returning the first Photo, every
 * Photo, or every Photol. No method returns null: an empty result becomes an empty list or a blank
 * Photo.
 */
package com.zenridor.furnitureApp.homepage.dao;

import com.zenridor.furnitureApp.domain.Photo;
import com.zenridor.furnitureApp.domain.Photol;
import com.jd.paipai.core.db.CoreDB;
import com.jd.paipai.core.util.PaiPaiLog;

import java.util.ArrayList;
import java.util.List;

public class PhotoDao extends BaseDao {

	/**
	 * With several matching rows only the first is returned, and no ordering is requested, so the
	 * database decides which row that is.
	 */
	public static Photo findPhotoByProductId(int productId) {
		List<Photo> chosen = CoreDB.findAllByWhere(Photo.class, "  post_id="
				+ productId);
		PaiPaiLog.i("PhotoDao", String.valueOf(chosen));
		if (chosen == null || chosen.isEmpty()) {
			return new Photo();
		}
		return chosen.get(0);
	}

	public static List<Photo> findPhotosByProductId(int productId) {
		List<Photo> chosen = CoreDB.findAllByWhere(Photo.class, "  post_id="
				+ productId);
		if (chosen == null || chosen.isEmpty()) {
			chosen = new ArrayList<Photo>();
		}
		return chosen;
	}

	public static List<Photol> findPhotolsByProductId(int productId) {
		List<Photol> chosen = CoreDB.findAllByWhere(Photol.class, "  post_id="
				+ productId);
		if (chosen == null || chosen.isEmpty()) {
			chosen = new ArrayList<Photol>();
		}
		return chosen;
	}
}
