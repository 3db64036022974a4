/*
 * Exercises the static CoreDB wrapper over FinalDb with Term rows stored in a table named terms.
 * Each CoreDB.init switches the current database, and every later call goes to it. localDb walks
 * through saving, updating, replacing, querying, deleting and dropping. initOverloads checks that
 * each init form opens a working database and that raising the version reaches the update
 * listener.
 */
package com.jd.paipai.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.jd.paipai.core.util.CoreConstants;
import com.zenridor.furnitureApp.TestServer;
import com.zenridor.furnitureApp.domain.Term;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreDBTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/**
	 * Builds an unsaved Term; id becomes the id column that the where clauses use, and listorder
	 * drives the sort order.
	 */
	private static Term term(int id, String name, int listorder) {
		Term t = new Term();
		t.setTerm_id(id);
		t.setName(name);
		t.setListorder(listorder);
		return t;
	}

	/**
	 * Returns the names in result order, so the assertions also check the sort.
	 */
	private static String names(List<Term> terms) {
		List<String> names = new ArrayList<String>();
		for (Term t : terms) {
			names.add(t.getName());
		}
		return names.toString();
	}

	/** The wrapper's calls on one database. */
	@Test
	public void localDb() {
		CoreDB.init("j18.db");
		CoreDB.save(term(1, "a", 3));
		Term b = term(2, "b", 1);
		assertTrue(CoreDB.saveBindId(b));
		// saveBindId writes the generated row id back into b, which update and findById then
		// depend on.
		assertNotEquals(0, b.get_id());
		b.setName("b2");
		CoreDB.update(b);
		assertEquals("b2", CoreDB.findById(b.get_id(), Term.class).getName());

		Term c = term(3, "c", 2);
		c.set_id(50);
		CoreDB.replace(c, 50);                      // no row 50: saved
		c.setName("c2");
		CoreDB.replace(c, 50);                      // row 50: updated
		CoreDB.replace(term(4, "d", 4), " id=4 ");  // no match: saved
		CoreDB.replace(term(4, "d2", 4), " id=4 "); // match: the matching row updated
		// d is fetched from the table so it carries the row id that delete needs later.
		Term d = CoreDB.findAllByWhere(Term.class, " id=4 ").get(0);
		// Sorted by listorder: b2 (1), c2 (2), a (3), d2 (4). The four rows also show that each
		// second replace updated its row instead of adding another.
		assertEquals("[b2, c2, a, d2]", names(CoreDB.findAll(Term.class, " listorder asc ")));
		// id 1 is a with listorder 3 and id 3 is c2 with listorder 2, so ascending order gives c2
		// then a.
		assertEquals("[c2, a]", names(CoreDB.findAllByWhere(Term.class, " id in (1,3) ", " listorder asc ")));
		assertEquals(4, CoreDB.findAll(Term.class).size());

		// count(*) is 4 and the highest listorder is d2's 4; DbModel returns these integers as
		// Long.
		DbModel m = CoreDB.findDbModelBySQL("SELECT count(*) AS n, max(listorder) AS top FROM terms");
		assertEquals(4L, m.get("n"));
		assertEquals(4L, m.get("top"));
		// Only a (3) and d2 (4) have listorder above 2.
		assertEquals(2, CoreDB.findDbModelListBySQL("SELECT name FROM terms WHERE listorder > 2").size());

		CoreDB.delete(d);
		CoreDB.deleteById(Term.class, 50);
		CoreDB.deleteByWhere(Term.class, " id=1 ");
		// d2, c2 (row 50) and a (id 1) are gone, leaving b2.
		assertEquals("[b2]", names(CoreDB.findAll(Term.class)));
		CoreDB.deleteAll(Term.class);
		assertTrue(CoreDB.findAll(Term.class).isEmpty());

		CoreDB.save(term(5, "e", 0));
		CoreDB.dropTable(Term.class);
		// Once the table is dropped, the sqlite_master lookup finds no row and returns null.
		assertNull(CoreDB.findDbModelBySQL("SELECT name FROM sqlite_master WHERE name='terms'"));
		// Saving again recreates the dropped table.
		CoreDB.save(term(6, "f", 0));
		assertEquals("[f]", names(CoreDB.findAll(Term.class)));
		CoreDB.dropDb();
		assertNull(CoreDB.findDbModelBySQL("SELECT name FROM sqlite_master WHERE name='terms'"));
		CoreDB.save(term(7, "g", 0));
		assertEquals("[g]", names(CoreDB.findAll(Term.class)));
	}

	/** The other init overloads open a working database; a higher version reaches the update listener. */
	@Test
	public void initOverloads() {
		File dir = new File(CoreConstants.CONTEXT.getCacheDir(), "dbs");
		// Opens the database under an explicit directory; the next assertion checks the file
		// appears there.
		CoreDB.init(dir.getPath(), "path.db");
		CoreDB.save(term(1, "p", 0));
		assertTrue(new File(dir, "path.db").isFile());
		assertEquals("[p]", names(CoreDB.findAll(Term.class)));

		// An array is used so the anonymous listener can record both versions.
		final int[] upgrade = new int[2];
		FinalDb.DbUpdateListener listener = new FinalDb.DbUpdateListener() {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				upgrade[0] = oldVersion;
				upgrade[1] = newVersion;
			}
		};
		CoreDB.init("v.db", false, 1, listener);
		CoreDB.save(term(2, "v", 0));
		// Switching to another database shows the rows are kept per file, not shared.
		CoreDB.init("other.db");
		assertTrue(CoreDB.findAll(Term.class).isEmpty());
		// Reopening v.db at version 2 must call onUpgrade with 1 and 2 while leaving the existing
		// row in place.
		CoreDB.init("v.db", false, 2, listener);
		assertEquals(1, upgrade[0]);
		assertEquals(2, upgrade[1]);
		assertEquals("[v]", names(CoreDB.findAll(Term.class)));

		// The config carries only a context and a name; the rest stays at FinalDb's defaults.
		FinalDb.DaoConfig config = new FinalDb.DaoConfig();
		config.setContext(CoreConstants.CONTEXT);
		config.setDbName("config.db");
		CoreDB.init(config);
		assertTrue(CoreDB.findAll(Term.class).isEmpty());
		CoreDB.save(term(3, "k", 0));
		assertEquals("[k]", names(CoreDB.findAll(Term.class)));
	}
}
