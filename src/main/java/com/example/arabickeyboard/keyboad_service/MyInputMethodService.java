/*
 * Implements an Android input method whose on-screen keyboard switches between Arabic and English
 * layouts, each available in five visual themes. onCreateInputView reads the saved theme id and
 * language from the default SharedPreferences, and settingUpTheme inflates the matching view and
 * builds the first keyboard; onStartInputView rebuilds this view each time input starts and passes
 * the editor's IME options to the keyboard. Key presses arrive in onKey, which either edits text
 * through the current InputConnection or calls a handler that puts another XML layout on the view,
 * chosen by activeThemeCode. Two shift flags record which of each language's two layouts is
 * showing, and the language switches save the choice so the next view opens in that language.
 */
package com.example.arabickeyboard.keyboad_service;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.example.arabickeyboard.R;
import com.example.arabickeyboard.keyboard.ArabicKeyboard;
import com.example.arabickeyboard.keyboard.ArabicKeyboardView;

public class MyInputMethodService extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    /**
     * Custom key codes carried by keys in the XML layouts and matched in onKey. They share one
     * switch with Keyboard.KEYCODE_DELETE (-5), KEYCODE_SHIFT (-1) and KEYCODE_DONE (-4), so each
     * must stay distinct from those values and from each other, or the switch has duplicate case
     * labels and does not compile.
     */
    static final int KEYCODE_ENGLISH = -15;
    static final int KEYCODE_ARABIC = -10;
    /**
     * 10 is the character code of a newline, so a key with that code takes the Enter branch in
     * onKey instead of being committed as text by the default branch.
     */
    static final int KEYCODE_ENTER = 10;
    static final int KEYCODE_ARABIC_SYMBOLS=-2;
    static final int KEYCODE_ARABIC_SYMBOLS_2=-99;
    static final int KEYCODE_ENGLISH_SYMBOLS=-3;
    static final int KEYCODE_ENGLISH_SYMBOLS_2=-98;
    /**
     * Kept apart from Keyboard.KEYCODE_SHIFT (-1), which onKey sends to the English toggle, so
     * each language has its own shift key.
     */
    static final int KEYCODE_ARABIC_SHIFT=-100;

    /**
     * Both are replaced on every onCreateInputView. The layout handlers pass new local
     * ArabicKeyboard objects to the view and leave the keyboard field alone, so the field keeps
     * the layout built at view creation, which is the one onStartInputView passes the IME options
     * to.
     */
    private ArabicKeyboardView keyboardView;
    private ArabicKeyboard keyboard;
    boolean isEnglishKeyboardActive = false;
    /**
     * True while the shifted (_1_) layout of that language is on screen. settingUpTheme clears
     * both, so a new view always starts unshifted.
     */
    boolean isArabicShiftActive = false;
    boolean isEnglishShiftActive = false;
    /**
     * Read only in onKey's default branch, where it decides whether a letter is committed in upper
     * case.
     */
    private boolean caps = false;
    /**
     * Loaded from preferences in onCreateInputView and read by settingUpTheme to choose between
     * the English and Arabic first layout. With the default false, a key that was never saved
     * gives Arabic.
     */
    private boolean isEnglishActive = false;
    private boolean isArabicActive = true;
    /**
     * Copy of the theme id (0 to 4) set by settingUpTheme. Every layout handler picks its
     * theme-specific XML by this value; for any other value none of their branches match and the
     * view is left unchanged.
     */
    int activeThemeCode;
    /**
     * Default preferences holding the keys themeId and isEnglishActive. They are assigned in
     * onCreateInputView and written through mEditor by the two language switches.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor mEditor;


    /**
     * Runs each time an editor gains input, so theme or language changes saved in preferences take
     * effect the next time a field is focused. Rebuilding the view also resets both shift flags to
     * unshifted.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        setInputView(onCreateInputView());
        // Must follow the rebuild because onCreateInputView reassigns keyboard; called earlier,
        // the options would reach the previous keyboard object. info.imeOptions carries the
        // editor's requested action bits.
        keyboard.setImeOptions(getResources(), info.imeOptions);
    }

    /**
     * Builds a fresh view and keyboard from the saved settings and registers this service as the
     * listener, so presses on the returned view arrive in onKey. onStartInputView calls it, and
     * the framework also calls it when it creates the input view.
     */
    @Override
    public View onCreateInputView() {
        // Initialize the keyboard view
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 when no theme has been saved, which selects the first case in settingUpTheme.
        int themeId=sharedPreferences.getInt("themeId",0);
        isEnglishActive=sharedPreferences.getBoolean("isEnglishActive",false);
        isArabicActive=sharedPreferences.getBoolean("isArabicActive",true);
        // Must run before setKeyboard because it is what assigns both keyboardView and keyboard.
        settingUpTheme(themeId);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(this);

        return keyboardView;
    }

    /**
     * Each case pairs one view layout with the unshifted (_0_) letter layout of the saved
     * language, clears both shift flags and sets activeThemeCode to the case number. Example:
     * themeId 3 with isEnglishActive true inflates keyboard_view_theme_3rd, builds
     * english_0_keys_layout_theme_4 and sets activeThemeCode to 3. No case matches a themeId
     * outside 0 to 4, so keyboardView, keyboard and activeThemeCode then keep their previous
     * values.
     */
    private void settingUpTheme(int themeId) {
        switch (themeId){
            case 0: {
                if (isEnglishActive){
                keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_zero, null);
                keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_1);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                activeThemeCode=0;
                }else {
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_zero, null);
                    keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_1);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=0;
                }
            }
            break;
            case 1: {
                if (isEnglishActive){
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_1st, null);
                    keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_2);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=1;
                }else {
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_1st, null);
                    keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_2);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=1;
                }
            }
            break;
            case 2: {
                if (isEnglishActive){
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_2nd, null);
                    keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_3);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=2;
                }else {
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_2nd, null);
                    keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_3);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=2;
                }
            }
            break;
            case 3:{
                if (isEnglishActive){
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_3rd, null);
                    keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_4);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=3;
                }else {
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_3rd, null);
                    keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_4);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=3;
                }
            }
            break;
            case 4:{
                if (isEnglishActive){
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_5, null);
                    keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_5);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=4;
                }else {
                    keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_theme_5, null);
                    keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_5);
                    isArabicShiftActive=false;
                    isEnglishShiftActive=false;
                    activeThemeCode=4;
                }
            }
            break;
        }
    }

    /**
     * Routes each key code from the view. Control codes change text or swap layouts, and every
     * other code is committed as a single character. With no connected editor there is nothing to
     * edit, so the method returns before any case, and the helpers reached from here can use
     * getCurrentInputConnection without checking it again.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        switch (primaryCode){
            case Keyboard.KEYCODE_DELETE:{
                // TextUtils.isEmpty treats both a null and an empty selection as none, so delete
                // removes one character before the cursor when nothing is selected and otherwise
                // removes the whole selection.
                CharSequence selectedText = inputConnection.getSelectedText(0);
                if (TextUtils.isEmpty(selectedText)){
                    inputConnection.deleteSurroundingText(1,0);
                }else {
                    // Committing an empty string replaces the selected range with nothing, which
                    // deletes it and leaves the cursor where it was.
                    inputConnection.commitText("",1);
                }
            }
            break;
            case KEYCODE_ENTER:{
                // sendKey turns code 10 into an Enter down and up pair rather than committing a
                // newline, so the editor handles it like a hardware Enter.
                sendKey(primaryCode);
            }
            break;
            case KEYCODE_ENGLISH:{
                enableEnglishForCurrentTheme();
            }
            break;
            case KEYCODE_ARABIC:{
                enableArabicKeyBoard();
            }
            break;
            // Keyboard.KEYCODE_SHIFT only ever toggles the English layouts; the Arabic layouts use
            // KEYCODE_ARABIC_SHIFT.
            case Keyboard.KEYCODE_SHIFT: {
                handleEnglishShift();
            }
            break;
            case KEYCODE_ARABIC_SHIFT: {
                handleArabicShiftCase();
            }
            break;
            case Keyboard.KEYCODE_DONE: {
                // Done sends the same Enter key stroke as KEYCODE_ENTER, with no separate editor
                // action.
                keyDownUp(KeyEvent.KEYCODE_ENTER);
            }
            break;
            case KEYCODE_ARABIC_SYMBOLS:{
                handleArabicSymbols();
            }
            break;
            case KEYCODE_ARABIC_SYMBOLS_2:{
                handleArabicSymbols2();
            }
            break;
            case KEYCODE_ENGLISH_SYMBOLS:{
                handleEnglishSymbols();
            }
            break;
            case KEYCODE_ENGLISH_SYMBOLS_2:{
                handleEnglishSymbols2();
            }
            break;
            default: {
                // The cast keeps only the low 16 bits, so a key code maps directly to one UTF-16
                // character. Example: 97 becomes 'a', and with caps set it becomes 'A'. Characters
                // that are not letters, such as digits, are committed unchanged.
                char code = (char) primaryCode;
                if (Character.isLetter(code) && caps) {
                    code = Character.toUpperCase(code);
                }
                // A cursor position of 1 places the cursor just after the committed text.
                inputConnection.commitText(String.valueOf(code), 1);
            }
            break;
        }
    }

    /**
     * Shows the first English symbol page of the active theme. Example: activeThemeCode 2 loads
     * english_symbols_theme_3. At most one branch can match because activeThemeCode holds a single
     * value, and the shift flags are left as they were.
     */
    private void handleEnglishSymbols() {
        if (keyboardView!=null){
            if (activeThemeCode==0){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_theme_1);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==1){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_theme_2);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==2){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_theme_3);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==3){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_theme_4);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==4){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_theme_5);
                keyboardView.setKeyboard(keyboard);
            }
        }
    }

    /**
     * For a hardware Enter it returns false without calling super, so the service does not claim
     * the event and the key goes on to the application. Every other key gets the default
     * InputMethodService handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_ENTER){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Second English symbol page for the active theme, reached through KEYCODE_ENGLISH_SYMBOLS_2;
     * it changes no flags.
     */
    private void handleEnglishSymbols2() {
        if (keyboardView!=null){
            if (activeThemeCode==0){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_2_theme_1);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==1){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_2_theme_2);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==2){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_2_theme_3);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==3){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_2_theme_4);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==4){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_symbols_2_theme_5);
                keyboardView.setKeyboard(keyboard);
            }
        }
    }

    /**
     * First Arabic symbol page for the active theme, reached through KEYCODE_ARABIC_SYMBOLS; like
     * the English pages it leaves the shift flags alone.
     */
    private void handleArabicSymbols() {
        if (keyboardView!=null){
            if (activeThemeCode==0){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_theme_1);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==1){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_theme_2);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==2){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_theme_3);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==3){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_theme_4);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==4){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_theme_5);
                keyboardView.setKeyboard(keyboard);
            }
        }
    }

    /**
     * Second Arabic symbol page for the active theme, reached through KEYCODE_ARABIC_SYMBOLS_2.
     */
    private void handleArabicSymbols2() {
        if (keyboardView!=null){
            if (activeThemeCode==0){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_2_theme_1);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==1){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_2_theme_2);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==2){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_2_theme_3);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==3){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_2_theme_4);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==4){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_symbols_2_theme_5);
                keyboardView.setKeyboard(keyboard);
            }
        }
    }

    /**
     * Example trace: with activeThemeCode 1 and the flag false, a press shows
     * english_1_keys_layout_theme_2 and sets the flag; the next press shows
     * english_0_keys_layout_theme_2 and clears it. Symbol pages do not touch the flag, so a shift
     * pressed from a symbol page picks its layout from the last letter layout shown.
     */
    private void handleEnglishShift() {
        if (keyboardView!=null){
            if (activeThemeCode==0){
                // The flag records which English layout is on screen, and each press swaps between
                // _1_ and _0_. It changes only here, in settingUpTheme and in the language
                // switches, which show the unshifted layout.
                if (!isEnglishShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_1_keys_layout_theme_1);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_1);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = false;
                }
            }
            if (activeThemeCode==1){
                if (!isEnglishShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_1_keys_layout_theme_2);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_2);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = false;
                }
            }
            if (activeThemeCode==2){
                if (!isEnglishShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_1_keys_layout_theme_3);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_3);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = false;
                }
            }
            if (activeThemeCode==3){
                if (!isEnglishShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_1_keys_layout_theme_4);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_4);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = false;
                }
            }
            if (activeThemeCode==4){
                if (!isEnglishShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_1_keys_layout_theme_5);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_5);
                    keyboardView.setKeyboard(keyboard);
                    isEnglishShiftActive = false;
                }
            }

        }
    }

    /**
     * Runs for KEYCODE_ARABIC_SHIFT. Example: with activeThemeCode 4 and the flag false, a press
     * shows arabic_1_keys_layout_theme_5 and sets the flag.
     */
    private void handleArabicShiftCase() {
        if (keyboardView!=null){
            if (activeThemeCode==0){
                // Same toggle for Arabic, between the _1_ and _0_ layouts. isArabicShiftActive
                // changes only here, in settingUpTheme and in enableArabicKeyBoard.
                if (!isArabicShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_1_keys_layout_theme_1);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_1);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = false;
                }
            }
            if (activeThemeCode==1){
                if (!isArabicShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_1_keys_layout_theme_2);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_2);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = false;
                }
            }
            if (activeThemeCode==2){
                if (!isArabicShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_1_keys_layout_theme_3);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_3);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = false;
                }
            }
            if (activeThemeCode==3){
                if (!isArabicShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_1_keys_layout_theme_4);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_4);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = false;
                }
            }
            if (activeThemeCode==4){
                if (!isArabicShiftActive) {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_1_keys_layout_theme_5);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = true;
                }else {
                    ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_5);
                    keyboardView.setKeyboard(keyboard);
                    isArabicShiftActive = false;
                }
            }
        }
    }

    /**
     * Shows the unshifted Arabic layout of the active theme, for example
     * arabic_0_keys_layout_theme_3 when activeThemeCode is 2.
     */
    private void enableArabicKeyBoard() {
        isEnglishKeyboardActive = false;
        // Saves the language with apply(), which writes in the background, so the next
        // onCreateInputView opens in Arabic. This relies on sharedPreferences having been set by
        // onCreateInputView. The unshifted layout is shown, so the Arabic shift flag is cleared.
        mEditor = sharedPreferences.edit();
        mEditor.putBoolean("isEnglishActive",false);
        mEditor.apply();
        isArabicShiftActive = false;
        if (keyboardView!=null){
            if (activeThemeCode==0){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_1);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==1){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_2);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==2){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_3);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==3){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_4);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==4){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.arabic_0_keys_layout_theme_5);
                keyboardView.setKeyboard(keyboard);
            }
        }
    }

    /**
     * Shows the unshifted English layout of the active theme, for example
     * english_0_keys_layout_theme_1 when activeThemeCode is 0. The preference is saved before the
     * view changes, even when keyboardView is null.
     */
    private void enableEnglishForCurrentTheme() {
        isEnglishKeyboardActive = true;
        // Saves the language choice so the next onCreateInputView opens in English. As with the
        // Arabic switch, this needs sharedPreferences set first and clears the English shift flag.
        mEditor = sharedPreferences.edit();
        mEditor.putBoolean("isEnglishActive",true);
        mEditor.apply();
        isEnglishShiftActive = false;
        if (keyboardView!=null){
            if (activeThemeCode==0){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_1);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==1){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_2);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==2){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_3);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==3){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_4);
                keyboardView.setKeyboard(keyboard);
            }
            if (activeThemeCode==4){
                ArabicKeyboard keyboard = new ArabicKeyboard(this, R.xml.english_0_keys_layout_theme_5);
                keyboardView.setKeyboard(keyboard);
            }
        }
    }

    /**
     * Enter becomes a key event and digits become their Android key codes. Example: '7' is 55, and
     * 55 - 48 + KeyEvent.KEYCODE_0 (7) gives 14, which is KeyEvent.KEYCODE_7. Any other code is
     * committed as a character.
     */
    private void sendKey(int primaryCode) {
        switch (primaryCode) {
            case KEYCODE_ENTER:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (primaryCode >= '0' && primaryCode <= '9') {
                    keyDownUp(primaryCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    // No null check here; this relies on the caller, onKey, having already
                    // returned when there is no input connection.
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                }
                break;
        }
    }

    /**
     * Sends a press and then a release of the same key, so the editor sees one complete key
     * stroke. Both events are built with the two-argument KeyEvent constructor, which sets only
     * the action and the key code.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Press and release feedback is not used; only onKey acts on keys.
     */
    @Override
    public void onPress(int i) {

    }

    @Override
    public void onRelease(int i) {

    }

    /**
     * KeyboardView calls this for keys that define output text. Because the body is empty, such
     * keys insert nothing.
     */
    @Override
    public void onText(CharSequence charSequence) {

    }

    /**
     * The four swipe callbacks are required by OnKeyboardActionListener and do nothing, so swipes
     * on the view have no effect.
     */
    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

}
