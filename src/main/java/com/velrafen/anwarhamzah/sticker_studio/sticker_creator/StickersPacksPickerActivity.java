/*
 * Shows the stored packs, labelled by their names through StickerPack.toString. A tap writes the
 * caller's image bytes into the chosen pack as its next numbered sticker, then finishes with
 * RESULT_OK.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrafen.anwarhamzah.sticker_studio.StickerPack;
import com.velrafen.anwarhamzah.sticker_studio.StickerPackStore;

import java.util.ArrayList;

/**
 * Lists the stored sticker packs by name. A tap adds the "image" extra (PNG bytes) to that pack as
 * a new sticker and returns RESULT_OK.
 */
public class StickersPacksPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pack list is read once, when the screen opens.
        final ArrayList<StickerPack> packs = StickerPackStore.getStickerPacks(this);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, packs));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The file is written on the main thread. Its number is one past the pack's
                // current sticker count, so a pack with three stickers gets 004.png.
                StickerPackStore.addSticker(StickersPacksPickerActivity.this,
                        packs.get(position).identifier, getIntent().getByteArrayExtra("image"));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
