/*
 * Treats the keyboard's Done action as a submit: it hides the soft keyboard, then calls the same
 * static submitPassword that SubmitClickListener uses.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** 
 * 输入完成后，按"提交"的监听器
 */
final class ImeSubmitListener implements TextView.OnEditorActionListener {

    final PasswordChangeFragment fragment;
    
    ImeSubmitListener(PasswordChangeFragment pwfrag) {
        fragment = pwfrag;
    }
    
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed before submitting, so it does not cover any result the submit
            // shows.
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            PasswordChangeFragment.submitPassword(fragment);
            // Returning true consumes Done; any other action returns false and keeps the default
            // behaviour.
            return true;
        }
        return false;  
    }
}
