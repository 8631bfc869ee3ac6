/*
 * Fragment base that inflates a layout bound to a view model through a shared RoboBinding factory.
 * It forwards lifecycle events to that model when the model implements ActivityCallbacks.
 * initializeContentView stores the model, so forwarding starts only after it has been called. When
 * no binder factory exists, it finishes the host activity and returns null.
 */
package com.android.ratelvideo.base.widget.pulltorefresh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.ratelvideo.ViewBinderUtil;

import org.robobinding.ViewBinder;
import org.robobinding.binder.BinderFactory;

import qiu.niorgai.StatusBarCompat;

public abstract class ViewModelFragment extends Fragment {
    /**
     * Set only by initializeContentView; until then the lifecycle methods forward nothing.
     */
    protected Object mViewModel;

    public View initializeContentView(int layoutId, Object viewModel) {
        ViewBinder viewBinder = createViewBinder();
        View view = null;
        if (viewBinder == null) {
            getActivity().finish();
        } else {
            this.mViewModel = viewModel;
            view = viewBinder.inflateAndBind(layoutId, viewModel);
        }
        return view;
    }

    public void translucentStatusBar(boolean hideStatusBarBackground) {
        StatusBarCompat.translucentStatusBar(getActivity(),
                hideStatusBarBackground);
    }

    /**
     * 创建ViewBinder
     */
    protected ViewBinder createViewBinder() {
        BinderFactory binderFactory = ViewBinderUtil.getReusableBinderFactory();
        // A null factory yields a null binder, which initializeContentView answers by finishing
        // the activity.
        return binderFactory == null ? null
                : binderFactory.createViewBinder(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mViewModel instanceof ActivityCallbacks) {
            ((ActivityCallbacks) mViewModel).onActivityStart(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mViewModel instanceof ActivityCallbacks) {
            ((ActivityCallbacks) mViewModel).onActivityStop(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mViewModel instanceof ActivityCallbacks) {
            ((ActivityCallbacks) mViewModel).onActivityCreate(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewModel instanceof ActivityCallbacks) {
            ((ActivityCallbacks) mViewModel).onActivityDestroy(getActivity());
        }
    }

    public Context getContext() {
        // Overrides Fragment.getContext to return the host activity, which is null while the
        // fragment is detached.
        return (Context) getActivity();
    }

    public void onBack() {
        getActivity().finish();
    }

}
