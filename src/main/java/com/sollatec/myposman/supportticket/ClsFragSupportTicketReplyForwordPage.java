/*
 * Composes a reply, reply-all or forward for an existing support case and posts it to the
 * support-ticket service. Caller arguments prefill the recipients, subject and quoted body, and
 * onCreate starts loading the status list. Dialogs search To and CC addresses through a server
 * lookup, and files that are picked or photographed are Base64-encoded on background tasks.
 * selected_To and selected_CC hold the chosen addresses, arylst_attched_files holds the shown
 * attachments by full path, and arylst_send_attched_files with map_send_by_path holds their
 * encoded form. On send, onClick checks the fields in order and waits until every shown attachment
 * is encoded, then callWebServiceForNewUpdateSupportTicket builds the request that
 * NewUpdateTicketAsync posts.
 */
package com.sollatec.myposman.supportticket;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * Acts as the cancel callback for the attachment grid and for both chip lists of selected
 * addresses, so a tap on a chip's cancel control comes back here and the fragment updates its own
 * shared lists.
 */
public class ClsFragSupportTicketReplyForwordPage extends Fragment
        implements View.OnClickListener, ClsAttachedFilesGridAdapter.OnCancelClickListener,
        SelectedMailsListAdapter.OnMailCancelItemClickListener, SelectedCCListAdapter.OnCCMailCancelItemClickListener {
    /**
     * Two managers are kept because a LinearLayoutManager can be attached to only one RecyclerView
     * at a time; one serves the To chips and the other the attachment grid.
     */
    LinearLayoutManager horizontalLayoutManagaer, CCAndTOhorizontalLayoutManagaer;
    SessionManager mSession;
    ImageView iv_mail_camera_browse, iv_mailattched, iv_submit, iv_to_mail_search, iv_cc_mail_search;
    /**
     * Both codes are passed to startActivityForResult and switched on in onActivityResult; they
     * only need to differ from each other.
     */
    final int CHOOSE_FILE_REQUESTCODE = 100, CAMERA_REQUEST = 101;
    private RecyclerView gv_mail_attach_files;
    /**
     * Each entry is built from a full file path, and getFilename returns that path; the duplicate
     * check and the match against finished encode tasks both compare against it.
     */
    private ArrayList<ClsAttachedFiles> arylst_attched_files;
    private ClsAttachedFilesGridAdapter AttachedFilesGridAdapter;
    EditText edt_mail_subj, edt_mail_body, edt_contact_person, edt_mail_instace_status;
    private TextView txt_hint_tomail;
    TextView txt_titl;
    private TextView txt_hint_CCmail;
    private String str_SupportTicketUrl;
    /**
     * Set just before the camera is launched and read back when its result arrives. It holds only
     * the latest capture, so a second launch before a result replaces the path.
     */
    private String pictureImagePath = "";
    private String str_emailProdCode, str_emailOption, str_CaseCode, str_versionCode;
    private ListView list_emails;
    private Dialog dialog_selection;
    /**
     * Chosen To addresses, shared by reference with the chip adapter and the search-list adapters,
     * which see changes once notifyDataSetChanged is called.
     */
    public ArrayList<ClsEmailItems.EmailIds> selected_To = new ArrayList<>();
    /**
     * Chosen CC addresses, shared in the same way with the CC chip adapter and the CC search-list
     * adapter.
     */
    public ArrayList<ClsEmailItems.EmailIds> selected_CC = new ArrayList<>();
    private RecyclerView list_CCmails, list_tomails;
    /**
     * Shared by the To and CC dialogs; it is cleared and refilled on every keystroke once the
     * query is longer than three characters.
     */
    public ArrayList<ClsEmailItems.EmailIds> arylst_temp_searchEmails = new ArrayList<>();
    /**
     * Encoded entries whose names are only the last path segment. They are added in the order
     * encoding finishes, which can differ from the order the files were attached.
     */
    private ArrayList<ClsAttachedFiles> arylst_send_attched_files = new ArrayList<>();
    /**
     * Maps a full path to its encoded entry. Its size is compared with arylst_attched_files to
     * decide whether sending may start, and it is the key used to drop an encoded entry when its
     * attachment is removed.
     */
    private final HashMap<String, ClsAttachedFiles> map_send_by_path = new HashMap<>();
    ClsToAndCCEmailsListAdapter Toadapter;
    ClsCCMailsListAdapter CCadapter;
    SelectedMailsListAdapter Selected_mailadapter;
    SelectedCCListAdapter SelectedCC_mailadapter;
    ClsFragSupportTicketLanding fragSupportTicketLanding;
    /**
     * Latest result of the address lookup. It stays null until the first lookup finishes, and
     * queries longer than three characters filter this list locally.
     */
    ArrayList<ClsEmailItems.EmailIds> arylst_EmailIds;
    /**
     * Starts empty and is replaced when ClsStatusAsync finishes, so the status dialog shows
     * whatever has arrived by the time it opens.
     */
    private ArrayList<CaseFilterItems.StatusFilterDetails> arylst_StatusFilterDetails = new ArrayList<>();
    /**
     * Code of the status picked in the status dialog, sent as StrLocSupportStatusCode. It stays
     * null until a row is picked.
     */
    private String str_instaceStatus;

    /**
     * Keeps the landing fragment so that a successful send can ask it to refresh its case list.
     */
    public ClsFragSupportTicketReplyForwordPage(ClsFragSupportTicketLanding fragSupportTicketLanding) {
        this.fragSupportTicketLanding = fragSupportTicketLanding;
    }

    /**
     * Android recreates fragments through the public no-argument constructor; here
     * fragSupportTicketLanding stays null, and the refresh after sending is then skipped.
     */
    public ClsFragSupportTicketReplyForwordPage() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = new SessionManager(getActivity());
        // Every web call in this fragment uses this base URL, so it is read before the first
        // request is started.
        str_SupportTicketUrl = mSession.getOutletDetails("sqlmurl");
        // Loads the status list as soon as the fragment is created, so it is usually ready before
        // the status dialog is opened. The product code argument is "0" and the flag is 1.
        callWebserviesForFilter("0", 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cls_frag_support_ticket_reply_forword_page, container, false);
        initilizeView(view);
        return view;
    }

    public void initilizeView(View view) {
        edt_mail_subj = (EditText) view.findViewById(R.id.edt_mail_subj);
        edt_mail_body = (EditText) view.findViewById(R.id.edt_mail_body);
        edt_contact_person = (EditText) view.findViewById(R.id.edt_contact_person);
        // Focus starts on the contact-person field.
        edt_contact_person.requestFocus();
        edt_mail_instace_status = (EditText) view.findViewById(R.id.edt_mail_instace_status);
        txt_titl = (TextView) view.findViewById(R.id.txt_titl);
        iv_mail_camera_browse = (ImageView) view.findViewById(R.id.iv_mail_camera_browse);
        iv_mailattched = (ImageView) view.findViewById(R.id.iv_mailattched);
        iv_submit = (ImageView) view.findViewById(R.id.iv_submit);
        gv_mail_attach_files = (RecyclerView) view.findViewById(R.id.gv_mail_attach_files);
        iv_mailattched.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_attach, null));
        iv_mail_camera_browse.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_camera, null));
        iv_submit.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_send_button, null));
        iv_to_mail_search = (ImageView) view.findViewById(R.id.iv_to_mail_search);
        iv_cc_mail_search = (ImageView) view.findViewById(R.id.iv_cc_mail_search);
        txt_hint_tomail = view.findViewById(R.id.txt_hint_tomail);
        txt_hint_CCmail = view.findViewById(R.id.txt_hint_CCmail);
        LinearLayout edt_to = (LinearLayout) view.findViewById(R.id.edt_to);
        LinearLayout edt_CC = (LinearLayout) view.findViewById(R.id.edt_CC);
        list_tomails = view.findViewById(R.id.list_tomails);
        list_CCmails = view.findViewById(R.id.list_CCmails);

        edt_to.setOnClickListener(this);
        edt_CC.setOnClickListener(this);
        iv_to_mail_search.setOnClickListener(this);
        iv_cc_mail_search.setOnClickListener(this);
        edt_mail_instace_status.setOnClickListener(this);

        // Attachment grid and To chips each get their own horizontal manager; the CC list builds a
        // new one when it is first filled.
        horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        CCAndTOhorizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The shown-attachment list is recreated each time the view is built.
        arylst_attched_files = new ArrayList<>();

        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String strFromId = bundle.getString("strFromId");
                String strMailCC = bundle.getString("strMailCC");
                String strMailSubj = bundle.getString("strMailSubj");
                String strMailDescription = bundle.getString("strMailDesricp");
                String strVersionCode = bundle.getString("strVersionNo");
                str_versionCode = strVersionCode;
                str_emailProdCode = bundle.getString("strProductCode");
                str_emailOption = bundle.getString("strOptionCode");
                str_CaseCode = bundle.getString("str_CaseCode");
                txt_titl.setText(bundle.getString("strTitle"));
                // Recipients are prefilled only when a sender is passed and the title is not
                // Forward; a forward leaves To empty so the user picks the addresses.
                if (strFromId != null) {
                    if (!bundle.getString("strTitle").equalsIgnoreCase("Forward")) {
                        try {
                            if (bundle.getString("strTitle").equalsIgnoreCase("Reply All")) {
                                if (!strFromId.isEmpty()) {
                                    if (strFromId.contains(";")) {
                                        String[] str_fromMails = strFromId.split(";");
                                        for (String mail : str_fromMails) {
                                            selected_To.add(new ClsEmailItems().new EmailIds(mail, "", true));
                                        }
                                    } else {
                                        selected_To.add(new ClsEmailItems().new EmailIds(strFromId, "", true));
                                    }
                                }
                                if (!strMailCC.isEmpty()) {
                                    if (strMailCC.contains(";")) {
                                        String[] str_cc = strMailCC.split(";");
                                        for (String mail : str_cc) {
                                            selected_To.add(new ClsEmailItems().new EmailIds(mail, "", true));
                                        }
                                    } else {
                                        selected_To.add(new ClsEmailItems().new EmailIds(strMailCC, "", true));
                                    }
                                }
                            } else {
                                if (!strFromId.isEmpty()) {
                                    if (strFromId.contains(";")) {
                                        String[] str_fromMails = strFromId.split(";");
                                        for (String mail : str_fromMails) {
                                            selected_To.add(new ClsEmailItems().new EmailIds(mail, "", true));
                                        }
                                    } else {
                                        selected_To.add(new ClsEmailItems().new EmailIds(strFromId, "", true));
                                    }
                                }
                            }
                            // Shows the chip list when at least one address was prefilled,
                            // otherwise the hint text in its place.
                            if (!selected_To.isEmpty()) {
                                txt_hint_tomail.setVisibility(View.GONE);
                                list_tomails.setVisibility(View.VISIBLE);
                                Selected_mailadapter = new SelectedMailsListAdapter(getActivity(), selected_To, this);
                                list_tomails.setLayoutManager(horizontalLayoutManagaer);
                                list_tomails.setAdapter(Selected_mailadapter);
                            } else {
                                txt_hint_tomail.setVisibility(View.VISIBLE);
                                list_tomails.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Prefixes the original subject by mode. Example: "Printer issue" becomes "Fwd:
                // Printer issue" when forwarding and "Re: Printer issue" otherwise.
                if (strMailSubj != null) {
                    if (bundle.getString("strTitle").equalsIgnoreCase("Forward")) {
                        edt_mail_subj.setText(String.format("Fwd: %s", strMailSubj));
                    } else {
                        edt_mail_subj.setText(String.format("Re: %s", strMailSubj));
                    }
                }
                if (strMailDescription != null) {
                    try {
                        // jsoup's simpleText allow-list permits only basic inline formatting. The
                        // added tags widen it, and Jsoup.clean drops every tag and attribute
                        // outside the list before Html.fromHtml turns what is left into styled
                        // text.
                        Whitelist whitelist = Whitelist.simpleText();
                        String[] new_whitelist;
                        new_whitelist = new String[]{"br",
                                "p",
                                "h1",
                                "h2",
                                "h3",
                                "h4",
                                "h5",
                                "h6",
                                "sub",
                                "ul",
                                "li",
                                "span",
                                "div",
                                "strong",
                                "b",
                                "a",
                                "u",
                                "i",
                                "font"};
                        whitelist.addTags(new_whitelist);

                        String cleaned = Jsoup.clean(strMailDescription, whitelist);
                        Spanned spanned = Html.fromHtml(cleaned);
                        // String.format calls toString on the Spanned, so the styling is dropped
                        // and only plain text reaches the field. The three leading line breaks
                        // leave empty lines above the quoted text for the reply.
                        edt_mail_body.setText(String.format("\n\n\n%s", spanned));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Click listeners for attach, camera and send are registered after the arguments have been
        // applied.
        iv_mail_camera_browse.setOnClickListener(this);

        iv_mailattched.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
    }

    /**
     * Sends the client and group ids from the session together with the product code and flag.
     * ClsStatusAsync stores the returned statuses in arylst_StatusFilterDetails.
     */
    public void callWebserviesForFilter(String strProdCode, int flag) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("StrClientId", mSession.getOutletDetails("clientid"));
        request.put("StrGroupId", mSession.getOutletDetails("groupid"));
        request.put("StrProductVersionCode", strProdCode);
        request.put("StrLocStatusFlag", flag);
        ClsStatusAsync mStatusAsync = new ClsStatusAsync(strProdCode);
        mStatusAsync.execute(request);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_mailattched:
                Intent chooseFile;
                Intent intent;
                // Opens a chooser for any content type; the result comes back under
                // CHOOSE_FILE_REQUESTCODE.
                chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("*/*");
                startActivityForResult(chooseFile, CHOOSE_FILE_REQUESTCODE);
                break;
            // Camera capture: a file named from the current time in milliseconds, such as
            // "<millis>.png", is placed in the public Pictures directory. It is wrapped in a
            // FileProvider content URI, whose authority has to match the provider declared in the
            // manifest, and passed as EXTRA_OUTPUT so the camera app writes the image there.
            case R.id.iv_camera_browse:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Calendar cal = Calendar.getInstance();
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + (cal.getTimeInMillis()) + ".png");
                pictureImagePath = file.getAbsolutePath();
                Uri outputFile = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFile);
                startActivityForResult(intent, CAMERA_REQUEST);
                break;
            // Same capture flow for the camera icon of the mail form; pictureImagePath is set
            // before launch so onActivityResult can find the file.
            case R.id.iv_mail_camera_browse:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Calendar cal_mail = Calendar.getInstance();
                File file_mail = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + (cal_mail.getTimeInMillis()) + ".png");
                pictureImagePath = file_mail.getAbsolutePath();
                Uri outputFile_mail = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", file_mail);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFile_mail);
                startActivityForResult(intent, CAMERA_REQUEST);
                break;

            case R.id.iv_submit:
                StringBuilder csTo = new StringBuilder();
                StringBuilder csCC = new StringBuilder();
                // Checks run in this order: at least one recipient, subject, contact person,
                // status, then attachment readiness. The first failure shows its error and stops
                // the send.
                if (!selected_To.isEmpty()) {
                    for (int i = 0; i < selected_To.size(); i++) {
                        if (csTo.length() == 0) {
                            csTo.append(selected_To.get(i).getEmailID());
                        } else {
                            csTo.append(";");
                            csTo.append(selected_To.get(i).getEmailID());
                        }
                    }
                    txt_hint_tomail.setError(null);

                    if (!selected_CC.isEmpty()) {
                        for (int i = 0; i < selected_CC.size(); i++) {
                            if (csCC.length() == 0) {
                                csCC.append(selected_CC.get(i).getEmailID());
                            } else {
                                csCC.append(";");
                                csCC.append(selected_CC.get(i).getEmailID());
                            }
                        }
                    }

                    // The subject is only checked for being empty; whitespace alone passes.
                    if (edt_mail_subj.getText().toString().isEmpty()) {
                        edt_mail_subj.requestFocus();
                        edt_mail_subj.setError("Please Enter Subject");
                        edt_mail_subj.setPadding((int) getActivity().getResources().getDimension(R.dimen.landing_7dp), (int) getActivity().getResources().getDimension(R.dimen.landing_8dp), 0, (int) getActivity().getResources().getDimension(R.dimen.landing_8dp));
                    } else {
                        String strmailSubject = edt_mail_subj.getText().toString();
                        edt_mail_subj.setPadding((int) getActivity().getResources().getDimension(R.dimen.landing_7dp), (int) getActivity().getResources().getDimension(R.dimen.landing_8dp), 0, (int) getActivity().getResources().getDimension(R.dimen.landing_8dp));
                        if (edt_contact_person.getText().toString().isEmpty()) {
                            edt_contact_person.requestFocus();
                            edt_contact_person.setError("Please Enter contact person name");
                            edt_contact_person.setPadding((int) getActivity().getResources().getDimension(R.dimen.landing_7dp), (int) getActivity().getResources().getDimension(R.dimen.landing_8dp), 0, (int) getActivity().getResources().getDimension(R.dimen.landing_8dp));
                        } else {
                            String strContactPersonName = edt_contact_person.getText().toString();
                            edt_contact_person.setPadding((int) getActivity().getResources().getDimension(R.dimen.landing_7dp), (int) getActivity().getResources().getDimension(R.dimen.landing_8dp), 0, (int) getActivity().getResources().getDimension(R.dimen.landing_8dp));
                            if (edt_mail_instace_status.getText().toString().isEmpty()) {
                                edt_mail_instace_status.requestFocus();
                                edt_mail_instace_status.setError("Please select status");
                                edt_mail_instace_status.setPadding((int) getActivity().getResources().getDimension(R.dimen.landing_7dp), (int) getActivity().getResources().getDimension(R.dimen.landing_8dp), 0, (int) getActivity().getResources().getDimension(R.dimen.landing_8dp));
                            } else {
                                edt_mail_instace_status.setPadding((int) getActivity().getResources().getDimension(R.dimen.landing_7dp), (int) getActivity().getResources().getDimension(R.dimen.landing_8dp), 0, (int) getActivity().getResources().getDimension(R.dimen.landing_8dp));
                                String strBody = edt_mail_body.getText().toString();
                                // Every finished encode adds one map entry per path. Example:
                                // three attachments with two encoded gives 2 < 3, so the user is
                                // told to wait and nothing is sent.
                                if (map_send_by_path.size() < arylst_attched_files.size()) {
                                    Toast.makeText(getActivity(), "Please wait, attachments are still being prepared", Toast.LENGTH_SHORT).show();
                                } else {
                                    // CC comes before To in this call's argument order.
                                    callWebServiceForNewUpdateSupportTicket(csCC.toString(), csTo.toString(), strmailSubject, strBody, strContactPersonName);
                                }
                            }
                        }
                    }
                } else {
                    txt_hint_tomail.setError("Please Select Recipient to send");
                    txt_hint_tomail.setPadding(0, (int) getActivity().getResources().getDimension(R.dimen.landing_5dp), 0, (int) getActivity().getResources().getDimension(R.dimen.landing_5dp));
                }

                break;

            // The To row and its search icon both open the To dialog; the same pairing follows for
            // CC.
            case R.id.edt_to:
            case R.id.iv_to_mail_search:
                SpinnerToTypeDialog();
                break;

            case R.id.edt_CC:
            case R.id.iv_cc_mail_search:
                SpinnerCCTypeDialog();
                break;

            case R.id.edt_mail_instace_status:
                showInstanceStatusDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays empty unless a new file was actually added; an empty value means no encode task is
        // started and only the grid is rebuilt.
        String strFilePath = "";
        try {
            switch (requestCode) {
                case CHOOSE_FILE_REQUESTCODE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The size is cut to whole mebibytes by two integer divisions. Example:
                        // 11,429,478 bytes gives 11161 KB and then 10 MB, which is not over 10 and
                        // is accepted; only files of 11 MiB or more are refused.
                        String path = ClsFragNewSupportTicketForm.getPathFromUri(getActivity(), data.getData());
                        long mb = new File(path).length() / 1024;
                        mb = mb / 1024;

                        if (mb > 10) {
                            Toast.makeText(getActivity(), "Cannot Attach file more than 10 Mb", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // A file counts as already attached when its full path matches an
                            // existing entry, ignoring case.
                            boolean isAlreadyThere = false;
                            if (!arylst_attched_files.isEmpty()) {
                                for (int i = 0; i < arylst_attched_files.size(); i++) {
                                    if (arylst_attched_files.get(i).getFilename().equalsIgnoreCase(path)) {
                                        isAlreadyThere = true;
                                        Toast.makeText(getActivity(), "File already attached", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                                if (!isAlreadyThere) {
                                    arylst_attched_files.add(new ClsAttachedFiles(path));
                                    strFilePath = path;
                                }
                            } else {
                                arylst_attched_files.add(new ClsAttachedFiles(path));
                                strFilePath = path;
                            }
                        }
                    }
                    break;

                case CAMERA_REQUEST:
                    if (resultCode == Activity.RESULT_OK) {
                        // The image is found on disk at the path chosen before launch rather than
                        // read from the result intent, so nothing is added when the camera app
                        // wrote no file.
                        if (new File(pictureImagePath).exists()) {
                            arylst_attched_files.add(new ClsAttachedFiles(pictureImagePath));
                            strFilePath = pictureImagePath;
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every result, cancelled ones included, so the grid is rebuilt whenever any
        // attachment exists.
        if (!arylst_attched_files.isEmpty()) {
            try {
                if (!strFilePath.isEmpty()) {
                    // Reading and Base64 encoding run off the main thread.
                    // arylst_send_attched_files is filled only when this task is done, so a send
                    // waits until every attached file has its entry there.
                    new ClsUploadAttachmentAsync(strFilePath).execute();
                }
                // A fresh adapter is bound over the same list each time, so rows removed in
                // onCancelClick or on an encode failure disappear once the adapter is notified.
                gv_mail_attach_files.setVisibility(View.VISIBLE);
                AttachedFilesGridAdapter = new ClsAttachedFilesGridAdapter(getActivity(), arylst_attched_files, this);
                gv_mail_attach_files.setLayoutManager(CCAndTOhorizontalLayoutManagaer);
                gv_mail_attach_files.setAdapter(AttachedFilesGridAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the typed prefix to the lookup; is_to_mail tells the result handler whether to fill
     * the To or the CC search list.
     */
    public void callWebServiceForMails(String str_locEmailId, boolean is_to_mail) {
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("StrLocEmailId", str_locEmailId);
        ToAndCCEmailAsync mAysnc = new ToAndCCEmailAsync(is_to_mail);
        mAysnc.execute(mMap);
    }

    /**
     * Builds the CC address picker: a search field, a result list and a Select button that closes
     * the dialog and rebuilds the CC chip list.
     */
    public void SpinnerCCTypeDialog() {
        dialog_selection = new Dialog(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }
        dialog_selection.setContentView(R.layout.dialog_supportticket_sortbyproduct);
        // setFlags changes only the bits inside its mask, which here is FLAG_FULLSCREEN alone, so
        // this call clears the fullscreen bit and leaves touch handling unchanged.
        dialog_selection.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(dialog_selection.getWindow().getAttributes());
        DisplayMetrics dispMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dispMetrics);
        dialog_selection.setCancelable(true);
        int width = dispMetrics.widthPixels;
        int heigth = dispMetrics.heightPixels;
        // The dialog covers about 91% of the screen width and 83% of its height. Example: 1080 x
        // 1920 pixels gives 981 x 1600.
        p.width = (int) (width / 1.1);
        p.height = (int) (heigth / 1.2);
        dialog_selection.getWindow().setAttributes(p);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog_selection.setTitle("Select CC Mail Id's");
        TextView txt_sort = (TextView) dialog_selection.findViewById(R.id.txt_sort);
        txt_sort.setText("Select");
        // Clearing these two flags lets the soft keyboard open for the search field inside the
        // dialog window.
        dialog_selection.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText edt_searchItems = (EditText) dialog_selection.findViewById(R.id.edt_search_items);
        edt_searchItems.requestFocus();
        try {
            // The keyboard is requested once the dialog is on screen, because showSoftInput needs
            // the field to be in a visible window.
            dialog_selection.setOnShowListener(dialog -> {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(edt_searchItems, InputMethodManager.SHOW_IMPLICIT);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        list_emails = (ListView) dialog_selection.findViewById(R.id.list_byprod);

        edt_searchItems.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly three characters trigger a server lookup; longer text filters the last
                // lookup result locally, ignoring case. Example: typing "joh" fetches matches and
                // "john" narrows them, while deleting back to three characters fetches again.
                // Shorter text does nothing.
                if (s.length() == 3) {
                    callWebServiceForMails(s.toString(), false);
                }
                if (s.length() > 3) {
                    arylst_temp_searchEmails.clear();
                    try {
                        if (arylst_EmailIds != null) {
                            for (int i = 0; i < arylst_EmailIds.size(); i++) {
                                if (arylst_EmailIds.get(i).getEmailID().toLowerCase().contains(s.toString().toLowerCase())) {
                                    arylst_temp_searchEmails.add(arylst_EmailIds.get(i));
                                }
                            }
                            // A new adapter is made on each filtered keystroke, with selected_CC
                            // passed so rows can show which addresses are already chosen.
                            CCadapter = new ClsCCMailsListAdapter(getActivity(), arylst_temp_searchEmails, selected_CC);
                            list_emails.setAdapter(CCadapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When no match is listed, the typed text is taken as a new address, and it must pass
        // isValidEmaillId or the dialog stays open with an error. When matches are listed, Select
        // only closes the dialog and shows the chosen addresses.
        txt_sort.setOnClickListener(v -> {
            // CCadapter is assigned below before the dialog is shown, so it already exists when
            // Select can be tapped.
            if (arylst_temp_searchEmails.isEmpty() && CCadapter.getCount() == 0) {
                String mail = edt_searchItems.getText().toString().trim();
                if (isValidEmaillId(mail)) {
                    selected_CC.add(new ClsEmailItems().new EmailIds(mail, "", true)); // asign corresponding selected item
                    CCadapter.notifyDataSetChanged();
                } else {
                    edt_searchItems.requestFocus();
                    edt_searchItems.setError("Invalid email id");
                    return;

                }
            }
            try {
                dialog_selection.dismiss();
                if (!selected_CC.isEmpty()) {
                    list_CCmails.setVisibility(View.VISIBLE);
                    txt_hint_CCmail.setVisibility(View.GONE);
                    // A new manager is created because the field's earlier instance may already be
                    // attached to the To chip list.
                    horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    SelectedCC_mailadapter = new SelectedCCListAdapter(getActivity(), selected_CC, this);
                    list_CCmails.setLayoutManager(horizontalLayoutManagaer);
                    list_CCmails.setAdapter(SelectedCC_mailadapter);

                } else {
                    list_CCmails.setVisibility(View.GONE);
                    txt_hint_CCmail.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Until something is typed, the list shows the already chosen CC addresses, passed as both
        // the items and the selected set.
        CCadapter = new ClsCCMailsListAdapter(getActivity(), selected_CC, selected_CC);
        list_emails.setAdapter(CCadapter);
        dialog_selection.show();
    }

    /**
     * Builds the To address picker, which matches the CC picker but fills selected_To and the To
     * chip list.
     */
    public void SpinnerToTypeDialog() {
        dialog_selection = new Dialog(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }
        dialog_selection.setContentView(R.layout.dialog_supportticket_sortbyproduct);
        dialog_selection.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(dialog_selection.getWindow().getAttributes());
        DisplayMetrics dispMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dispMetrics);
        dialog_selection.setCancelable(true);
        int width = dispMetrics.widthPixels;
        int heigth = dispMetrics.heightPixels;
        p.width = (int) (width / 1.1);
        p.height = (int) (heigth / 1.2);
        dialog_selection.getWindow().setAttributes(p);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog_selection.setTitle("Select To Mail Id's");
        final EditText edt_searchItems = (EditText) dialog_selection.findViewById(R.id.edt_search_items);
        edt_searchItems.requestFocus();
        try {
            dialog_selection.setOnShowListener(dialog -> {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(edt_searchItems, InputMethodManager.SHOW_IMPLICIT);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView txt_sort = (TextView) dialog_selection.findViewById(R.id.txt_sort);
        txt_sort.setText("Select");
        list_emails = (ListView) dialog_selection.findViewById(R.id.list_byprod);
        edt_searchItems.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() == 3) {
                        // The lookup result goes to the To search list because true is passed.
                        callWebServiceForMails(s.toString(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (s.length() > 3) {
                    arylst_temp_searchEmails.clear();
                    try {
                        if (arylst_EmailIds != null) {
                            for (int i = 0; i < arylst_EmailIds.size(); i++) {
                                if (arylst_EmailIds.get(i).getEmailID().toLowerCase().contains(s.toString().toLowerCase())) {
                                    arylst_temp_searchEmails.add(arylst_EmailIds.get(i));
                                }
                            }
                            Toadapter = new ClsToAndCCEmailsListAdapter(getActivity(), arylst_temp_searchEmails, selected_To);
                            list_emails.setAdapter(Toadapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txt_sort.setOnClickListener(v -> {
            // Toadapter is bound below before the dialog opens, so getCount works here; an empty
            // filtered list with no rows means the typed text is treated as an address.
            if (arylst_temp_searchEmails.isEmpty() && Toadapter.getCount() == 0) {
                String mail = edt_searchItems.getText().toString().trim();
                if (isValidEmaillId(mail)) {
                    selected_To.add(new ClsEmailItems().new EmailIds(mail, "", true)); // asign corresponding selected item
                    Toadapter.notifyDataSetChanged();
                } else {
                    edt_searchItems.requestFocus();
                    edt_searchItems.setError("Invalid email id");
                    return;

                }
            }
            try {
                dialog_selection.dismiss();
                if (!selected_To.isEmpty()) {
                    list_tomails.setVisibility(View.VISIBLE);
                    txt_hint_tomail.setVisibility(View.GONE);
                    // A new manager is created because a RecyclerView takes a manager that is not
                    // attached to another list.
                    horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    Selected_mailadapter = new SelectedMailsListAdapter(getActivity(), selected_To, this);
                    list_tomails.setLayoutManager(horizontalLayoutManagaer);
                    list_tomails.setAdapter(Selected_mailadapter);

                } else {
                    list_tomails.setVisibility(View.GONE);
                    txt_hint_tomail.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Starts by listing the addresses already in selected_To, as both items and selected set.
        Toadapter = new ClsToAndCCEmailsListAdapter(getActivity(), selected_To, selected_To);
        list_emails.setAdapter(Toadapter);
        dialog_selection.show();
    }

    @Override
    public void onCancelClick(int pos, ClsAttachedFiles remove_model) {
        try {
            // Each encoded entry is looked up by the path it was made from, so the send list
            // does not have to line up with arylst_attched_files.
            ClsAttachedFiles removed = arylst_attched_files.remove(pos);
            arylst_send_attched_files.remove(map_send_by_path.remove(removed.getFilename()));
            if (arylst_attched_files.isEmpty()) {
                // INVISIBLE keeps the grid's space in the layout, while the chip lists use GONE.
                gv_mail_attach_files.setVisibility(View.INVISIBLE);
            } else {
                gv_mail_attach_files.setVisibility(View.VISIBLE);
            }
            AttachedFilesGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one attached file into memory and Base64-encodes it off the main thread.
     * onPostExecute, on the main thread, publishes the result into the send list and path map, or
     * removes the attachment on failure.
     */
    private class ClsUploadAttachmentAsync extends AsyncTask<Integer, Integer, Integer> {
        private String filePath;
        private ClsAttachedFiles sendFile;

        ClsUploadAttachmentAsync(String strFilePath) {
            filePath = strFilePath;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                if (!filePath.isEmpty()) {
                    try {
                        File file = new File(filePath);
                        // The buffer is sized from the file length, so the whole file sits in
                        // memory; a Base64 string of about four thirds that size follows.
                        byte[] buffer = new byte[(int) file.length()];
                        try {
                            BufferedInputStream bs = new BufferedInputStream(new FileInputStream(file));
                            bs.read(buffer, 0, buffer.length);
                            bs.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 1;
                        }
                        try {
                            // Base64.DEFAULT wraps its output with line breaks, so the encoded
                            // text carries newlines between lines.
                            String byteToStringConvetData = Base64.encodeToString(buffer, Base64.DEFAULT);
                            // Only the last path segment is sent as the name. Example: a path
                            // ending in "/Download/scan.pdf" gives "scan.pdf".
                            sendFile = new ClsAttachedFiles(filePath.substring(filePath.lastIndexOf("/") + 1), byteToStringConvetData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A read or encoding failure returns 1, and onPostExecute shows the success toast only
            // for 0.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // pos remains -1 when the attachment was removed while it was being encoded; the match
            // uses exact, case-sensitive path equality.
            int pos = -1;
            for (int i = 0; i < arylst_attched_files.size(); i++) {
                if (arylst_attched_files.get(i).getFilename().equals(filePath)) {
                    pos = i;
                    break;
                }
            }
            if (status == 0) {
                // The entry is published only when encoding produced one, the attachment is still
                // shown, and the path has no entry yet, which keeps one encoded entry per path.
                if (sendFile != null && pos >= 0 && !map_send_by_path.containsKey(filePath)) {
                    arylst_send_attched_files.add(sendFile);
                    map_send_by_path.put(filePath, sendFile);
                }
                Toast.makeText(getActivity(), "File Attached Successfully", Toast.LENGTH_SHORT).show();
            } else {
                // On failure the shown attachment is dropped so that the readiness check in
                // onClick can still be met by the remaining files.
                if (pos >= 0) {
                    arylst_attched_files.remove(pos);
                }
                if (arylst_attched_files.isEmpty()) {
                    gv_mail_attach_files.setVisibility(View.INVISIBLE);
                }
                if (AttachedFilesGridAdapter != null) {
                    AttachedFilesGridAdapter.notifyDataSetChanged();
                }
                Toast.makeText(getActivity(), "Could not read the file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMailCancelClick(int pos, ClsEmailItems.EmailIds ids) {
        try {
            selected_To.remove(pos);
            if (selected_To.isEmpty()) {
                list_tomails.setVisibility(View.GONE);
                txt_hint_tomail.setVisibility(View.VISIBLE);
            } else {
                list_tomails.setVisibility(View.VISIBLE);
                txt_hint_tomail.setVisibility(View.GONE);
            }
            Selected_mailadapter.notifyDataSetChanged();
            Toadapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCCMailCancelClick(int pos, ClsEmailItems.EmailIds ids) {
        try {
            selected_CC.remove(pos);
            if (selected_CC.isEmpty()) {
                list_CCmails.setVisibility(View.GONE);
                txt_hint_CCmail.setVisibility(View.VISIBLE);
            } else {
                list_CCmails.setVisibility(View.VISIBLE);
                txt_hint_CCmail.setVisibility(View.GONE);
            }
            SelectedCC_mailadapter.notifyDataSetChanged();
            CCadapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up addresses matching a prefix with a GET call and places the result in
     * arylst_EmailIds and in the search list of the dialog currently open.
     */
    public class ToAndCCEmailAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        private boolean isTomail;
        private ProgressDialog dialog;

        ToAndCCEmailAsync(boolean is_to_mail) {
            isTomail = is_to_mail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be dismissed by touching outside it while the lookup
            // runs.
            dialog = new ClsCustomProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, hashMaps[0], "SupportTicket/FunGetEmailAutoSelect");
        }

        @Override
        protected void onPostExecute(String mStatus) {
            super.onPostExecute(mStatus);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded()) {
                return;
            }
            // Replies are sorted in this order: the known failure texts, then bodies under three
            // characters, then JSON parsing. Example: "OK" has length 2 and shows the validation
            // error.
            if (mStatus.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                }
            } else if (mStatus.contains("An error has occurred.")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
                }
            } else if (mStatus.isEmpty() || mStatus.length() < 3) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
                }
            } else {
                try {
                    Gson gson = new Gson();
                    // Gson reads the reply through a reader over its UTF-8 bytes and maps it onto
                    // ClsEmailItems.
                    ClsEmailItems mArrayLis = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(mStatus.getBytes(StandardCharsets.UTF_8))), new TypeToken<ClsEmailItems>() {
                    }.getType());
                    if (mArrayLis != null) {
                        // An error status is shown to the user; "Data Not Exists" leaves the
                        // previous list and adapter as they were, with no message.
                        if (mArrayLis.getStatus().equalsIgnoreCase("Error while processing request.")) {
                            ClsCommons.showDialog(getActivity(), mArrayLis.getStatus());
                        } else if (!mArrayLis.getStatus().equalsIgnoreCase("Data Not Exists")) {
                            try {
                                if (mArrayLis.getEmailIds() != null) {
                                    arylst_EmailIds = mArrayLis.getEmailIds();
                                    if (arylst_EmailIds != null) {
                                        // list_emails belongs to the dialog opened last, so
                                        // results land in whichever picker is showing.
                                        if (isTomail) {
                                            Toadapter = new ClsToAndCCEmailsListAdapter(getActivity(), arylst_EmailIds, selected_To);
                                            list_emails.setAdapter(Toadapter);
                                        } else {
                                            CCadapter = new ClsCCMailsListAdapter(getActivity(), arylst_EmailIds, selected_CC);
                                            list_emails.setAdapter(CCadapter);
                                        }
                                    }
                                } else {
                                    ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isValidEmaillId(String email) {

        return Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+").matcher(email).matches();
    }

    /**
     * Builds the create-or-update request for the case: the map carries the case fields and
     * recipients, and a separate JSON object carries the encoded attachments.
     */
    public void callWebServiceForNewUpdateSupportTicket(String cc_emails, String to_emails, String subject, String mail_body, String contact_person_name) {
        // Group id and client id joined with a dot. Example: group "12" and client "345" give
        // "12.345".
        String strSubClientCode = String.format("%s.%s", mSession.getOutletDetails("groupid"), mSession.getOutletDetails("clientid"));
        // Wrapped so that Html.toHtml can turn the plain body into HTML, which escapes special
        // characters and turns line breaks into HTML breaks.
        SpannableString mailTesxtDesc = new SpannableString(mail_body);

        int intRegistrationCode = 0;
        int intLocFlag;
        HashMap<String, Object> mMap = new HashMap<>();
        try {
            // Both date fields are formatted from the same Calendar instant, in the device's
            // default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final Calendar cal = Calendar.getInstance();
            // Reply and Reply All send flag 1 with the contact person's name; every other title,
            // such as Forward, sends flag 2 without the name.
            if (txt_titl.getText().toString().equalsIgnoreCase("Reply") || txt_titl.getText().toString().equalsIgnoreCase("Reply All")) {
                intLocFlag = 1;
                mMap.put("IntLocFlag", intLocFlag);
                mMap.put("StrLocContctedTo", contact_person_name);
            } else {
                intLocFlag = 2;
                mMap.put("IntLocFlag", intLocFlag);
            }
            mMap.put("IntLocRegistrationCode", intRegistrationCode);

            // Version, option, product and case code come from the fragment arguments and are
            // added only when they were supplied.
            if (str_versionCode != null) {
                mMap.put("StrLocVersionNo", str_versionCode);
            }
            mMap.put("StrLocDescription", "");
            mMap.put("DecLocSubClientcode", strSubClientCode);
            if (str_emailOption != null) {
                mMap.put("DecLocOptionCode", str_emailOption);
            }
            if (str_emailProdCode != null) {
                mMap.put("DecLocProductVersionCode", str_emailProdCode);
            }
            mMap.put("StrLocReceivedBy", "");
            try {
                mMap.put("StrLocReceivedOn", df.format(cal.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMap.put("DecLocTotalHours", 0); // hours spent
            mMap.put("StrLocSupportModeCode", "2");
            mMap.put("StrLocSupportCategoryCode", "");
            // The status code chosen in the status dialog; the send check in onClick requires the
            // status field to be filled before this runs.
            mMap.put("StrLocSupportStatusCode", str_instaceStatus);
            mMap.put("StrLocSolutionProvided", "");
            mMap.put("StrLocRefrence", "");
            mMap.put("StrLcoRemark", "");
            mMap.put("IntLocAssignedTo", 0);
            mMap.put("IntLocModifiedBy", 0);
            mMap.put("StrLocSubject", subject);
            mMap.put("StrLocPlannedStartDate", df.format(cal.getTime())); //Current datetime here
            mMap.put("DecLocPlannedHours", 0);
            mMap.put("StrLocChargeable", "N");
            mMap.put("IntLocSupportCriteriaCode", 0);
            if (str_CaseCode != null) {
                mMap.put("DecLocSupportCaseCode", str_CaseCode);
            }

            mMap.put("StLocToId", to_emails);
            mMap.put("StrLocCCId", cc_emails);
            mMap.put("StrLocFromId", "");
            try {
                mMap.put("StrLocMailDescription", Html.toHtml(mailTesxtDesc));
            } catch (Exception e) {
                e.printStackTrace();
                mMap.put("StrLocMailDescription", mail_body);
            }

            mMap.put("StrLocRefrence", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each encoded file becomes {FileName, FileData} in the Attachments array, and the names
        // are also joined with commas. Example: a.png and b.pdf give StrLocFileName "a.png,b.pdf".
        JSONArray jay_Attachlst = new JSONArray();
        JSONObject jsnObj_Attach = new JSONObject();
        StringBuilder str_attachedFiles = new StringBuilder();
        if (!arylst_send_attched_files.isEmpty()) {
            try {
                for (int i = 0; i < arylst_send_attched_files.size(); i++) {
                    JSONObject jayValue_Attach = new JSONObject();
                    jayValue_Attach.put("FileName", arylst_send_attched_files.get(i).getFilename());
                    jayValue_Attach.put("FileData", arylst_send_attched_files.get(i).getEncriptedFile());
                    jay_Attachlst.put(jayValue_Attach);
                    if (str_attachedFiles.length() == 0) {
                        str_attachedFiles.append(arylst_send_attched_files.get(i).getFilename());
                    } else {
                        str_attachedFiles.append(",");
                        str_attachedFiles.append(arylst_send_attched_files.get(i).getFilename());
                    }
                }
                jsnObj_Attach.put("Attachments", jay_Attachlst);
                mMap.put("StrLocFileName", str_attachedFiles); //comma separated file names of attached files
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no attachments, the name is empty and Attachments is still sent as an empty
            // array.
            mMap.put("StrLocFileName", "");
            try {
                jsnObj_Attach.put("Attachments", jay_Attachlst);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The attachment JSON goes to the task's constructor and the field map goes to
            // execute, and both are posted together.
            NewUpdateTicketAsync mAsync = new NewUpdateTicketAsync(jsnObj_Attach);
            mAsync.execute(mMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the request to the insert-or-update endpoint and turns the reply's StatusCode into a
     * dialog for the user.
     */
    public class NewUpdateTicketAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        ProgressDialog dialog;
        JSONObject jsonObj;

        NewUpdateTicketAsync(JSONObject jObj) {
            jsonObj = jObj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ClsCustomProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }


        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            // Runs off the main thread, posting the attachment object together with the field map.
            return ClsInvokeWS.PostObject(str_SupportTicketUrl, "SupportTicket/FunInsertUpdateSupportCase", jsonObj, hashMaps[0]);
        }

        @Override
        protected void onPostExecute(String mStatus) {
            super.onPostExecute(mStatus);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded()) {
                return;
            }
            // A null reply is reported as a general error before any string checks run on it.
            if (mStatus == null) {
                ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
                return;
            }
            if (mStatus.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                }
            } else if (mStatus.contains("An error has occurred.")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
                }
            } else if (mStatus.isEmpty() || mStatus.length() < 3) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
                }
            } else {
                try {
                    JSONObject jsnObj = new JSONObject(mStatus);
                    // StatusCode "0" opens the success dialog with the server's message, while
                    // "2", "3" and "4" show the server's Status text; any other code shows
                    // nothing.
                    if (jsnObj.getString("StatusCode").equalsIgnoreCase("0")) {
                        try {
                            showMailSentSuccessfullyDialog(getActivity(), jsnObj.getString("Status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (jsnObj.getString("StatusCode").equalsIgnoreCase("2")) {
                        ClsCommons.showDialog(getActivity(), jsnObj.getString("Status"));
                    } else if (jsnObj.getString("StatusCode").equalsIgnoreCase("3")) {
                        ClsCommons.showDialog(getActivity(), jsnObj.getString("Status"));
                    } else if (jsnObj.getString("StatusCode").equalsIgnoreCase("4")) {
                        ClsCommons.showDialog(getActivity(), jsnObj.getString("Status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the server's success message. Its OK button pops two back-stack entries through the
     * home activity and then asks the landing fragment to reload the case list for this group and
     * client.
     */
    public void showMailSentSuccessfullyDialog(Context context, String msg) {
        final Dialog mSynerrordialog = new Dialog(context, R.style.Theme_Dialog_Having_yellow_Background_Area);
        mSynerrordialog.setContentView(R.layout.error_dialog);
        TextView txt_errorMsg = (TextView) mSynerrordialog.findViewById(R.id.txt_errorMSG);
        Button btn_ok = (Button) mSynerrordialog.findViewById(R.id.btn_ok_dialog);
        txt_errorMsg.setText(msg);
        // Assigning the landing fragment to this type means it implements
        // RefreshSupportCasesListener; the value is null when the no-argument constructor was
        // used.
        ClsFragNewSupportTicketForm.RefreshSupportCasesListener refreshSupportCasesListener = this.fragSupportTicketLanding;
        btn_ok.setOnClickListener(v -> {
            try {
                // Two back presses close this form and the screen under it, returning to the case
                // list.
                for (int i = 0; i < 2; i++) {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
                if (refreshSupportCasesListener != null) {
                    refreshSupportCasesListener.refreshSupportCases(mSession.getOutletDetails("groupid"), 0, mSession.getOutletDetails("clientid"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSynerrordialog.dismiss();
        });
        // A dialog cannot be shown on a finishing activity, so it is skipped then; the cast
        // expects the context to be a FragmentActivity.
        if (((FragmentActivity) context).isFinishing()) {
            return;
        }
        mSynerrordialog.show();
    }

    /**
     * Fetches filter details without a progress dialog and keeps only the status entries; the
     * constructor does not use its argument.
     */
    class ClsStatusAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        ClsStatusAsync(String strProdCode) {

        }

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            // Same GET helper as the address lookup, aimed at the filter-details endpoint.
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, hashMaps[0], "SupportTicket/FunGetFilterDetails");
        }

        @Override
        protected void onPostExecute(String mStatus) {
            super.onPostExecute(mStatus);
            try {
                if (mStatus.equalsIgnoreCase("Server not responding...")) {
                    if (getUserVisibleHint()) {
                        ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                    }

                } else if (mStatus.contains("An error has occurred.")) {
                    if (getUserVisibleHint()) {
                        ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
                    }
                } else if (mStatus.isEmpty() || mStatus.length() < 3) {
                    if (getUserVisibleHint()) {
                        ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        CaseFilterItems mArrayLis = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(mStatus.getBytes(StandardCharsets.UTF_8))), new TypeToken<CaseFilterItems>() {
                        }.getType());
                        if (mArrayLis != null) {
                            if (mArrayLis.getStatus().equalsIgnoreCase("Error while processing request.")) {
                                ClsCommons.showDialog(getActivity(), mArrayLis.getStatus());
                            } else if (mArrayLis.getStatus().equalsIgnoreCase("Data Not Exists")) {
                                ClsCommons.showDialog(getActivity(), mArrayLis.getStatus());
                            } else {
                                try {
                                    if (mArrayLis.getStatusFilterDetails() != null) {
                                        ArrayList<CaseFilterItems.StatusFilterDetails> arylst_StatusFilterDetails = mArrayLis.getStatusFilterDetails();
                                        // The local variable shadows the field, so the outer
                                        // instance is named explicitly to store the list for
                                        // showInstanceStatusDialog.
                                        ClsFragSupportTicketReplyForwordPage.this.arylst_StatusFilterDetails  = arylst_StatusFilterDetails;
                                    } else {
                                        ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the loaded support statuses with a search box. Picking one shows its name in the
     * status field and stores its code for the send request.
     */
    public void showInstanceStatusDialog() {
        dialog_selection = new Dialog(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }
        dialog_selection.setContentView(R.layout.searchable_dialog_supportticket);
        dialog_selection.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(dialog_selection.getWindow().getAttributes());
        DisplayMetrics dispMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dispMetrics);
        dialog_selection.setCancelable(true);
        int width = dispMetrics.widthPixels;
        int heigth = dispMetrics.heightPixels;
        p.width = (int) (width / 1.1);
        p.height = (int) (heigth / 1.2);
        dialog_selection.getWindow().setAttributes(p);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog_selection.setTitle("Select Status");
        EditText edt_searchItems = (EditText) dialog_selection.findViewById(R.id.edt_search_items);
        ListView lv_disp_items = (ListView) dialog_selection.findViewById(R.id.lv_disp_items);
        // The adapter wraps the list as it stands now, so statuses that arrive after the dialog
        // opens appear only after the next keystroke.
        InstanceStatusListAdapter mAdapeer = new InstanceStatusListAdapter(getActivity(), arylst_StatusFilterDetails);
        lv_disp_items.setAdapter(mAdapeer);
        edt_searchItems.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filtering runs only when statuses are loaded, and matches the typed text
                    // anywhere in the status name, ignoring case; an empty query lists every
                    // status.
                    if (!arylst_StatusFilterDetails.isEmpty()) {
                        ArrayList<CaseFilterItems.StatusFilterDetails> temactSearchAryLis = new ArrayList<>();
                        for (int i = 0; i < arylst_StatusFilterDetails.size(); i++) {
                            if (arylst_StatusFilterDetails.get(i).getSupportStatus().toLowerCase().contains(s.toString().toLowerCase())) {
                                temactSearchAryLis.add(arylst_StatusFilterDetails.get(i));
                            }
                        }
                        InstanceStatusListAdapter mAdapeer = new InstanceStatusListAdapter(getActivity(), temactSearchAryLis);
                        lv_disp_items.setAdapter(mAdapeer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lv_disp_items.setOnItemClickListener((parent, view, position, id) -> {
            // The row's tag must hold the adapter's InstanceStatusViewHolder, which carries the
            // status shown in that row.
            InstanceStatusListAdapter.InstanceStatusViewHolder mViewHolder = (InstanceStatusListAdapter.InstanceStatusViewHolder) view.getTag();
            edt_mail_instace_status.setText(mViewHolder.items.getSupportStatus());
            // The visible name and the stored code come from the same row, so the field text and
            // the code sent always match.
            str_instaceStatus = mViewHolder.items.getSupportStatusCode();
            dialog_selection.dismiss();
        });
        dialog_selection.show();
    }

}
