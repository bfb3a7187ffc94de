/*
 * Collects a message and sends it by mail: onCreateView creates the session and wires Send, and
 * funPriSend checks the message, appends the session's contact details through funPriAppendDetail
 * and opens a chooser for the mail intent.
 */
package com.sollatec.myposman.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;

/**
 * "Connect with us" (menu CU): the user writes a subject and a message, and Send hands them, with
 * the name, mobile and city of the session, to a mail app of the user's choice.
 */
public class ClsContactUsFragment extends Fragment {

    private EditText edtSubject, edtMessage;
    private SessionManager mSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_contact_us, container, false);
        mSession = new SessionManager(getActivity());
        edtSubject = view.findViewById(R.id.edt_contact_subject);
        edtMessage = view.findViewById(R.id.edt_contact_message);
        Button btnSend = view.findViewById(R.id.btn_contact_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funPriSend();
            }
        });
        return view;
    }

    private void funPriSend() {
        String strMessage = edtMessage.getText().toString().trim();
        // A message that is empty after trimming stops here, and no intent is built.
        if (strMessage.isEmpty()) {
            ClsCommons.showDialog(getActivity(), "Please write your message.");
            return;
        }
        String strSubject = edtSubject.getText().toString().trim();
        // For the message "Hi" the body reads "Hi", then a blank line, then a "Name: …", "Mobile:
        // …" and "City: …" line for each detail the session holds.
        StringBuilder body = new StringBuilder(strMessage);
        body.append("\n\n");
        funPriAppendDetail(body, "Name", mSession.getDetails("custName"));
        funPriAppendDetail(body, "Mobile", mSession.getDetails("custMobile"));
        funPriAppendDetail(body, "City", mSession.getDetails("clatlngCity"));

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type "message/rfc822" limits the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        // A blank subject is replaced by "Connect with us".
        intent.putExtra(Intent.EXTRA_SUBJECT, strSubject.isEmpty() ? "Connect with us" : strSubject);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            // Any exception from starting the chooser shows the "No mail app" dialog instead of
            // crashing.
            startActivity(Intent.createChooser(intent, "Send with"));
        } catch (Exception e) {
            e.printStackTrace();
            ClsCommons.showDialog(getActivity(), "No mail app is available.");
        }
    }

    /** The session keeps "NULL" for a missing value; such values are left out. */
    private static void funPriAppendDetail(StringBuilder body, String strLabel, String strValue) {
        // The check ignores case, so "null" and "Null" are left out as well.
        if (strValue != null && !strValue.isEmpty() && !strValue.equalsIgnoreCase("NULL")) {
            body.append(strLabel).append(": ").append(strValue).append('\n');
        }
    }
}
