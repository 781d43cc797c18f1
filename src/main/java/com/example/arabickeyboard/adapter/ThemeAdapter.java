/*
 * Shows keyboard theme previews in a RecyclerView, one drawable resource id per row. Tapping a row
 * at positions 0 to 3 writes that position as the theme id to the static
 * ThemeSelectionActivity.selectedThemeId and to default SharedPreferences under "themeId", then
 * moves the highlight. Highlight state lives only in selectedPos, which each rebind compares
 * against the row's position.
 */
package com.example.arabickeyboard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.arabickeyboard.R;
import com.example.arabickeyboard.ui.ThemeSelectionActivity;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    /**
     * Layout position of the highlighted row; starting at NO_POSITION (-1) matches no bound
     * position, so no row shows selected until the first tap.
     */
    int selectedPos = RecyclerView.NO_POSITION;
    private Context mContext;
    /**
     * Drawable resource ids, one per row; a row's position doubles as its theme id in the click
     * handler.
     */
    private ArrayList<Integer> mThemeList;
    int selectedThemeId;
    private SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;

    public ThemeAdapter(Context mContext, ArrayList<Integer> mThemeList) {
        this.mContext = mContext;
        this.mThemeList = mThemeList;

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Stored theme id, or 0 when nothing has been saved yet.
        selectedThemeId= mSharedPreferences.getInt("themeId",0);

    }

    @NonNull
    @Override
    public ThemeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.theme_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeAdapter.ViewHolder holder, int position) {
        // Rebinding resets the image to the list drawable, replacing any _selected drawable the
        // click handler set.
        holder.mCurrentThemeImageView.setImageResource(mThemeList.get(position));
        holder.itemView.setSelected(selectedPos == position);


    }

    @Override
    public int getItemCount() {
        return mThemeList.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCurrentThemeImageView;

        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            mCurrentThemeImageView = itemView.findViewById(R.id.imageView_theme);


            // Attached once per holder, so the handler reads the row's current position when
            // clicked instead of capturing the position from a bind.
            mCurrentThemeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns NO_POSITION (-1) while data changes are pending or the holder is
                    // being removed; no branch below matches then, so nothing is saved.
                    int adapterPosition = getAdapterPosition();

                    // Row 0 keeps its image, while rows 1 to 3 swap to a _selected drawable;
                    // positions above 3 save nothing.
                    if(adapterPosition==0) {
                        ThemeSelectionActivity.selectedThemeId = 0;
                        mEditor = mSharedPreferences.edit();
                        mEditor.putInt("themeId", 0);
                        mEditor.apply();
                    }
                    if(adapterPosition==1) {
                        mCurrentThemeImageView.setImageResource(R.drawable.keyboard_2_selected);
                        ThemeSelectionActivity.selectedThemeId = 1;
                        mEditor = mSharedPreferences.edit();
                        mEditor.putInt("themeId", 1);
                        mEditor.apply();
                    }
                    if(adapterPosition==2) {
                        mCurrentThemeImageView.setImageResource(R.drawable.keyboard_3_selected);
                        ThemeSelectionActivity.selectedThemeId = 2;
                        mEditor = mSharedPreferences.edit();
                        mEditor.putInt("themeId", 2);
                        mEditor.apply();
                    }
                    if(adapterPosition==3) {
                        mCurrentThemeImageView.setImageResource(R.drawable.keyboard_4_selected);
                        ThemeSelectionActivity.selectedThemeId = 3;
                        mEditor = mSharedPreferences.edit();
                        mEditor.putInt("themeId", 3);
                        mEditor.apply();
                    }
                    // Rebinding the old row clears its selected state and restores its list
                    // drawable; this must run before selectedPos is overwritten. The tapped row is
                    // marked selected here, so its _selected drawable stays.
                    notifyItemChanged(selectedPos);
                    // Stored as a layout position, then compared with bind positions on later
                    // rebinds.
                    selectedPos = getLayoutPosition();
                    // Set directly because this row is not rebound here.
                    itemView.setSelected(true);

                }
            });

        }
    }


}
