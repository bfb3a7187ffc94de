package com.sollatec.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.justifiedtextview.JustifiedTextView;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

public class ClsEventDetailFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private JustifiedTextView txt_event_description;
	private TextView txt_event_name, txt_event_address, txt_event_website, txt_register_for_event;
	private ImageView imv_event_logo;
	/**
	 * Kept so onClick can check its registered flag and pass it on to the registration fragment.
	 */
	private ClsEventListFragmentItem item;
	private String strimageURL = "";
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Holds the website after scheme normalization; onClick opens exactly this string.
	 */
	private String strEventURL = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_event_details, container, false);
		initialization(view);
		return view;
	}

	private void initialization(View view) {
		mContext = getActivity();
		Bundle bundle = getArguments();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int mheight = dm.heightPixels;
		// The same placeholder drawable shows while loading, for an empty URI and on failure;
		// images are cached in memory and on disk, and RoundedBitmapDisplayer(1) rounds the
		// corners with a radius of 1 pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_hdpi).showImageForEmptyUri(R.drawable.no_image_hdpi).showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();

		// The arguments must carry this item under "event_details"; the same key is used when
		// passing it on to registration.
		item = (ClsEventListFragmentItem) bundle.getSerializable("event_details");
		strimageURL = item.getEventImage();
		String eventdescription = item.getEventDescription();
		String eventname = item.getEventName();
		strEventURL = item.getUrl();
		String eventaddress = item.getEventAddress();

		txt_register_for_event = (TextView) view.findViewById(R.id.txt_register_for_event);

		txt_event_description = (JustifiedTextView) view.findViewById(R.id.txt_event_description);
		txt_event_name = (TextView) view.findViewById(R.id.txt_event_name);
		txt_event_address = (TextView) view.findViewById(R.id.txt_event_address);
		txt_event_website = (TextView) view.findViewById(R.id.txt_event_website);
		imv_event_logo = (ImageView) view.findViewById(R.id.imv_event_logo);
		// The image height is half the screen height, so a 1920-pixel-tall screen gives a
		// 960-pixel image area.
		imv_event_logo.getLayoutParams().height = mheight / 2;

		txt_event_description.setText(eventdescription);
		txt_event_name.setText(eventname);
		// A TextView only scrolls its text as a marquee while it is selected, so this enables
		// scrolling for long names if the layout asks for marquee ellipsizing.
		txt_event_name.setSelected(true);
		if (!strEventURL.isEmpty() && !strEventURL.startsWith("https://")&&!strEventURL.startsWith("http://")) {
			strEventURL = "http://" + strEventURL;
		}
		txt_event_website.setText(strEventURL);
		txt_event_address.setText(eventaddress);
		funPriSetEventimage();
		txt_register_for_event.setOnClickListener(this);
		txt_event_website.setOnClickListener(this);
	}


	/**
	 * The image path is the container's URI, then a slash, then the event's image name, for
	 * example a container URI followed by "/banner.jpg".
	 */
	private void funPriSetEventimage() {
		try {
			String accountname = "YOUR_STORAGE_ACCOUNT_NAME";
			String accountkey = "YOUR_STORAGE_ACCOUNT_KEY";
			String containername = "fmstorage";
			String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;
			// Parsing and the container lookup sit inside the try, so a bad connection string only
			// logs and the image view keeps its layout content.
			CloudStorageAccount account = CloudStorageAccount.parse(storageConnectionString);

			CloudBlobClient serviceClient = account.createCloudBlobClient();

			// Container name must be lower case.
			CloudBlobContainer container = serviceClient.getContainerReference(containername);

			String imagePath = container.getUri().toString() + "/" + strimageURL;
			ImageLoader.getInstance().displayImage(imagePath, imv_event_logo, options, animateFirstListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txt_event_website:
				// An empty URL skips the intent; a URL with no activity to handle it throws, and
				// that exception is only logged.
				if (!strEventURL.isEmpty()) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(strEventURL));
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.txt_register_for_event:
				// The flag is trimmed and compared to "0" ignoring case; any other value,
				// including blanks, counts as already registered.
				if (item.getRegisteredFlag().trim().equalsIgnoreCase("0")) {
					ClsEventRegistrationFragment fragment = new ClsEventRegistrationFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("event_details", item);
					fragment.setArguments(bundle);
					try {
						// Navigation goes through the home activity's static accessor; if that
						// fails, the exception is only logged and the screen stays here.
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ClsCommons.showDialog(mContext, "You are already registered for this event.");
				}
				break;

			default:
				break;
		}
	}
}
