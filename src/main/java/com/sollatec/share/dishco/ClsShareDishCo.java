/*
 * Shows a picture and a text that another screen prepared, and lists the installed apps that
 * accept them. The arguments are read once. If the picture is missing or cannot be decoded,
 * strImagePath is cleared before funPriBuildShareIntent runs, so the intent type, the app query
 * and the later send all switch to plain text. lstShareApps is filled once from that query and
 * shared by the grid adapter and the click handler. A tap sends the same intent straight to the
 * chosen activity.
 */
package com.sollatec.share.dishco;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The share screen every Share button opens. Its arguments: "imagepath" (a picture the caller
 * saved under Pictures/"DishCo Share", may be missing), "shareMSG" (the text to send), "title"
 * (the screen header) and "FromOption" (the screen it was opened from). It shows the picture and
 * the text and lists the installed apps that take a shared picture; tapping one hands both to
 * that app.
 */
public class ClsShareDishCo extends Fragment {

    /**
     * Must match the authority of the FileProvider the app declares, or getUriForFile throws.
     */
    private static final String STR_PROVIDER_AUTHORITY = "com.sollatec.myposman.provider";

    private String strImagePath;
    private String strShareMSG;
    private final List<ResolveInfo> lstShareApps = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_share_dishco, container, false);
        TextView txt_share_title = rootView.findViewById(R.id.txt_share_title);
        ImageView iv_share_image = rootView.findViewById(R.id.iv_share_image);
        TextView txt_share_msg = rootView.findViewById(R.id.txt_share_msg);
        GridView grid_share_apps = rootView.findViewById(R.id.grid_share_apps);
        TextView txt_no_share_app = rootView.findViewById(R.id.txt_no_share_app);

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // No default, so a missing path stays null and the picture is skipped.
        strImagePath = args.getString("imagepath");
        strShareMSG = args.getString("shareMSG", "");
        txt_share_title.setText(args.getString("title", "Share"));

        if (strShareMSG == null || strShareMSG.isEmpty()) {
            txt_share_msg.setVisibility(View.GONE);
        } else {
            txt_share_msg.setText(strShareMSG);
        }

        // A missing or unreadable picture leaves only the text to share.
        Bitmap bitmap = null;
        if (strImagePath != null && new File(strImagePath).exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels: a 2000x1500 file
            // loads as 1000x750.
            opts.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(strImagePath, opts);
        }
        if (bitmap != null) {
            iv_share_image.setImageBitmap(bitmap);
        } else {
            // Clearing the path here, before the app query below, makes the intent plain text and
            // keeps EXTRA_STREAM out of the tap handler.
            strImagePath = null;
            iv_share_image.setVisibility(View.GONE);
        }

        PackageManager pm = requireActivity().getPackageManager();
        // The query uses the same intent a tap will send, so only apps that accept this content
        // type are listed.
        List<ResolveInfo> lstFound = pm.queryIntentActivities(funPriBuildShareIntent(), 0);
        if (lstFound != null) {
            lstShareApps.addAll(lstFound);
        }
        if (lstShareApps.isEmpty()) {
            txt_no_share_app.setVisibility(View.VISIBLE);
            grid_share_apps.setVisibility(View.GONE);
        } else {
            txt_no_share_app.setVisibility(View.GONE);
            grid_share_apps.setAdapter(new ClsShareAppAdapter(inflater, pm));
            // The position indexes lstShareApps, the same list the adapter draws from, so the
            // tapped cell and the chosen app always agree.
            grid_share_apps.setOnItemClickListener((parent, view, position, id) -> funPriShareWith(lstShareApps.get(position)));
        }
        return rootView;
    }

    /**
     * ACTION_SEND with the picture (when there is one) and the text.
     */
    private Intent funPriBuildShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is the only part of the intent that decides which apps match in the query.
        intent.setType(strImagePath != null ? "image/*" : "text/plain");
        if (strShareMSG != null && !strShareMSG.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, strShareMSG);
        }
        return intent;
    }

    private void funPriShareWith(ResolveInfo objApp) {
        try {
            Intent intent = funPriBuildShareIntent();
            if (strImagePath != null) {
                // A content URI replaces the raw file path so the receiving app can read the file
                // through the read grant added below. A file outside the provider's configured
                // paths throws here and ends in the error dialog.
                Uri uri = FileProvider.getUriForFile(requireContext(), STR_PROVIDER_AUTHORITY, new File(strImagePath));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Targeting the exact activity sends the share straight to the tapped app, with no
            // system chooser.
            intent.setClassName(objApp.activityInfo.packageName, objApp.activityInfo.name);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ClsCommons.showDialog(getActivity(), getString(R.string.error_something_went));
        }
    }

    /**
     * One cell per app: its icon and label.
     */
    private class ClsShareAppAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final PackageManager mPackageManager;

        ClsShareAppAdapter(LayoutInflater inflater, PackageManager pm) {
            mInflater = inflater;
            mPackageManager = pm;
        }

        @Override
        public int getCount() {
            return lstShareApps.size();
        }

        @Override
        public Object getItem(int position) {
            return lstShareApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but the icon and label views are looked up again on every
            // call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_share_app, parent, false);
            }
            ImageView iv_share_app_icon = convertView.findViewById(R.id.iv_share_app_icon);
            TextView txt_share_app_name = convertView.findViewById(R.id.txt_share_app_name);
            ResolveInfo objApp = lstShareApps.get(position);
            iv_share_app_icon.setImageDrawable(objApp.loadIcon(mPackageManager));
            txt_share_app_name.setText(objApp.loadLabel(mPackageManager));
            return convertView;
        }
    }
}
