/*
 * Builds a category's product list in two queries: Termsgl link rows for the term, sorted by
 * listorder, then the Post whose id equals each link's object_id.
 */
package com.zenridor.furnitureApp.homepage.dao;

import com.zenridor.furnitureApp.domain.Post;
import com.zenridor.furnitureApp.domain.Termsgl;
import com.jd.paipai.core.db.CoreDB;

import java.util.ArrayList;
import java.util.List;

public class ProductDao extends BaseDao {

	/**
	 * 查找相应catalog的产品数据
	 * 
	 * @param termId
	 */
	public static List<Post> findPostsByTermId(int termId) {
		List<Post> posts = new ArrayList<Post>();
		List<Termsgl>termsgls=CoreDB.findAllByWhere(Termsgl.class, " term_id="+termId, " listorder asc ");
		// Posts are appended in link order, so listorder sets display order, and links without a
		// matching Post are skipped.
		for (Termsgl termsgl : termsgls) {
			List<Post> post = CoreDB
				.findAllByWhere(Post.class," id=" + termsgl.getObject_id());
			if(post!=null&&!post.isEmpty()){
				posts.addAll(post);
			}
		}
		return  posts;
	}
}
