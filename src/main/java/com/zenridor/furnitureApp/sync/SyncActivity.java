/*
 * Downloads catalogue data from the sync endpoint, writes it into the local database and then
 * opens the home page. onCreate checks the network, shows a blocking spinner and posts a request
 * whose kstime is 0 for a full sync or the stored sync_time for a changed-only sync.
 * requestDidSuccess parses the reply into T_SYNC and hands the database writes to a background
 * task. That task's onPostExecute either starts image downloads through loadImages, which counts
 * pending loads in the field i, or goes straight to loadFinished, which closes the dialog,
 * launches the home page and finishes this activity.
 */
package com.zenridor.furnitureApp.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseActivity;
import com.zenridor.furnitureApp.base.Constants;
import com.zenridor.furnitureApp.domain.Photo;
import com.zenridor.furnitureApp.domain.Photol;
import com.zenridor.furnitureApp.domain.Post;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.domain.Slide_cat;
import com.zenridor.furnitureApp.domain.Smeta;
import com.zenridor.furnitureApp.domain.Term;
import com.zenridor.furnitureApp.domain.Termsgl;
import com.zenridor.furnitureApp.homepage.HomePageActivity;
import com.zenridor.furnitureApp.utils.JsonTools;
import com.jd.paipai.PaiPaiLibrary.network.PaiPaiRequest;
import com.jd.paipai.core.db.CoreDB;
import com.jd.paipai.core.util.NetUtil;
import com.jd.paipai.core.util.PaiPaiLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.db.table.TableInfo;

import org.json.JSONObject;

public class SyncActivity extends BaseActivity {

	public static final String TAG = "~~~~~";

	/** 同步所有 */
	private static final int SYNC_ALL = 0;
	/** 同步有变化的 */
	private static final int SYNC_PCS = 1;

	/**
	 * Read by onPostExecute: 0 sends it to loadImages, any other value to loadFinished.
	 */
	int load_type = 1;// 1 lod finished 0 load img finished

