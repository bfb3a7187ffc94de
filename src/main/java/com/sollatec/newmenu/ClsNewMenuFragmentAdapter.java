/*
 * Builds the rows of a menu list. Each row shows an entry's description and an icon chosen by the
 * entry's unique id, and for some ids a numeric badge read from the session. getView inflates a
 * row, looks up its three views into a ViewHolder and passes it to setupItems, which runs a single
 * switch over the id. The badge cases read counts from the SessionManager created in the
 * constructor, reloading the current or all active session records while binding, so each badge
 * reflects the session at the moment its row is drawn. Binding an ML row can also write the active
 * restaurant's values back into the session.
 */
package com.sollatec.newmenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

/**
 * Keeps its own reference to the item list for getItem and getView. The context must be an
 * Activity, because getView casts it to get the inflater.
 */
public class ClsNewMenuFragmentAdapter extends ArrayAdapter<ClsNewMenuItemUser>{

    /**
     * Used only to reach the Activity's layout inflater in getView.
     */
    private Context mContext;
    private int resource;
    private ArrayList<ClsNewMenuItemUser> lst_menu;
    private SessionManager mSession;
    /**
     * Filled in the constructor and replaced by a fresh read each time an ML or OCR row is bound;
     * only those two cases read it.
     */
    private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant;
    /**
     * Starts as the restaurant record passed in, but every badge case that reads the current
     * session overwrites it. After such a row is bound it holds the current session record, not
     * the caller's.
     */
    private ClsStoredRetoAndUserItem clsStoredRetoAndUserItem;


    /**
     * Package-private. The same list is handed to the superclass and stored in lst_menu, so
     * getItem and getView index the list the superclass was built with.
     */
    ClsNewMenuFragmentAdapter(Context context, int layoutId, ArrayList<ClsNewMenuItemUser> authorArrayList, ClsStoredRetoAndUserItem clsRestaurant) {
        super(context, layoutId, authorArrayList);
        mContext = context;
        lst_menu = authorArrayList;
        resource = layoutId;
        clsStoredRetoAndUserItem = clsRestaurant;

        // The SessionManager is built from the same context. The badge cases call it during
        // binding, so session reads run on the thread that draws the list.
        mSession = new SessionManager(context);
        sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

    }

    /**
     * A new holder is built for every row and used only while binding. It is not kept on the row,
     * because the row's tag is set to the item instead.
     */
    class ViewHolder{
        private ClsNewMenuItemUser menuItem;
        private TextView txt_menu;
        private ImageView imv_menu;
        private TextView tv_counter;
    }

    @Override
    public ClsNewMenuItemUser getItem(int position) {
        return lst_menu.get(position);
    }

