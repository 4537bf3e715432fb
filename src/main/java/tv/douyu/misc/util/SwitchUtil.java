package tv.douyu.misc.util;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Each method calls overridePendingTransition right after starting the activity, so that
 * transition slides in from the right.
 */
public class SwitchUtil {

    /**
     *  正常切換activity，有動畫效果
     * @param activity  activity
     * @param target    要跳轉的目標activity的字節碼
     */
    public static final void switchActivity(Activity activity,Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     *  正常切換activity，有動畫效果
     * @param activity  activity
     * @param target    要跳轉的目標activity的字節碼
     *  @param data      data
     */
    public static final void switchActivity(Activity activity,Class<? extends Activity> target,Bundle data) {
        // Unlike switchActivityForResult, data is passed to putExtras without a null check.
        activity.startActivity(new Intent(activity, target).putExtras(data));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }


    /**
     *  正常切換activity，有動畫效果
     * @param activity  activity
     * @param intent    要帶的意圖
     */
    public static final void switchActivity(Activity activity,Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * 開啟一個activity，并獲取結果
     * @param activity      activity
     * @param target        要跳轉的目標activity的字節碼
     * @param data          要带的數據
     */
    public static final void switchActivityForResultDefault(Activity activity,Class<? extends Activity> target,Bundle data) {
        // The request code is fixed at 6, so onActivityResult in the caller has to test for 6.
        switchActivityForResult(activity, target, data, 6);
    }


    /**
     * 開啟一個activity，并獲取結果
     * @param activity      activity
     * @param target        要跳轉的目標activity的字節碼
     * @param data          要带的數據
     * @param requestCode   申請碼
     */
    public static final void switchActivityForResult(Activity activity,Class<? extends Activity> target,Bundle data, int requestCode) {
        Intent intent=new Intent(activity,target);
        if (data!=null){
            intent.putExtras(data);
        }
        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }



    /**
     * 正常切換activity，有動畫效果
     * @param fragment  碎片
     * @param target    要跳轉的目標activity的字節碼
     */
    public static final void switchActivity(Fragment fragment,Class<? extends Activity> target) {
        // getActivity() is dereferenced for the Intent and the animation, so the fragment must be
        // attached when this is called.
        fragment.startActivity(new Intent(fragment.getActivity(), target));
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * 正常切換activity，有動畫效果
     * @param fragment  碎片
     * @param target    要跳轉的目標activity的字節碼
     * @param data      要带的数据
     */
    public static final void switchActivity(Fragment fragment,Class<? extends Activity> target,Bundle data) {
        // Data goes to putExtras without a null check. The animation is applied on the host
        // activity.
        fragment.startActivity(new Intent(fragment.getActivity(), target).putExtras(data));
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

}
