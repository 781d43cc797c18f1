package com.example.arabickeyboard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.arabickeyboard.R;
import com.example.arabickeyboard.adapter.ThemeAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists a preview of each theme; ThemeAdapter stores the tapped row as the keyboard's themeId.
 */
public class ThemeSelectionActivity extends Activity {

    /**
     * The theme id tapped last, set by ThemeAdapter.
     */
    public static int selectedThemeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row N previews theme id N, the id that ThemeAdapter stores for it.
        ArrayList<Integer> themeList = new ArrayList<>(Arrays.asList(R.drawable.keyboard_1,
                R.drawable.keyboard_2, R.drawable.keyboard_3, R.drawable.keyboard_4));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ThemeAdapter(this, themeList));
        setContentView(recyclerView);
    }
}
