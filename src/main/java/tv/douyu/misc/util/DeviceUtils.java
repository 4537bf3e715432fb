/*
 * Collects device, screen, network and app-version facts from Android system services, and shows
 * or hides the soft keyboard for activities, all through stateless static methods. A device id is
 * kept in a text file at the root of mounted external storage, or in the private preferences named
 * by prefsName when no storage is mounted. getDeviceId and saveDeviceId pick between the two with
 * the same storage check. A second random id lives only in those preferences and is created on
 * first request. Screen sizes fall back through API-level branches and hidden framework members
 * read by reflection, giving 0 when a lookup fails.
 */
package tv.douyu.misc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class DeviceUtils {

    /**
     * Preferences file used by the id methods: uuidKey holds the id when no external storage is
     * mounted, and md5UuidKey holds the generated random id.
     */
    private static final String prefsName = "device_info";

    private static final String uuidKey = "device_info_uuid";

    private static final String md5UuidKey = "device_md5_info_uuid";
    /**
     * Build.PRODUCT values that isBlockedDevice treats as special; each is matched exactly and
     * case-sensitively.
     */
    private static String[] blockedModels = new String[]{"Coolpad5216S"};

    /**
     * 获取应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Stays "" if the package lookup throws, so getAppVersionCode then sees an empty name.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The device part of the User-Device header: "android|<release>|<maker> <model>|<device id>".
     */
    public static String getDeviceInfo(Context context) {
        // The id part comes from getDeviceId and is empty when no id has been saved where that
        // method reads.
        return "android|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + " " + Build.MODEL + "|" + getDeviceId(context);
    }

    /**
     * 获取应用的版本号（版本名称去掉点号）
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Strips every dot and parses the rest, e.g. "2.1.0" becomes "210" and then 210; an
            // empty name or any non-digit left over makes parseInt throw, and the method returns
            // 0.
            versionCode = Integer.parseInt(getAppVersionName(context).replace(".", ""));
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static boolean isTablet(Context context) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by pixels-per-inch give physical width and height in inches, and the
        // diagonal is their hypotenuse; e.g. 1080x1920 at 480 dpi on both axes gives 2.25 and 4,
        // so sqrt(5.0625 + 16) ≈ 4.59 inches.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        Log.i("ZC_", "[isTablet] screenInches:" + screenInches);
        // Both tests must pass: a diagonal of at least 6 inches and a size class of large or
        // above, so the 4.59-inch example counts as a phone.
        if (screenInches >= 6 && isLargeScreen(context)) {
            return true;// 平板
        } else {
            return false;// 手机
        }
    }

    /**
     * Same diagonal computation as isTablet, without the size-class check or the logging.
     */
    public static double getScreenInches(Context context) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches;
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out only the size bits of screenLayout, so the large and extra-large size classes
        // both satisfy the comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 返回当前网络类型 WIFI 2G 3G 4G，无网络时返回 "null"，其他返回空串
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        ConnectivityManager connMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMan.getActiveNetworkInfo();

        if (null == networkInfo) {
            netType = "null";
        } else {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // Only mobile connections are sorted by subtype; a subtype outside the three lists
                // leaves netType empty, as does any connection type other than Wi-Fi or mobile.
                int nSubType = networkInfo.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    netType = "2G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                    netType = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = "4G";
                }
            }
        }
        return netType;
    }

    /**
     * 获取设备id，有sd卡时从sd卡文件读取，否则从sp里获取
     */
    public static String getDeviceId(Context context) {
        // Lines of the file are appended with no separator, so an id written with line breaks
        // comes back joined into one string.
        StringBuffer sb = new StringBuffer();
        String deviceId = "";
        try {
            // saveDeviceId makes the same check; if the storage state differs from when the id was
            // saved, the id sits in the other place and this returns "".
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File fc = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/deviceid.txt");
                LogUtil.debug("SDC", "sdcard exist read from");
                // A missing file is not an error: deviceId stays "" and the method does not fall
                // back to the preferences.
                if (fc.exists()) {
                    FileInputStream in = new FileInputStream(fc);
                    try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        String s = "";
                        while ((s = br.readLine()) != null) {
                            sb.append(s);
                        }
                    } finally {
                        // Closing in finally releases the file even when a read fails; the
                        // exception then reaches the outer catch before deviceId is assigned, so
                        // the method returns "".
                        in.close();
                    }
                    deviceId = sb.toString();
                } else
                    LogUtil.debug("SDC", "file doesnot exist");

            } else {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                LogUtil.debug("SDC", "sdk not exist read from sp xmlfile");
                // Gives "" when the key was never written.
                deviceId = prefs.getString(uuidKey, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 保存设备id
     */
    public static void saveDeviceId(Context context, String deviceId) {
        try {
            // Same branch test as getDeviceId, so the value lands where that method will look.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File dirs = Environment.getExternalStorageDirectory();
                FileOutputStream fos;

                // Opens the file without append, so each save replaces any earlier id.
                fos = new FileOutputStream(dirs.getCanonicalPath() + "/deviceid.txt");

                try {
                    // Encodes with the platform default charset; getDeviceId's reader decodes with
                    // the default charset too, so the two agree on one device.
                    byte[] bytes = deviceId.getBytes();
                    fos.write(bytes);
                } finally {
                    fos.close();
                }

            } else {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                // commit writes synchronously, so a following getDeviceId on this thread sees the
                // value.
                prefs.edit().putString(uuidKey, deviceId).commit();
            }

        } catch (Exception e) {
            // Any failure in either branch is printed and swallowed, so callers cannot tell
            // whether the id was stored.
            e.printStackTrace();
        }
    }

    /**
     * 获取设备id MD5加密
     */
    public static String getDeviceMd5Id(Context context) {
        // Unlike getDeviceId, this always uses the preferences, whatever the storage state.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String md5Id = prefs.getString(md5UuidKey, "");
        // The first call generates and stores the digest of a new RandomGUID; later calls return
        // the stored value unchanged.
        if (TextUtils.isEmpty(md5Id)) {
            RandomGUID guid = new RandomGUID();
            md5Id = guid.digest;
            prefs.edit().putString(md5UuidKey, md5Id).commit();
        }
        return md5Id;
    }

    /**
     * 判断是否属于特殊的设备
     */
    public static boolean isBlockedDevice() {
        boolean isBlocked = false;
        // Build.PRODUCT, not Build.MODEL, is the value compared.
        String device = android.os.Build.PRODUCT;
        for (int i = 0; i < blockedModels.length; i++) {
            if (blockedModels[i].equals(device)) {
                isBlocked = true;
                break;
            }
        }
        return isBlocked;
    }

    /****
     * 获取密度
     * return 1: densityDpi<=240, 2: densityDpi==320, 3: 其他 */
    public static int getDensityDpiLevel(Context context) {
        int level = 1;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        LogUtil.info("tag", "densityDpi:" + dm.densityDpi);
        // Values in the gaps fall to level 3: 240 gives 1 and 320 gives 2, but 280 or 480 give 3.
        if (dm.densityDpi <= 240)
            level = 1;
        else if (dm.densityDpi == 320)
            level = 2;
        else
            level = 3;
        return level;
    }

    // method used for getting real screen width
    public static int getRealScreenWidth(Context context) {
        int width = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // API 14 to 16 have no public real-size call, so the hidden getRawWidth method is invoked
        // by reflection; if it is absent or fails, width stays 0.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {//include 14
            try {
                width = (Integer) Display.class.getMethod("getRawWidth")
                        .invoke(windowManager.getDefaultDisplay());
            } catch (Exception e) {

            }

        } else if (Build.VERSION.SDK_INT >= 17) {
            // From API 17, getRealMetrics reports the full display size without subtracting system
            // decorations.
            try {
                DisplayMetrics realMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                width = realMetrics.widthPixels;
            } catch (Exception ignored) {
            }

        } else {
            // Below API 14 only the resources' display metrics are used.
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    // method used for getting real screen height
    @SuppressLint("NewApi")
    public static int getRealScreenHeight(Context context) {
        // Mirrors getRealScreenWidth branch for branch, reading height instead; 0 is returned if
        // the reflective or real-metrics call fails.
        int height = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {//include 14
            try {
                height = (Integer) Display.class.getMethod("getRawHeight")
                        .invoke(windowManager.getDefaultDisplay());
            } catch (Exception e) {


            }

        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics realMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                height = realMetrics.heightPixels;
            } catch (Exception ignored) {
            }

        } else {
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        // The window's visible display frame begins below the status bar, so its top edge is taken
        // as the bar height.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        // A top of 0 gives no usable height, so the framework dimension is read instead.
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeightReflect(activity.getBaseContext());
        }
        LogUtil.debug("ZC_", "[getStatusHeight1] " + statusBarHeight);
        return statusBarHeight;
    }

    public static int getStatusBarHeightReflect(Context context) {
        int statusHeight = 0;
        try {
            // Loads the framework's internal dimension class, reads the resource id in its
            // status_bar_height field and resolves it to pixels for this context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LogUtil.debug("ZC_", "[getStatusHeight2] " + statusHeight);
        return statusHeight;
    }

    // returns the system navigation_bar_width on API 19+ when the device has soft keys, otherwise 0
    public static int getNavigationBarHeight(Context context) {
        int statusWidth = 0;
        int barHeight = 0;
        int barHeightLandscape = 0;
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // All three dimensions must resolve before statusWidth is set, so a failure on any of
            // them leaves the result 0 even when the width was already read.
            int width = Integer.parseInt(clazz.getField("navigation_bar_width")
                    .get(object).toString());
            int navigationBarWidth = context.getResources().getDimensionPixelSize(width);
            int height = Integer.parseInt(clazz.getField("navigation_bar_height")
                    .get(object).toString());
            barHeight = context.getResources().getDimensionPixelSize(height);
            int heightLandscape = Integer.parseInt(clazz.getField("navigation_bar_height_landscape")
                    .get(object).toString());
            barHeightLandscape = context.getResources().getDimensionPixelSize(heightLandscape);
            statusWidth = navigationBarWidth;

            LogUtil.debug("ZC_", "[getVirtualKeys] statusWidth:" + statusWidth + ",barHeight:" + barHeight + ",barHeightLandscape:" + barHeightLandscape);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (!hasSoftKeys(context))
            statusWidth = 0;

        // Below API 19 the result stays 0 whatever the dimensions were.
        if (Build.VERSION.SDK_INT >= 19) {
            result = statusWidth;
        }

        LogUtil.debug("ZC_", "[getVirtualKeys] " + result);
        return result;
    }

    public static boolean hasSoftKeys(Context context) {
        // Treats the absence of a permanent hardware menu key as having on-screen keys; before API
        // 14 the answer is always false.
        return Build.VERSION.SDK_INT >= 14 ? !ViewConfiguration.get(context).hasPermanentMenuKey() : false;
    }

    public static int getSystemUiFlags(Activity activity) {
        int ret = 0;
        // API 11 and lower return 0 without touching the window.
        if (Build.VERSION.SDK_INT <= 11) {
            ret = 0;
        } else
            ret = activity.getWindow().getDecorView().getSystemUiVisibility();
        return ret;
    }

    /***
     * 显示键盘
     */
    public static void showSoftKeyboard(Context context) {
        // The context must be an Activity with a focused view: the cast and getCurrentFocus are
        // used without further checks, and the null test only covers a null context.
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
            // already visible can close it.
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***
     * 隐藏键盘
     */
    public static void hideSoftKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            // Nothing happens unless the input method is active and some view in the activity
            // holds focus, since that view's window token is needed to hide it.
            if (inputMgr.isActive())
                if (activity.getCurrentFocus() != null)
                    inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /***
     * 把焦点给输入框，并且弹出输入法
     */
    public static void focusAndShowInput(Context context, EditText edittext) {
        if (edittext == null)
            return;
        // Focus is requested first so the input method targets this field; SHOW_IMPLICIT marks the
        // request as not user-initiated, so the system may decline to show the keyboard.
        edittext.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
    }

    /***
     * 把焦点给单选按钮，获取焦点成功后弹出输入法
     */
    public static void focusRadioAndShowInput(Context context, RadioButton edittext) {

        // Both focus flags are set first so that requestFocus can succeed in touch mode too; the
        // button is not null-checked.
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();

        // Only the second request's result gates the keyboard; if focus cannot be taken, nothing
        // is shown.
        boolean result = edittext.requestFocus();

        if (result) {

            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /***
     * 隐藏输入法，并且清除输入框焦点
     */
    public static void hideInputAndClearFocus(Context context, EditText edittext) {
        if (context == null || edittext == null)
            return;
        // The keyboard is hidden with the field's window token before focus is cleared; the null
        // checks above make this a no-op when either argument is missing.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        edittext.clearFocus();
    }

}
