/*
 * Collects a new support case and posts it, with optional attachments, to the support ticket
 * service. onCreate starts ClsStatusAsync to load the status choices, and onCreateView wires the
 * picker fields and buttons to onClick. Picking a file or taking a photo ends in onActivityResult,
 * which lists the path at once and starts ClsUploadAttachmentAsync to fill a matching slot in the
 * Base64 list. Submit validates the fields and waits until no slot is still empty. It then calls
 * callWebServiceForNewSupportTicket, which builds the parameter map and the attachment JSON for
 * NewTicketAsync. A success reply opens showCaseSavedDialog, which navigates back and triggers the
 * refresh.
 */
package com.sollatec.myposman.supportticket;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The form the support-ticket "+" button opens to raise a new case. The product is picked from
 * the products the filter service returned; its support mail ids become the To and CC of the
 * case. Subject, contact person and status are required, a description and attachments are
 * optional. The case is posted to the support ticket service like a reply (flag 0 for a new
 * case); on success the landing screen is asked to reload its cases.
 */
public class ClsFragNewSupportTicketForm extends Fragment implements View.OnClickListener,
        ClsAttachedFilesGridAdapter.OnCancelClickListener {

    /**
     * Told to reload the case lists once a case has been saved.
     */
    public interface RefreshSupportCasesListener {
        /**
         * Called from showCaseSavedDialog with the session's group id, 0 and the session's client
         * id; the shown code gives no other meaning to the int.
         */
        void refreshSupportCases(String str_groupId, int intValue, String str_clientId);
    }

    /**
     * onActivityResult tells the two launches apart by these codes, so they must differ: 100 for a
     * picked file, 101 for a camera photo.
     */
    final int CHOOSE_FILE_REQUESTCODE = 100, CAMERA_REQUEST = 101;

    /**
     * Created in onCreate; the service url, group id and client id are all read through it, so it
     * must exist before any request is built.
     */
    private SessionManager mSession;
    /**
     * Read once in onCreate under "sqlmurl"; both ClsStatusAsync and NewTicketAsync send their
     * requests to this base url.
     */
    private String str_SupportTicketUrl;
    /**
     * Empty when the no-arg constructor ran or null was passed, so the product dialog then shows
     * an empty list and its filter loop still runs.
     */
    private ArrayList<CaseFilterItems.ProductFilterDetails> arylst_products = new ArrayList<>();
    /**
     * Null after the no-arg constructor; showCaseSavedDialog checks for that before calling it.
     */
    private RefreshSupportCasesListener refreshSupportCasesListener;
    /**
     * The client's own mail id, sent as the sender of the case.
     */
    private String str_EmailId = "";

    /**
     * Assigned in onCreateView; the product and status fields are filled by their dialogs on click
     * rather than by typing.
     */
    private EditText edt_product, edt_mail_subj, edt_contact_person, edt_mail_instace_status, edt_mail_body;
    /**
     * Set only from the chosen product's mail ids, with null turned into ""; submit refuses an
     * empty To.
     */
    private TextView txt_to_mail, txt_cc_mail;
    private RecyclerView gv_mail_attach_files;
    /**
     * Holds whichever product or status dialog was opened last; its list's click listener and the
     * Cancel text dismiss it through this field.
     */
    private Dialog dialog_selection;

    /**
     * Null until a product is picked; submit checks it first, so callWebServiceForNewSupportTicket
     * can read its product code without a null check.
     */
    private CaseFilterItems.ProductFilterDetails selectedProduct;
    /**
     * Code of the chosen status, sent as StrLocSupportStatusCode, while the status field shows the
     * status's name.
     */
    private String str_instaceStatus;
    /**
     * Replaced by ClsStatusAsync only when a reply parses with status details; until then the
     * status dialog lists nothing.
     */
    private ArrayList<CaseFilterItems.StatusFilterDetails> arylst_StatusFilterDetails = new ArrayList<>();
    /**
     * Written when the camera is launched and read back in onActivityResult, since the photo lands
     * at this path rather than in the result intent.
     */
    private String pictureImagePath = "";
    /**
     * The paths shown in the attachment strip.
     */
    private ArrayList<ClsAttachedFiles> arylst_attched_files = new ArrayList<>();
    /**
     * Name and Base64 content of each attachment, in the same order as arylst_attched_files;
     * null while its encoding is still running.
     */
    private ArrayList<ClsAttachedFiles> arylst_send_attched_files = new ArrayList<>();
    /**
     * Rebuilt each time an attachment is added; because both lists start empty, onCancelClick and
     * the encoding task only run once it exists.
     */
    private ClsAttachedFilesGridAdapter AttachedFilesGridAdapter;

    /**
     * A null list or mail id keeps the empty defaults, so the filter loops and the request never
     * meet null here.
     */
    public ClsFragNewSupportTicketForm(ArrayList<CaseFilterItems.ProductFilterDetails> arylst_products,
                                       RefreshSupportCasesListener refreshSupportCasesListener, String str_EmailId) {
        if (arylst_products != null) {
            this.arylst_products = arylst_products;
        }
        this.refreshSupportCasesListener = refreshSupportCasesListener;
        if (str_EmailId != null) {
            this.str_EmailId = str_EmailId;
        }
    }

    /**
     * Used when the system recreates the fragment: no products are offered and no refresh follows
     * a save.
     */
    public ClsFragNewSupportTicketForm() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = new SessionManager(getActivity());
        // The url must be set before the status request on the next lines runs, since its
        // background step reads it.
        str_SupportTicketUrl = mSession.getOutletDetails("sqlmurl");
        // The statuses offered for a case, as the reply form loads them.
        HashMap<String, Object> request = new HashMap<>();
        request.put("StrClientId", mSession.getOutletDetails("clientid"));
        request.put("StrGroupId", mSession.getOutletDetails("groupid"));
        request.put("StrProductVersionCode", "0");
        request.put("StrLocStatusFlag", 1);
        // Asynchronous: if the status dialog is opened before the reply arrives, it shows the
        // still-empty list.
        new ClsStatusAsync().execute(request);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cls_frag_new_support_ticket_form, container, false);

        TextView txt_resto_name = view.findViewById(R.id.txt_resto_name);
        edt_product = view.findViewById(R.id.edt_product);
        txt_to_mail = view.findViewById(R.id.txt_to_mail);
        txt_cc_mail = view.findViewById(R.id.txt_cc_mail);
        edt_mail_subj = view.findViewById(R.id.edt_mail_subj);
        edt_contact_person = view.findViewById(R.id.edt_contact_person);
        edt_mail_instace_status = view.findViewById(R.id.edt_mail_instace_status);
        edt_mail_body = view.findViewById(R.id.edt_mail_body);
        gv_mail_attach_files = view.findViewById(R.id.gv_mail_attach_files);
        ImageView iv_mailattched = view.findViewById(R.id.iv_mailattched);
        ImageView iv_camera_browse = view.findViewById(R.id.iv_camera_browse);
        ImageView iv_submit = view.findViewById(R.id.iv_submit);

        // VectorDrawableCompat loads the vector icons the same way on platform versions without
        // native vector drawables.
        iv_mailattched.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_attach, null));
        iv_camera_browse.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_camera, null));
        iv_submit.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_send_button, null));

        // Without arguments the name view keeps its layout text; a bundle lacking RESTO_NAME
        // yields null, which setText shows as empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            txt_resto_name.setText(bundle.getString("RESTO_NAME"));
        }

        // The fragment is the one listener for these five views, and onClick tells them apart by
        // view id.
        edt_product.setOnClickListener(this);
        edt_mail_instace_status.setOnClickListener(this);
        iv_mailattched.setOnClickListener(this);
        iv_camera_browse.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edt_product) {
            showProductDialog();
        } else if (id == R.id.edt_mail_instace_status) {
            showInstanceStatusDialog();
        } else if (id == R.id.iv_mailattched) {
            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("*/*");
            startActivityForResult(chooseFile, CHOOSE_FILE_REQUESTCODE);
        } else if (id == R.id.iv_camera_browse) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A name from the current millisecond keeps each photo from overwriting an earlier one.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/" + Calendar.getInstance().getTimeInMillis() + ".png");
            // Kept before launching, because the camera reports only success or failure and the
            // path is needed again in onActivityResult.
            pictureImagePath = file.getAbsolutePath();
            // FileProvider turns the file into a content uri the camera app may write to; the
            // authority must match a provider declared for the app or this call throws.
            Uri outputFile = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFile);
            startActivityForResult(intent, CAMERA_REQUEST);
        } else if (id == R.id.iv_submit) {
            // Checked in order: product, subject, contact person, status. The first one missing
            // stops the send.
            if (selectedProduct == null) {
                edt_product.setError("Please select product");
                edt_product.requestFocus();
            } else if (txt_to_mail.getText().toString().trim().isEmpty()) {
                ClsCommons.showDialog(getActivity(), "No support mail id is set for this product.");
            } else if (edt_mail_subj.getText().toString().trim().isEmpty()) {
                edt_mail_subj.setError("Please Enter Subject");
                edt_mail_subj.requestFocus();
            } else if (edt_contact_person.getText().toString().trim().isEmpty()) {
                edt_contact_person.setError("Please Enter contact person name");
                edt_contact_person.requestFocus();
            } else if (edt_mail_instace_status.getText().toString().isEmpty()) {
                edt_mail_instace_status.setError("Please select status");
                edt_mail_instace_status.requestFocus();
            } else if (arylst_send_attched_files.contains(null)) {
                Toast.makeText(getActivity(), "Please wait, attachments are still being prepared", Toast.LENGTH_SHORT).show();
            } else {
                callWebServiceForNewSupportTicket();
            }
        }
    }

    /**
     * A searchable list of the products; choosing one fills the product field and puts its
     * support mail ids in To and CC.
     */
    private void showProductDialog() {
        // From Lollipop on, the dialog uses the Holo light dialog theme; older versions get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }
        dialog_selection.setContentView(R.layout.dialog_supportticket_sortbyproduct);
        // Sized before show so the window opens at its final size.
        sizeDialog(dialog_selection);
        dialog_selection.setTitle("Select Product");
        final EditText edt_searchItems = dialog_selection.findViewById(R.id.edt_search_items);
        final ListView list_byprod = dialog_selection.findViewById(R.id.list_byprod);
        TextView txt_sort = dialog_selection.findViewById(R.id.txt_sort);
        txt_sort.setText("Cancel");
        txt_sort.setOnClickListener(v -> dialog_selection.dismiss());

        // Starts with the full product list; the search watcher below swaps in a fresh adapter per
        // keystroke.
        list_byprod.setAdapter(new SpinnerDialogListAdapter(getActivity(), arylst_products, "Select Product"));
        edt_searchItems.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match on the product name; for example, typing "abc"
                // keeps a product named "XABCX". Empty text keeps every product whose name is not
                // null, and products with a null name never appear once filtering starts.
                ArrayList<CaseFilterItems.ProductFilterDetails> filtered = new ArrayList<>();
                for (CaseFilterItems.ProductFilterDetails product : arylst_products) {
                    if (product.getProductName() != null
                            && product.getProductName().toLowerCase().contains(s.toString().toLowerCase())) {
                        filtered.add(product);
                    }
                }
                list_byprod.setAdapter(new SpinnerDialogListAdapter(getActivity(), filtered, "Select Product"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list_byprod.setOnItemClickListener((parent, view, position, id) -> {
            // The product is read from the row's holder, since filtering changes the positions.
            SpinnerDialogListAdapter.ViewHolder holder = (SpinnerDialogListAdapter.ViewHolder) view.getTag();
            selectedProduct = holder.items;
            edt_product.setText(selectedProduct.getProductName());
            edt_product.setError(null);
            // A missing mail id becomes "", so the To check on submit catches a product with no
            // support address.
            txt_to_mail.setText(selectedProduct.getEmailId() == null ? "" : selectedProduct.getEmailId());
            txt_cc_mail.setText(selectedProduct.getCCEmailId() == null ? "" : selectedProduct.getCCEmailId());
            dialog_selection.dismiss();
        });
        dialog_selection.show();
    }

    /**
     * A searchable list of the case statuses; choosing one fills the status field and keeps its
     * code for the request.
     */
    private void showInstanceStatusDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }
        dialog_selection.setContentView(R.layout.searchable_dialog_supportticket);
        sizeDialog(dialog_selection);
        dialog_selection.setTitle("Select Status");
        EditText edt_searchItems = dialog_selection.findViewById(R.id.edt_search_items);
        final ListView lv_disp_items = dialog_selection.findViewById(R.id.lv_disp_items);
        // Shows the statuses as loaded at the moment the dialog opens; a later ClsStatusAsync
        // reply does not update an open dialog.
        lv_disp_items.setAdapter(new InstanceStatusListAdapter(getActivity(), arylst_StatusFilterDetails));
        edt_searchItems.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ArrayList<CaseFilterItems.StatusFilterDetails> filtered = new ArrayList<>();
                for (CaseFilterItems.StatusFilterDetails status : arylst_StatusFilterDetails) {
                    if (status.getSupportStatus() != null
                            && status.getSupportStatus().toLowerCase().contains(s.toString().toLowerCase())) {
                        filtered.add(status);
                    }
                }
                lv_disp_items.setAdapter(new InstanceStatusListAdapter(getActivity(), filtered));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // As with products, the status is read from the row's holder, because filtering changes
        // which status sits at a position.
        lv_disp_items.setOnItemClickListener((parent, view, position, id) -> {
            InstanceStatusListAdapter.InstanceStatusViewHolder holder = (InstanceStatusListAdapter.InstanceStatusViewHolder) view.getTag();
            edt_mail_instace_status.setText(holder.items.getSupportStatus());
            edt_mail_instace_status.setError(null);
            str_instaceStatus = holder.items.getSupportStatusCode();
            dialog_selection.dismiss();
        });
        dialog_selection.show();
    }

    /**
     * About 91 % of the screen's width and 83 % of its height, on a white background.
     */
    private void sizeDialog(Dialog dialog) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // copyFrom keeps the window's other attributes, so only width and height change.
        p.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics dispMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dispMetrics);
        // Dividing by 1.1 and 1.2 gives the sizes: a 1080 × 1920 display yields 981 × 1600 pixels,
        // after truncation to int.
        p.width = (int) (dispMetrics.widthPixels / 1.1);
        p.height = (int) (dispMetrics.heightPixels / 1.2);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCancelable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty unless a file passes every check; the block after the try adds an attachment
        // only when this is non-empty.
        String strFilePath = "";
        try {
            if (requestCode == CHOOSE_FILE_REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
                // May copy the content into the app's cache and return that copy's path; null
                // means the uri could not be read.
                String path = getPathFromUri(getActivity(), data.getData());
                if (path == null) {
                    Toast.makeText(getActivity(), "Cannot attach this file", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Whole megabytes, as the reply form counts them: 11 MB or more is refused.
                long mb = new File(path).length() / 1024 / 1024;
                // For example, 11,000,000 bytes gives 10742 KB and then 10, so it is accepted;
                // 11,534,336 bytes gives exactly 11 and is refused.
                if (mb > 10) {
                    Toast.makeText(getActivity(), "Cannot Attach file more than 10 Mb", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Strip entries hold full paths, so this compares paths ignoring case. Re-picking
                // content that was copied under the same display name yields the same cache path
                // and is refused here.
                for (ClsAttachedFiles attached : arylst_attched_files) {
                    if (attached.getFilename().equalsIgnoreCase(path)) {
                        Toast.makeText(getActivity(), "File already attached", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                strFilePath = path;
            } else if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                if (new File(pictureImagePath).exists()) {
                    strFilePath = pictureImagePath;
                }
            }
        } catch (Exception e) {
            // Each path is assigned only after all checks pass, so an exception leaves strFilePath
            // empty and nothing is added.
            e.printStackTrace();
        }
        if (!strFilePath.isEmpty()) {
            // Listed at once; the name and content to send are added when the encoding is done.
            arylst_attched_files.add(new ClsAttachedFiles(strFilePath));
            arylst_send_attched_files.add(null);
            // size() - 1 is the index of the row just added.
            new ClsUploadAttachmentAsync(strFilePath, arylst_attched_files.size() - 1).execute();
            gv_mail_attach_files.setVisibility(View.VISIBLE);
            // A new adapter over the same list is set for each addition, with a horizontal layout
            // manager for the strip.
            AttachedFilesGridAdapter = new ClsAttachedFilesGridAdapter(getActivity(), arylst_attched_files, this);
            gv_mail_attach_files.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            gv_mail_attach_files.setAdapter(AttachedFilesGridAdapter);
        }
    }

    @Override
    public void onCancelClick(int position, ClsAttachedFiles items) {
        try {
            // Removing from both lists at the same position keeps them parallel; if this row's
            // encoding is still running, its task later finds no row with its path and stops.
            arylst_attched_files.remove(position);
            if (position < arylst_send_attched_files.size()) {
                arylst_send_attched_files.remove(position);
            }
            // The strip is hidden once the last attachment is removed.
            gv_mail_attach_files.setVisibility(arylst_attched_files.isEmpty() ? View.GONE : View.VISIBLE);
            AttachedFilesGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a file and keeps its name and Base64 content for sending, at the same index as its row
     * in the attachment strip.
     */
    private class ClsUploadAttachmentAsync extends AsyncTask<Void, Void, ClsAttachedFiles> {
        private final String filePath;
        private final int index;

        ClsUploadAttachmentAsync(String filePath, int index) {
            this.filePath = filePath;
            this.index = index;
        }

        @Override
        protected ClsAttachedFiles doInBackground(Void... params) {
            try {
                File file = new File(filePath);
                // The buffer is sized from the file's length, and the loop keeps reading because
                // one read may return fewer bytes than asked.
                byte[] buffer = new byte[(int) file.length()];
                BufferedInputStream bs = new BufferedInputStream(new FileInputStream(file));
                int read = 0;
                while (read < buffer.length) {
                    int n = bs.read(buffer, read, buffer.length - read);
                    // A stream that ends early stops the loop; the rest of the buffer stays
                    // zero-filled.
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                bs.close();
                // The name sent is the part after the last "/", e.g. "/storage/x/photo.png" gives
                // "photo.png". Base64.DEFAULT breaks the text into lines.
                return new ClsAttachedFiles(filePath.substring(filePath.lastIndexOf("/") + 1),
                        Base64.encodeToString(buffer, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                // Null tells onPostExecute that reading or encoding failed.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ClsAttachedFiles attached) {
            // The row is looked up again by path because removals made since the task started can
            // shift positions.
            int pos = -1;
            for (int i = 0; i < arylst_attched_files.size(); i++) {
                if (arylst_attched_files.get(i).getFilename().equals(filePath)) {
                    pos = i;
                    break;
                }
            }
            if (pos < 0) {
                // Removed from the strip before its encoding was done.
                return;
            }
            // On failure both the strip row and its null slot are dropped together, keeping the
            // lists parallel.
            if (attached == null) {
                arylst_attched_files.remove(pos);
                arylst_send_attched_files.remove(pos);
                gv_mail_attach_files.setVisibility(arylst_attched_files.isEmpty() ? View.GONE : View.VISIBLE);
                AttachedFilesGridAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "Cannot attach this file", Toast.LENGTH_SHORT).show();
                return;
            }
            // Fills the slot that was held as null, which lets submit go ahead.
            arylst_send_attched_files.set(pos, attached);
            Toast.makeText(getActivity(), "File Attached Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the new case: the fields go as parameters and the attachments as the JSON body
     * {"Attachments":[{"FileName","FileData"}]}.
     */
    private void callWebServiceForNewSupportTicket() {
        // Group and client ids joined by a dot; for example, group "12" and client "345" give
        // "12.345".
        String strSubClientCode = String.format("%s.%s", mSession.getOutletDetails("groupid"), mSession.getOutletDetails("clientid"));
        // One timestamp in this pattern, taken once, serves as both the received time and the
        // planned start.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("IntLocFlag", 0);
        mMap.put("StrLocContctedTo", edt_contact_person.getText().toString());
        mMap.put("IntLocRegistrationCode", 0);
        mMap.put("StrLocDescription", "");
        mMap.put("DecLocSubClientcode", strSubClientCode);
        mMap.put("DecLocProductVersionCode", selectedProduct.getProductCode());
        mMap.put("StrLocReceivedBy", "");
        mMap.put("StrLocReceivedOn", df.format(cal.getTime()));
        mMap.put("DecLocTotalHours", 0);
        mMap.put("StrLocSupportModeCode", "2");
        mMap.put("StrLocSupportCategoryCode", "");
        mMap.put("StrLocSupportStatusCode", str_instaceStatus);
        mMap.put("StrLocSolutionProvided", "");
        mMap.put("StrLocRefrence", "");
        mMap.put("StrLcoRemark", "");
        mMap.put("IntLocAssignedTo", 0);
        mMap.put("IntLocModifiedBy", 0);
        mMap.put("StrLocSubject", edt_mail_subj.getText().toString());
        mMap.put("StrLocPlannedStartDate", df.format(cal.getTime()));
        mMap.put("DecLocPlannedHours", 0);
        mMap.put("StrLocChargeable", "N");
        mMap.put("IntLocSupportCriteriaCode", 0);
        mMap.put("StLocToId", txt_to_mail.getText().toString().trim());
        mMap.put("StrLocCCId", txt_cc_mail.getText().toString().trim());
        // The client's own mail id, or "" when none was given.
        mMap.put("StrLocFromId", str_EmailId);
        // Html.toHtml wraps the text in paragraph markup and turns newlines into <br>.
        mMap.put("StrLocMailDescription", Html.toHtml(new SpannableString(edt_mail_body.getText().toString())));

        JSONObject jsnObj_Attach = new JSONObject();
        JSONArray jay_Attachlst = new JSONArray();
        StringBuilder str_attachedFiles = new StringBuilder();
        try {
            // No slot is null here because submit waited for all encodings; the order matches the
            // attachment strip.
            for (ClsAttachedFiles attached : arylst_send_attched_files) {
                JSONObject jayValue_Attach = new JSONObject();
                jayValue_Attach.put("FileName", attached.getFilename());
                jayValue_Attach.put("FileData", attached.getEncriptedFile());
                jay_Attachlst.put(jayValue_Attach);
                // Names joined with commas, e.g. "a.png,b.pdf"; the string is empty when nothing
                // is attached.
                if (str_attachedFiles.length() > 0) {
                    str_attachedFiles.append(",");
                }
                str_attachedFiles.append(attached.getFilename());
            }
            // The Attachments key is present even with no files, holding an empty array.
            jsnObj_Attach.put("Attachments", jay_Attachlst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMap.put("StrLocFileName", str_attachedFiles.toString());

        // The attachment JSON travels in the task's constructor, and the parameter map as its
        // execute argument.
        new NewTicketAsync(jsnObj_Attach).execute(mMap);
    }

    public class NewTicketAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog dialog;
        JSONObject jsonObj;

        NewTicketAsync(JSONObject jObj) {
            jsonObj = jObj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touches outside the progress dialog don't close it, so it stays up until the reply
            // arrives.
            dialog = new ClsCustomProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            // The parameter map and the attachment JSON both go to PostObject; its string reply is
            // judged in onPostExecute.
            return ClsInvokeWS.PostObject(str_SupportTicketUrl, "SupportTicket/FunInsertUpdateSupportCase", jsonObj, hashMaps[0]);
        }

        @Override
        protected void onPostExecute(String mStatus) {
            super.onPostExecute(mStatus);
            // Dismissed before the isAdded check so the progress dialog never stays up after the
            // reply.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded()) {
                return;
            }
            // Checked in order: null or error text, the not-responding text, a reply shorter than
            // 3 characters (e.g. "[]"), and only then parsed as JSON.
            if (mStatus == null || mStatus.contains("An error has occurred.")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
            } else if (mStatus.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
            } else if (mStatus.length() < 3) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
            } else {
                try {
                    JSONObject jsnObj = new JSONObject(mStatus);
                    // StatusCode "0" means success; both outcomes show the server's Status text.
                    if (jsnObj.getString("StatusCode").equalsIgnoreCase("0")) {
                        showCaseSavedDialog(jsnObj.getString("Status"));
                    } else {
                        ClsCommons.showDialog(getActivity(), jsnObj.getString("Status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * OK goes back to the case lists and asks them to reload.
     */
    private void showCaseSavedDialog(String msg) {
        // Uses the same layout as the error dialogs; only the OK handler makes it a success
        // dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txt_errorMsg = dialog.findViewById(R.id.txt_errorMSG);
        Button btn_ok = dialog.findViewById(R.id.btn_ok_dialog);
        txt_errorMsg.setText(msg);
        // Not cancelable, so OK is the only way out, and the back navigation and refresh always
        // follow.
        dialog.setCancelable(false);
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                // Leaves the form through the home activity's back handling, then asks the landing
                // screen to reload its cases.
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                if (refreshSupportCasesListener != null) {
                    refreshSupportCasesListener.refreshSupportCases(mSession.getOutletDetails("groupid"), 0, mSession.getOutletDetails("clientid"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Showing a dialog on a missing or finishing activity can throw, so the dialog is just
        // dropped then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Loads the case statuses offered by the status dialog.
     */
    class ClsStatusAsync extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            // Sends the session ids with version code "0" and flag 1 to FunGetFilterDetails; only
            // the status details of the reply are used.
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, hashMaps[0], "SupportTicket/FunGetFilterDetails");
        }

        @Override
        protected void onPostExecute(String mStatus) {
            super.onPostExecute(mStatus);
            try {
                // Any failure reply leaves the status list as it was, without a message.
                if (mStatus == null || mStatus.length() < 3 || mStatus.equalsIgnoreCase("Server not responding...")
                        || mStatus.contains("An error has occurred.")) {
                    return;
                }
                // Gson reads the reply as UTF-8 into CaseFilterItems.
                CaseFilterItems items = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(mStatus.getBytes(StandardCharsets.UTF_8))),
                        new TypeToken<CaseFilterItems>() {
                        }.getType());
                // A reply without status details keeps the earlier list.
                if (items != null && items.getStatusFilterDetails() != null) {
                    arylst_StatusFilterDetails = items.getStatusFilterDetails();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The file-system path of a picked file. A file: uri gives its own path; a media or document
     * uri gives the path the provider reports (its _data column); otherwise the content is copied
     * into the app's cache under its display name and that copy's path is returned. Null when the
     * uri cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: uri already holds a path, so no provider is asked.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the _data column; many providers don't have it, in which case
            // the copy below is used.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    // The reported path is used only if the app can read it; otherwise the content
                    // is copied.
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Used as the copy's name when the provider reports no display name.
        String name = "attachment_" + System.currentTimeMillis();
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // Slashes become underscores so the name cannot point into a subdirectory of the
                // cache folder.
                name = cursor.getString(0).replace("/", "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File dir = new File(context.getCacheDir(), "attachments");
        // If the folder cannot be created, there is nowhere to copy to and null is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A copy with the same display name replaces the earlier one, because FileOutputStream
        // truncates an existing file.
        File copy = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop; the
            // try-with-resources closes both streams.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
