/*
 * Shows whether a restaurant takes cash and which credit cards it accepts, using the serialized
 * detail under "RestoDetail". onCreateView lays the card images out in horizontal rows inside
 * llCards. Each image is loaded from an app cache file named by the card's image path. When that
 * file is missing or will not decode, AsyncCallDownloadImages fetches the blob from Azure storage
 * into the cache and then sets the bitmap. getCacheFile keeps both the lookup and the download
 * target inside the cache directory.
 */
package com.sollatec.myposman.home;

import com.sollatec.myposman.global.ClsCommons;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSingleRestaurantDetail;
import com.sollatec.myposman.customclasses.CrediteCards;
import com.sollatec.myposman.keyutil.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsRestaurantPaymentFragment extends Fragment {

	Context mContext;
	TextView txt_cash_is_welcome;
	/**
	 * arrLLCards holds one horizontal LinearLayout per row and is sized once the card count is
	 * known.
	 */
	LinearLayout llCards,arrLLCards[];
	/**
	 * Reassigned for every card, so it holds only the most recent card's view; each download task
	 * is given its own ImageView reference.
	 */
	ImageView ivCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.view_payment, container, false);
		llCards = (LinearLayout) v.findViewById(R.id.ll_cards);
		TextView txtCardsAccepted = (TextView) v
				.findViewById(R.id.txt_cards_accepted);
		txt_cash_is_welcome = (TextView) v.findViewById(R.id.txt_cash_is_welcome);
		mContext = getActivity();

		Bundle mBundle = getArguments();
		ClsSingleRestaurantDetail restoDetail = (ClsSingleRestaurantDetail) mBundle
				.getSerializable("RestoDetail");

		// A getIsClubAccount value of 1 hides the cash text; any other value leaves it as the
		// layout sets it.
		if (restoDetail.getIsClubAccount() == 1)
			txt_cash_is_welcome.setVisibility(View.GONE);

		List<CrediteCards> arrLstCC = new ArrayList<CrediteCards>();
		arrLstCC = restoDetail.getCrediteCards();

		// An empty card list hides the heading but keeps its space, since INVISIBLE is used rather
		// than GONE.
		if (arrLstCC.size() <= 0)
			txtCardsAccepted.setVisibility(View.INVISIBLE);
		else if (arrLstCC.size() > 0) {
			txtCardsAccepted.setVisibility(View.VISIBLE);
			// One horizontal row per four cards
			if((arrLstCC.size() % 4)==0)
				arrLLCards=new LinearLayout[arrLstCC.size()/4];
			else
				arrLLCards=new LinearLayout[arrLstCC.size()/4+1];
				
			// The row count is the card count divided by four, rounded up: 4 cards give 1 row, 5
			// give 2 and 9 give 3. The first row is built before the loop because the list is
			// known to be non-empty here.
			arrLLCards[0] = new LinearLayout(mContext);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			arrLLCards[0].setLayoutParams(layoutParams1);
			arrLLCards[0].setOrientation(LinearLayout.HORIZONTAL);
			arrLLCards[0].setGravity(Gravity.CENTER_HORIZONTAL);
			llCards.addView(arrLLCards[0]);
			// count indexes the row that receives cards and only moves forward once a row is full.
			int count=0;
			for (int i = 0; i < arrLstCC.size(); i++) {

				ivCard = new ImageView(mContext);
				// Reading dimensions needs the fragment to be attached; when it is not, the image
				// keeps default layout params.
				if (isAdded()) {

					LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
							(int) getResources().getDimension(R.dimen.visa_card_ht_widgth),
							(int) getResources().getDimension(R.dimen.visa_card_ht_widgth));
					layoutParamsImage.setMargins(
							(int) getResources().getDimension(R.dimen.control_padding_8),
							0, 0, 0);
					ivCard.setLayoutParams(layoutParamsImage);
				}
				ivCard.setAdjustViewBounds(true);
				arrLLCards[count].addView(ivCard);

				// A null or empty image path leaves the ImageView blank and starts no download.
				if (arrLstCC.get(i).getCrediteCardsImage() != null
						&& !arrLstCC.get(i).getCrediteCardsImage().isEmpty()) {

					// A cached file that exists and decodes is used at once. One that exists but
					// fails to decode is downloaded again over itself, and a missing file is
					// downloaded too. A path resolving outside the cache gives null both here and
					// in the task, so no image appears.
					File file = getCacheFile(mContext.getCacheDir(), arrLstCC.get(i).getCrediteCardsImage());
					Bitmap bitmap;
					if (file != null && file.exists()) {
						bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath());

						if (bitmap != null)
							ivCard.setImageBitmap(bitmap);
						else {
							HashMap<String, Object> mHashMap = new HashMap<String, Object>();
							mHashMap.put("imagepath", arrLstCC.get(i).getCrediteCardsImage());
							mHashMap.put("image", ivCard);
							AsyncCallDownloadImages mDownloadImages = new AsyncCallDownloadImages();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								mDownloadImages
										.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
							else
								mDownloadImages.execute(mHashMap);
						}
					} else {

						HashMap<String, Object> mHashMap = new HashMap<String, Object>();
						mHashMap.put("imagepath", arrLstCC.get(i).getCrediteCardsImage());
						mHashMap.put("image", ivCard);
						AsyncCallDownloadImages mDownloadImages = new AsyncCallDownloadImages();
						mDownloadImages.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
					}
				}
				// A new row starts after every fourth card, but only when more cards follow. So 8
				// cards fill exactly two rows and no empty third row is added, which keeps count
				// below arrLLCards.length.
				if((i+1)%4==0 && (i+1)<arrLstCC.size()){
					count++;
					arrLLCards[count] = new LinearLayout(mContext);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					// Rows after the first get a top margin, but only while the fragment is
					// attached.
					if(isAdded())
						layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.control_margin_5), 0, 0);
					arrLLCards[count].setLayoutParams(layoutParams);
					arrLLCards[count].setOrientation(LinearLayout.HORIZONTAL);
					arrLLCards[count].setGravity(Gravity.CENTER_HORIZONTAL);
					llCards.addView(arrLLCards[count]);
				}
				
			}
		}

		return v;
	}

	/**
	 * Resolves name against cacheDir and returns the file only when its canonical path starts with
	 * the cache directory's canonical path plus a separator. A name like ../x resolves outside and
	 * returns null, as does an IOException while canonicalising. The trailing separator keeps a
	 * sibling directory such as cache2 from matching cache.
	 */
	private static File getCacheFile(File cacheDir, String name) {
		try {
			File file = new File(cacheDir, name);
			String base = cacheDir.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(base))
				return file;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Downloads one card image. doInBackground writes the blob to the cache file, and
	 * onPostExecute, on the UI thread, decodes that file into the ImageView. The two phases share
	 * the file and imgV fields, which are set in the background and read afterwards.
	 */
	class AsyncCallDownloadImages extends
			AsyncTask<HashMap<String, Object>, Void, Void> {
		File file = null;
		ImageView imgV;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(final HashMap<String, Object>... params) {
			// Parameters arrive as a map with "image" (the target ImageView) and "imagepath"; only
			// the first map is read.
			imgV = (ImageView) params[0].get("image");
			final String imagePath = (String) params[0].get("imagepath");

			try {
				// Retrieve storage account from connection-string.
				CloudStorageAccount storageAccount = CloudStorageAccount
						.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

				// Create the blob client.
				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

				// Retrieve reference to the container.
				CloudBlobContainer container = blobClient
						.getContainerReference("fmstorage");

				container.createIfNotExists();
				// The same image path names both the block blob and the cache file, so a later
				// onCreateView finds the download under that path.
				CloudBlob blob = container.getBlockBlobReference(imagePath);

				file = getCacheFile(mContext.getCacheDir(), imagePath);

				// With no valid cache file nothing is downloaded. try-with-resources closes the
				// stream even when the download throws; a partly written file then fails to decode
				// and is fetched again next time.
				if (file != null)
					try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

			} catch (InvalidKeyException e) {
				// Errors are printed and the task still completes, so onPostExecute runs and
				// decodes whatever file exists.
				Utility.printException(e);
				e.printStackTrace();
			} catch (URISyntaxException e) {
				Utility.printException(e);
				e.printStackTrace();
			} catch (StorageException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			Bitmap bitmap;int scaledHeight=0;
			try {
			// On the UI thread, a null file or a file that will not decode leaves the ImageView
			// unchanged, and an OutOfMemoryError from decoding is caught so a large image does not
			// crash the screen.
			if (file != null) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				
					if (imgV != null && bitmap != null) {
						scaledHeight =(imgV.getLayoutParams().width
								* bitmap.getHeight()) / bitmap.getWidth();
						imgV.setImageBitmap(bitmap);
					}
				
			}
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
		}
	}
}
