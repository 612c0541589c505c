/*
 * Gives each screen a shared frame and a background-request path. The first setContentView or
 * title call installs base_activity once through ensureFrame. Later calls put the screen's own
 * layout into that frame's content area, and the title, subtitle and fragment methods all work
 * against the same frame. request and its aliases hand an id to execute, which runs doInBackground
 * on a shared thread pool and posts onSuccess or onFailure back to the main looper, dropping them
 * once the screen or fragment is gone. BaseFragment reuses execute and showFailureTip, so
 * activities and fragments report failures the same way.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.network.http.DataListener;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.account.LoginChecker;
import com.zf.zfsmartservice.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's screens: a title bar above the content, fragment hosting, and the request
 * machinery that runs doInBackground off the main thread and hands its result to onSuccess or
 * onFailure on it.
 */
public class BaseActivity extends Activity implements DataListener {

    /** Failure codes passed to onFailure. */
    public static final int NO_NETWORK = -400;
    public static final int REQUEST_ERROR = -200;
    public static final int UNKNOWN_ERROR = -999;

    /**
     * Shared by every activity and fragment. A cached pool uses an idle thread when one exists and
     * otherwise starts a new one, so a request does not wait behind another that is still running.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whichever
     * worker thread produced it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String TAG = getClass().getSimpleName();
    public Context context;
    public Context mContext;
    public Activity activity;
    protected View headerView;
    public View anchorView, noticeLayout;
    private TextView titleView;
    private ViewGroup contentView;
    private PermissionRequestFragment.PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and mContext both point at this activity, for subclasses that use either name.
        context = this;
        mContext = this;
        if (getParent() == null) {
            // Tab pages belong to the main screen, not to the stack of the app's screens.
            ActivityUtils.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removal is unconditional, including for tab pages that onCreate did not add.
        ActivityUtils.remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated against the content area only so its root gets layout params of
        // that parent's type. attachToRoot is false because the View overload adds the view itself
        // and replaces those params with MATCH_PARENT.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, ensureFrame(), false));
    }

    @Override
    public void setContentView(View view) {
        ViewGroup content = ensureFrame();
        // Clearing first means a second setContentView swaps the screen's layout instead of
        // stacking a second one beside it.
        content.removeAllViews();
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the title bar frame in the window once and returns its content area. */
    private ViewGroup ensureFrame() {
        // contentView doubles as the installed flag: it is set only here, so the window layout is
        // inflated once and later calls just return the content area.
        if (contentView == null) {
            super.setContentView(R.layout.base_activity);
            // anchorView and headerView are the same title bar view under two names.
            anchorView = headerView = findViewById(R.id.headerView);
            noticeLayout = findViewById(R.id.noticeLayout);
            titleView = (TextView) findViewById(R.id.tv_title);
            contentView = (ViewGroup) findViewById(R.id.base_content);
            findViewById(R.id.btn_left).setOnClickListener(new BackButtonClickListener(this));
            View upgrade = findViewById(R.id.btn_upgrade);
            upgrade.setOnClickListener(new UpgradeButtonClickListener(this));
            // The upgrade button shows only when a subclass declares onUpgradeClick; see
            // declaresUpgradeClick.
            upgrade.setVisibility(declaresUpgradeClick() ? View.VISIBLE : View.GONE);
            View login = findViewById(R.id.btn_login);
            login.setOnClickListener(new LoginClickListener(this));
            // The login button's visibility is decided once, when the frame is built, so signing
            // in later does not hide it on an already open screen.
            login.setVisibility(LoginChecker.isLoggedIn(this, 0)
                    ? View.GONE : View.VISIBLE);
        }
        return contentView;
    }

    private boolean declaresUpgradeClick() {
        // The walk starts at the runtime class and stops before BaseActivity, so BaseActivity's
        // own empty onUpgradeClick never counts, and a plain BaseActivity returns false without
        // looping. For example, a subclass of a subclass finds the method one level up.
        // getDeclaredMethod with no parameter types matches only the no-argument version.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onUpgradeClick");
                return true;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return false;
    }

    /** Title bar hook for the screens that want it. */
    public void initView() {
        // Each init* alias below ends here, so calling any of them only makes sure the frame
        // exists.
        ensureFrame();
    }

    public void initViews() {
        initView();
    }

    public void initBaseViews() {
        initView();
    }

    public void initTitleBar() {
        initView();
    }

