/*
 * Wraps a layout whose inflated children contain the search EditText. The first EditText found is
 * wired up with a text watcher and a keyboard search-action handler, both forwarding to the
 * listener. Text changes are suppressed while setSearchState(true) is in effect. Wiring happens
 * after inflation or when a listener is set, whichever first finds an EditText.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The search bar: a layout holding the search EditText. Typed text is reported to the listener (for hints) unless
 * a search is under way ({@link #setSearchState(boolean)} true), during which the screen sets the text itself.
 */
public class SearchView extends LinearLayout {

    public interface SearchViewListener {
        void onSearchTextChanged(String text);

        void onSearchSubmit(View v, String text);
    }

    private SearchViewListener searchViewListener;
    /**
     * While true, the watcher stays silent, so text the screen sets itself does not trigger hint
     * lookups.
     */
    private boolean searching;
    private EditText editText;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after each edit with the full current text, including an empty string when the
            // field is cleared.
            if (!searching && searchViewListener != null) {
                searchViewListener.onSearchTextChanged(s.toString());
            }
        }
    };

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so this is the first point where the EditText can
        // be found.
        attachEditText();
    }

    private void attachEditText() {
        // Guards against adding the watcher and action listener twice, since both onFinishInflate
        // and setSearchViewListener call this.
        if (editText != null) {
            return;
        }
        editText = findEditText(this);
        if (editText != null) {
            editText.addTextChangedListener(watcher);
            editText.setOnEditorActionListener((v, actionId, event) -> {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH || searchViewListener == null) {
                    return false;
                }
                searchViewListener.onSearchSubmit(v, v.getText().toString());
                return true;
            });
        }
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null if none exists.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.searchViewListener = listener;
        // Retries wiring in case the EditText was not found after inflation, such as for a view
        // built in code.
        attachEditText();
    }

    /** true while a search runs: text changes are then not reported. */
    public void setSearchState(boolean searching) {
        this.searching = searching;
    }
}
