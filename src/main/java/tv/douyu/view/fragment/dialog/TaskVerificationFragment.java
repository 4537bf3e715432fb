/*
 * Shows a full-screen dialog with a picture captcha: the user taps four cells of a 3×3 image grid,
 * and the tapped positions are sent to claim a reward. After the dialog is created,
 * onActivityCreated binds the views, builds the grid, sizes the layout and requests the captcha
 * bitmap. Each tap copies one cell into the first empty input slot, and filling the fourth slot
 * submits the positions along with the device id from the last captcha request. verificationMode,
 * set through configure before the view is created, picks both the layout and the award endpoint.
 * Success closes the dialog and notifies the callbacks, while an error loads a fresh captcha.
 */
package tv.douyu.view.fragment.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SignImageAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ImagePostionBean;
import tv.douyu.model.bean.TaskBean;

public class TaskVerificationFragment extends DialogFragment {

    /**
     * Called with no arguments after a successful submission, whatever the mode.
     */
    TaskCallBack taskCallBack;
    public void setTaskCallBack(TaskCallBack taskCallBack) {
        this.taskCallBack = taskCallBack;
    }
    /**
     * Receives the lack_time, ia and gift_level values in mode 1; in other modes it receives three
     * empty strings.
     */
    OnlineTaskCallBack onlineTaskCallBack;
    /**
     * Only its id is read, and only for the non-online submission, so it must be set before the
     * fourth tap when the mode is not 1.
     */
    TaskBean taskBean;
    public void setTaskBean(TaskBean taskBean){
        this.taskBean=taskBean;
    }
    public void setOnlineTaskCallBack(OnlineTaskCallBack onlineTaskCallBack) {
        this.onlineTaskCallBack = onlineTaskCallBack;
    }

    public interface OnlineTaskCallBack {
        void onResult(String time,String gold2,String gift_level);
    }

