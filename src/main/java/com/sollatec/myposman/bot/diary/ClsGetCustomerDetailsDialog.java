/*
 * Collects a guest's name, party size and an optional mobile number in a dialog, and hands them to
 * a registered OnCustomerDetailsSubmit callback. The country list given to the constructor fills a
 * spinner. The selected entry sets the mobile field's maximum length and the minimum length
 * checked on submit, which is kept in the shared minLength field. Submit validates all three
 * fields and shows every error at once; it calls onSubmit and dismisses only when all pass, while
 * Cancel and Back call onCancel instead. The listener must be set with
 * setOnCustomerDetailsSubmitListener before the user can press a button or Back.
 */
package com.sollatec.myposman.bot.diary;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sollatec.myposman.R;

import java.util.ArrayList;

class ClsGetCustomerDetailsDialog extends Dialog {

    /**
     * Spinner positions index straight into this list, so its order must match the adapter built
     * from it in the constructor.
     */
    private ArrayList<ClsContryCodePojo> mListContryCodes;

    private TextInputEditText tiEdtGuestName, tiEdtMobileNo, tiEdtPax;
    private TextInputLayout tiLayGuestName, tiLayPax;
    private AppCompatButton btnSubmit, btnCancel;
    private Spinner contryCodeSpinner;

    private OnCustomerDetailsSubmit onCustomerDetailsSubmit;

    /**
     * Minimum mobile number length for the selected country. The spinner listener writes it and
     * submit reads it; it is 0 until a selection has been reported.
     */
    private int minLength;

