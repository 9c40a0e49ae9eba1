/*
 * Lists every font file under assets/fonts/<folder> for each folder in the font_locals array,
 * drawing each row as the caller's word in that row's font. A tap splits the chosen entry back
 * into folder and file name, then saves both to shared preferences with an is_from_assets flag. It
 * finishes with RESULT_OK, and the caller reads the choice from preferences.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrafen.anwarhamzah.sticker_studio.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * Lists the fonts in assets/fonts/<local>/, for the locals that font_locals names, each row
 * showing the "word" extra in its font. A tap records the font in the prefs "fonts_names" and
 * returns RESULT_OK.
 */
public class FontsListPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> fonts = new ArrayList<>();
        try {
            // Entries keep the array's order, then the asset listing's order, each written as
            // folder/file.
            for (String local : getResources().getStringArray(R.array.font_locals))
                for (String name : getAssets().list("fonts/" + local))
                    fonts.add(local + "/" + name);
        } catch (IOException e) {
            // An asset read failure crashes the screen rather than showing a partial list.
            throw new UncheckedIOException(e);
        }
        final String word = getIntent().getStringExtra("word");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fonts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter supplies or reuses the TextView. Its item text is then replaced
                // by the word, and the typeface is loaded from the asset on each bind.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(word);
                row.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getItem(position)));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The split assumes neither part contains a slash; for example, x/e2 gives folder
                // x and name e2.
                String[] font = fonts.get(position).split("/");
                getSharedPreferences("fonts_names", MODE_PRIVATE).edit()
                        .putString("last_font_local", font[0])
                        .putString("last_font_name", font[1])
                        .putBoolean("is_from_assets", true).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
