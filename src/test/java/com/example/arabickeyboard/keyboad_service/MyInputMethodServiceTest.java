/*
 * Drives the input method service under Robolectric, typing into a focused EditText in a plain
 * activity. A test may save preferences, then calls bindEditor to connect the EditText and open to
 * build the view. Keys then go through onKey, and the test checks the text or the keys shown.
 * press reads the current view, so open must come before it.
 */
package com.example.arabickeyboard.keyboad_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The input method as Robolectric starts it, typing into a focused EditText. */
@RunWith(RobolectricTestRunner.class)
public class MyInputMethodServiceTest {

    private EditText editText;
    private MyInputMethodService service;
    private KeyboardView view;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        editText = new EditText(controller.get());
        controller.get().setContentView(editText);
        editText.requestFocus();
        controller.windowFocusChanged(true);
        service = Robolectric.buildService(MyInputMethodService.class).create().get();
    }

    private void bindEditor() {
        // A blank EditorInfo carries no IME action; startInput makes the EditText's connection the
        // one that key presses write to.
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface())
                .startInput(editText.onCreateInputConnection(info), info);
    }

    private void open() {
        // Each call rebuilds the view from the preferences saved at that moment, so view always
        // holds the newest one.
        view = (KeyboardView) service.onCreateInputView();
    }

    private List<Integer> shownCodes() {
        List<Integer> codes = new ArrayList<>();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            codes.add(key.codes[0]);
        }
        return codes;
    }

    /** Presses a key of the keyboard on screen, as the view would. */
    private void press(int code) {
        // Refusing codes the current page lacks means a series of presses also checks the route
        // between pages, not only the last page.
        assertTrue("no key " + code + " in " + shownCodes(), shownCodes().contains(code));
        service.onKey(code, new int[] {code});
        // Runs any work the service queued on the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void savePreferences(int themeId, boolean english) {
        // commit writes synchronously, so the next open reads both values.
        PreferenceManager.getDefaultSharedPreferences(service).edit()
                .putInt("themeId", themeId).putBoolean("isEnglishActive", english).commit();
    }

    @Test
    public void opensInTheSavedThemeAndLanguage() {
        open();
        assertEquals(0xFF263238, ((ColorDrawable) view.getBackground()).getColor());
        assertTrue(shownCodes().contains((int) 'ب'));

        // With nothing saved, the view opens with the 0xFF263238 background and Arabic letters;
        // saving theme 4 and English changes both on the next open.
        savePreferences(4, true);
        open();
        assertEquals(0xFFB71C1C, ((ColorDrawable) view.getBackground()).getColor());
        assertTrue(shownCodes().contains((int) 'q'));
    }

    @Test
    public void typesArabicEnglishDigitsAndSymbols() {
        bindEditor();
        open();
        press('ب');
        // -15 switches to English and -3 opens its digit page; the text shows that each character
        // is added in order.
        press(-15);
        press('q');
        press(-3);
        press('5');
        press('@');
        assertEquals("بq5@", editText.getText().toString());
    }

    @Test
    public void deleteRemovesOneCharOrTheWholeSelection() {
        editText.setText("abcd");
        editText.setSelection(4);
        bindEditor();
        open();
        // With a caret, -5 deletes the one character before it (abcd with the caret at 4 gives
        // abc); with 0 to 2 of abc selected, it deletes ab, leaving c.
        press(-5);
        assertEquals("abc", editText.getText().toString());
        editText.setSelection(0, 2);
        press(-5);
        assertEquals("c", editText.getText().toString());
    }

    @Test
    public void enterAndDoneSendDownAndUpHardwareEnterPassesOn() {
        List<Integer> actions = new ArrayList<>();
        // Returning false leaves each event unhandled, so the listener only records the Enter
        // actions that arrive.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                actions.add(event.getAction());
            }
            return false;
        });
        bindEditor();
        open();
        press(10);
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), actions);
        actions.clear();
        // Code 10, and -4 on the -2 page, must each arrive as a key down then a key up; a hardware
        // Enter is not consumed, so onKeyDown returns false.
        press(-2);
        press(-4);
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), actions);
        assertFalse(service.onKeyDown(KeyEvent.KEYCODE_ENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }

    @Test
    public void switchingLanguageShowsItAndTheNextStartKeepsIt() {
        bindEditor();
        open();
        press(-15);
        assertTrue(shownCodes().contains((int) 'q'));
        open();
        assertTrue(shownCodes().contains((int) 'q'));
        press(-10);
        assertTrue(shownCodes().contains((int) 'ب'));
        open();
        assertTrue(shownCodes().contains((int) 'ب'));
    }

    @Test
    public void shiftTogglesEachLanguageBetweenItsTwoLayouts() {
        savePreferences(2, false);
        bindEditor();
        open();
        // In Arabic, -100 toggles to a layout with 0x064E and back; in English, -1 toggles between
        // q and Q.
        press(-100);
        assertTrue(shownCodes().contains(0x064E));
        press(-100);
        assertTrue(shownCodes().contains((int) 'ب'));
        press(-15);
        press(-1);
        assertTrue(shownCodes().contains((int) 'Q'));
        press(-1);
        assertTrue(shownCodes().contains((int) 'q'));
    }

    @Test
    public void symbolPagesLeadOnAndBackToTheLetters() {
        savePreferences(3, false);
        bindEditor();
        open();
        // -2 opens a page with ١; -99 must be on it, the page it opens must have -2, and that
        // press leads to -10, which brings back the Arabic letters. English takes -3, -98 and -15
        // the same way.
        press(-2);
        assertTrue(shownCodes().contains((int) '١'));
        press(-99);
        press(-2);
        press(-10);
        assertTrue(shownCodes().contains((int) 'ب'));
        press(-15);
        press(-3);
        assertTrue(shownCodes().contains((int) '1'));
        press(-98);
        press(-3);
        press(-15);
        assertTrue(shownCodes().contains((int) 'q'));
    }

    @Test
    public void enterKeyIsLabelledForTheFieldsAction() {
        EditorInfo info = new EditorInfo();
        info.imeOptions = EditorInfo.IME_ACTION_SEND;
        service.onCreateInputView();
        service.onStartInputView(info, false);
        // The view is read from the private keyboardView field because open would build a fresh
        // keyboard; SEND is relabelled Send, while DONE keeps Enter.
        view = ReflectionHelpers.getField(service, "keyboardView");
        assertEquals("Send", enterLabel());

        info.imeOptions = EditorInfo.IME_ACTION_DONE;
        service.onStartInputView(info, false);
        view = ReflectionHelpers.getField(service, "keyboardView");
        assertEquals("Enter", enterLabel());
    }

    private String enterLabel() {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == 10) {
                return key.label.toString();
            }
        }
        return null;
    }

    @Test
    public void keysDoNothingWithNoEditorBound() {
        // With no editor bound, onKey is called directly; even -15 leaves the Arabic letters
        // shown.
        open();
        service.onKey('a', new int[] {'a'});
        service.onKey(-15, new int[] {-15});
        assertTrue(shownCodes().contains((int) 'ب'));
    }
}
