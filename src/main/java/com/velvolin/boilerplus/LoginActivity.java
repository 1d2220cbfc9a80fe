package com.velvolin.boilerplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: the user types the device's id and logs in. The id is kept in
 * AccountCredentials, which MainFragment checks before the first read.
 */
public class LoginActivity extends AppCompatActivity {

    public static Credentials AccountCredentials = new Credentials();

    public static class Credentials {
        private String mId = "";

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText etDeviceId = (EditText) findViewById(R.id.etDeviceId);
        findViewById(R.id.bLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountCredentials.setId(etDeviceId.getText().toString().trim());
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
