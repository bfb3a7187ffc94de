package com.sollatec.myposman.od.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListItem;
import com.sollatec.myposman.online.ordering.ClsAddressListener;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderingHomeFrag;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Expandable list adapter for the ordered details screen.
 * Holds the async tasks that save an order and load the coupons list.
 */
public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener{

	private ListView lv_coupons;
	private ArrayList<ClsCouponsListItem> arylst_couponslistitem;
	private Context mContext;
    private int height,width;
	private ClsOloCouponsListAdapter couponsListAdapter;
	private boolean bolisapply;
	/**
	 * Posts the order details and shows a success dialog; closing it returns to the online
	 * ordering home.
	 */
	class ClsSaveOrderDetails extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pdialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            // Not cancelable, so the user cannot leave the dialog while the order is being posted.
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
                // Only the first map is posted; any further arguments are ignored.
                return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "HDInsertOrder/FunPubInsertOrderDetails");
        }

        @Override
        protected void onPostExecute(String retCode_result) {
            super.onPostExecute(retCode_result);
            try{
                // Guarded so an exception from dismiss does not stop the result from being
                // handled.
                pdialog.dismiss();
            }catch(Exception e)
            {
            	e.printStackTrace();
            }

                // Success is matched by substring on four spellings; any other response shows no
                // dialog and leaves the screen as it is.
                if(retCode_result.contains("Success") || retCode_result.contains("success") ||retCode_result.contains("Sucess") || retCode_result.contains("sucess")){

                    final Dialog dialog_selective_order = new Dialog(mContext,R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog_selective_order.setContentView(R.layout.error_dialog);
                    TextView Tv_ErroeMsg = (TextView) dialog_selective_order.findViewById(R.id.txt_errorMSG);
                    Button btn_btnokdialog = (Button) dialog_selective_order.findViewById(R.id.btn_ok_dialog);
                    ImageView iv_successImage=(ImageView)dialog_selective_order.findViewById(R.id.iv_od_success);
                    iv_successImage.setVisibility(View.VISIBLE);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(retCode_result);
                    }catch(Exception e)
                    {

                    }
                    // Stays empty when the response is not JSON or has no string MessageCode, so
                    // the message then omits the order number.
                    String ordernmbr="";
                    try {
                         ordernmbr = (String) obj.get("MessageCode");
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }

                    if (ordernmbr.equalsIgnoreCase(""))
                        Tv_ErroeMsg.setText("Yay! Your order has been successfully placed.");
                    else
                        Tv_ErroeMsg.setText("Yay! Your order has been successfully placed.\nYour order no is "+ordernmbr);
                    btn_btnokdialog.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View v) {
                            dialog_selective_order.dismiss();
                        }
                    });

                    // Once the success dialog closes, return to the online ordering home screen
                    dialog_selective_order.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            Fragment _frag0 = null;
                            try {
                                _frag0 = new ClsOnlineOrderingHomeFrag();

                                Bundle _fragBundle = new Bundle();
                                _frag0.setArguments(_fragBundle);

                                try {
                                    // Runs on any dismissal, by the OK button or otherwise, and
                                    // clears the back stack down to a fresh home fragment with
                                    // empty arguments.
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_clearBackStack(_frag0,_fragBundle);

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    });


                    
                    dialog_selective_order.show();
                } 
            
        }
    }

    /**
     * Loads the login coupons into lv_coupons and sets whether btn_coupons is visible.
     */
    private class GetAllCouponsListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		private ProgressDialog dialog;
		Button btn_coupons;
		
		public GetAllCouponsListAsyncTask(Button btn_coupons) {
			this.btn_coupons=btn_coupons;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = ClsCustomProgressDialog.ctor(mContext);
			dialog.show();
		}
		
		@Override
		protected String doInBackground(HashMap<String, Object>... params) 
		{
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "LoginCoupons/GetFunPubLoginCouponList");

		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// This dialog stays cancelable, so it may already be gone by the time the call
			// returns.
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
			// Hidden first so every early return and every parse failure leaves the coupons button
			// hidden.
			btn_coupons.setVisibility(View.GONE);	

			// Server-failure text or anything shorter than 3 characters means no coupons; "[]" is
			// 2 characters, so an empty array also returns here with the button hidden.
			if (result.equalsIgnoreCase("Server not responding...") || result.contains("An error has occurred.") || result.isEmpty() || result.length()<3) 
			{
				return;
			}
			else
			{
				Gson gson = new Gson();
				try
				{
					InputStreamReader reader = new InputStreamReader(
							new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));

					Type type = new TypeToken<ArrayList<ClsCouponsListItem>>() {
					}.getType();

					arylst_couponslistitem = gson.fromJson(reader, type);

					try
					{	
					// Only a non-empty list replaces the adapter; otherwise lv_coupons keeps
					// whatever adapter it had.
					if (arylst_couponslistitem.size()!=0)
					{
						// The button shows only when coupons exist and bolisapply is set.
						if(bolisapply)
							btn_coupons.setVisibility(View.VISIBLE);	
						else
							btn_coupons.setVisibility(View.GONE);

						couponsListAdapter = new ClsOloCouponsListAdapter(mContext,R.layout.coupons_list_olo, arylst_couponslistitem,height,width);
						lv_coupons.setAdapter(couponsListAdapter);
					}	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				} catch (Exception io) {
					io.printStackTrace();
				}
			}
		}
	}

}
