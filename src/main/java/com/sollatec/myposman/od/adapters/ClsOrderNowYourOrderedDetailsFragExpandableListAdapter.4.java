package com.sollatec.myposman.od.adapters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.online.ordering.ClsAddressListener;
import com.sollatec.myposman.online.ordering.ClsOrderNowAddressDetails;
import com.sollatec.myposman.online.ordering.ClsPolygonDetails;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener {

    private Context mContext;

    private TextView txt_amt;
    private ClsOrderNowAddressDetails addressDetails;
    private ClsPolygonDetails clsPolygonDetails;
    private LinearLayout ll_radiogrp;

    private SessionManager mSession;

    private String str_orderid, str_custid, str_restid;
    private int int_clubid;
    private int int_fromPage;
    private RadioGroup rg_address;
    private double total;
    private String str_OldToken = null;
    private String jsonarray1;
    private String jsonarray2;

    private boolean bool_isAddrSelected;
     private String selectedCouponid; // "-1"
                                     // when
                                     // not
                                     // applied
    private String selectedCampaignId;
    private int StrCOD, StrWallets, StrOnlinePayment;

    private EditText edt_comment;
    private String strOldToken;
    private int int_addrId;
    private String addressid;
    private String formattedDate;
    private CheckedTextView ckd_txtView;


    @Override
    public void onSuccessfulPayment(String statusvalue, String transactionId, String oldtoken) {

        this.strOldToken = oldtoken;

        if (statusvalue.equalsIgnoreCase("Success")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("approved")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);
            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", "MBKW");
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", str_orderid);
            paramRequest.put("strLocCardNumber", "");
            paramRequest.put("strLocTocken", str_OldToken);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", transactionId);

            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);
        }
    }

    @Override
    public void onSuccessfulPayment(String statusvalue, String OrderId,
                                    String paymentMode, String token, String cardNumber,
                                    String oldToken) {

        this.strOldToken = oldToken;

        if (statusvalue.equalsIgnoreCase("Success")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("approved")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);

            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", paymentMode);
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", OrderId);
            paramRequest.put("strLocCardNumber", cardNumber);
            paramRequest.put("strLocTocken", token);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", "");

            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);
        }
    }

    @Override
    public void onSuccessfulPayment(String statusvalue, String orderId,
                                    String paymentMode, String oldtoken) {

        this.strOldToken = oldtoken;

        if (statusvalue.equalsIgnoreCase("Success")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("approved")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);
            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", paymentMode);
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", orderId);
            paramRequest.put("strLocCardNumber", "");
            paramRequest.put("strLocTocken", str_OldToken);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", "");

            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);
        }

    }

    @Override
    public void onSuccessfulPayment(String orderId, String transactionId,
                                    String hashValue, String status, String cardNumber,
                                    String paymentMode, String currency, String result,
                                    String strOldToken) {

        this.strOldToken = strOldToken;

        // here the transaction status arrives in the fourth argument
        if (status.equalsIgnoreCase("Success")
                || status.trim().toLowerCase().equalsIgnoreCase("approved")
                || status.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);

            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", paymentMode);
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", orderId);
            paramRequest.put("strLocCardNumber", cardNumber);
            paramRequest.put("strLocTocken", str_OldToken);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", transactionId);

            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);

        }
    }



    public boolean funPub_isAddrSelected()
    {
        return bool_isAddrSelected;
    }

    public ClsOrderNowAddressDetails funPub_getAddrSelected()
    {
        return  addressDetails;
    }
    @Override
    public void funPubupdateAddress(String addressId) {
        try {
            addressid = addressId;
          webcall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaymetSelected()
    {
        boolean isPaymentSelected = false;
        try {


           if (ckd_txtView != null){
               return true;
           }


        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return isPaymentSelected;
    }

    /**
     * <ul>
     * <li>Sets the chosen address as the customer's default address.</li>
     * </ul>
     */
    private void webcall() {

        try {
            HashMap<String, Object> param_request = new HashMap<>();

            param_request.put("IntLocCustomerId", mSession.getDetails("UserId"));
            param_request.put("IntLocAddressId", addressid);
            param_request.put("IntLocSetDefault", 1);

            new ClsAddressDetailsAsyncTask(rg_address, ll_radiogrp,txt_amt).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param_request);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void funPriGetNewOrderId(Bundle b) {
        HashMap<String, Object> paramRequest = new HashMap<>();
        if (int_fromPage == 1) {
            paramRequest.put("IntLocRestaurantId", "0");
        } else {
            paramRequest.put("IntLocRestaurantId", str_restid);
        }

        if (int_fromPage == 3 || int_fromPage == 4) {
            paramRequest.put("IntLocClubId", int_clubid);
        } else {
            paramRequest.put("IntLocClubId", 0);
        }
        if (int_fromPage == 5) {
            paramRequest.put("IntLocFlag", 5);
            paramRequest.put("IntLocIsWallet", 0);
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("IntLocCustomerId", str_custid);

        param.put("StrLocMerchantId", ClsCommons.STR_MID);

        new ClsAsyncGetNewOrderid(b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onSuccessfulPayment(String statusvalue, String oldtoken) {
    }

    class ClsGetPaymentFlags extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
                    "CheckRestaurantsPayments/FunPubGetRestaurantPaymentTypes");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            StrCOD = 0;
            StrWallets = 0;
            StrOnlinePayment = 0;
            if (!result.contains("not responding")
                    && !result.contains("error has occurred")
                    && !result.equalsIgnoreCase("[]")) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() == 0) {
                        StrCOD = 0;
                        StrWallets = 0;
                        StrOnlinePayment = 0;
                    } else {
                        // each entry tells whether one payment type is active
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.getString("PaymentType").trim().equalsIgnoreCase("Cash On Delivery")) {
                                StrCOD = jsonObject.getInt("IsActive");
                            } else if (jsonObject.getString("PaymentType").trim().equalsIgnoreCase("Wallet")) {
                                StrWallets = jsonObject.getInt("IsActive");
                            } else if (jsonObject.getString("PaymentType").trim().equalsIgnoreCase("Online Payment")) {
                                StrOnlinePayment = jsonObject.getInt("IsActive");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StrCOD = 0;
                    StrWallets = 0;
                    StrOnlinePayment = 0;
                }
            }
        }
    }

    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        ImageView imgV;
        File file = null;
        RelativeLayout relView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            imgV = (ImageView) params[0].get("image");
            String imagepath = (String) params[0].get("imagepath");
            try {
                // Retrieve storage account from connection-string
                CloudStorageAccount storageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");

                //Create the blob client
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                // Retrieve reference to the image container.
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();

                // Download the blob into the cache directory.
                CloudBlob blob = container.getBlockBlobReference(imagepath);
                file = new File(mContext.getCacheDir(), imagepath);
                blob.download(new FileOutputStream(file));

            } catch (Exception e) {
                Utility.printException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (file != null && (imgV != null || relView != null)) {
                    Bitmap mbitmap = BitmapFactory.decodeFile(file
                            .getAbsolutePath());
                    if (mbitmap != null){
                        imgV.setImageBitmap(mbitmap);
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
