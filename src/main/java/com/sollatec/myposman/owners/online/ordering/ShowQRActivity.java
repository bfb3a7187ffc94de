/*
 * Shows the URL passed in the url extra as a QR code for a guest to scan. It also shows the table
 * number from the TableNo extra and the restaurant name and location from the session. The bitmap
 * is built once in onCreate, so a different URL needs a new launch.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.pref_session.SessionManager;

public class ShowQRActivity extends AppCompatActivity {

    private String finalUrl = "";
    private TextView header,txt_tblno;
    private SessionManager mSession;
    private String finalTableNo = "";
    private ImageView img_qr;

    String location="";
    String restoname = "";
    TextView title_city;
    TextView title_resto_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_q_r);

        mSession = new SessionManager(this);

        img_qr = (ImageView) findViewById(R.id.img_qr);
        txt_tblno = (TextView) findViewById(R.id.txt_tblno);
        header = (TextView) findViewById(R.id.header);
        title_resto_name = (TextView)findViewById(R.id.title_resto_name);
        title_city = (TextView)findViewById(R.id.title_city);

        Intent intent = getIntent();
        if (intent!=null) {
            finalUrl = intent.getStringExtra("url");
            finalTableNo = intent.getStringExtra("TableNo");
        }
        // Only NumberFormatException is caught here; with no session item both titles stay empty.
        try {
            ClsStoredRetoAndUserItem item = new ClsStoredRetoAndUserItem();
            item = mSession.getCurrentActiveUSerSessionDetails();
            if (item != null) {
                location = item.getLocation();
                restoname = item.getName();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        title_city.setText(location);
        title_resto_name.setText(restoname);

        header.setText("Please scan this QR Code\nusing any QR Code Scanner");
        txt_tblno.setText("Table Number: "+finalTableNo);

        // The URL text is encoded as it is, with no extra data bundle, at a 400-pixel dimension.
        QRGEncoder qrgEncoder = new QRGEncoder(
                finalUrl, null,
                QRGContents.Type.TEXT,
                400);
        // Dark modules are drawn black on a white background, the usual contrast for scanners.
        qrgEncoder.setColorBlack(Color.BLACK);
        qrgEncoder.setColorWhite(Color.WHITE);
        try {
            // If getBitmap throws, the exception is logged and the image view keeps its layout
            // content.
            Bitmap qrBits = qrgEncoder.getBitmap();
            img_qr.setImageBitmap(qrBits);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
