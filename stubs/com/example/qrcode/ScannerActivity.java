// Stand-in for the QR code scanner activity of the qrcode library (com.example.qrcode, not served
// by any registry): scanning needs a camera, which this side does not have, so the screen shows
// that and returns RESULT_CANCELED (with no scan result) when it closes.
package com.example.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("没有可用的相机，无法扫描");
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
