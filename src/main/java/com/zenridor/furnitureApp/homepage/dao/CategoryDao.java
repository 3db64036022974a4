/*
 * Loads enabled category terms under one parent from CoreDB, sorted by listorder ascending, and
 * never returns null because a null or empty result becomes an empty list. Parent id 0 gives the
 * top level.
 */
package com.zenridor.furnitureApp.homepage.dao;

import com.zenridor.furnitureApp.domain.Term;
import com.jd.paipai.core.db.CoreDB;
import com.jd.paipai.core.util.PaiPaiLog;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends BaseDao {

	/**
	 * 查找所有父节点
	 */
	public static List<Term> findParentTerms() {
		return findChildTerms(0);
	}

	/**
	 * 查找子节点
	 * 
	 * @param parentId
	 */
	public static List<Term> findChildTerms(int parentId) {
		List<Term> chosen = CoreDB.findAllByWhere(Term.class, StatusEnable
				+ " and  parent=" + parentId, " listorder asc ");
		PaiPaiLog.i("parent", String.valueOf(chosen));
		if (chosen == null || chosen.isEmpty()) {
			chosen = new ArrayList<Term>();
		}
		return chosen;
	}
}
