/*
 * Exit-diagnose button handler. While the engine status is above STATUS_STOPPED it clears the
 * diagnose state and empties the fragment back stack. It then rebuilds the screen named by
 * currentFragmentName; otherwise it shows the restart prompt. The activity must be hosted by a
 * MainActivity, whose switchTab is used for the home page case.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.openmatics.manufacturers.HomePageFragment;
import com.renvenix.x431pro.openmatics.manufacturers.ManufacturerFragment;
import com.renvenix.x431pro.openmatics.manufacturers.ServiceFunctionFragment;

final class ExitDiagnoseClickListener implements View.OnClickListener {
    final DiagnoseActivity activity;

    ExitDiagnoseClickListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only statuses strictly greater than STATUS_STOPPED take this path; a stopped engine goes
        // to the restart prompt below.
        if (activity.getDiagnoseState().getDiagnoseStatue() > DiagnoseEngine.STATUS_STOPPED) {
            activity.clearDiagnoseState();

            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry at once,
            // so the fragment added next starts from an empty stack.
            if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
                activity.getFragmentManager().popBackStackImmediate(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            try {
                Log.i("diagtrace", "exitDiagDialog currentFragmentName=" + activity.currentFragmentName);
                // With no recorded fragment, diagnosis falls back to DiagnoseFragment and records
                // that name so later exits take the same branch.
                if (TextUtils.isEmpty(activity.currentFragmentName)) {
                    activity.currentFragmentName = DiagnoseFragment.class
                            .getName();
                    activity.addFragment(DiagnoseFragment.class.getName());
                } else {
                    // Each known fragment name is re-added as itself. For example, ResetFragment
                    // pops the stack and then adds a fresh ResetFragment.
                    if (activity.currentFragmentName
                            .equals(DiagnoseFragment.class.getName())) {
                        Log.i("unbindtrace", "unbind show CarIconFragmentForAll");
                        activity.currentFragmentName = DiagnoseFragment.class
                                .getName();
                        activity.addFragment(DiagnoseFragment.class.getName());
                    } else if (activity.currentFragmentName
                            .equals(ResetFragment.class.getName())) {
                        activity.currentFragmentName = ResetFragment.class
                                .getName();
                        activity.addFragment(ResetFragment.class.getName());
                    } else if (activity.currentFragmentName
                            .equals(CloudDiagnoseFragment.class.getName())) {
                        activity.currentFragmentName = CloudDiagnoseFragment.class
                                .getName();
                        activity.addFragment(CloudDiagnoseFragment.class
                                .getName());
                    } else if (activity.currentFragmentName
                            .equals(OnlineProgrammingFragment.class.getName())) {
                        activity.currentFragmentName = OnlineProgrammingFragment.class
                                .getName();
                        activity.addFragment(OnlineProgrammingFragment.class
                                .getName());
                    } else if (activity.currentFragmentName
                            .equals(ServiceFunctionFragment.class.getName())) {
                        activity.currentFragmentName = ServiceFunctionFragment.class
                                .getName();
                        activity.addFragment(ServiceFunctionFragment.class
                                .getName());
                    } else if (activity.currentFragmentName
                            .equals(HomePageFragment.class.getName())) {
                        // The home page is not added as a fragment here; the parent switches to
                        // the HomePageActivity tab instead.
                        activity.currentFragmentName = HomePageFragment.class
                                .getName();
                        ((MainActivity) activity.getParent())
                                .switchTab(HomePageActivity.class, null);
                    } else if (activity.currentFragmentName
                            .equals(ManufacturerFragment.class.getName())) {
                        // The isEnterDiagnose preference is set to true before
                        // ManufacturerFragment is re-added.
                        PreferencesManager.getInstance(activity.appContext).putBoolean(
                                "isEnterDiagnose", true);
                        activity.currentFragmentName = ManufacturerFragment.class
                                .getName();
                        activity.addFragment(ManufacturerFragment.class
                                .getName());
                    } else {
                        // Unrecognised names are replaced by DiagnoseFragment, so
                        // currentFragmentName always ends as a name this chain knows.
                        activity.currentFragmentName = DiagnoseFragment.class
                                .getName();
                        activity.addFragment(DiagnoseFragment.class.getName());
                    }
                }
            } catch (Exception e) {
                // Any exception from the fragment swap is only printed, leaving the activity on
                // the cleared state.
                e.printStackTrace();
            }
        } else {
            // Reached when the status is STATUS_STOPPED or lower.
            activity.promptHelper.show(DiagnoseActivity.PROMPT_RESTART);
        }
    }
}
