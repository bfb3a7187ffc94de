/*
 * Shows a list of pending articles one per page in a ViewPager and lets the user approve, reject,
 * play or share each one. instantiateItem inflates a page from the backing list and passes its
 * views to funPrisetupItems, which picks a YouTube thumbnail, a feed image or no image and
 * attaches the click handlers. Rejecting posts a form map through ClsRemoveArticleAsyncTAsk to the
 * articles web service and, on a "Success" message, asks the owning fragment to refresh its list.
 * Sharing renders a details layout plus its footer into one JPEG under the public Pictures
 * directory, retrying while a counter shared by all capture tasks stays below three, then opens a
 * share fragment with the file path.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishcodiaries.ClsApproveArticleFragment;
import com.sollatec.myposman.dishcodiaries.ClsArticalApprovedListener;
import com.sollatec.myposman.dishcodiaries.ClsPendingArticlesFragment;
import com.sollatec.myposman.dishcodiaries.ClsYoutubePlyerActivity;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.share.dishco.ClsShareDishCo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ClsPendingArticlesFragmentPagerAdapter extends PagerAdapter {

	/**
	 * Backing list read on every page build and at click time. The adapter keeps the caller's list
	 * object itself, so changes the owning fragment makes appear once notifyDataSetChanged runs.
	 */
	private ArrayList<ClsPendingArticlesFragmentItem> arylst_pending_articles;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Pixel height given by the caller; each page's image is set to a third of it by integer
	 * division, so 1000 gives 333.
	 */
	private int height = 0;
	private ClsPendingArticlesFragment clspendingArtical;
	/**
	 * Assigned the owning fragment only after a successful rejection, just before funPubUpdateList
	 * is called on it.
	 */
	private ClsArticalApprovedListener interfacePendingArtical;
	private SessionManager mSession;
	/**
	 * Written by a capture task on its background thread and read in onPostExecute to pass the
	 * saved JPEG path to the share fragment.
	 */
	private String imagePath = "";
	private DisplayImageOptions options;
	/**
	 * Failed capture attempts across every capture task of this adapter. A failure adds one, a
	 * success sets it to 3, and a retry starts only while it is below 3.
	 */
	int bitmpCreationCount = 0;

	public ClsPendingArticlesFragmentPagerAdapter(Context context,
			ArrayList<ClsPendingArticlesFragmentItem> arylst_pending_articles,
			int height, ClsPendingArticlesFragment clspendingArtical) {

		this.arylst_pending_articles = arylst_pending_articles;
		this.mContext = context;
		this.clspendingArtical = clspendingArtical;
		this.mSession = new SessionManager(context);

		// The same placeholder covers the loading, empty-URI and failure states. Images are cached
		// in memory and on disk, and RoundedBitmapDisplayer(1) rounds corners with a 1-pixel
		// radius.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image_hdpi)
				.showImageForEmptyUri(R.drawable.no_image_hdpi)
				.showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();

		this.height = height;

	}

	/**
	 * Sends a request to reject the article with the given id
	 */
	public void funPubDeleteList(String IntLocarticlesId) {

		try {

			// All values are strings and form the request body. A rejection is IsApproved "0" with
			// IsRejected "1" and an empty city list, approved by the session's UserId.
			HashMap<String, Object> hashobj = new HashMap<String, Object>();

			hashobj.put("IntLocArticleId", IntLocarticlesId);
			hashobj.put("IntLocIsApproved", "0");
			hashobj.put("IntLocApprovedBy", mSession.getDetails("UserId"));
			hashobj.put("StrLocCities", "");
			hashobj.put("IntLocVisibleIn", "0");
			hashobj.put("IntLocIsRejected", "1");

			// The "0" put into IntLocVisibleIn above is always replaced here: "2" when
			// mSession.iSResto() is true, otherwise "1".
			if (mSession.iSResto()) {
				hashobj.put("IntLocVisibleIn", "2");
			} else {
				hashobj.put("IntLocVisibleIn", "1");
			}

			// From Honeycomb on, THREAD_POOL_EXECUTOR lets the request run alongside other
			// AsyncTasks instead of waiting on the serial default executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ClsRemoveArticleAsyncTAsk()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								hashobj);
			} else {
				new ClsRemoveArticleAsyncTAsk().execute(hashobj);
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	public int getCount() {
		return arylst_pending_articles.size();

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView txt_pending_articles_name, showmore_in_description, txt_approve_pending_article, txt_reject_pending_article;
		TextView txt_pending_articles_description;
		LinearLayout ll_rest_details;
		RelativeLayout rl_footer;
		ImageView iv_play, iv_share;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View itemView = inflater.inflate(
				R.layout.row_pending_articles_viewpager, container, false);

		txt_pending_articles_name = (TextView) itemView
				.findViewById(R.id.txt_pending_articles_name);
		txt_pending_articles_description = (TextView) itemView
				.findViewById(R.id.txt_pending_articles_description);
		showmore_in_description = (TextView) itemView
				.findViewById(R.id.txt_pending_articles_show_more);
		txt_approve_pending_article = (TextView) itemView
				.findViewById(R.id.txt_approve_pending_article);
		txt_reject_pending_article = (TextView) itemView
				.findViewById(R.id.txt_reject_article);
		ImageView iv_pending_article = (ImageView) itemView
				.findViewById(R.id.iv_pending_article);

		// Sets the image height before the first layout pass so the page is measured with it.
		iv_pending_article.getLayoutParams().height = (height / 3);

		iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
		ll_rest_details = (LinearLayout) itemView
				.findViewById(R.id.ll_rest_details);
		iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
		rl_footer = (RelativeLayout) itemView.findViewById(R.id.rl_footer);
		TextView txt_articles_date = (TextView) itemView
				.findViewById(R.id.txt_articles_date);

		txt_pending_articles_name.setText(arylst_pending_articles.get(position)
				.getTitle());
		// Each carriage return is replaced with the platform line separator, so a CR-LF pair turns
		// into two line breaks.
		txt_pending_articles_description.setText(arylst_pending_articles.get(
				position).getDescription().replaceAll("\r", System.getProperty("line.separator")));
		txt_articles_date.setText(arylst_pending_articles.get(position)
				.getPublishDate());

		// The page is added before setup and returned as the key object; isViewFromObject relies
		// on that object being the view itself.
		container.addView(itemView);

		funPrisetupItems(position, showmore_in_description, iv_pending_article,
				txt_approve_pending_article, txt_reject_pending_article,
				txt_pending_articles_description, 
				iv_play);
		return itemView;
	}

	/**
	 * The object here is the page view returned by instantiateItem, removed from the pager when
	 * the page leaves the kept range.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView((LinearLayout) object);
	}

	/**
	 * Loads the article image or video thumbnail and wires the play,
	 * reject and approve actions of one page.
	 */
	private void funPrisetupItems(final int position,
			TextView showmore_in_description,
			final ImageView iv_pending_article,
			TextView txt_approve_pending_article,
			final TextView txt_reject_pending_article,
			TextView txt_pending_articles_description,
			 ImageView iv_play) {

		// Video branch: the link contains "http" in any letter case and is longer than three
		// characters once trimmed. The description is hidden, the play icon shown, and the
		// thumbnail is YouTube's 0.jpg for the extracted id.
		if (arylst_pending_articles.get(position).getVideoLink().toLowerCase()
				.contains("http")
				&& (arylst_pending_articles.get(position).getVideoLink().trim())
						.length() > 3) {

			txt_pending_articles_description.setVisibility(View.GONE);
			iv_play.setVisibility(View.VISIBLE);
			String imgThumbUrl = "https://img.youtube.com/vi/"
					+ getYoutubeVideoId((arylst_pending_articles.get(position)
							.getVideoLink().trim())) + "/0.jpg";

			ImageLoader.getInstance().displayImage(imgThumbUrl,
					iv_pending_article, options, null);

		} else if (arylst_pending_articles.get(position).getFeedImage() != null
				&& !arylst_pending_articles.get(position).getFeedImage()
						.isEmpty()) {
			// Used only when the feed image is non-null and non-empty; ClsCommons.loadImage does
			// the loading.
			ClsCommons.loadImage(arylst_pending_articles
					.get(position).getFeedImage(), iv_pending_article);

		} else {
			// With neither a video link nor a feed image the picture area collapses completely.
			iv_pending_article.setVisibility(View.GONE);
		}

		// The link is read again at click time and trimmed before being handed to the player
		// activity under "youtubeurl".
		iv_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					Intent i = new Intent(mContext,
							ClsYoutubePlyerActivity.class);

					i.putExtra("youtubeurl", arylst_pending_articles
							.get(position).getVideoLink().trim());
					mContext.startActivity(i);

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

		final HashMap<String, Object> hashobj = new HashMap<String, Object>();
		txt_reject_pending_article.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// Confirmation dialog built from the settings layout with its header and
					// divider hidden, so only the message and two buttons show.
					final Dialog dialog = new Dialog(mContext,
							R.style.Theme_Dialog_Having_yellow_Background_Area);
					dialog.setContentView(R.layout.settings_dialog);

					TextView tv_headerDialog = (TextView) dialog
							.findViewById(R.id.tv_headerDialog);
					TextView tv_msgDialog = (TextView) dialog
							.findViewById(R.id.tv_msgDialog);
					Button btn_positive_dialog = (Button) dialog
							.findViewById(R.id.btn_positive_dialog);
					Button btn_negative_dialog = (Button) dialog
							.findViewById(R.id.btn_negative_dialog);
					View view_dialog_divider = (View) dialog
							.findViewById(R.id.view_dialog_divider);
					tv_headerDialog.setVisibility(View.GONE);
					view_dialog_divider.setVisibility(View.GONE);
					tv_msgDialog
							.setText(mContext.getResources().getString(
									R.string.dialoge_reject_article));
					btn_positive_dialog
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Sends the rejection for this page's feed id and closes the
									// dialog at once. The list refresh happens later, in the
									// task's onPostExecute.
									funPubDeleteList(arylst_pending_articles
											.get(position).getFeedId());
									dialog.dismiss();

								}
							});

					btn_negative_dialog
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		
		
	txt_approve_pending_article.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				try {
					// Approval makes no service call here. It opens ClsApproveArticleFragment with
					// the feed id under "articleid" and gives it the pending fragment through the
					// constructor.
					ClsApproveArticleFragment approvefragment = new ClsApproveArticleFragment(
							clspendingArtical);
					Bundle bundle = new Bundle();
					bundle.putString("articleid",
							arylst_pending_articles.get(position).getFeedId());
					approvefragment.setArguments(bundle);
					ClsRestaurantHomeActivity.getMainActivity()
							.funPub_changeNavigationContentFragment(
									approvefragment);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Makes the share icon start a capture of the details layout and footer on a background task,
	 * using the thread pool from Honeycomb on.
	 */
	private void SetUpShare(final LinearLayout ll_rest_details,
			final RelativeLayout rl_footer, ImageView iv_share,
			final int position) {

		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new ClsCaptureScreenShotAsynTask(ll_rest_details,
								rl_footer).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						new ClsCaptureScreenShotAsynTask(ll_rest_details,
								rl_footer).execute(new Void[0]);

					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Runs one update request, with a progress dialog shown from before the call until the result
	 * has been handled.
	 */
	class ClsRemoveArticleAsyncTAsk extends
			AsyncTask<HashMap<String, Object>, Void, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = ClsCustomProgressDialog
					.ctor(ClsPendingArticlesFragmentPagerAdapter.this.mContext);
			dialog.show();

		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {

			// Only the first map is sent; the raw response text is returned for onPostExecute to
			// classify.
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0],
					"UpdateArticles/FunPubUpdateArcticles");

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Checked in order: an exact "Server not responding..." ignoring case, then any text
			// containing "An error has occurred.", then text of three or more characters parsed as
			// JSON. Empty or shorter results get the validation dialog.
			if (result.equalsIgnoreCase("Server not responding...")) {

				ClsCommons
						.showDialog(ClsPendingArticlesFragmentPagerAdapter.this.mContext,
								mContext.getString(R.string.server_not_responding));

			} else if (result.contains("An error has occurred.")) {

				ClsCommons
						.showDialog(ClsPendingArticlesFragmentPagerAdapter.this.mContext,
								mContext.getString(R.string.an_error_has_occurred));

			} else if (!result.isEmpty() && result.length() >= 3) {

				try {

					JSONObject jsonObject = new JSONObject(result);
					String strMessage = jsonObject.getString("Message");
					// On success the fragment reloads its list first, then notifyDataSetChanged
					// makes the pager rebuild its pages.
					if (strMessage.equalsIgnoreCase("Success")) {

						interfacePendingArtical = null;
						if (clspendingArtical != null) {
							interfacePendingArtical = clspendingArtical;
							if (interfacePendingArtical != null) {
								interfacePendingArtical.funPubUpdateList();
								notifyDataSetChanged();
							}
						}
					} else {

						ClsCommons
								.showDialog(ClsPendingArticlesFragmentPagerAdapter.this.mContext,
										mContext.getString(R.string.error_occurred_validation_server));

					}
				} catch (Exception e) {

					// If the JSON does not parse or has no "Message", the exception is only
					// printed and no dialog is shown.
					e.printStackTrace();
				}

			} else {
				ClsCommons
						.showDialog(ClsPendingArticlesFragmentPagerAdapter.this.mContext,
								mContext.getString(R.string.error_occurred_validation_1));

			}
			// Runs after every branch, including a caught parse exception, so the progress dialog
			// always closes.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	}

	/**
	 * @Description: capturing static bitmap of particular View
	 * @returnType: AsyncTask<Void, Void, String>
	 */

	class ClsCaptureScreenShotAsynTask extends
			AsyncTask<Void, Void, String> {
		/**
		 * Each task, including each retry, creates and shows its own progress dialog.
		 */
		private ProgressDialog dialog;
		private LinearLayout ll_rest_details;
		private RelativeLayout rl_footer;

		public ClsCaptureScreenShotAsynTask(LinearLayout ll_rest_details,
				RelativeLayout rl_footer) {
			this.ll_rest_details = ll_rest_details;
			this.rl_footer = rl_footer;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = ClsCustomProgressDialog
					.ctor(ClsPendingArticlesFragmentPagerAdapter.this.mContext);
			dialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			// Stays "failure" unless saveBitMap returns a file. An exception thrown inside, such
			// as a zero-size view, also yields "failure" but leaves the counter unchanged.
			String strStatus = "failure";
			try {
				File ff = saveBitMap(ClsPendingArticlesFragmentPagerAdapter.this.mContext,
						ll_rest_details, rl_footer);
				if (ff != null) {

					imagePath = ff.getAbsolutePath();
					Log.i("TAG", "Drawing saved to the gallery!");
					strStatus = "success";
					// Setting the counter to 3 rather than resetting it blocks retries after this
					// success.
					bitmpCreationCount = 3;
				} else {
					Log.i("TAG", "Oops! Image could not be saved.");
					bitmpCreationCount++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strStatus;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// The dialog is closed before the share fragment replaces the current content, with
			// the image path, an empty message and fixed title and source strings.
			if (result.equalsIgnoreCase("success")) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					ClsShareDishCo objShareDishCo = new ClsShareDishCo();
					Bundle mBundle = new Bundle();
					mBundle.putString("imagepath", imagePath);
					mBundle.putString("shareMSG", "");
					mBundle.putString("title", "Share");
					mBundle.putString("FromOption", "DishCo Diary");
					objShareDishCo.setArguments(mBundle);
					ClsRestaurantHomeActivity.getMainActivity()
							.funPub_changeNavigationContentFragment(
									objShareDishCo);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				// Retries with the same views while the counter is below 3. Starting from 0,
				// failures bring it to 1 and 2 with retries, and the third failure shows the error
				// dialog.
				if (bitmpCreationCount < 3) {
					try {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new ClsCaptureScreenShotAsynTask(ll_rest_details,
									rl_footer).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
						} else {
							new ClsCaptureScreenShotAsynTask(ll_rest_details,
									rl_footer).execute(new Void[0]);

						}
					} catch (Exception e) {

						e.printStackTrace();
					}

				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}

					ClsCommons
							.showDialog(ClsPendingArticlesFragmentPagerAdapter.this.mContext,
									ClsPendingArticlesFragmentPagerAdapter.this.mContext
											.getString(R.string.error_something_went));

				}
			}

		}

	};

	// Method to save an bitmap to a file
	private File saveBitMap(Context context, View drawView,
			RelativeLayout rl_footer) {
		// Returns null only when the folder under the shared Pictures directory is missing and
		// mkdirs cannot create it.
		File pictureFileDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"DishCo Share");
		if (!pictureFileDir.exists()
				&& !pictureFileDir.mkdirs()) {

			Log.i("ATG", "Can't create directory to save the image");
			return null;
		}
		// Names the file after the current time in milliseconds, so captures made in different
		// milliseconds never overwrite each other.
		String filename = pictureFileDir.getPath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		File picfile = new File(filename);
		// The content view is drawn first, then the footer is stacked beneath it.
		Bitmap bitmap = getBitmapFromView(drawView);
		bitmap = ProcessingBitmap(bitmap, rl_footer);
		try {
			// Any result taller than 2500 pixels is scaled to exactly 500 by 2500 whatever its
			// original width.
			if (bitmap.getHeight() > 2500) {
				int w = 500;
				bitmap = Bitmap.createScaledBitmap(bitmap, w,
						2500, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// JPEG quality is 40. On an IOException only a log entry is written and the File is still
		// returned, so the caller counts it as saved.
		try {
			picfile.createNewFile();
			FileOutputStream oStream = new FileOutputStream(picfile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, oStream);
			oStream.flush();
			oStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("TAG", "There was an issue saving the image.");
		}
		return picfile;
	}

	/**
	 * The view must already be laid out: createBitmap throws for a zero width or height, and that
	 * exception reaches the caller.
	 */
	private Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap
				.createBitmap(view.getWidth(), view.getHeight(),
						Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		} else {
			// does not have background drawable, then draw white background on
			// the canvas
			canvas.drawColor(Color.WHITE);
		}
		// capture the view's content

		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * The merged bitmap takes the footer's width and the two heights added together, so a 720x1000
	 * content image with a 720x120 footer gives 720x1120. On any exception the content bitmap is
	 * returned unchanged.
	 */
	private Bitmap ProcessingBitmap(Bitmap screenBitmap,
			RelativeLayout rl_footer) {
		try {
			rl_footer.setDrawingCacheEnabled(true);
			rl_footer.buildDrawingCache();

			Bitmap footerBitmap = rl_footer.getDrawingCache();
			int width = footerBitmap.getWidth();
			// Falls back to ARGB_8888 when the content bitmap reports no config.
			Bitmap.Config cf = screenBitmap.getConfig();
			if (cf == null) {
				cf = Bitmap.Config.ARGB_8888;
			}
			Bitmap mergedBitmap = Bitmap.createBitmap(width,
					screenBitmap.getHeight() + footerBitmap.getHeight(), cf);
			Canvas canvas = new Canvas(mergedBitmap);
			canvas.drawBitmap(screenBitmap, 0f, 0f, null);
			canvas.drawBitmap(footerBitmap, 0f, screenBitmap.getHeight(), null);
			return mergedBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenBitmap;
	}

	/**
	 * @Description: extracts the 11 character YouTube video id from a URL, or
	 *               an empty string if none is found
	 * @returnType: String
	 */
	public String getYoutubeVideoId(String youtubeUrl) {

		if (youtubeUrl != null && youtubeUrl.trim().length() > 0
				&& youtubeUrl.startsWith("http")) {
			String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			Pattern compiledPattern = Pattern.compile(pattern,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = compiledPattern.matcher(youtubeUrl);
			if (matcher.matches()) {
				String videoId = matcher.group(7);
				// An id of any length other than 11, or a URL that does not match, yields the
				// empty string.
				if (videoId != null && videoId.length() == 11) {
					return videoId;
				}
			}
		}
		return "";
	}

}
