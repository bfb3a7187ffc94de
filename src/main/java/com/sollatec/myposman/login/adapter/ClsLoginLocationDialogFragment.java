/*
 * Shows a searchable list of locations in a dialog and reports the tapped row to the signup
 * fragment given to newInstance. The list, the control value and the signup reference are kept
 * only in static fields, and the arguments hold just the title resource id. Each newInstance call
 * therefore replaces the data for whichever dialog builds its view next. onAttach takes the
 * listener from the static reference, the search box filters the adapter, and a tap dismisses the
 * dialog and then reports the row's name and id.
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

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsGetLoc;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsGetLocAdapter;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.login.ClsSignupFragment;

import java.util.ArrayList;

public class ClsLoginLocationDialogFragment extends DialogFragment implements SearchView.OnQueryTextListener {

   private static ArrayList<ClsGetLoc> locationArrayList;
   private ClsGetLocAdapter locationAdapter;
   private SearchView mSearchView;
   private ListView lstv;
   private KeyboardUtil mkeyutil;
   private static int int_control=1;

   static ClsSignupFragment objclsSignUp;

   private OnClsLoginGetLocDFragmentListener mCallback;

   public interface OnClsLoginGetLocDFragmentListener {
      /**
       * Callback for when an item has been selected.
       */
      void onGetLocItemSelected(int mError, String strItemName, int intItemId);
   }

   public static ClsLoginLocationDialogFragment newInstance(ClsSignupFragment curobjclsSignUp, int title, ArrayList<ClsGetLoc> arryItems, int int_controlRef) {
      ClsLoginLocationDialogFragment frag = new ClsLoginLocationDialogFragment();
      // The list is not copied into the arguments, so a dialog rebuilt by Android reads whatever
      // this static holds at that moment.
      locationArrayList = arryItems;
      int_control = int_controlRef;

      objclsSignUp=curobjclsSignUp;

      Bundle args = new Bundle();
      args.putInt("title", title);
      frag.setArguments(args);
      return frag;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fm_list_change_city, container, true);

      lstv = (ListView) v.findViewById(R.id.lv_change_city);
      mSearchView = (SearchView) v.findViewById(R.id.searchView_change_city);
      locationAdapter = new ClsGetLocAdapter(getActivity(), locationArrayList);
      lstv.setAdapter(locationAdapter);
      lstv.setTextFilterEnabled(true);
      setupSearchView();

      lstv.setOnItemClickListener((parent, view, position, id) -> {

         //hide keyboard
         ClsCommons.hideKeyboard(mSearchView,getActivity());

         String clickedName = ((TextView) view.findViewById(R.id.txtName))
                 .getText().toString();
         // The value is the item id parsed from the row's hidden txtid text, not the list
         // position. Non-numeric text makes parseInt throw.
         int pos = Integer.parseInt(((TextView) view.findViewById(R.id.txtid))
                 .getText().toString());

         dismiss();

         // When onAttach found no signup fragment, a tap only dismisses the dialog.
         if(mCallback!=null)
            mCallback.onGetLocItemSelected(int_control, clickedName, pos);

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
      // An empty query clears the list filter and filters the adapter with "", which shows every
      // location again.
      if (TextUtils.isEmpty(newText)) {
         lstv.clearTextFilter();
         locationAdapter.getFilter().filter("");
      } else {
         locationAdapter.getFilter().filter(newText);
      }
      return false;
   }

   public boolean onQueryTextSubmit(String query) {
      return false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);

      // Reads the static reference, so newInstance must run before the dialog attaches. The cast
      // requires that reference to implement OnClsLoginGetLocDFragmentListener.
      mCallback =(OnClsLoginGetLocDFragmentListener) objclsSignUp;

   }


}
