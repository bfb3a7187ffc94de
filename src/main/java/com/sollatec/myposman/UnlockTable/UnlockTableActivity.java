/*
 * Creation reads the active session's restaurant id and in-room-dining flag, labels the screen,
 * and starts callLockedTableListApi, whose answer builds ary_locktables and a fresh
 * ClsUnlockTableAdapter. A row tap goes through confirmUnlockTable to callUnlockTableApi, and a
 * successful unlock calls callLockedTableListApi again, so the list is reloaded from the server
 * rather than edited in place. The search field drives the adapter's Filter through this
 * activity's TextWatcher methods. The local showDialog finishes the activity, so an empty answer,
 * an error status or an empty locked list each end the screen.
 */
package com.sollatec.myposman.UnlockTable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.cleartable.ClsTableListMain;
import com.sollatec.myposman.cleartable.Data;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the current restaurant's tables that are still locked to a guest's ordering session (they
 * carry a reference id) and unlocks the one the user taps, after a confirmation. Unlocking goes to
 * the clear-table controller for that single table, and the list is then loaded again. The search
 * field filters the list by table number.
 */
public class UnlockTableActivity extends AppCompatActivity implements TextWatcher {

    TextView txt_header_sel_tabel;
    private SessionManager mSession;
    /**
     * Stays empty when there is no active session user, and requests still send it.
     */
    String IntLocRestaurantId = "";
    /**
     * A value of 1 (in-room dining) sends the table's number as TableCode, as the clear-table
     * screen does, and labels the list with rooms.
     */
    int isIRD;
    private RecyclerView recycler_view_table;
    private ClsCustomProgressBar pdialog;
    /**
     * This list is rebuilt on every load, so after an unlock the cleared table drops out once the
     * server no longer reports its reference id.
     */
    private ArrayList<Data> ary_locktables;
    /**
     * The adapter stays null until a load finds at least one locked table, and onTextChanged
     * checks for that.
     */
    private ClsUnlockTableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_table);
        mSession = new SessionManager(this);
        final EditText edt_search_table = findViewById(R.id.edt_search_table);
        recycler_view_table = findViewById(R.id.recycler_view_table);
        txt_header_sel_tabel = findViewById(R.id.txt_header_sel_tabel);
        recycler_view_table.setLayoutManager(new LinearLayoutManager(this));
        pdialog = new ClsCustomProgressBar(this, "");

        try {
            // With no session user both values keep their defaults: an empty restaurant id and
            // isIRD 0, which means table wording.
            ClsStoredRetoAndUserItem objRetoandUser = mSession.getCurrentActiveUSerSessionDetails();
            if (objRetoandUser != null) {
                IntLocRestaurantId = objRetoandUser.getId();
                // A non-numeric flag throws after the restaurant id is already set, so only isIRD
                // falls back to 0.
                isIRD = Integer.parseInt(objRetoandUser.getIsIRD());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The labels are chosen once here and are not updated later.
        if (isIRD == 1) {
            txt_header_sel_tabel.setText("Locked Room(s)");
            edt_search_table.setHint("Search Room...");
        } else {
            txt_header_sel_tabel.setText("Locked Table(s)");
            edt_search_table.setHint("Search Table...");
        }
        edt_search_table.addTextChangedListener(this);

        callLockedTableListApi();
    }

    /**
     * Loads the restaurant's tables and keeps those with a reference id. With none locked, the
     * message dialog closes the screen.
     */
    private void callLockedTableListApi() {
        HashMap<String, Object> pairs = new HashMap<>();
        pairs.put("IntLocAccountIdId", mSession.getRestoAccountId());
        pairs.put("IntLocRestaurantId", IntLocRestaurantId);
        pairs.put("IntLocFlag", 0);

        CustomVolleyRequest request = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(Request.Method.GET)
                .setController("GetTableList/FunPubGetTableList")
                .setParameters(pairs)
                .build();
        // The progress bar is shown before the listener is attached, and both callbacks hide it
        // again.
        pdialog.showProgressBar();
        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    if (result == null || result.isEmpty()) {
                        // The error dialog comes from this class's showDialog, so an empty answer
                        // closes the screen.
                        showDialog(UnlockTableActivity.this, getString(R.string.error_occurred_validation_1));
                        return;
                    }
                    ClsTableListMain clsTableListMain = new Gson().fromJson(result, new TypeToken<ClsTableListMain>() {
                    }.getType());
                    // StatusCode "0" marks success. Any exception while reading the answer, such
                    // as malformed JSON, is only logged, and the current list is left in place.
                    if (clsTableListMain.getStatusCode().equalsIgnoreCase("0")) {
                        ary_locktables = new ArrayList<>();
                        if (clsTableListMain.getData() != null) {
                            for (Data table : clsTableListMain.getData()) {
                                // A null, empty or whitespace-only reference id counts as unlocked
                                // and is left out.
                                if (table.getReferenceId() != null && !table.getReferenceId().trim().isEmpty()) {
                                    ary_locktables.add(table);
                                }
                            }
                        }
                        if (ary_locktables.isEmpty()) {
                            // This is also reached when the last locked table has just been
                            // unlocked, so the screen closes after that unlock.
                            showDialog(UnlockTableActivity.this, isIRD == 1 ? "No room is locked." : "No table is locked.");
                        } else {
                            // The new adapter starts with the full list whatever the search field
                            // holds, until the text changes again.
                            adapter = new ClsUnlockTableAdapter(ary_locktables);
                            recycler_view_table.setAdapter(adapter);
                        }
                    } else {
                        // A non-zero status shows the server's own Status text, and OK then
                        // finishes the activity.
                        showDialog(UnlockTableActivity.this, clsTableListMain.getStatus());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the progress bar is hidden and no message is shown.
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }

    /**
     * Asks for confirmation, then unlocks this one table.
     */
    private void confirmUnlockTable(final Data table) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.dialog_common_bot);
        TextView txtAlert = dialog.findViewById(R.id.txt_sub_header);
        Button btn_yes = dialog.findViewById(R.id.btn_yes_dialog);
        Button btn_no = dialog.findViewById(R.id.btn_no_dialog);

        // The table number is trimmed here and in the row, so padded numbers read cleanly.
        txtAlert.setText("Are you sure you want to unlock " + (isIRD == 1 ? "room " : "table ")
                + table.getPropPubTableNo().trim() + "?");
        btn_no.setOnClickListener(v -> dialog.dismiss());
        btn_yes.setOnClickListener(v -> {
            // The confirmation dialog is dismissed before the request starts, so it cannot be
            // tapped twice for the same request.
            dialog.dismiss();
            callUnlockTableApi(table);
        });
        dialog.show();
    }

    /**
     * Posts the table to the clear-table controller, which ends its guest session. On success the
     * server's Status is shown briefly and the list is loaded again; otherwise the Status is shown
     * in a dialog and the list stays.
     */
    private void callUnlockTableApi(Data table) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            // In in-room dining the room number itself is sent as TableCode. Otherwise the table's
            // code is sent.
            if (isIRD == 1) {
                obj.put("TableCode", table.getPropPubTableNo());
            } else {
                obj.put("TableCode", table.getPropPubTableCode());
            }
            // The reference id ties the request to the guest session that holds the lock.
            obj.put("RequestId", table.getReferenceId());
            obj.put("WaiterMobile", mSession.getCustMobileNO());
            jsonArray.put(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These are the same account and restaurant parameters the list request sends.
        HashMap<String, Object> map = new HashMap<>();
        map.put("IntLocAccountIdId", mSession.getRestoAccountId());
        map.put("IntLocRestaurantId", IntLocRestaurantId);

        // The single-table array is sent as the body and the ids as parameters.
        CustomVolleyRequest request = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(Request.Method.POST)
                .setController("ClearTable/FunPubClearTable")
                .setBody(jsonArray)
                .setParameters(map)
                .build();
        pdialog.showProgressBar();
        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("StatusCode").equals("0")) {
                        Toast.makeText(UnlockTableActivity.this, obj.getString("Status"), Toast.LENGTH_SHORT).show();
                        // The reload runs its own progress bar and may end in the no-locked-tables
                        // dialog that closes the screen.
                        callLockedTableListApi();
                    } else {
                        // This is ClsCommons.showDialog, not this class's showDialog, which would
                        // finish the activity.
                        ClsCommons.showDialog(UnlockTableActivity.this, obj.getString("Status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A result that is not JSON, or that lacks StatusCode or Status, ends here
                    // with the generic error.
                    ClsCommons.showDialog(UnlockTableActivity.this, getString(R.string.error_occurred_validation_1));
                }
            }

            @Override
            public void onFailure(String message) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it, and OK also finishes the activity.
     */
    public void showDialog(Context mContext, String msg) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        final TextView txt_errorMSG = dialog.findViewById(R.id.txt_errorMSG);
        final Button btn_ok_dialog = dialog.findViewById(R.id.btn_ok_dialog);
        txt_errorMSG.setText(msg);
        dialog.setCancelable(false);
        btn_ok_dialog.setOnClickListener(view -> {
            dialog.dismiss();
            // Finishing after dismiss closes this screen from every dialog shown through this
            // method.
            finish();
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Before the list has loaded there is nothing to filter.
        if (adapter != null) {
            // Filter runs performFiltering on a worker thread and publishResults back on the UI
            // thread, so a fast typist may see several passes apply in turn.
            adapter.getFilter().filter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * One row per locked table, showing its number; a tap asks to unlock it.
     */
    private class ClsUnlockTableAdapter extends RecyclerView.Adapter<ClsUnlockTableAdapter.Viewholder> {
        private ArrayList<Data> ary_tables;
        /**
         * Both fields start as the same list. publishResults gives ary_tables a new list, so
         * ary_allTables keeps every loaded table as the source for later searches.
         */
        private ArrayList<Data> ary_allTables;

        ClsUnlockTableAdapter(ArrayList<Data> ary_tables) {
            this.ary_tables = ary_tables;
            this.ary_allTables = ary_tables;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(UnlockTableActivity.this).inflate(R.layout.clear_table_row, parent, false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(Viewholder holder, int position) {
            // Rows bind from ary_tables, the currently filtered view of the tables.
            holder.txt_table_no.setText(ary_tables.get(position).getPropPubTableNo().trim());
        }

        @Override
        public int getItemCount() {
            return ary_tables.size();
        }

        Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<Data> filtered = new ArrayList<>();
                    // Matching is case-insensitive and uses a substring, so the query "1" keeps
                    // tables "1", "10" and "21".
                    String query = constraint == null ? "" : constraint.toString().toLowerCase();
                    for (Data table : ary_allTables) {
                        // An empty or null query keeps every loaded table.
                        if (query.isEmpty() || table.getPropPubTableNo().toLowerCase().contains(query)) {
                            filtered.add(table);
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A copy is taken so that the filter's result list is not shared with the
                    // adapter.
                    ary_tables = new ArrayList<>((List<Data>) results.values);
                    notifyDataSetChanged();
                }
            };
        }

        class Viewholder extends RecyclerView.ViewHolder {
            TextView txt_table_no;

            Viewholder(View itemView) {
                super(itemView);
                txt_table_no = itemView.findViewById(R.id.txt_table_no);
                // The row is a plain list entry here: its tick box is not used.
                CheckBox simpleCheckedTextView = itemView.findViewById(R.id.simpleCheckedTextView);
                simpleCheckedTextView.setVisibility(View.GONE);
                itemView.setOnClickListener(v -> {
                    // During a layout change the position can be NO_POSITION, and the tap is then
                    // ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The lookup goes through ary_tables, so the tapped position matches the
                        // filtered rows on screen.
                        confirmUnlockTable(ary_tables.get(position));
                    }
                });
            }
        }
    }
}
