/*
 * Each test writes rows straight into CoreDB with small builders, then checks the static DAO
 * queries against them. CategoryDao returns parent and child categories, ProductDao returns
 * products through the termsgl link table, SlideDao returns a category's slides, and PhotoDao
 * returns a product's photos. TestServer.start resets CoreDB's shared instance before each test,
 * and no sync runs, so only the rows written here are present.
 */
package com.zenridor.furnitureApp.homepage.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.paipai.core.db.CoreDB;
import com.zenridor.furnitureApp.TestServer;
import com.zenridor.furnitureApp.domain.Photo;
import com.zenridor.furnitureApp.domain.Post;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.domain.Term;
import com.zenridor.furnitureApp.domain.Termsgl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	private static void term(int id, String name, int parent, int listorder, int status) {
		Term t = new Term();
		t.setTerm_id(id);
		t.setName(name);
		t.setParent(parent);
		t.setListorder(listorder);
		t.setStatus(status);
		CoreDB.save(t);
	}

	private static void slide(String name, int cid, int status, String listorder) {
		Slide s = new Slide();
		s.setSlide_name(name);
		s.setSlide_cid(cid);
		s.setSlide_status(status);
		s.setListorder(listorder);
		CoreDB.save(s);
	}

	private static void link(int termId, int postId, int listorder) {
		Termsgl l = new Termsgl();
		l.setTerm_id(termId);
		l.setObject_id(postId);
		l.setListorder(listorder);
		CoreDB.save(l);
	}

	/**
	 * Each row maps to its display field by type, and anything that is neither a Term nor a Slide
	 * is cast to Post.
	 */
	private static String names(List<?> list) {
		List<String> names = new ArrayList<String>();
		for (Object o : list) {
			names.add(o instanceof Term ? ((Term) o).getName()
					: o instanceof Slide ? ((Slide) o).getSlide_name() : ((Post) o).getPost_title());
		}
		return names.toString();
	}

	/** Categories: enabled only, in listorder, parents are parent 0; products follow termsgl and skip missing posts. */
	@Test
	public void categoriesAndProducts() {
		term(1, "sofas", 0, 2, 1);
		term(2, "beds", 0, 1, 1);
		// Status 0 marks a disabled category, so term 3 is left out even though its listorder 0 is
		// the lowest.
		term(3, "hidden", 0, 0, 0);
		term(11, "corner", 1, 5, 1);
		term(12, "single", 1, 3, 1);
		term(13, "off", 1, 1, 0);
		term(21, "double", 2, 1, 1);
		// Parents sort by listorder, so beds (1) comes before sofas (2).
		assertEquals("[beds, sofas]", names(CategoryDao.findParentTerms()));
		// Under parent 1, term 13 is disabled, and single (3) comes before corner (5).
		assertEquals("[single, corner]", names(CategoryDao.findChildTerms(1)));
		assertTrue(CategoryDao.findChildTerms(99).isEmpty());

		for (int id = 100; id <= 102; id++) {
			Post p = new Post();
			p.setId(id);
			p.setPost_title("p" + id);
			CoreDB.save(p);
		}
		// By link listorder the posts go 102 (0), 999 (1), 101 (2), 100 (3); no post 999 exists,
		// so it drops out and [p102, p101, p100] remains.
		link(11, 101, 2);
		link(11, 999, 1);
		link(11, 100, 3);
		link(11, 102, 0);
		link(12, 100, 0);
		assertEquals("[p102, p101, p100]", names(ProductDao.findPostsByTermId(11)));
		// Term 13 has no links at all, so the result is empty.
		assertTrue(ProductDao.findPostsByTermId(13).isEmpty());
	}

	/** Slides: int columns matched as quoted text, String listorder sorts textually, a quote stays in the value. */
	@Test
	public void slidesAndPhotos() {
		// Listorder is stored as text, so "10" sorts before "9".
		slide("nine", 1, 1, "9");
		slide("ten", 1, 1, "10");
		slide("off", 1, 0, "1");
		slide("other", 2, 1, "2");
		// off is excluded because its status is 0, and other because its cid is 2, which leaves
		// [ten, nine].
		assertEquals("[ten, nine]", names(SlideDao.getSlideByCid("1")));
		// A cid holding quotes matches no slide and returns an empty list.
		assertTrue(SlideDao.getSlideByCid("1' or '1'='1").isEmpty());
		assertTrue(SlideDao.getSlideByCid("6").isEmpty());

		// With no photos this returns an object rather than null, and its post_id stays 0.
		assertEquals(0, PhotoDao.findPhotoByProductId(7).getPost_id());
		assertTrue(PhotoDao.findPhotosByProductId(7).isEmpty());
		assertTrue(PhotoDao.findPhotolsByProductId(7).isEmpty());
		for (String url : new String[] { "a.jpg", "b.jpg" }) {
			Photo p = new Photo();
			p.setPost_id(7);
			p.setUrl(url);
			CoreDB.save(p);
		}
		// With two photos the single lookup returns the first one saved.
		assertTrue(PhotoDao.findPhotoByProductId(7).getUrl().endsWith("a.jpg"));
		assertEquals(2, PhotoDao.findPhotosByProductId(7).size());
		assertTrue(PhotoDao.findPhotosByProductId(8).isEmpty());
	}
}