    public interface TaskCallBack {
        void onComplete();
    }
    String yuwanParamOne;
    String yuwanParamTwo;
    /**
     * A value of 1 selects the online reward layout and endpoint, and any other value selects the
     * task award path; onCreateView reads it, so configure must run before the dialog is shown.
     */
    int verificationMode = 0;
    /**
     * The two strings are passed through unchanged to the online reward request when the mode is
     * 1.
     */
    public void configure(int mode, String yuwanParamOne, String yuwanParamTwo) {
        verificationMode = mode;
        this.yuwanParamOne = yuwanParamOne;
        this.yuwanParamTwo = yuwanParamTwo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Tapping outside the dialog closes it, which goes through onDismiss and recycles the
        // bitmaps.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (verificationMode != 1) {
            rootView = inflater.inflate(R.layout.sign_verification_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.online_yuwan_verification_layout, container, false);
        }
        return rootView;
    }

    /**
     * Builds a toast from a custom layout and centres it on screen, unlike the ToastUtils toasts
     * used for network messages.
     */
    public void showToast(String msg) {
        Toast toast = new Toast(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_toast, null, false);
        TextView textView = (TextView) view.findViewById(R.id.toast_content);
        textView.setText(msg);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Filled on each captcha request and sent again with the answer, so the submission is tied to
     * the captcha that was last loaded.
     */
    String deviceId;

    ProgressDialog progressDialog;

    /**
     * Uses getView(), so it has to run after onCreateView, which is why onActivityCreated calls
     * it. The layout must contain every id looked up here.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        signStatuses = new ArrayList<>();
        certificationChangeText = (TextView) getView().findViewById(R.id.cerification_change);
        certificationChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps; the spinner is shown before the request,
                // and the response hides it.
                if (!CommonUtils.isFastClick()) {
                    progressBar.setVisibility(View.VISIBLE);
                    requestCaptcha();
                }
            }
        });
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        imageView1 = (ImageView) getView().findViewById(R.id.imageview1);
        imageView2 = (ImageView) getView().findViewById(R.id.imageview2);
        imageView3 = (ImageView) getView().findViewById(R.id.imageview3);
        imageView4 = (ImageView) getView().findViewById(R.id.imageview4);
        inputFrame1 = (LinearLayout) getView().findViewById(R.id.input_frame1);
        inputFrame2 = (LinearLayout) getView().findViewById(R.id.input_frame2);
        inputFrame3 = (LinearLayout) getView().findViewById(R.id.input_frame3);
        inputFrame4 = (LinearLayout) getView().findViewById(R.id.input_frame4);
        signGridView = (GridView) getView().findViewById(R.id.sign_imageview);
        signCerImageView = (ImageView) getView().findViewById(R.id.sign_cer_imageview);
        signCloseLayout = (LinearLayout) getView().findViewById(R.id.sign_close);
        signDeleteView = (ImageView) getView().findViewById(R.id.signdel);
        signCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        signDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all four slots so the user can pick the cells again without reloading the
                // captcha.
                resetSelections();
            }
        });
        // Must come after the frames and image views are bound, because each status object resizes
        // its frame in its constructor.
        initStatuses();
        userInfoManager = UserInfoManger.getInstance();

    }

    private void initStatuses() {
        // One status per input slot, kept in left-to-right order, which is also the digit order of
        // the submitted code.
        signStatuses.add(new ImageViewSignStatus(inputFrame1, imageView1, false, 0));
        signStatuses.add(new ImageViewSignStatus(inputFrame2, imageView2, false, 0));
        signStatuses.add(new ImageViewSignStatus(inputFrame3, imageView3, false, 0));
        signStatuses.add(new ImageViewSignStatus(inputFrame4, imageView4, false, 0));
        gridPositions = new ArrayList<>();
        // Source rectangles in captcha pixels are stored in row-major order, so adapter position p
        // maps to column p%3 and row p/3. For example, position 5 gives column 2 and row 1, which
        // is the rectangle (110,40)-(165,80).
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int column = 0; column < GRID_SIZE; column++) {
                gridPositions.add(new ImagePostionBean(column * CELL_WIDTH, row * CELL_HEIGHT,
                        (column + 1) * CELL_WIDTH, (row + 1) * CELL_HEIGHT));
            }
        }
    }

    private void initGrid() {
        // A 160×40 dp scratch bitmap is reused for every cell preview and for the challenge strip.
        // Each use draws into it and then copies the result.
        canvasBitmap = Bitmap.createBitmap(DisPlayUtil.dip2px(getActivity().getApplicationContext(), 160), DisPlayUtil.dip2px(getActivity().getApplicationContext(), 40), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);
        signImageAdapter = new SignImageAdapter(gridPositions);
        signGridView.setAdapter(signImageAdapter);
        signGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 网格图未加载时点击无效
                if (sourceBitmap == null)
                    return;
                SignImageAdapter adapter = (SignImageAdapter) adapterView.getAdapter();
                ImagePostionBean bean = (ImagePostionBean) adapter.getItem(position);
                // Scales the tapped cell of the source image to fill the whole scratch canvas.
                canvas.drawBitmap(sourceBitmap, new Rect(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom()),
                        new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
                        paint);
                // Fills the first empty slot only, and the return below stops the loop after one
                // slot. Once all four slots are filled, further taps still redraw the scratch
                // canvas but change no slot.
                for (int idx = 0; idx < signStatuses.size(); idx++) {
                    if (!signStatuses.get(idx).isSelected()) {
                        // Hands the slot a copy, because the shared canvas is overwritten on the
                        // next tap.
                        signStatuses.get(idx).getImageView().setImageBitmap(Bitmap.createBitmap(canvasBitmap));
                        signStatuses.get(idx).setSelected(true);
                        signStatuses.get(idx).setIndex(position);
                        // Filling the fourth slot triggers submission. If the network is down, the
                        // slot stays filled and no request goes out until the selections are
                        // cleared.
                        if (idx == 3) { // 当前是最后一个
                            if (!SoraApplication.getInstance().isNetworkConnected()) {
                                ToastUtils toastUtils = new ToastUtils(getActivity());
                                toastUtils.showToast2("网络未连接");
                                return;
                            }
                            progressDialog.setMessage("正在提交验证码....");
                            // Cannot be cancelled by the user, so it stays up until one of the
                            // callback branches dismisses it.
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            if (verificationMode == 1) {
                                APIHelper.getInstance().receiveOnlineAward(getActivity(), deviceId, getInputCode(), yuwanParamOne, yuwanParamTwo, createCallback());
                                LogUtil.debug("TaskVerificationFragment", "getYuWanRequest---------");
                            } else {
                                APIHelper.getInstance().receiveAward(getActivity(),
                                        deviceId, getInputCode(), String.valueOf(taskBean.id), createCallback());
                            }
                        }
                        return;
                    }
                }
            }
        });

    }

    /**
     * Returns a filtered copy of the bitmap at twice the width and height, so 160×40 becomes
     * 320×80.
     */
    private static Bitmap scaleBitmap(Bitmap origin) {
        Matrix matrix = new Matrix();
        matrix.postScale(2, 2);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true);
        return newBM;
    }

    /**
     * Builds a fresh callback for each submission; both branches dismiss the progress dialog.
     */
    public DefaultStringCallback createCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onStringResult((String) o);
            }

            @Override
            public void onError(String s, String s1) {
                // Loads a new captcha, which also clears the slots, because a used captcha is not
                // resubmitted.
                requestCaptcha();
                progressDialog.dismiss();
                // An empty message gets a fixed prompt to refresh and retry. Otherwise the message
                // has its HTML tags removed and is shown as is.
                if (TextUtils.isEmpty(s1)) {
                    showToast("链接错误，请刷新验证码重新提交！");
                    return;
                }
                if (!"".equals(s1)) {
                    s1 = stripHtml(s1);
                    showToast(s1);
                }
                // These three server messages about binding a phone or email close the dialog,
                // since retrying the captcha cannot help. All other errors leave it open with a
                // new captcha.
                if ("需要绑定手机和邮箱".equals(s1) || "需要绑定邮箱".equals(s1) || "需要绑定手机".equals(s1)) {
                    dismiss();
                    return;
                }

            }

            @Override
            public void onStringResult(String s) {
                LogUtil.debug("TaskVerificationFragment", "Result------ONLINEYUWAN:" + s);
                String time = "";
                String gold2 = "";
                String gift_level = "";
                // The dialog is closed before the result is parsed; the toasts still show because
                // they use the activity's context.
                dismiss();
                progressDialog.dismiss();
                if (verificationMode != 1) {
                    showToast("领取成功");
                } else {
                    // Mode 1 expects a JSON object. gift_count is optional, and when it is present
                    // it is added to the locally stored "gold1" balance.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                    String count = jsonObject.getString("gift_count");
                    time = jsonObject.getString("lack_time");
                    gold2 = jsonObject.getString("ia");
                    gift_level = jsonObject.getString("gift_level");

                    if (count != null) {
                        showToast("恭喜您获得" + count + "鱼丸");
                        String gold = userInfoManager.getConfigString("gold1");
                        // Both values are parsed as longs; for example, "100" plus "20" stores
                        // "120".
                        userInfoManager.saveConfigString("gold1", addStrings(gold, count));
                    }

                }
                // The callbacks are independent, so either one, both or neither may be set.
                if (taskCallBack != null) {
                    taskCallBack.onComplete();
                }
                if (onlineTaskCallBack != null) {
                    onlineTaskCallBack.onResult(time,gold2,gift_level);
                }
            }
        };
    }

    /**
     * 网格图
     * 网格图之后的源网格图
     * 验证图
     * 验证码输入框
     * 验证码
     */
    private List<ImagePostionBean> gridPositions;
    Bitmap sourceBitmap = null;
    Bitmap canvasBitmap;
    Canvas canvas;
    Paint paint = new Paint();
    private GridView signGridView;
    SignImageAdapter signImageAdapter;
    ImageView signCerImageView;
    private ImageView imageView1, imageView2, imageView3, imageView4;
    private LinearLayout inputFrame1, inputFrame2, inputFrame3, inputFrame4;
    private TextView certificationChangeText;
    ProgressBar progressBar;
    List<ImageViewSignStatus> signStatuses;

    /**
     * 验证码输入框和输入框中的图片绑定
     */
    class ImageViewSignStatus {
        /**
         * On low-density screens each input frame is shrunk to 35×30 dp. The frame's layout params
         * must already exist, which they do once the inflated view is bound.
         */
        public ImageViewSignStatus(ViewGroup group, ImageView imageView, boolean isSelected, int index) {
            this.imageView = imageView;
            this.selected = isSelected;
            this.index = index;
            if (isLowDensity()) {
                group.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), 35);
                group.getLayoutParams().height = DisPlayUtil.dip2px((Context) getActivity(), 30);
            }
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * @param index 0, 1, 2从左到右分别代表选择的网格图的第1,2,3列, 3, 4, 5表示第2行, 6, 7, 8代表第3行
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setSelected(boolean isSelected) {
            this.selected = isSelected;
        }

        /**
         * 对应的ImageView
         */
        ImageView imageView;

        /**
         * 是否已有图片填充
         */
        boolean selected;

        /**
         * 选择位置
         */
        int index;

        public ImageView getImageView() {
            return imageView;
        }

        public boolean isSelected() {
            return selected;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 获取填入的验证码
     */
    final String getInputCode() {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < signStatuses.size(); i++) {
            stringBuffer.append(String.valueOf(signStatuses.get(i).getIndex()));
        }
        return stringBuffer.toString();
    }

    /**
     * Only filled slots are touched, and each returns to no image, unselected and index 0.
     */
    final void resetSelections() {
        for (int i = 0; i < signStatuses.size(); i++) {
            if (signStatuses.get(i).isSelected()) {
                signStatuses.get(i).getImageView().setImageBitmap(null);
                signStatuses.get(i).setSelected(false);
                signStatuses.get(i).setIndex(0);
            }
        }
    }

    /**
     * Only the width constant is read: three of these widths set the grid view's width.
     */
    public static final float GRID_ITEM_WIDTH_DP = 41.0F;
    public static final float GRID_ITEM_HEIGHT_DP = 31.0F;
    private static final String TAG = "TaskVerificationFragment";

    /**
     * True for densities from 1.0 up to but not including 2.5, for example 1.5 or 2.0, and false
     * for 3.0.
     */
    private boolean isLowDensity() {
        return getResources().getDisplayMetrics().density >= 1f &&
                getResources().getDisplayMetrics().density < 2.5f;
    }

    private ImageView signDeleteView;
    private LinearLayout signCloseLayout;
    private int dialogWidth;

    /**
     * Sets the window width as a fraction of the screen. On a 1080 px screen, mode 1 gets 540 px,
     * the task mode on low density gets 945 px and the task mode otherwise gets 864 px.
     */
    private void updateLayoutSize() {
        if (isLowDensity()) {
            if (verificationMode == 1) {
                dialogWidth = getResources().getDisplayMetrics().widthPixels * 1 / 2;
            } else {
                dialogWidth = getResources().getDisplayMetrics().widthPixels * 7 / 8;
            }
            signDeleteView.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), 35);
            signDeleteView.getLayoutParams().height = DisPlayUtil.dip2px((Context) getActivity(), 30);
            signCerImageView.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), 130);
            signCerImageView.getLayoutParams().height = DisPlayUtil.dip2px((Context) getActivity(), 30);
        } else if (verificationMode == 1) {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 1 / 2;
        } else {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }
        // Writes into the live window attributes, so it must run after the dialog exists, which
        // onActivityCreated ensures.
        getDialog().getWindow().getAttributes().width = dialogWidth;
        signGridView.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), GRID_ITEM_WIDTH_DP) * GRID_SIZE;
    }

    private static final int GRID_SIZE = 3;
    /**
     * These sizes are in captcha image pixels and match the cell grid drawn from the downloaded
     * bitmap, not dp.
     */
    private static final int CELL_WIDTH = 55;
    private static final int CELL_HEIGHT = 40;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initGrid();
        // The calls are in order: views first, then the grid, which needs the positions built in
        // initViews, then sizing, which needs the bound views, and finally the first captcha
        // request.
        updateLayoutSize();
        requestCaptcha();
    }

    /**
     * The network check runs before the loading flag, so an offline retry only shows a toast and
     * hides the spinner. The loading flag then stops overlapping requests until the response or
     * error handler clears it.
     */
    final void requestCaptcha() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils toastUtils = new ToastUtils(getActivity());
            toastUtils.showToast2("网络未连接");
            progressBar.setVisibility(View.GONE);
            return;
        }
        if (loading) return;
        resetSelections();
        loading = true;
        deviceId = DeviceUtils.getDeviceMd5Id(getActivity());
        APIHelper.getInstance().getTaskCaptcha(getActivity(), deviceId, new BitmapCallback() {
            @Override
            public void onResponse(Bitmap response) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                // A null bitmap counts as an authentication problem, so a token refresh is
                // requested with the stored long token.
                if (response == null) {
                    showToast("验证码获取失败");
                    new TokenManager().refreshToken(1, UserInfoManger.getInstance().getLongToken(), null);
                } else {
                    sourceBitmap = response;
                    signImageAdapter.setBitmap(sourceBitmap);
                    signImageAdapter.notifyDataSetChanged();
                    // The canvas is null once the dialog has been dismissed, so a late response
                    // skips the preview. The challenge strip is the source region
                    // (0,120)-(160,160), scaled onto the 160×40 dp canvas.
                    if (canvas != null) {
                        canvas.drawBitmap(sourceBitmap,
                                new Rect(0, 120, 160, 160),
                                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
                                paint);
                        signCerImageView.setImageBitmap(Bitmap.createBitmap(canvasBitmap));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Clears the flag on failure too, so the change-captcha link can try again.
                loading = false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (sourceBitmap != null)
            sourceBitmap.recycle();
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
            canvas = null;
        }
    }

    /**
     * Long.parseLong throws NumberFormatException for null or non-numeric input, so both strings
     * must hold whole numbers.
     */
    public String addStrings(String gold, String count) {
        long gold_2 = Long.parseLong(gold);
        long count2 = Long.parseLong(count);
        long value = gold_2 + count2;
        return String.valueOf(value);
    }

    boolean loading = false;

    UserInfoManger userInfoManager;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected View rootView;

    /**
     * 去掉标签
     */
    final String stripHtml(String html) {
        Pattern pTags = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher mTags = pTags.matcher(html);
        html = mTags.replaceAll("");
        return html;
    }

}
