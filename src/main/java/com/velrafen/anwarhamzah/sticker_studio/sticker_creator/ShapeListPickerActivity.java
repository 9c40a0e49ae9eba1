/*
 * Lists every file in each asset folder named by the shape_folders array, as folder/file. A tap
 * saves that path to shared preferences and finishes with RESULT_OK, leaving the caller to read it
 * there.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrafen.anwarhamzah.sticker_studio.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * Lists the shapes in the asset folders that shape_folders names, as folder/file. A tap records
 * the shape as "last_shape_name" in the prefs "shapes_names" and returns RESULT_OK.
 */
public class ShapeListPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> shapes = new ArrayList<>();
        try {
            // Entries follow the array's order, then the asset listing's order.
            for (String folder : getResources().getStringArray(R.array.shape_folders))
                for (String shape : getAssets().list(folder))
                    shapes.add(folder + "/" + shape);
        } catch (IOException e) {
            // An asset read failure crashes the screen rather than showing a partial list.
            throw new UncheckedIOException(e);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shapes));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full path is stored so the shape can be opened from assets directly, for
                // example 01_Emojis/02.webp.
                getSharedPreferences("shapes_names", MODE_PRIVATE).edit()
                        .putString("last_shape_name", shapes.get(position)).apply();
                // No result intent is set, and backing out leaves RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
