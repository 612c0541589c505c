/*
 * Broadcast receiver that keeps the home page badges and state in step with app-wide events. Each
 * action string is checked in turn and handled by exactly one branch, and an unmatched action does
 * nothing. Counts are read from preferences or the IM manager and pushed to setItemBadge. Two
 * actions are handed to the activity's uiHandler or to PayHelper, and a locale change tears the
 * process down.
 */
package com.renvenix.x431pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.im.ImMessageManager;
import com.renvenix.x431pro.common.PayHelper;

final class HomePageMessageReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    HomePageMessageReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("unupgradeSoftNumChanged")) {// 未更新升级软件数目的商店数据
            int unupdateSoftwareNum = PreferencesManager.getInstance(
                    activity.context).getInt("unupdateSoftwareNum", 0);
            // The badge shows the sum of both stored counts; for example, 3 plus 2 displays 5. A
            // missing key counts as 0.
            unupdateSoftwareNum += PreferencesManager.getInstance(activity.context)
                    .getInt("unupdateSoftwareNumForHeavyduty", 0);
            activity.setItemBadge(4, unupdateSoftwareNum);
            return;
        }

        if (action.equals("notifyShopStatisticsChanged")) {
            int shopStatisticsNum = PreferencesManager.getInstance(activity.context).getInt("shopStatistics", 0);
            activity.setItemBadge(268435456, shopStatisticsNum);
            return;
        }

        if (action.equals("mineMessageNumChanged")) {
            // 控制会员中心未读消息数目的
            String userId = PreferencesManager.getInstance(activity.context).getString("user_id", "");
            // With no stored user id the message badge is left as it is, rather than being reset
            // to zero.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            int mineMessageNum = ImMessageManager.getInstance(activity.context).getUnreadCount();
            activity.setItemBadge(512, mineMessageNum);
            return;
        }

        if (action.equals("user_custom_update")) {
            // Posts message 0, the same refresh request that PackageRemovedReceiver sends after
            // removing a tool.
            activity.uiHandler.sendEmptyMessage(0);
            return;
        }
        if (action.equals("user_unionpay_finish")) {
            PayHelper.refresh(activity.context, 0);
            return;
        }
        if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            // 系统语言改变
            activity.finish();
            // 释放进程
            android.os.Process.killProcess(android.os.Process.myPid());
            // Runs after the activity has finished and the process kill has been requested, so
            // nothing from the old locale stays in memory.
            System.exit(0);
            return;
        }
    }
}
