// Listener wiring shared by the form bindings (LoginBinding, RegisterBinding, GetbackPwdBinding, FragLogoffBinding).
package com.quabevik.appstore.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.function.Consumer;

/**
 * The listeners a form binding puts on its views, each passing the event on to a method of the screen's handler.
 */
final class FormListeners {
    private FormListeners() {
    }

    /** Passes the text of any of the inputs, after each change, to afterChange. */
    static void afterTextChanged(Consumer<Editable> afterChange, EditText... inputs) {
        // One watcher is shared by all inputs; the Editable gives the text, not which input
        // changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterChange.accept(s);
            }
        };
        for (EditText input : inputs) {
            // Adds, never replaces: each call stacks another watcher on the inputs.
            input.addTextChangedListener(watcher);
        }
    }

    /** Sets click (null clears) on each view under root that has one of the ids. */
    static void setOnClick(View root, int[] ids, View.OnClickListener click) {
        for (int id : ids) {
            View view = root.findViewById(id);
            // Ids missing from this layout are skipped.
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }

    /** Sets focus (null clears) on each of the views. */
    static void setOnFocusChange(View.OnFocusChangeListener focus, View... views) {
        for (View view : views) {
            // Replaces any earlier focus listener on the view.
            view.setOnFocusChangeListener(focus);
        }
    }
}