    /**
     * Does not use the view argument and inflates a fresh row from the layout id on every call;
     * with attachToRoot false, parent supplies only layout parameters. The layout must contain
     * txt_menu, imv_menu and tv_counter. A missing id leaves a null view, and the exception it
     * causes is swallowed in setupItems, leaving that row partly bound.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Throws ClassCastException if the adapter was built with a non-Activity context, and
        // nothing here catches it.
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        View rowView = inflater.inflate(resource, parent, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.menuItem = lst_menu.get(position);
        viewHolder.txt_menu = rowView.findViewById(R.id.txt_menu);
        viewHolder.imv_menu = rowView.findViewById(R.id.imv_menu);
        viewHolder.tv_counter = rowView.findViewById(R.id.tv_counter);

        // Runs only after all three views are looked up, because setupItems dereferences each of
        // them.
        setupItems(viewHolder);

        // The tag holds the ClsNewMenuItemUser itself, not the ViewHolder, so code that reads the
        // row's tag gets the menu entry.
        rowView.setTag(viewHolder.menuItem);
        return rowView;
    }

    /**
     * The text is set first, so it stays even if the switch throws. The outer catch prints and
     * drops any exception, including a NullPointerException from a null unique id; that row then
     * has its text but no icon or badge set by this method.
     */
    private void setupItems(ViewHolder holder){
        try {
            holder.txt_menu.setText(holder.menuItem.getDiscription() + "\n\n");
            // Ids match case-sensitively. Several ids share an icon: ORC with RC, ODW with DW, OBD
            // with TBG, VOD with DL, OML with ML, OED with EVNT, and AC, AB, VF and LTW with FB.
            switch (holder.menuItem.getUniqueid()) {
                case "BDIT":
                    holder.imv_menu.setImageResource(R.drawable.bdit);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "SH":
                    holder.imv_menu.setImageResource(R.drawable.sh);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "MTTD":
                    holder.imv_menu.setImageResource(R.drawable.mttd);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "TBG":
                    holder.imv_menu.setImageResource(R.drawable.tbg);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                // Unlike the plain cases, this one does not hide the counter first. The counter is
                // shown only when the customer-chat value is non-null, not "0" and not empty;
                // otherwise it keeps whatever visibility the inflated layout gives it.
                case "RC":
                    holder.imv_menu.setImageResource(R.drawable.rc);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        // The string is shown as stored. "3" shows 3, but "00" or " 0" also pass
                        // the test and appear as written. A null current session record throws
                        // inside this try, and only the badge is skipped.
                        if (clsStoredRetoAndUserItem.getNotification_customerchat() != null &&
                                !clsStoredRetoAndUserItem.getNotification_customerchat().equalsIgnoreCase("0") &&
                                !clsStoredRetoAndUserItem.getNotification_customerchat().equalsIgnoreCase("")) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(clsStoredRetoAndUserItem.getNotification_customerchat());
                        }
                    } catch (Exception e) {e.printStackTrace();}
                    break;
                // Same rule as RC, but on the restaurant-chat value of the current session record.
                case "ORC":
                    holder.imv_menu.setImageResource(R.drawable.rc);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_restaurantchat() != null &&
                                !clsStoredRetoAndUserItem.getNotification_restaurantchat().equalsIgnoreCase("0") &&
                                !clsStoredRetoAndUserItem.getNotification_restaurantchat().equalsIgnoreCase("")) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(clsStoredRetoAndUserItem.getNotification_restaurantchat());
                        }
                    } catch (Exception e) {e.printStackTrace();}
                    break;
                case "PLEG":
                    holder.imv_menu.setImageResource(R.drawable.pleg);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "CC":
                    holder.imv_menu.setImageResource(R.drawable.cc);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "MI":
                    holder.imv_menu.setImageResource(R.drawable.mi);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "TB":
                    holder.imv_menu.setImageResource(R.drawable.tb);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                // Same rule as RC, on the wallet transaction value. The counter is not hidden
                // first, so an empty or "0" value leaves the layout's visibility.
                case "DW":
                    holder.imv_menu.setImageResource(R.drawable.dw);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_wallet_txn() != null &&
                                !clsStoredRetoAndUserItem.getNotification_wallet_txn().equalsIgnoreCase("0") &&
                                !clsStoredRetoAndUserItem.getNotification_wallet_txn().equalsIgnoreCase("")) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(clsStoredRetoAndUserItem.getNotification_wallet_txn());
                        }
                    } catch (Exception e) {e.printStackTrace();}
                    break;
                // Shares the DW icon but never shows a badge.
                case "ODW":
                    holder.imv_menu.setImageResource(R.drawable.dw);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "DIA":
                    holder.imv_menu.setImageResource(R.drawable.dia);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "EVNT":
                    holder.imv_menu.setImageResource(R.drawable.evnt);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "FM":
                    holder.imv_menu.setImageResource(R.drawable.fm);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "FRND":
                    holder.imv_menu.setImageResource(R.drawable.frnd);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "SHR":
                    holder.imv_menu.setImageResource(R.drawable.shr);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "FB":
                    holder.imv_menu.setImageResource(R.drawable.fb);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "MP":
                    holder.imv_menu.setImageResource(R.drawable.mp);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;

                case "CU":
                    holder.imv_menu.setImageResource(R.drawable.cu);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "AC":
                    holder.imv_menu.setImageResource(R.drawable.fb);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;

                // Hides the counter first, then shows it for any non-zero int, negatives included;
                // for example, 2 shows "2". Any exception while reading the session leaves it
                // hidden.
                case "AB":
                    holder.imv_menu.setImageResource(R.drawable.fb);
                    holder.tv_counter.setVisibility(View.GONE);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_restaurantAadhar() != 0) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(String.valueOf(clsStoredRetoAndUserItem.getNotification_restaurantAadhar()));
                        }
                    } catch (Exception e){e.printStackTrace();}
                    break;
                // Same pattern as AB, on the track-order count of the current session record.
                case "DL":
                    holder.imv_menu.setImageResource(R.drawable.dl);
                    holder.tv_counter.setVisibility(View.GONE);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_TarckOrder() != 0) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(String.valueOf(clsStoredRetoAndUserItem.getNotification_TarckOrder()));
                        }
                    } catch (Exception e){e.printStackTrace();}
                    break;
                case "ML":
                    holder.imv_menu.setImageResource(R.drawable.ml);
                    try {
                        // Besides counting, this loop writes the active restaurant's (the
                        // restaurant entry whose id is the active id) restaurant id, QR code URL
                        // and currency values into the session; while the user is active nothing
                        // is written. A non-numeric active id throws NumberFormatException, which
                        // stops the loop part way and skips the badge.
                        sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                        // Sums six counts over every session entry whose isuser equals "NO"
                        // exactly, case-sensitive. For example, take two such entries: the first
                        // has booking diary "1", restaurant chat "2", checked-in "0", coupon board
                        // "0", online orders 3 and feedback 0, and the second is all zeros. They
                        // total 6, and the badge shows "6".
                        int bookingdiary = 0;
                        for (int j = 0; j<sessionHandleRestaurant.size(); j++) {
                            if (sessionHandleRestaurant.get(j).getIsuser().equals("NO") && sessionHandleRestaurant.get(j).getId().equals(sessionHandleRestaurant.get(j).getActiveuserid())) {
                                mSession.setRestaurantId(Integer.parseInt(sessionHandleRestaurant.get(j).getActiveuserid()));
                                mSession.setQrCodeUrl(sessionHandleRestaurant.get(j).getQrCodeurl());
                                mSession.setCurrencySymbol(sessionHandleRestaurant.get(j).getCurrencySymbol());
                                mSession.setCurrencyText(sessionHandleRestaurant.get(j).getCurrencyText());
                            }

                            // The four string counts go through Integer.parseInt, so a null, empty
                            // or non-numeric one throws NumberFormatException and skips the badge
                            // for the whole row. A null isuser throws NullPointerException with
                            // the same effect. The sum is plain int arithmetic and wraps on
                            // overflow.
                            if (sessionHandleRestaurant.get(j).getIsuser().equals("NO")) {
                                bookingdiary = bookingdiary +
                                        (Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_bookingdiary()) +
                                                Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_restaurantchat()) +
                                                Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_checkedinuser()) +
                                                Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_couponboard()) +
                                                sessionHandleRestaurant.get(j).getNotification_restaurantOnlineOrder() +
                                                sessionHandleRestaurant.get(j).getNotification_restaurantFeedback());
                            }
                        }
                        // A total of 0 sets nothing, so, as in RC, the counter keeps the layout's
                        // visibility.
                        if (bookingdiary != 0) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(bookingdiary+"");
                        }
                    } catch (Exception e){e.printStackTrace();}
                    break;
                case "OCB":
                    holder.imv_menu.setImageResource(R.drawable.ocb);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                // Same rule as RC, on the checked-in-user value of the current session record.
                case "OCI":
                    holder.imv_menu.setImageResource(R.drawable.oci);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_checkedinuser() != null &&
                                !clsStoredRetoAndUserItem.getNotification_checkedinuser().equalsIgnoreCase("0") &&
                                !clsStoredRetoAndUserItem.getNotification_checkedinuser().equalsIgnoreCase("")) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(clsStoredRetoAndUserItem.getNotification_checkedinuser());
                        }
                    } catch (Exception e) {e.printStackTrace();}
                    break;
                case "OCRG":
                    holder.imv_menu.setImageResource(R.drawable.ocrg);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "OBD":
                    holder.imv_menu.setImageResource(R.drawable.tbg);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                // Computes the same sum as ML over the same entries, but writes nothing back to
                // the session.
                case "OCR":
                    holder.imv_menu.setImageResource(R.drawable.restaurant);
                    try {
                        sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                        int bookingdiary = 0;
                        for (int j = 0; j<sessionHandleRestaurant.size(); j++) {
                            if (sessionHandleRestaurant.get(j).getIsuser().equals("NO")) {
                                bookingdiary = bookingdiary +
                                        (Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_bookingdiary()) +
                                                Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_restaurantchat()) +
                                                Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_checkedinuser()) +
                                                Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_couponboard()) +
                                                sessionHandleRestaurant.get(j).getNotification_restaurantOnlineOrder() +
                                                sessionHandleRestaurant.get(j).getNotification_restaurantFeedback());
                            }
                        }
                        if (bookingdiary != 0) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(bookingdiary+"");
                        }
                    } catch (Exception e){e.printStackTrace();}
                    break;
                case "OML":
                    holder.imv_menu.setImageResource(R.drawable.ml);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "OED":
                    holder.imv_menu.setImageResource(R.drawable.evnt);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;

                // The online-order count here is the same int that ML and OCR add into their
                // totals, read here from the current record only.
                case "VOD":
                    holder.imv_menu.setImageResource(R.drawable.dl);
                    holder.tv_counter.setVisibility(View.GONE);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_restaurantOnlineOrder() != 0) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(String.valueOf(clsStoredRetoAndUserItem.getNotification_restaurantOnlineOrder()));
                        }
                    } catch (Exception e){e.printStackTrace();}
                    break;
                // Shows the current record's feedback count, the same value that ML and OCR
                // include in their sums.
                case "VF":
                    holder.imv_menu.setImageResource(R.drawable.fb);
                    holder.tv_counter.setVisibility(View.GONE);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_restaurantFeedback() != 0) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(String.valueOf(clsStoredRetoAndUserItem.getNotification_restaurantFeedback()));
                        }
                    } catch (Exception e){e.printStackTrace();}
                    break;

                // Shows the same feedback count as VF, under its own dine-in icon.
                case "DI":
                    holder.imv_menu.setImageResource(R.drawable.dine_in);
                    holder.tv_counter.setVisibility(View.GONE);
                    try {
                        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                        if (clsStoredRetoAndUserItem.getNotification_restaurantFeedback() != 0) {
                            holder.tv_counter.setVisibility(View.VISIBLE);
                            holder.tv_counter.setText(String.valueOf(clsStoredRetoAndUserItem.getNotification_restaurantFeedback()));
                        }
                    } catch (Exception e){e.printStackTrace();}
                    break;
                case "LTW":
                    holder.imv_menu.setImageResource(R.drawable.fb);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "DB":
                    holder.imv_menu.setImageResource(R.drawable.db);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "TO":
                    holder.imv_menu.setImageResource(R.drawable.ticker_icon);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "ST":
                    holder.imv_menu.setImageResource(R.drawable.support_ticket);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "PSD":
                    holder.imv_menu.setImageResource(R.drawable.sync_dashboard);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "MMI":
                    holder.imv_menu.setImageResource(R.drawable.mmi);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;

                case "GB":
                    holder.imv_menu.setImageResource(R.drawable.bill_generate);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "UT":
                    holder.imv_menu.setImageResource(R.drawable.release_bill_lock);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "USB":
                    holder.imv_menu.setImageResource(R.drawable.repost_bill);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                case "LO":
                    holder.imv_menu.setImageResource(R.drawable.logout);
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
                // An unknown id hides the counter and sets no image, leaving whatever the layout
                // shows.
                default:
                    holder.tv_counter.setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
