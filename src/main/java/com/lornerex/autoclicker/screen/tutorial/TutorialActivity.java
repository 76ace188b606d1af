package com.lornerex.autoclicker.screen.tutorial;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lornerex.autoclicker.R;

/**
 * The steps that turn the app's accessibility service on.
 */
public final class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }
}
