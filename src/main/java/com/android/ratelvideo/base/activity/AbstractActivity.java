package com.android.ratelvideo.base.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.ratelvideo.ViewBinderUtil;
import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Base of the screens whose layout is bound to a presentation model.
 */
public abstract class AbstractActivity extends BaseActivity {

    /**
     * Inflates the layout, binds it to the presentation model, makes it the content view and
     * returns it.
     */
    public View initializeContentView(int layoutId, Object presentationModel) {
        View rootView = ViewBinderUtil.getReusableBinderFactory().createViewBinder(this)
                .inflateAndBind(layoutId, presentationModel);
        setContentView(rootView);
        return rootView;
    }

    public void CloseKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The swipe layouts have no pull modes, so the mode list models ask for is ignored.
     */
    public void setMode(PullToRefreshBase.Mode mode) {
    }
}
