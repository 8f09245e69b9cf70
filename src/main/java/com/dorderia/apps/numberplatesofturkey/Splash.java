package com.dorderia.apps.numberplatesofturkey;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    /**
     * Starts the main activity and closes this one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  // super.onCreate() should be run first

        // Launch the main activity
        Intent intent = new Intent(Splash.this, Main.class);
        // Finishing right after starting Main keeps this screen out of the back stack, so Back
        // does not return here.
        startActivity(intent);

        // Close the splash activity
        finish();
    }

}
