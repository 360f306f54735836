/*
 * Base screen for the app's activities: on create it inflates the shared activity_base layout, and
 * getAppbarLayout lets subclasses and fragments fetch its app bar view.
 */
package com.mobile.shree.stop.recharge.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.shree.stop.recharge.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

    public View getAppbarLayout() {
        return findViewById(R.id.appbar);
    }
}