    ClsGetCustomerDetailsDialog(final Context context, ArrayList<ClsContryCodePojo> mListContryCodes) {
        super(context, R.style.CustomDialog);
        // The layout must be set before init() so its findViewById calls can find the views.
        setContentView(R.layout.lay_send_bot_request_dialog);
        this.mListContryCodes = mListContryCodes;
        init();

        ArrayList<String> listCountryCodes = new ArrayList<>();
        // If no entry has dial code "+91", countryCodeIndex stays 0 and the first entry is
        // selected; if several entries match, the last one wins.
        int index = 0, countryCodeIndex = 0;
        for (ClsContryCodePojo dialCode : this.mListContryCodes) {
            listCountryCodes.add(dialCode.getDialCode() + " " + dialCode.getName());
            // preselect India
            if (dialCode.getDialCode().equals("+91")) {
                countryCodeIndex = index;
            }
            index++;
        }
        // Dropdown items read as the dial code, a space, then the name, while the listener below
        // rewrites the closed spinner to show only the dial code.
        contryCodeSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, listCountryCodes));
        contryCodeSpinner.setSelection(countryCodeIndex);
        contryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs for the initial selection as well as for user changes, so the preselected
            // country's length rules are applied once the spinner is laid out. The cast assumes
            // the row view is a TextView.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setText(
                        mListContryCodes.get(position).getDialCode()
                );

                // Clearing the number keeps a number typed for one country from being checked
                // against another country's lengths. The empty text also fires the mobile watcher,
                // which clears any shown errors.
                tiEdtMobileNo.setText("");
                // getMaxLength and getMinLength must hold decimal integers, since parseInt throws
                // on anything else. The new filter array replaces any earlier one, so only the
                // current country's limit applies.
                tiEdtMobileNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(mListContryCodes.get(position).getMaxLength()))});
                tiEdtMobileNo.requestFocus();

                minLength = Integer.parseInt(mListContryCodes.get(position).getMinLength());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // All three checks run before the result is tested, so every invalid field shows its error
        // at the same time.
        btnSubmit.setOnClickListener(view -> {
            boolean isMobileNoValid = true, isPeopleValid = true, isNameValid = true;
            // Stays 0 when no mobile number is entered, so onSubmit then receives dialcodeId 0
            // together with an empty mobileNo.
            int countryCodeid = 0;
            // Hiding the keyboard is best effort; a failure is only logged and validation goes on.
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnSubmit.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // mobile number is optional; only validated when entered
            String mobileNo = tiEdtMobileNo.getText().toString();
            if (!mobileNo.equals("")) {
                // Example: with minLength 10, "12345" has 5 characters and is rejected with a
                // message naming 10 digits. The maximum is already enforced while typing by the
                // length filter.
                if (mobileNo.length() < minLength) {
                    isMobileNoValid = false;
                    tiEdtMobileNo.setError("Please check the Mobile Number length. It should be " + minLength + " digits");
                }
                // The id comes from the entry at the spinner's current position and is read only
                // when a number was given.
                countryCodeid = Integer.parseInt(mListContryCodes.get(contryCodeSpinner.getSelectedItemPosition()).getId());
            }


            // The name is checked trimmed but passed to onSubmit untrimmed, so surrounding spaces
            // reach the callback.
            if (tiEdtGuestName.getText().toString().trim().equals("")) {
                isNameValid = false;
                tiLayGuestName.setError("Please enter guest name");
            }
            // Blank text and the exact text "0" are rejected here; other text that is not a whole
            // number is caught when pax is parsed below.
            if (tiEdtPax.getText().toString().trim().equals("") || tiEdtPax.getText().toString().trim().equals("0")) {
                isPeopleValid = false;
                tiLayPax.setError("Please enter pax");
            }
            if (isMobileNoValid && isNameValid && isPeopleValid) {
                int pax;
                // A pax that fails to parse keeps the dialog open with the pax error shown and
                // skips onSubmit.
                try {
                    pax = Integer.parseInt(tiEdtPax.getText().toString().trim());
                } catch (NumberFormatException e) {
                    tiLayPax.setError("Please enter pax");
                    return;
                }
                // The callback runs before dismiss(), while the dialog's views still hold the
                // entered values.
                onCustomerDetailsSubmit.onSubmit(mobileNo, tiEdtGuestName.getText().toString(), pax, countryCodeid);
                dismiss();
            }
        });
        // Cancel notifies the listener before closing, whereas Back closes first and notifies
        // after.
        btnCancel.setOnClickListener(v -> {
            onCustomerDetailsSubmit.onCancel();
            dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass closes the dialog and then the listener hears onCancel, so Back and
        // Cancel both end in onCancel.
        super.onBackPressed();
        onCustomerDetailsSubmit.onCancel();
    }

    /**
     * Looks up every view from the content layout, sets the title and attaches the watchers. The
     * constructor relies on these fields being set before it builds the spinner.
     */
    private void init() {
        tiEdtGuestName = findViewById(R.id.tiEdtGuestName);
        tiEdtMobileNo = findViewById(R.id.tiEdtMobileNo);
        tiEdtPax = findViewById(R.id.tiEdtPax);
        setTitle("Guest Details");

        tiLayGuestName = findViewById(R.id.tiLayGuestName);

        tiLayPax = findViewById(R.id.tiLayPax);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        contryCodeSpinner = findViewById(R.id.contryCodeSpinner);

        // any edit clears all validation errors
        tiEdtGuestName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The mobile error is set on the EditText itself, while the name and pax errors
                // sit on their TextInputLayouts, so all three targets are cleared.
                tiEdtMobileNo.setError(null);
                tiLayPax.setError(null);
                tiLayGuestName.setError(null);
            }
        });

        tiEdtPax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tiEdtMobileNo.setError(null);
                tiLayPax.setError(null);
                tiLayGuestName.setError(null);
            }
        });

        tiEdtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tiEdtMobileNo.setError(null);
                tiLayPax.setError(null);
                tiLayGuestName.setError(null);
            }
        });
    }

    /**
     * Must be called before the dialog is shown, because submit, Cancel and Back call this
     * listener directly.
     */
    void setOnCustomerDetailsSubmitListener(OnCustomerDetailsSubmit onCustomerDetailsSubmit) {
        this.onCustomerDetailsSubmit = onCustomerDetailsSubmit;
    }

    /**
     * Reports the dialog's outcome. onSubmit fires only after all fields pass validation, and
     * onCancel fires on Cancel or Back.
     */
    interface OnCustomerDetailsSubmit {
        void onSubmit(String mobileNo, String guestName, int pax, int dialcodeId);

        void onCancel();
    }
}
