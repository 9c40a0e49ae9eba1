/*
 * Shows the file names under the borders asset folder in a plain list. A tap saves the chosen name
 * to shared preferences and finishes with RESULT_OK, so the caller reads the choice from
 * preferences, not from a result intent.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Lists the borders in assets/borders. A tap records the border as "last_border_name" in the
 * prefs "borders_names" and returns RESULT_OK.
 */
public class BordersListPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] borders;
        try {
            borders = getAssets().list("borders");
        } catch (IOException e) {
            // An asset read failure is rethrown unchecked, so the screen crashes instead of
            // showing an empty list.
            throw new UncheckedIOException(e);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, borders));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSharedPreferences("borders_names", MODE_PRIVATE).edit()
                        .putString("last_border_name", borders[position]).apply();
                // No result intent is set, and backing out leaves the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
