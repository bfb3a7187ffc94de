/*
 * Shows a searchable city list in a dialog and reports the tapped row to a listener. newInstance
 * puts the list and a control value into static fields and also into the arguments, with the list
 * as JSON, so onCreate can restore them when the statics are empty. Typing in the search box
 * filters the adapter. Tapping a row dismisses the dialog and passes the control value, the row's
 * name and its id to the target fragment, or else to the first non-null static fragment reference.
 */
package com.sollatec.myposman.login.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.friends.ClsFriendSearchFilterFragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCity;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsCityAdapter;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.login.ClsSignupFragment;
import com.sollatec.profile.ClsProfileFragment;

import java.util.ArrayList;

public class ClsLoginCityDialogFragment extends DialogFragment implements SearchView.OnQueryTextListener {

   /**
    * The list and control value are static, so each newInstance call replaces them for whichever
    * dialog creates its view next. They are kept in the arguments too, for the dialog Android
    * makes anew after ending the app.
    */
   private static ArrayList<ClsCity> cityArrayList;
   private ClsCityAdapter cityAdapter;
   private SearchView mSearchView;
   private ListView lstv;
   KeyboardUtil mkeyutil;
   /**
    * Passed back unchanged as the first argument of onCityItemSelected.
    */
   private static int int_control=1;

   /**
    * The fallback checks these references in this order: profile first, then signup, then friends
    * filter. Only objclsSignUp is assigned in this class.
    */
   static ClsSignupFragment objclsSignUp;
   static ClsProfileFragment objprofileFragment;
   static ClsFriendSearchFilterFragment objFrindsSearchFilter;

   private OnClsLoginCityDFragmentListener mCallback;

   public interface OnClsLoginCityDFragmentListener {
      /**
       * Callback for when an item has been selected.
       */
      void onCityItemSelected(int mError, String strItemName, int intItemId);
   }

   /**
    * title is a string resource id, because onCreateView passes it to Dialog.setTitle(int).
    */
   public static ClsLoginCityDialogFragment newInstance(ClsSignupFragment curobjclsSignUp,int title,ArrayList<ClsCity> arryItems, int int_controlRef) {
      ClsLoginCityDialogFragment frag = new ClsLoginCityDialogFragment();
      cityArrayList = arryItems;
      int_control = int_controlRef;

      objclsSignUp=curobjclsSignUp;
      frag.setTargetFragment(curobjclsSignUp, 0);

      Bundle args = new Bundle();
      args.putInt("title", title);
      args.putString("cities", new Gson().toJson(arryItems));
      args.putInt("control", int_controlRef);
      frag.setArguments(args);
      return frag;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The arguments are read only when the static list is null. A list left by any later
      // newInstance call wins over this dialog's own arguments.
      if (cityArrayList == null && getArguments() != null) {
         cityArrayList = new Gson().fromJson(getArguments().getString("cities"), new TypeToken<ArrayList<ClsCity>>() {}.getType());
         int_control = getArguments().getInt("control");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fm_list_change_city, container, true);

      lstv = (ListView) v.findViewById(R.id.lv_change_city);
      mSearchView = (SearchView) v.findViewById(R.id.searchView_change_city);
      cityAdapter = new ClsCityAdapter(getActivity(), cityArrayList);
      lstv.setAdapter(cityAdapter);
      lstv.setTextFilterEnabled(true);
      setupSearchView();

      lstv.setOnItemClickListener((parent, view, position, id) -> {

         //hide keyboard
         ClsCommons.hideKeyboard(mSearchView,getActivity());

         String clickedName = ((TextView) view.findViewById(R.id.txtName))
                 .getText().toString();
         // The value is the row's item id read from its hidden txtid text, not its position in the
         // list. Non-numeric text makes parseInt throw.
         int pos = Integer.parseInt(((TextView) view.findViewById(R.id.txtid))
                 .getText().toString());

         // The dialog is dismissed before the listener runs.
         dismiss();

         if(mCallback!=null)
         {
            mCallback.onCityItemSelected(int_control, clickedName, pos);
         }
         else
         {
            if(objprofileFragment!=null)
            {
               // Whichever fallback is chosen is kept in mCallback, so later taps call it
               // directly.
               mCallback=(OnClsLoginCityDFragmentListener)objprofileFragment;
            }
            else if(objclsSignUp!=null)
            {
               mCallback=objclsSignUp;
            }
            else if (objFrindsSearchFilter!=null)
            {
               mCallback=(OnClsLoginCityDFragmentListener)objFrindsSearchFilter;
            }
            if(mCallback!=null)
               mCallback.onCityItemSelected(int_control, clickedName, pos);
         }

      });
      getDialog().setTitle(getArguments().getInt("title"));

      mkeyutil=new KeyboardUtil(getActivity());
      mkeyutil.setupUI(v);
      return v;
   }

   private void setupSearchView() {
      mSearchView.setIconifiedByDefault(false);
      mSearchView.setOnQueryTextListener(this);
      mSearchView.setSubmitButtonEnabled(false);
      mSearchView.setQueryHint("Search Here");
   }

   public boolean onQueryTextChange(String newText) {
      // An empty query clears the list's text filter and filters the adapter with "", which
      // restores the full list.
      if (TextUtils.isEmpty(newText)) {
         lstv.clearTextFilter();
         cityAdapter.getFilter().filter("");
      } else {
         cityAdapter.getFilter().filter(newText);
      }
      // Returning false leaves the SearchView to apply its own default handling.
      return false;
   }

   public boolean onQueryTextSubmit(String query) {
      return false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);

      // The listener is the signup fragment given to newInstance (the target fragment, as Android
      // hands it back when it makes the dialog anew), not the host activity.
      mCallback=(OnClsLoginCityDFragmentListener)getTargetFragment();

   }


}
