/*
 * Checks the launcher's theme list end to end. Tapping a row stores its position as themeId, sets
 * the static selectedThemeId and swaps that row's preview for its selected drawable. It also
 * restores the row picked before. A service created afterwards opens in the stored theme.
 */
package com.example.arabickeyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.arabickeyboard.R;
import com.example.arabickeyboard.keyboad_service.MyInputMethodService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a theme on the launcher screen, then opening the keyboard in it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSelectionActivityTest {

    private RecyclerView list;

    private View row(int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out; after setup, rows 0
        // to 2 are.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ImageView preview(int position) {
        return row(position).findViewById(R.id.imageView_theme);
    }

    private int shownDrawable(int position) {
        // The Robolectric shadow gives the resource id a drawable came from, so previews are
        // compared by id.
        return shadowOf(preview(position).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingARowStoresItsThemeAndTheKeyboardOpensInIt() {
        ThemeSelectionActivity activity =
                Robolectric.buildActivity(ThemeSelectionActivity.class).setup().get();
        // The RecyclerView is the only content child because the activity sets it as the whole
        // content view.
        list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.keyboard_1, shownDrawable(0));
        assertEquals(R.drawable.keyboard_2, shownDrawable(1));

        preview(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("themeId", -1));
        assertEquals(1, ThemeSelectionActivity.selectedThemeId);
        assertEquals(R.drawable.keyboard_2_selected, shownDrawable(1));

        preview(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("themeId", -1));
        assertEquals(R.drawable.keyboard_3_selected, shownDrawable(2));
        assertEquals(R.drawable.keyboard_2, shownDrawable(1));
        assertFalse(row(1).isSelected());

        // Rebinding row 2 shows that the stored theme binds as selected, with a background colour
        // that is not transparent.
        list.getAdapter().notifyItemChanged(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(2).isSelected());
        assertNotEquals(Color.TRANSPARENT,
                ((ColorDrawable) row(2).getBackground().getCurrent()).getColor());

        MyInputMethodService service = Robolectric.buildService(MyInputMethodService.class).create().get();
        View keyboardView = service.onCreateInputView();
        // Theme 2, saved by the tap, gives the 0xFF1B5E20 background.
        assertEquals(0xFF1B5E20, ((ColorDrawable) keyboardView.getBackground()).getColor());
    }
}
