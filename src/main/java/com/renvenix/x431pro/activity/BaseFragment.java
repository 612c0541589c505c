/*
 * Gives fragments hosted in a BaseActivity access to that activity's title bar views, a bundle, an
 * optional bottom button bar and the same request path. onActivityCreated builds the activity's
 * frame before looking up the title bar views. initView(int) wraps the fragment's layout together
 * with the bottom bar, which initDiagnoseBottomView then fills. Navigation goes through the
 * activity's fragment methods, and request hands this fragment to BaseActivity.execute, which
 * drops results once the fragment is no longer added.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.network.http.DataListener;
import com.zf.zfsmartservice.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the app's fragments: it lives in a BaseActivity, shares its title bar and request
 * machinery, and can carry a bottom button bar of its own.
 */
public class BaseFragment extends Fragment implements DataListener {

    public Context mContext;
    private Bundle bundle;
    private LinearLayout bottomBar;
    protected TextView tv_title;
    protected View radioGroup_head;
    protected View btn_left;
    protected View btnHomePage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is the host activity, set before onCreateView runs.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }

    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).initView();
        tv_title = (TextView) getActivity().findViewById(R.id.tv_title);
        radioGroup_head = getActivity().findViewById(R.id.radioGroup_head);
        btn_left = getActivity().findViewById(R.id.btn_left);
        btnHomePage = getActivity().findViewById(R.id.btnHomePage);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        // The field set by replaceFragment comes first; when the field is empty, for example after
        // the system recreates the fragment, the arguments are used instead.
        return bundle != null ? bundle : getArguments();
    }

    public void setTitle(int titleId) {
        getActivity().setTitle(titleId);
    }

    public void setLeftImage(Drawable drawable) {
        ((Button) getActivity().findViewById(R.id.btn_left))
                .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /** This fragment's layout with an (empty) bottom button bar below it. */
    public View initView(int layoutId) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        View content = LayoutInflater.from(getActivity()).inflate(layoutId, root, false);
        // Height 0 with weight 1 lets the content take all the height the bottom bar does not use.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bottomBar = new LinearLayout(getActivity());
        // The bar stays hidden until initDiagnoseBottomView fills it.
        bottomBar.setVisibility(View.GONE);
        root.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Fills the bottom bar: one button per entry (text id → background id), tagged with its text id. */
    public void initDiagnoseBottomView(LinkedHashMap<Integer, Integer> buttons) {
        // initView(int) must have run first, or bottomBar is null. The map's insertion order gives
        // the buttons' left-to-right order, and each button has weight 1, so three entries get a
        // third of the width each.
        bottomBar.removeAllViews();
        for (Map.Entry<Integer, Integer> entry : buttons.entrySet()) {
            Button button = new Button(getActivity());
            button.setText(entry.getKey());
            button.setBackgroundResource(entry.getValue());
            button.setTag(entry.getKey());
            button.setOnClickListener(new BottomMenuClickListener(this));
            bottomBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        bottomBar.setVisibility(View.VISIBLE);
    }

    protected void onBottomClick(int resId) {
    }

    public void addFragment(String className) {
        ((BaseActivity) getActivity()).addFragment(className);
    }

    public void replaceFragment(String className, int mode) {
        ((BaseActivity) getActivity()).replaceFragment(className, mode);
    }

    public void replaceFragment(String className, Bundle bundle, int mode) {
        ((BaseActivity) getActivity()).replaceFragment(className, bundle, mode);
    }

    public void popBackStack() {
        getFragmentManager().popBackStack();
    }

    public void request(int id) {
        request(id, true);
    }

    /** Runs doInBackground(id) on a worker thread; may be called from any thread. */
    public void request(int id, boolean showLoading) {
        // This uses the same execute path as the activity, so onSuccess and onFailure arrive on
        // the main thread, and only while this fragment is added.
        BaseActivity.execute(this, id);
    }

    /** A reply code that means success. */
    public boolean isSuccess(int code) {
        // Only 0 counts as success.
        return code == 0;
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        return null;
    }

    @Override
    public void onSuccess(int id, Object result) {
    }

    @Override
    public void onFailure(int id, int code, Object result) {
        // getActivity is non-null here, because execute delivers failures only while the fragment
        // is added.
        BaseActivity.showFailureTip(getActivity(), code);
    }
}
