/*
 * Splash screen that sets the screen orientation from saved settings and then runs start-up work
 * on a background HandlerThread while a one-shot 1800 ms timer runs alongside it. The handler
 * chains three messages in order: shortcut creation and file setup, a pass-through step, then
 * serial-number initialisation. That last step matches serial directories found under the storage
 * root against saved preferences and the serial-number table. The timer task and the last handler
 * step each set their own flag and read the other's under the activity's lock. The handler path
 * also updates first-run, icon-refresh and device-type preferences before both paths open the
 * login screen.
 */
package com.renvenix.x431.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.ScreenLockUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.SerialNumber;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.utils.db.manager.DaoManager;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.zf.zfsmartservice.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WelcomeActivity extends BaseActivity {
	private final String TAG = WelcomeActivity.class.getSimpleName();
	/**
	 * Application context, set in onCreate before the handler thread starts, so the background
	 * steps can use it for preferences and device checks.
	 */
	Context appContext;

	/**
	 * Same preferences singleton as the PreferencesManager.getInstance(appContext) calls; the
	 * serial code below uses both forms for the same keys.
	 */
	private PreferencesManager settings;

	/**
	 * Assigned only in the init step when no serial is saved; the table rebuild and row selection
	 * below depend on that assignment.
	 */
	private SerialNumberDao serialNumberDao;

	/**
	 * 启动时的message，初始化诊断功能和数据库
	 */
	private final int MSG_REQ_INIT_CODE = 1009;
	/**
	 * The three private codes run in the order 1008, 1010, 1009, because each handler step posts
	 * the next code.
	 */
	private final int MSG_REQ_CREATE_SHORTCUT = 1008; // 桌面快捷方式命令
	private final int MSG_REQ_CHECK_FIRST_RUN = 1010;
	/**
	 * Package-visible so ButtonVisibleHandler can compare incoming messages against it.
	 */
	final int MSG_REQ_SET_BUTTON_VISIBLE = 1011;

	/**
	 * Background thread whose looper runs StartupHandler; it is quit in onDestroy.
	 */
	private HandlerThread commandThread;
	private StartupHandler commandHandler;
	/**
	 * Created during field initialisation, so the no-argument Handler base constructor binds it to
	 * the looper of the thread that constructs the activity.
	 */
	private Handler buttonHandler = new ButtonVisibleHandler(this);
	/**
	 * Set by LoginRedirectTask before it checks initDone. Whichever side finishes last does the
	 * redirect; each side sets its flag and reads the other's under the activity's lock.
	 */
	boolean timeOut = false;
	boolean initDone = false;
	private String shortIconKey = "app_short_icon";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**在程序退出后,再启动程序,按返回键后直接结束程序**/
		if ((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
			// When the launcher only brought an existing task forward, this instance closes at
			// once and starts no work; super.onCreate still runs first, as Activity requires.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		/** 根据设置确定屏幕方向 */
		int type = PreferencesManager.getInstance(this).getBoolean("is_screen_switch", false) == false ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : PreferencesManager.getInstance(this).getInt("Orientation", 1);
		if (type != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			/* 手动设为竖屏时固定竖屏，否则随传感器旋转 */
			if (PreferencesManager.getInstance(this).getInt("Orientation", 1) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		appContext = getApplicationContext();
		/**********************************************
		 * 其它操作初始化
		 **************************************************/
		settings = PreferencesManager.getInstance(appContext);
		// The thread must be started before getLooper, which waits until the looper exists; the
		// handler then runs every start-up step on this thread, not the UI thread.
		commandThread = new HandlerThread("command");
		commandThread.start();
		commandHandler = new StartupHandler(commandThread.getLooper());
		/* 创建桌面快捷方式 */
		Message msg = commandHandler.obtainMessage(MSG_REQ_CREATE_SHORTCUT);
		// Start-up work is queued before setContentView, so it runs at the same time as layout
		// inflation and the timer below.
		commandHandler.sendMessage(msg);

		super.onCreate(savedInstanceState);
		/**********************************************
		 * 设置主界面
		 **************************************************/
		setContentView(R.layout.zf_welcome_activity);
		initView();
		// Daemon timer, so its thread does not keep the process alive; the task fires once, 1800
		// ms after this call.
		final Timer loginRedirectTimer = new Timer(true);
		loginRedirectTimer.schedule(new LoginRedirectTask(this), 1800);
		ScreenLockUtils.setScreenLock(appContext, true);
	}

	/**
	 * 创建桌面快捷方式
	 */
	private void createShortcut() {
		// Launcher intent that the shortcut fires, pointing back at this splash activity.
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, WelcomeActivity.class);// 需要启动的Activity
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut request goes out as the legacy install-shortcut broadcast; duplicate=false
		// asks a listening launcher not to add a second icon.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		Parcelable shortIcon = Intent.ShortcutIconResource.fromContext(this, R.drawable.zf_icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortIcon);
		sendBroadcast(shortcutIntent);
		// Records the request so later launches skip shortcut creation; it is set whether or not
		// any launcher acted on the broadcast.
		PreferencesManager.getInstance(this).putBoolean("APP_SHORT_ICON", true);
	}

	@Override
	protected void onDestroy() {
		// commandThread stays null when onCreate exited early for a brought-to-front launch; quit
		// drops queued messages, but a message already being handled finishes.
		if (commandThread != null) {
			commandThread.quit();
		}
		super.onDestroy(); 
	}

	/**
	 * 命令处理，用于处理需要耗时的启动操作； 为内部类好引用一些变量；
	 */
	private final class StartupHandler extends Handler {
		/**
		 * 标志位，正在忙的状态为true，不忙为false
		 */
		private boolean busy = false;

		public StartupHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case posts the next code to the same queue instead of calling it directly, so
			// steps run one after another on the command thread.
			switch (msg.what) {
			case MSG_REQ_CREATE_SHORTCUT:
				/* 创建桌面图标，联想手机需要取消 */
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				// The default home activity's package identifies the launcher; an empty name means
				// none is known and always falls into the non-standard branch below, because ""
				// does not start with com.android.launcher.
				ResolveInfo resolveInfo = getPackageManager().resolveActivity(homeIntent, 0);
				String X431_LAUNCHER_PACKAGENAME;

				if (resolveInfo.activityInfo == null) {
					X431_LAUNCHER_PACKAGENAME = "";
				} else if (resolveInfo.activityInfo.packageName.equals("android")) // 若用户没有选择默认桌面的情况下，系统会弹出resolver让用户选择，此时会找到两个Activity
				{
					X431_LAUNCHER_PACKAGENAME = "";
				} else {
					X431_LAUNCHER_PACKAGENAME = resolveInfo.activityInfo.packageName;
				}
				boolean hasShortIcon = PreferencesManager.getInstance(WelcomeActivity.this).getBoolean("APP_SHORT_ICON", false);
				Log.i("robin", "WelcomeActivity hasShortIcon " + hasShortIcon);
				// Skipped for two specific launcher packages and once APP_SHORT_ICON is set.
				// Launchers under com.android.launcher always get the shortcut here; others get it
				// only while isFirstRunWithCache is true, and the init step clears that flag only
				// on its redirect path.
				if (!"com.lenovo.xlauncher".equals(X431_LAUNCHER_PACKAGENAME) && !"com.huawei.android.launcher".equals(X431_LAUNCHER_PACKAGENAME)
						&& hasShortIcon == false) {
					if (X431_LAUNCHER_PACKAGENAME.startsWith("com.android.launcher")) {
						// 直接创建快捷方式
						createShortcut();
						Log.i("test", "X431_LAUNCHER_PACKAGENAME=" + X431_LAUNCHER_PACKAGENAME);
					} else {
						// 测试加载缓存后调用快捷方式
						boolean isFirstRunWithCache = PreferencesManager.getInstance(WelcomeActivity.this.appContext).getBoolean("isFirstRunWithCache", true);
						if (isFirstRunWithCache) {
							createShortcut();
						}
						Log.i("test", "!!!!!!!!!!!!!!!!!!X431_LAUNCHER_PACKAGENAME=" + X431_LAUNCHER_PACKAGENAME);
					}
					// The shortcut name is stored whenever this branch is entered, even when the
					// else path did not call createShortcut.
					PreferencesManager.getInstance(WelcomeActivity.this).putString(PreferenceKeys.SHORTCUT_NAME, WelcomeActivity.this.getString(R.string.app_name));

				}

				// File setup runs on every launch, whatever the shortcut decision was.
				FileUtils.initFiles(WelcomeActivity.this);
				CLog.debug("WelcomeActivity", "REQ_CREATE_SHORTCUT start");
				msg = commandHandler.obtainMessage(MSG_REQ_CHECK_FIRST_RUN);
				commandHandler.sendMessage(msg);
				break;
			case MSG_REQ_CHECK_FIRST_RUN:
				CLog.debug("WelcomeActivity", "REQ_CHECK_FIRST_RUN_WITH_CACHE start");
				// This step only logs and forwards to the init step.
				msg = commandHandler.obtainMessage(MSG_REQ_INIT_CODE);
				commandHandler.sendMessage(msg);
				break;
			case MSG_REQ_INIT_CODE:
				CLog.debug("WelcomeActivity", "REQ_INIT_CODE start");
				/* 初始化SerialNo */
				String currentSerialNo = PreferencesManager.getInstance(appContext).getString("serialNo");
				if (TextUtils.isEmpty(currentSerialNo)) {
					/* 获取SerialNo */
					VehicleUtils.initSerialNo(appContext);
				}
				PreferencesManager.getInstance(appContext).getString("serialNo_Prefix");
				// Directory names under the storage root are candidate serials; each is tested as
				// car, heavy-duty, then combined, so a name is added at most once.
				List<String> list = FileUtils.listDirectoryNames(PathUtils.getRootPath());

				List<String> serialNoList = new ArrayList<String>();
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (VehicleUtils.isCarSerialNo(list.get(i), appContext)) {
							serialNoList.add(list.get(i));
						} else if (VehicleUtils.isHeavydutySerialNo(list.get(i), appContext)) {
							serialNoList.add(list.get(i));
						} else if (VehicleUtils.isCarAndHeavySerialNo(list.get(i), appContext)) {
							serialNoList.add(list.get(i));
						}
					}
				}

				CarIconManager carIconManager = CarIconManager.getInstance(appContext);
				CLog.debug("robin", "REQ_INIT_CODE start  currentSerialNo:" + currentSerialNo + "  f:" + carIconManager.isCarIconEmpty());
				// Car icons are seeded only when a serial was already saved and the icon store is
				// empty; a combined serial is passed alone, otherwise the separate car and
				// heavy-duty keys are passed.
				if (!TextUtils.isEmpty(currentSerialNo) && (carIconManager.isCarIconEmpty())) {
					carIconManager.initCarIcon();
					DebugLog.logError("Tools.isCarAndHeavySerialNo(currentSerialNo, mContext)=" + VehicleUtils.isCarAndHeavySerialNo(currentSerialNo, appContext));
					if (VehicleUtils.isCarAndHeavySerialNo(currentSerialNo, appContext)) {
						carIconManager.updateSerialNo(currentSerialNo);
					} else {
						carIconManager.updateSerialNos(PreferencesManager.getInstance(appContext).getString("carSerialNo"), PreferencesManager.getInstance(appContext).getString("heavydutySerialNo"));
					}
				}
				// No saved serial: the serial table is cleared and rebuilt from the directories
				// found. With a saved serial, the else branch leaves the table alone and only
				// fills in missing kind keys.
				if (TextUtils.isEmpty(currentSerialNo)) {
					serialNumberDao = DaoManager.getInstance(appContext).daoSession.serialNumberDao;
					// Rows are removed even when no serial directory exists, which leaves the
					// table empty.
					serialNumberDao.deleteAll();
					if (serialNoList.size() > 0) {
						/** 只发现车或车乘或重卡设备 */
						if (serialNoList.size() == 1) {
							// A single device becomes the selected row and the current serial, and
							// is also stored under the key for its kind.
							SerialNumber serialNumber = new SerialNumber();
							serialNumber.userId = "";
							serialNumber.isActivated = false;
							serialNumber.isSelected = true;
							serialNumber.serialNo = serialNoList.get(0);
							PreferencesManager.getInstance(appContext).putString("serialNo", serialNoList.get(0));
							serialNumberDao.insert(serialNumber);
							/** 保存车的SerialNo */
							if (VehicleUtils.isCarSerialNo(serialNoList.get(0), appContext)) {
								PreferencesManager.getInstance(appContext).putString("carSerialNo", serialNoList.get(0));
								PreferencesManager.getInstance(appContext).putString("carAndHeavydutySerialNo", "");
								// A combined serial left in the heavy-duty key is cleared; a plain
								// heavy-duty serial there is kept.
								if (VehicleUtils.isCarAndHeavySerialNo(settings.getString("heavydutySerialNo"), appContext)) {
									settings.putString("heavydutySerialNo", "");
								}
							} else if (VehicleUtils.isHeavydutySerialNo(serialNoList.get(0), appContext)) {
								/** 保存重咔的SerialNo */
								PreferencesManager.getInstance(appContext).putString("heavydutySerialNo", serialNoList.get(0));
								PreferencesManager.getInstance(appContext).putString("carAndHeavydutySerialNo", "");
								if (VehicleUtils.isCarAndHeavySerialNo(settings.getString("carSerialNo"), appContext)) {
									settings.putString("carSerialNo", "");
								}
							} else if (VehicleUtils.isCarAndHeavySerialNo(serialNoList.get(0), appContext)) {
								/** 保存乘用车重咔的SerialNo */
								PreferencesManager.getInstance(appContext).putString("carAndHeavydutySerialNo", serialNoList.get(0));
								// A combined device fills all three kind keys with the same
								// serial.
								PreferencesManager.getInstance(appContext).putString("carSerialNo", serialNoList.get(0));
								PreferencesManager.getInstance(appContext).putString("heavydutySerialNo", serialNoList.get(0));
							}
						} else {
							// With several devices, the saved kind keys are read before anything
							// is overwritten, so the loop can tell which old serials are still on
							// storage.
							String oldCarAndHeavySerial = settings.getString("carAndHeavydutySerialNo");
							String oldCarSerial = settings.getString("carSerialNo");
							String oldHeavySerial = settings.getString("heavydutySerialNo");
							boolean isContainCarHeavy = false;
							boolean hasOldCarAndHeavy = false;
							boolean hasOldCar = false;
							boolean hasOldHeavy = false;
							// A combined serial sets only isContainCarHeavy; the three has-old
							// flags are set only by serials that are not combined.
							for (String s : serialNoList) {
								if (VehicleUtils.isCarAndHeavySerialNo(s, appContext)) {
									isContainCarHeavy = true;
									continue;
								}
								if (!TextUtils.isEmpty(oldCarSerial) && oldCarSerial.equals(s)) {
									hasOldCar = true;
									continue;
								}
								if (!TextUtils.isEmpty(oldHeavySerial) && oldHeavySerial.equals(s)) {
									hasOldHeavy = true;
									continue;
								}
								if (!TextUtils.isEmpty(oldCarAndHeavySerial) && oldCarAndHeavySerial.equals(s)) {
									hasOldCarAndHeavy = true;
									continue;
								}
							}

							List<SerialNumber> serialNumberList = new ArrayList<SerialNumber>();
							// Combined device found and no old serial matched: every serial gets
							// an unselected row, and the first combined one becomes serialNo and
							// fills all three kind keys. Example: list [car A, combined C] gives
							// two rows, and C is written to all four keys.
							if (isContainCarHeavy && !hasOldCar && !hasOldHeavy && !hasOldCarAndHeavy) {
								boolean isCurrent = false;
								for (String s : serialNoList) {
									SerialNumber number = new SerialNumber();
									number.userId = settings.getString("user_id");
									number.isActivated = false;
									number.isSelected = false;
									number.serialNo = s;
									serialNumberList.add(number);
									if (VehicleUtils.isCarAndHeavySerialNo(s, appContext)) {
										if (!isCurrent) {
											settings.putBoolean("need_refresh", true);
											settings.putString("carAndHeavydutySerialNo", s);
											settings.putString("serialNo", s);
											settings.putString("carSerialNo", s);
											settings.putString("heavydutySerialNo", s);
											isCurrent = true;
										}
									}
								}
								// All rows for this case are inserted in one transaction.
								serialNumberDao.insertInTx(serialNumberList);
							}
							// && binds tighter, so this reads !A || (A && (B || C)). It never runs
							// when the branch above did, so serialNumberList starts empty here. With
							// a combined serial and only hasOldCarAndHeavy set, neither branch inserts
							// anything.
							if (!isContainCarHeavy || isContainCarHeavy && (hasOldCar || hasOldHeavy)) {
								// Separate car and heavy-duty mode: the combined key is cleared,
								// every serial gets a row, and each kind keeps its old serial if
								// it is still present, otherwise it takes the first serial of that
								// kind.
								settings.putString("carAndHeavydutySerialNo", "");
								// These mean "no serial of this kind seen yet" and turn false at
								// the first match of that kind.
								boolean isSetCar = true;
								boolean isSetHeavy = true;
								for (String s : serialNoList) {
									SerialNumber number = new SerialNumber();
									number.userId = settings.getString("user_id");
									number.isActivated = false;
									number.isSelected = false;
									number.serialNo = s;
									serialNumberList.add(number);
									if (VehicleUtils.isCarSerialNo(s, appContext)) {
										// With hasOldCar, the first car serial only clears
										// isSetCar and the saved car key stays. Example: old car B
										// and list [car A, car B] leaves carSerialNo as B.
										if (hasOldCar || isSetCar) {
											if (!hasOldCar) {
												settings.putBoolean("need_refresh", true);
												settings.putString("carSerialNo", s);
											}
											isSetCar = false;
										}
									} else if (VehicleUtils.isHeavydutySerialNo(s, appContext)) {
										if (hasOldHeavy || isSetHeavy) {
											if (!hasOldHeavy) {
												settings.putBoolean("need_refresh", true);
												settings.putString("heavydutySerialNo", s);
											}
											isSetHeavy = false;
										}
									}
								}
								serialNumberDao.insertInTx(serialNumberList);
								// No car serial found: a leftover car key is cleared, and the
								// current serial falls back to the heavy-duty serial, or to empty
								// when there is none.
								if (isSetCar) {
									if (!TextUtils.isEmpty(settings.getString("carSerialNo"))) {
										settings.putString("carSerialNo", "");
										settings.putBoolean("need_refresh", true);
									}
									if (!isSetHeavy)
										settings.putString("serialNo", settings.getString("heavydutySerialNo"));
									else {
										settings.putString("serialNo", "");
										if (!TextUtils.isEmpty(settings.getString("heavydutySerialNo"))) {
											settings.putString("heavydutySerialNo", "");
											settings.putBoolean("need_refresh", true);
										}
									}
								} else {
									// A car serial was found, so it becomes the current serial; a
									// leftover heavy-duty key is cleared when no heavy-duty serial
									// was seen.
									settings.putString("serialNo", settings.getString("carSerialNo"));
									if (isSetHeavy) {
										if (!TextUtils.isEmpty(settings.getString("heavydutySerialNo"))) {
											settings.putString("heavydutySerialNo", "");
											settings.putBoolean("need_refresh", true);
										}
									} else {
										String carSerial = settings.getString("carSerialNo");
										String heavySerial = settings.getString("heavydutySerialNo");
										if (TextUtils.isEmpty(currentSerialNo)) {
											settings.putString("serialNo", carSerial);
										} else {
											if (!oldCarSerial.equals(carSerial) && !currentSerialNo.equals(heavySerial)) {
												settings.putString("serialNo", carSerial);
											}
										}
									}
								}
							}
							// The row matching the chosen current serial is marked selected;
							// greenDAO's unique() returns the single row with that serial.
							String topSerial = settings.getString("serialNo");
							if (!TextUtils.isEmpty(topSerial)) {
								QueryBuilder<SerialNumber> queryBuilder = serialNumberDao.queryBuilder();
								queryBuilder.where(SerialNumberDao.Properties.SerialNo.eq(topSerial));
								SerialNumber selectedNumber = queryBuilder.unique();
								selectedNumber.isSelected = true;
								serialNumberDao.update(selectedNumber);
							}
						}
					}
					// need_refresh is forced on each rebuild, so the redirect path below refreshes
					// the icon table.
					PreferencesManager.getInstance(WelcomeActivity.this).putBoolean("need_refresh", true);
				} else {
					// A saved serial exists: if it is not combined and both kind keys are empty,
					// it is stored under its kind. Example: car serial A with empty keys sets
					// carSerialNo to A, clears the combined key and sets need_refresh.
					String carSerial = settings.getString("carSerialNo");
					String heavySerial = settings.getString("heavydutySerialNo");
					if (!VehicleUtils.isCarAndHeavySerialNo(currentSerialNo, appContext)) {
						if (TextUtils.isEmpty(carSerial) && TextUtils.isEmpty(heavySerial)) {
							if (VehicleUtils.isCarSerialNo(currentSerialNo, appContext)) {
								settings.putString("carSerialNo", currentSerialNo);
							} else if (VehicleUtils.isHeavydutySerialNo(currentSerialNo, appContext)) {
								settings.putString("heavydutySerialNo", currentSerialNo);
							}
							settings.putString("carAndHeavydutySerialNo", "");
							PreferencesManager.getInstance(WelcomeActivity.this).putBoolean("need_refresh", true);
						}
					}
				}
				boolean isTimeOut;
				synchronized (WelcomeActivity.this) {
					initDone = true;
					isTimeOut = timeOut;
				}
				CLog.debug("WelcomeActivity", "REQ_INIT_CODE end isTimeOut=" + isTimeOut);
				// If the timer has not fired yet, this step ends here and LoginRedirectTask later
				// opens the login screen without the preference updates below.
				if (isTimeOut) {
					Activity activity = WelcomeActivity.this;
					VehicleUtils.prepareStorage();
					// isFirstRun and isFirstRunWithCache are cleared only on this path; the local
					// keeps the old isFirstRunWithCache value for choosing the branch below.
					PreferencesManager.getInstance(activity).putBoolean("isFirstRun", false);
					boolean isGuide = PreferencesManager.getInstance(appContext).getBoolean("is_guide", false);
					boolean isFirstRunWithCache = false;
					if (PreferencesManager.getInstance(activity).getBoolean("isFirstRunWithCache", true)) {
						PreferencesManager.getInstance(activity).putBoolean("isFirstRunWithCache", false);
						isFirstRunWithCache = true;
					}
					/**
					 * 如果初始化车标发生变化需要更新车标表
					 */
					if (PreferencesManager.getInstance(appContext).getBoolean("need_refresh", false)) {
						// The icon table is refreshed on the command thread, and the flag is then
						// cleared so later launches skip it unless something sets it again.
						com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager.getInstance(appContext).refresh();
						PreferencesManager.getInstance(appContext).putBoolean("need_refresh", false);
					}
					// The device-type flag is rewritten on each launch that reaches this path.
					if (VehicleUtils.isX30Device() || VehicleUtils.isA8050Device()) {
						PreferencesManager.getInstance(activity).putBoolean("is_x30_or_a8050_device", true);
					} else {
						PreferencesManager.getInstance(activity).putBoolean("is_x30_or_a8050_device", false);
					}
					// Guide on, first run with cache and at least one guide page take the first
					// branch; either branch opens LoginActivity with isFromWelcomeActivity and
					// finishes this activity.
					if (isGuide && isFirstRunWithCache && PreferencesManager.getInstance(activity).getInt("guide_pages", 0) > 0) {
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra("isFromWelcomeActivity", true);
						activity.startActivity(intent);
						activity.finish();
						// This break leaves the switch; the final break covers the case where the
						// timer has not fired yet.
						break;
					} else {
						CLog.debug("robin", "MainActivity isFirstRunWithCache:" + isFirstRunWithCache);
						// 进入登录页
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra("isFromWelcomeActivity", true);
						activity.startActivity(intent);
						activity.finish();
						break;
					}
				}
				break;
			}
		}
	}
}