    public void initTitle() {
        initView();
    }

    public void initWindow() {
        initView();
    }

    public void initWindowStyle() {
        initView();
    }

    public void setTitleText(String title) {
        ensureFrame();
        titleView.setText(title);
        // Setting a title also shows the bar again if setTitleBarVisibility had hidden it.
        headerView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(int titleId) {
        setTitleText(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // super.setTitle keeps the window title in step; a null title shows as empty text in the
        // bar.
        setTitleText(title == null ? "" : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitleResource(int titleId) {
        setTitle(titleId);
    }

    public void setSubtitle(int subtitleId) {
        ensureFrame();
        // tv_subtitle is not kept in a field by ensureFrame, so it is looked up on each call and
        // then made visible.
        TextView subtitle = (TextView) findViewById(R.id.tv_subtitle);
        subtitle.setText(subtitleId);
        subtitle.setVisibility(View.VISIBLE);
    }

    public void setTitleBarVisibility(int visibility) {
        ensureFrame();
        headerView.setVisibility(visibility);
    }

    /** The title bar's left button: back, through the screen's own key handling. */
    void handlePrimaryAction() {
        // A full down/up pair goes through dispatchKeyEvent, so a subclass's own back-key handling
        // runs just as it would for the hardware back key.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The title bar's upgrade button. */
    void handleSecondaryAction() {
        // This is reachable only from the upgrade button, which is visible only when a subclass
        // declares onUpgradeClick.
        onUpgradeClick();
    }

    protected void onUpgradeClick() {
    }

    // ---- fragments ----

    private int fragmentContainer() {
        // A layout that contains layout_fragment_contanier hosts fragments there; otherwise they
        // go straight into the frame's content area.
        return findViewById(R.id.layout_fragment_contanier) != null
                ? R.id.layout_fragment_contanier : R.id.base_content;
    }

    /**
     * Shows the named fragment in the container; over an existing one it goes on the back stack.
     * One of the same name that shows already goes first: the new one looks its views up in the
     * activity, where the old one's would still be.
     */
    public void addFragment(String className) {
        addFragment(className, null);
    }

    public void addFragment(String className, Bundle bundle) {
        FragmentManager fm = getFragmentManager();
        Fragment shown = fm.findFragmentById(fragmentContainer());
        // Same-name case: the old fragment is removed and the removal runs at once, so its views
        // leave the activity before the new one looks its own up. The new one then uses mode 0,
        // without a back-stack entry. For example: empty container gives mode 0; showing A and
        // adding B gives mode 1, so back restores A; showing A and adding A removes A and shows a
        // new A with mode 0.
        if (shown != null && className.equals(shown.getTag())) {
            fm.beginTransaction().remove(shown).commitAllowingStateLoss();
            fm.executePendingTransactions();
            shown = null;
        }
        replaceFragment(className, bundle, shown != null ? 1 : 0);
    }

    public void replaceFragment(String className, int mode) {
        replaceFragment(className, null, mode);
    }

    /** Replaces the container's fragment; mode 1 keeps the old one on the back stack. */
    public void replaceFragment(String className, Bundle bundle, int mode) {
        // The frame must exist before fragmentContainer searches the window for the container ids.
        ensureFrame();
        Fragment fragment = Fragment.instantiate(this, className, bundle);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setBundle(bundle);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(fragmentContainer(), fragment, className);
        if (mode == 1) {
            transaction.addToBackStack(className);
        }
        transaction.commitAllowingStateLoss();
        // The commit runs now, so the new fragment is attached and findable when this returns.
        // commitAllowingStateLoss lets the commit go ahead even after the activity's state was
        // saved.
        getFragmentManager().executePendingTransactions();
    }

    public FragmentStack getFragmentStack() {
        // A new wrapper is made on each call; it holds no state besides the manager.
        return new FragmentStack(getFragmentManager());
    }

    /** The back stack of this screen's fragments. */
    public static final class FragmentStack {
        private final FragmentManager manager;

        FragmentStack(FragmentManager manager) {
            this.manager = manager;
        }

        public int getBackStackCount() {
            return manager.getBackStackEntryCount();
        }

        public void popBackStack() {
            manager.popBackStack();
        }
    }

    // ---- permissions ----

    /** Requests the permissions not yet granted; the callback hears of denials only. */
    public void checkPermissions(PermissionRequestFragment.PermissionCallback callback, String... permissions) {
        // Only permissions not yet granted are requested. When all are already granted, no request
        // is made, no callback is called and the stored callback is left unchanged.
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            permissionCallback = callback;
            // Request code 100 is how onRequestPermissionsResult recognises this request.
            requestPermissions(missing.toArray(new String[missing.size()]), 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or no stored callback, get the default handling.
        if (requestCode != 100 || permissionCallback == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial with no rationale to show is counted as permanent. For example, two denied with
        // one permanent gives denied 2 and permanently 1, so onPermissionsDenied is called. Both
        // permanent calls onPermissionsDeniedPermanently. All granted, or an empty result, calls
        // nothing.
        int denied = 0;
        int permanently = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied++;
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    permanently++;
                }
            }
        }
        if (denied > 0 && denied == permanently) {
            permissionCallback.onPermissionsDeniedPermanently();
        } else if (denied > 0) {
            permissionCallback.onPermissionsDenied();
        }
    }

    /** Lets the user pick where the app keeps its data when storage access is refused. */
    public void showStoragePathOptions(String[] options) {
        // which is the position of the chosen entry in options, and that index is what gets
        // stored.
        new AlertDialog.Builder(this)
                .setItems(options, (dialog, which) ->
                        PreferencesManager.getInstance(this).putInt("storage_location", which))
                .show();
    }

    // ---- requests ----

    public void request(int id) {
        // Every request alias below ends in request(id, showLoading), which hands this activity to
        // execute.
        request(id, true);
    }

    /** Runs doInBackground(id) on a worker thread; may be called from any thread. */
    public void request(int id, boolean showLoading) {
        execute(this, id);
    }

    public void requestData(int id) {
        request(id);
    }

    public void requestData(int id, boolean showLoading) {
        request(id, showLoading);
    }

    public void startRequest(int id) {
        request(id);
    }

    public void sendRequest(int id) {
        request(id);
    }

    static void execute(final DataListener target, final int id) {
        // Any Throwable from doInBackground, not only CommException, is caught and becomes an
        // onFailure call, so a failing request does not escape into the pool thread.
        WORKERS.execute(() -> {
            Object result;
            try {
                result = target.doInBackground(id);
            } catch (Throwable e) {
                android.util.Log.w("BaseActivity", "request " + id + " failed", e);
                // The failure code is worked out on the worker thread; onFailure always receives a
                // null result.
                final int code = failureCode(e);
                MAIN.post(() -> {
                    // Liveness is checked on the main thread at delivery time, because the screen
                    // may close while the request is still running.
                    if (alive(target)) {
                        target.onFailure(id, code, null);
                    }
                });
                return;
            }
            // Copied into a final local so the posted lambda can capture it.
            final Object success = result;
            MAIN.post(() -> {
                if (alive(target)) {
                    target.onSuccess(id, success);
                }
            });
        });
    }

    /** A result is dropped once its screen is gone. */
    private static boolean alive(DataListener target) {
        // A fragment counts as gone once it is no longer added, and an activity once it is
        // destroyed; any other listener always receives its result.
        if (target instanceof Fragment) {
            return ((Fragment) target).isAdded();
        }
        return !(target instanceof Activity) || !((Activity) target).isDestroyed();
    }

    private static int failureCode(Throwable e) {
        // The whole cause chain is searched for an IOException, but only the outer exception is
        // checked for CommException. For example, a CommException caused by an IOException gives
        // NO_NETWORK, a CommException alone gives REQUEST_ERROR, and a NullPointerException gives
        // UNKNOWN_ERROR.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return NO_NETWORK;
            }
        }
        return e instanceof CommException ? REQUEST_ERROR : UNKNOWN_ERROR;
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        // By default there is no work, and onSuccess receives null.
        return null;
    }

    @Override
    public void onSuccess(int id, Object result) {
    }

    @Override
    public void onFailure(int id, int code, Object result) {
        // The default failure handling is only a toast; a subclass that overrides this without
        // calling super shows none.
        showFailureTip(this, code);
    }

    static void showFailureTip(Context context, int code) {
        // Codes other than these three constants show no toast.
        if (code == NO_NETWORK) {
            ToastUtils.show(context, R.string.common_network_unavailable);
        } else if (code == REQUEST_ERROR || code == UNKNOWN_ERROR) {
            ToastUtils.show(context, R.string.common_network_error);
        }
    }
}
