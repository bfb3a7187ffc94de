/*
 * Shows a message passed in the launching intent's "callservermsg" extra, and closes when OK is
 * tapped.
 */
package com.sollatec.myposman.online;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatec.myposman.R;

public class ServerCallActivity extends AppCompatActivity {

    Button btn_ok;
    TextView txt_callservermsg;
    String callServerMsg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_call);
         btn_ok=(Button)findViewById(R.id.btn_ok);
        txt_callservermsg=(TextView) findViewById(R.id.txt_callservermsg);

        try{
            // If the extra is absent, this yields null and replaces the empty-string default
            // before setText.
            callServerMsg = getIntent().getStringExtra("callservermsg");
        }catch (Exception e){
            e.printStackTrace();
        }
        txt_callservermsg.setText(callServerMsg);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing the activity returns to whatever screen started it; there is no
                // result.
                finish();

            }
        });
    }
}