	/**
	 * Starts a sync from the given context with an explicit intent that carries no extras.
	 */
	public static void launch(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, SyncActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prepares CoreDB with its database name before any of the reads and writes below.
		CoreDB.init("afinal.db");

		// The same preferences hold sync_time between launches: it is read here for the request
		// and written by the background task.
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		isOnScreenProed = true;
		// A plain white full-screen layout is the only content, so the spinner dialog is all the
		// user sees.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.WHITE);
		this.setContentView(layout);

		// netAvailable may already have opened the home page and called finish, so the check below
		// stops the dialog and the request in that case.
		netAvailable();
		if (isFinishing()) {
			return;
		}

		// createProgressDialog reads this id for its message, so it must be set first.
		mDialogStringId = R.string.sync_dialog_msg;
		// 下载数据
		if (mProgressDialog == null) {
			mProgressDialog = createProgressDialog();
		}
		if (!this.isFinishing() && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

		// Example: with TYPE_SYNC set to SYNC_PCS and a stored sync_time of 1500, the request
		// carries kstime=1500; with SYNC_ALL, or before any sync time was saved, it is 0.
		Map<String, String> params = new HashMap<String, String>();
		if (TYPE_SYNC == SYNC_ALL) {
			params.put("kstime", "0");
		} else if (TYPE_SYNC == SYNC_PCS) {
			long jsTime = sp.getLong("sync_time", 0);
			params.put("kstime", jsTime + "");
		}

		// The tag syncRequest is what requestDidSuccess and requestDidFailed match on to pick out
		// this reply.
		PaiPaiRequest.post(this, this, "syncRequest", Constants.URL_SYNC, params, this, false);
	}

	/**
	 * On no network it shows a toast, opens the home page and finishes, but it does not return
	 * early for its caller, which checks isFinishing itself.
	 */
	private void netAvailable() {
		if (!NetUtil.isNetworkAvailable(this)) {
			this.showToastMessage("网络不可用");
			HomePageActivity.launch(this);
			this.finish();
		}
	}

	@Override
	public void requestDidSuccess(String requestTag, JSONObject response) {
		super.requestDidSuccess(requestTag, response);
		// Replies with another tag or a null body are left to the superclass.
		if ("syncRequest".equals(requestTag) && (null != response)) {
			PaiPaiLog.i("T_SYNC response ", "::" + response.toString());
			// The whole reply is parsed into T_SYNC; a null result skips the database work.
			final T_SYNC tSync = (T_SYNC) JsonTools.getCollFromJson(response.toString(), T_SYNC.class);
			PaiPaiLog.i("T_SYNC", String.valueOf(tSync));
			if (null != tSync) {

				// The runnable runs on a worker thread of ModalDialogAsyncTask, keeping the
				// database writes off the UI thread.
				runAsyncWithDialog(new Runnable() {
					public void run() {
						if (TYPE_SYNC == SYNC_ALL) {
							initTestData(tSync);
						} else if (TYPE_SYNC == SYNC_PCS) {
							initTestDataWithDiff(tSync);
						}
						// Stored only after the writes, so the next SYNC_PCS request sends the
						// server's jstime as its kstime.
						sp.edit().putLong("sync_time", tSync.getJstime()).apply();
					}
				}, R.string.sync_dialog_msg);

			}
		}
	}

	@Override
	public void requestDidFailed(String requestTag, Throwable t, int errorNo, String strMsg) {
		super.requestDidFailed(requestTag, t, errorNo, strMsg);
		// A failed request still ends in loadFinished, so the user lands on the home page with
		// whatever data is already stored.
		if ("syncRequest".equals(requestTag)) {
			this.showToastMessage("网络请求失败");
			this.loadFinished();
		}
	}

	/**
	 * @param tSync
	 */
	private void initTestDataWithDiff(final T_SYNC tSync) {
		// slide_cat
		if (null != tSync.getSlide_cat()) {
			// Changed-only sync: each list present in the reply is merged row by row by id through
			// saveSycnList, so rows absent from the reply stay as they were.
			saveSycnList(tSync.getSlide_cat());
		}
		// slide
		if (null != tSync.getSlide()) {
			saveSycnList(tSync.getSlide());
		}
		// terms
		if (null != tSync.getTerms()) {
			saveSycnList(tSync.getTerms());
		}
		// termsgl
		if (null != tSync.getTermsgl()) {
			saveSycnList(tSync.getTermsgl());
		}
		// posts
		if (null != tSync.getPosts() && !tSync.getPosts().isEmpty()) {
			for (Post post : tSync.getPosts()) {
				// smeta is a JSON string; when it parses, its thumb becomes the post's thumb and
				// its photo lists are stored under the post id.
				Smeta smeta = (Smeta) JsonTools.getCollFromJson(post.getSmeta(), Smeta.class);
				if (smeta != null) {
					// Old Photo and Photol rows of this post are removed first, so syncing the
					// same post again replaces its pictures instead of adding copies.
					CoreDB.deleteByWhere(Photo.class, " post_id=" + sqlValue(post.getId()));
					CoreDB.deleteByWhere(Photol.class, " post_id=" + sqlValue(post.getId()));
					// post
					post.setThumb(smeta.getThumb());
					// photo
					List<Photo> photos = smeta.getPhoto();
					if (null != photos && !photos.isEmpty()) {
						for (Photo photo : photos) {
							photo.setPost_id(post.getId());
							CoreDB.save(photo);
						}
					}
					// photol
					List<Photol> photols = smeta.getPhotol();
					if (null != photols && !photols.isEmpty()) {
						for (Photol photol : photols) {
							photol.setPost_id(post.getId());
							CoreDB.save(photol);
						}
					}
				}
				// The post is replaced by id even when smeta did not parse; then its old pictures
				// and thumb are left unchanged.
				CoreDB.replace(post, " id=" + sqlValue(post.getId()));
			}
		}

	}

	/**
	 * Full sync: for each list the reply carries, the whole table is emptied before the new rows
	 * go in. A null list leaves its table untouched, while a non-null empty list empties it; posts
	 * differ, since an empty posts list leaves posts and pictures untouched.
	 */
	private void initTestData(final T_SYNC tSync) {
		// slide_cat
		if (null != tSync.getSlide_cat()) {
			CoreDB.deleteAll(Slide_cat.class);
			saveSycnList(tSync.getSlide_cat());
			Log.d(TAG, "initTestDatagetSlide_cat");
		}
		// slide
		if (null != tSync.getSlide()) {
			CoreDB.deleteAll(Slide.class);
			saveSycnList(tSync.getSlide());
			Log.d(TAG, "initTestDatagetSlide");
		}
		// terms
		if (null != tSync.getTerms()) {
			CoreDB.deleteAll(Term.class);
			saveSycnList(tSync.getTerms());
			Log.d(TAG, "initTestDatagetTerms");
		}
		// termsgl
		if (null != tSync.getTermsgl()) {
			CoreDB.deleteAll(Termsgl.class);
			saveSycnList(tSync.getTermsgl());
			Log.d(TAG, "initTestDatagetTermsgl");
		}
		// posts
		if (null != tSync.getPosts() && !tSync.getPosts().isEmpty()) {
			// Pictures are cleared together with posts because they are rebuilt only from each
			// post's smeta.
			CoreDB.deleteAll(Photo.class);
			CoreDB.deleteAll(Photol.class);
			CoreDB.deleteAll(Post.class);
			for (Post post : tSync.getPosts()) {
				Smeta smeta = (Smeta) JsonTools.getCollFromJson(post.getSmeta(), Smeta.class);
				if (smeta != null) {
					// post
					post.setThumb(smeta.getThumb());
					// photo
					List<Photo> photos = smeta.getPhoto();
					if (null != photos && !photos.isEmpty()) {
						for (Photo photo : photos) {
							photo.setPost_id(post.getId());
							CoreDB.save(photo);
							Log.d(TAG, "initTestDataphoto");
						}
					}
					// photol
					List<Photol> photols = smeta.getPhotol();
					if (null != photols && !photols.isEmpty()) {
						for (Photol photol : photols) {
							photol.setPost_id(post.getId());
							CoreDB.save(photol);
							Log.d(TAG, "initTestDataphotol");
						}
					}
				}
				// A plain save is enough here because the Post table was emptied above.
				CoreDB.save(post);
			}
		}
	}

	/**
	 * Replaces each entity in the database by its id.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private <T> void saveSycnList(List<T> list) {
		// A null or empty list writes nothing; otherwise each element replaces the row with the
		// same id.
		if (null != list && !list.isEmpty()) {
			for (T t : list) {
				// The table info comes from each element's runtime class, so the id column is
				// found for whichever mapped entity the list holds.
				TableInfo table = TableInfo.get(t.getClass());
				@SuppressWarnings("static-access")
				Object id = table.getId().getValue(t);
				// Example: an id of 7 gives the condition id=7, and an id of it's gives
				// id='it''s'.
				CoreDB.replace(t, " id=" + sqlValue(id));
			}
		}
	}

	/**
	 * Formats a value as an SQL literal: numbers as they are, other values as quoted strings.
	 */
	private static String sqlValue(Object value) {
		// A null id gives id=null, which in SQL matches no row.
		if (value == null) {
			return "null";
		}
		if (value instanceof Number) {
			return String.valueOf(value);
		}
		// Doubling each single quote keeps a quote inside the value from ending the literal.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Default shared preferences, set in onCreate.
	 */
	SharedPreferences sp;

	/**
	 * Downloads the image of every Slide, Term, Post, Photo and Photol row whose imgState is null,
	 * counting pending loads in i. Each callback lowers i, and the one that brings it to 0 records
	 * imgLoadFinished and calls loadFinished. A completed or cancelled load sets imgState to 1 so
	 * the row is skipped on the next run; a failed load leaves it null.
	 */
	private void loadImages() {
		// show img

		netAvailable();
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		List<Slide> slidelist = CoreDB.findAllByWhere(Slide.class, " imgState is null ");
		PaiPaiLog.i(TAG, "1 i " + i);
		if (null != slidelist && !slidelist.isEmpty()) {
			// i is raised by the whole batch before any load of that batch starts.
			i += slidelist.size();
			PaiPaiLog.i(TAG, "2 i " + i);
			for (Slide slide : slidelist) {
				ImageLoader.getInstance().loadImage(slide.getSlide_pic(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mHandler.obtainMessage(new Random().nextInt(1000), imageUri);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						PaiPaiLog.i(TAG, "onLoadingFailed  ");
						sp.edit().putBoolean("imgLoadFinished", false).commit();// 下载失败
						// Whichever callback brings i to 0 decides the stored flag. Example: with
						// three loads where the first fails and the other two complete, i reaches
						// 0 on a completion, so imgLoadFinished ends true.
						i--;
						if (i == 0) {
							loadFinished();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						PaiPaiLog.i(TAG, "onLoadingComplete  ");
						// Marking the slide 1 and writing it back excludes it from the imgState is
						// null query next time.
						slide.setImgState("1");
						CoreDB.update(slide);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						PaiPaiLog.i(TAG, "onLoadingCancelled  ");
						slide.setImgState("1");
						CoreDB.update(slide);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}
				});
			}
		}
		PaiPaiLog.i(TAG, " 3 i " + i);

		// Terms load their img field, posts their thumb, and Photo and Photol rows their url, each
		// with the same counting as slides.
		List<Term> terms = CoreDB.findAllByWhere(Term.class, " imgState is null ");
		PaiPaiLog.i(TAG, " photos " + terms.toString());
		if (null != terms && !terms.isEmpty()) {
			i += terms.size();
			PaiPaiLog.i(TAG, " 4 i " + i);
			for (Term term : terms) {
				ImageLoader.getInstance().loadImage(term.getImg(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mHandler.obtainMessage(new Random().nextInt(1000), imageUri);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						PaiPaiLog.i(TAG, "onLoadingFailed  ");
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", false).commit();// 下载失败
							loadFinished();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						PaiPaiLog.i(TAG, "onLoadingComplete  ");
						term.setImgState("1");
						CoreDB.update(term);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						PaiPaiLog.i(TAG, "onLoadingCancelled  ");
						term.setImgState("1");
						CoreDB.update(term);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}
				});
			}
		}

		// Post thumbs were copied from smeta during the sync, so this batch loads the thumbs saved
		// by the latest sync.
		List<Post> postList = CoreDB.findAllByWhere(Post.class, " imgState is null ");
		PaiPaiLog.i(TAG, " photos " + postList.toString());
		if (null != postList && !postList.isEmpty()) {
			i += postList.size();
			PaiPaiLog.i(TAG, " 4 i " + i);
			for (Post post : postList) {
				ImageLoader.getInstance().loadImage(post.getThumb(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mHandler.obtainMessage(new Random().nextInt(1000), imageUri);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						PaiPaiLog.i(TAG, "onLoadingFailed  ");
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", false).commit();// 下载失败
							loadFinished();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						PaiPaiLog.i(TAG, "onLoadingComplete  ");
						post.setImgState("1");
						CoreDB.update(post);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						PaiPaiLog.i(TAG, "onLoadingCancelled  ");
						post.setImgState("1");
						CoreDB.update(post);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}
				});
			}

		}

		// Photo rows were saved per post with post_id set during the sync.
		List<Photo> photo = CoreDB.findAllByWhere(Photo.class, " imgState is null ");
		PaiPaiLog.i(TAG, " photos " + photo.toString());
		if (null != photo && !photo.isEmpty()) {
			i += photo.size();
			PaiPaiLog.i(TAG, " 4 i " + i);
			for (Photo p : photo) {
				ImageLoader.getInstance().loadImage(p.getUrl(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mHandler.obtainMessage(new Random().nextInt(1000), imageUri);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						PaiPaiLog.i(TAG, "onLoadingFailed  ");
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", false).commit();// 下载失败
							loadFinished();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						PaiPaiLog.i(TAG, "onLoadingComplete  ");
						p.setImgState("1");
						CoreDB.update(p);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						PaiPaiLog.i(TAG, "onLoadingCancelled  ");
						p.setImgState("1");
						CoreDB.update(p);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}
				});
			}

		}
		// Photol rows come from the same smeta as Photo rows and follow the same steps.
		List<Photol> photol = CoreDB.findAllByWhere(Photol.class, " imgState is null ");
		PaiPaiLog.i(TAG, " photos " + photol.toString());
		if (null != photol && !photol.isEmpty()) {
			i += photol.size();
			PaiPaiLog.i(TAG, " 4 i " + i);
			for (Photol p : photol) {
				ImageLoader.getInstance().loadImage(p.getUrl(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mHandler.obtainMessage(new Random().nextInt(1000), imageUri);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						PaiPaiLog.i(TAG, "onLoadingFailed  ");
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", false).commit();// 下载失败
							loadFinished();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						PaiPaiLog.i(TAG, "onLoadingComplete  ");
						p.setImgState("1");
						CoreDB.update(p);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						PaiPaiLog.i(TAG, "onLoadingCancelled  ");
						p.setImgState("1");
						CoreDB.update(p);
						i--;
						if (i == 0) {
							sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
							loadFinished();
						}
					}
				});
			}

		}
		PaiPaiLog.i(TAG, "5 i " + i);
		// When no row needed an image, i is still 0 and no callback will come, so the flag and the
		// finish are done here.
		if (i == 0) {
			sp.edit().putBoolean("imgLoadFinished", true).commit();// 下载完成
			loadFinished();
		}
	}

	/**
	 * Runs the task in the background; the dialog string id is not used.
	 */
	private void runAsyncWithDialog(final Runnable callback, int dialogStringId) {
		new ModalDialogAsyncTask(dialogStringId).execute(new Runnable[] { callback });
	}

	/**
	 * Runs the given tasks in the background, then loads images or finishes.
	 */
	private class ModalDialogAsyncTask extends AsyncTask<Runnable, Void, Void> {
		public ModalDialogAsyncTask(int dialogStringId) {
		}

		protected void onPreExecute() {

		}

		/**
		 * Runs each Runnable in order on a worker thread; an exception from one stops the rest.
		 */
		protected Void doInBackground(Runnable... args) {
			if (args != null) {
				try {
					for (int i = 0; i < args.length; i++) {
						args[i].run();
					}
				} finally {

				}
			}
			return null;
		}

		/**
		 * Back on the UI thread after the database writes, with a toast saying the update is done.
		 */
		protected void onPostExecute(Void result) {
			SyncActivity.this.showToastMessage("更新完数据库");
			if (load_type == 0) {
				loadImages();
			} else {
				loadFinished();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the dialog while paused but not finishing; onResume shows it again.
		if (!isFinishing() && (null != mProgressDialog) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When onCreate returned early the activity is already finishing, so the check skips the
		// dialog, which was never created.
		if (!isFinishing() && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 下载完成
	 */
	private void loadFinished() {
		// Reached from a failed request, from onPostExecute, or from the last image callback.
		if (!isFinishing() && (null != mProgressDialog) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		HomePageActivity.launch(this);
		this.finish();
	}

	/**
	 * Builds an indeterminate spinner that neither the back key nor an outside tap can dismiss,
	 * with its text taken from mDialogStringId.
	 */
	private ProgressDialog createProgressDialog() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMessage(getText(mDialogStringId));
		return dialog;
	}

	/**
	 * Created once in onCreate, then shown or hidden by onPause, onResume and loadFinished.
	 */
	ProgressDialog mProgressDialog;
	int mDialogStringId;

	Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			super.handleMessage(m);

		}
	};
	/**
	 * Count of image loads not yet finished, raised per batch in loadImages and lowered by each
	 * callback.
	 */
	int i = 0;

	/**
	 * Picks the full or changed-only path both in onCreate and in the background task; starts as
	 * SYNC_ALL.
	 */
	private int TYPE_SYNC = SYNC_ALL;

}
