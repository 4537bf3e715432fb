/*
 * A picture-captcha dialog: it fetches an image, offers nine cells of it in a 3×3 grid, and fills
 * four answer slots with the cells tapped, in order. When the fourth slot fills, the answer is
 * posted under verifyId. onActivityCreated fixes the order of setup: views and slots are built,
 * then the grid, then the layout, and only then is the image requested. A successful answer closes
 * the dialog and notifies SignCallBack. A failed answer either closes the dialog or clears the
 * slots and loads a new image. onDismiss frees the bitmaps and nulls cropCanvas, and late network
 * callbacks check cropCanvas to see that the dialog is gone.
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

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SignImageAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.RandomGUID;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ImagePostionBean;

/**
 * 图形验证码Dialog
 */
public class SignVerificationFragment extends DialogFragment {


    /**
     * Cell size in source-image pixels. The 3×3 grid covers the region (0,0)-(165,120) of the
     * fetched bitmap.
     */
    private static final int CELL_WIDTH = 55;
    private static final int CELL_HEIGHT = 40;
    private static final int GRID_SIZE = 3;

    private static final String TAG = "SignVerificationFragment";

    protected View rootView;

    /**
     * The current captcha image. It stays null until the first fetch succeeds, and grid taps are
     * ignored until then.
     */
    Bitmap sourceBitmap = null;
    /**
     * A scratch bitmap of 40×30 dp that every crop is drawn into. Each consumer receives its own
     * copy via Bitmap.createBitmap, so redrawing this bitmap does not change images already shown.
     */
    Bitmap cropBitmap;
    Canvas cropCanvas;

    Paint paint = new Paint();

    private int gridColumns;
    private int dialogWidth;

    private TextView changeButton;
    private LinearLayout inputFrame1;
    private LinearLayout inputFrame2;
    private LinearLayout inputFrame3;
    private LinearLayout inputFrame4;
    private ImageView slotImage1;
    private ImageView slotImage2;
    private ImageView slotImage3;
    private ImageView slotImage4;
    SignImageAdapter signAdapter;
    ProgressBar progressBar;

    private GridView gridView;
    ImageView certImage;
    private LinearLayout closeButton;
    private ImageView deleteButton;

    /**
     * The four answer slots in fill order. Each tap goes to the first unselected slot.
     */
    List<ImageViewSignStatus> statusList;
    private List<ImagePostionBean> positions;

    /**
     * The id that the answer is posted under. It is replaced by the fetch id each time an image
     * loads.
     */
    String verifyId;
    SignCallBack callBack;

    ProgressDialog progressDialog;

    /**
     * The grid width is this value converted to pixels and then multiplied by GRID_SIZE.
     */
    public final static float ICON_WIDTH_DP = 41.0f;
    public final static float ICON_HEIGHT_DP = 31.0f;

    public void setCallBack(SignCallBack callBack) {
        this.callBack = callBack;
    }

    public interface SignCallBack {
        void onSignSuccess();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sign_verification_layout, container, false);
        return rootView;
    }

    /**
     * Shows a centred toast with a custom layout in place of the stock toast view.
     */
    public void showToast(String msg) {
        Toast toast = new Toast(getActivity());
        View toastView = getActivity().getLayoutInflater().inflate(R.layout.view_toast, null, false);
        TextView textView = (TextView) toastView.findViewById(R.id.toast_content);
        textView.setText(msg);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Uses getView(), so it can only run once onCreateView has returned a view.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        statusList = new ArrayList<>();
        changeButton = (TextView) getView().findViewById(R.id.cerification_change);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestCaptcha reads this flag to fetch under a new random id, and clears it
                // again.
                refreshRequested = true;
                progressBar.setVisibility(View.VISIBLE);
                requestCaptcha();
            }
        });

        progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        slotImage1 = (ImageView) getView().findViewById(R.id.imageview1);
        slotImage2 = (ImageView) getView().findViewById(R.id.imageview2);
        slotImage3 = (ImageView) getView().findViewById(R.id.imageview3);
        slotImage4 = (ImageView) getView().findViewById(R.id.imageview4);

        inputFrame1 = (LinearLayout) getView().findViewById(R.id.input_frame1);
        inputFrame2 = (LinearLayout) getView().findViewById(R.id.input_frame2);
        inputFrame3 = (LinearLayout) getView().findViewById(R.id.input_frame3);
        inputFrame4 = (LinearLayout) getView().findViewById(R.id.input_frame4);


        gridView = (GridView) getView().findViewById(R.id.sign_imageview);
        certImage = (ImageView) getView().findViewById(R.id.sign_cer_imageview);

        closeButton = (LinearLayout) getView().findViewById(R.id.sign_close);
        deleteButton = (ImageView) getView().findViewById(R.id.signdel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all four slots at once, not only the most recent pick.
                resetSlots();
            }
        });

        initSlots();

    }


    /**
     * Cells are added row by row, so the cell at row i, column j has index i*3+j. For example,
     * index 4 (i=1, j=1) covers the rectangle (55,40)-(110,80).
     */
    private void initSlots() {
        statusList.add(new ImageViewSignStatus(inputFrame1, slotImage1, false, 0));
        statusList.add(new ImageViewSignStatus(inputFrame2, slotImage2, false, 0));
        statusList.add(new ImageViewSignStatus(inputFrame3, slotImage3, false, 0));
        statusList.add(new ImageViewSignStatus(inputFrame4, slotImage4, false, 0));
        positions = new ArrayList<>();
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                positions.add(new ImagePostionBean(j * CELL_WIDTH, i * CELL_HEIGHT, (j + 1) * CELL_WIDTH, (i + 1) * CELL_HEIGHT));
            }
        }


    }

    /**
     * Depends on positions, which initSlots fills, and on gridView, which initViews looks up.
     */
    private void initGrid() {
        //分辨率适配
        cropBitmap = Bitmap.createBitmap(DisPlayUtil.dip2px(getActivity().getApplicationContext(), 40.0f), DisPlayUtil.dip2px(getActivity().getApplicationContext(), 30.0f), Bitmap.Config.ARGB_8888);
        cropCanvas = new Canvas(cropBitmap);
        signAdapter = new SignImageAdapter(positions);
        gridView.setAdapter(signAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (sourceBitmap == null) {
                    return;
                }
                SignImageAdapter ada = (SignImageAdapter) adapterView.getAdapter();
                ImagePostionBean positionBean = (ImagePostionBean) ada.getItem(i);
                // Scales the chosen 55×40 source cell into the 40×30 dp crop bitmap.
                cropCanvas.drawBitmap(sourceBitmap, new Rect(positionBean.getLeft(), positionBean.getTop(), positionBean.getRight(), positionBean.getBottom()), new Rect(0, 0, cropCanvas.getWidth(), cropCanvas.getHeight()), paint);
                // If all four slots are already selected, no slot is free and the tap changes
                // nothing.
                for (int index = 0; index < statusList.size(); index++) {
                    if (!statusList.get(index).isSelected()) {
                        statusList.get(index).getImage().setImageBitmap(Bitmap.createBitmap(cropBitmap));
                        statusList.get(index).setSelected(true);
                        statusList.get(index).setPosition(i);
                        // The fourth slot has just filled, so the answer is submitted. Without a
                        // network only a toast is shown; the slots stay full, and further taps do
                        // nothing until the delete button clears them.
                        if (index == 3) {
                            if (SoraApplication.getInstance().isNetworkConnected()) {
                                progressDialog.setMessage("正在提交验证码....");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                APIHelper.getInstance().postSignOperation(SoraApplication.getInstance(), verifyId, SoraApplication.getInstance().getDeviceUuid(), getSelectedIndexes(), createCallback());
                            } else {
                                new ToastUtils(getActivity()).showToast2("网络未连接");
                            }
                        }
                        break;
                    }

                }

            }
        });

    }

    /**
     * Returns a copy enlarged by a factor of two on each axis, with filtering. A 160×160 input
     * gives 320×320.
     */
    private static Bitmap scaleBitmap(Bitmap origin) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = 2;
        float scaleHeight = 2;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘

        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        return newBM;
    }


    public DefaultStringCallback createCallback() {
        return new DefaultStringCallback() {

            @Override
            public void onError(String code, String error) {
                // An empty message only hides the progress dialog, and the filled slots remain as
                // they are.
                if (!"".equals(error)) {
                    showToast(error);

                    // These three messages close the whole dialog. Any other non-empty error
                    // clears the slots and fetches a new image.
                    if ("需要绑定手机和邮箱".equals(error) || "需要绑定邮箱".equals(error) || "需要绑定手机".equals(error)) {
                        progressDialog.dismiss();
                        dismiss();
                    } else {
                        resetSlots();
                        requestCaptcha();
                        progressDialog.dismiss();
                    }

                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onStringResult(String data) {
                dismiss();
                progressDialog.dismiss();
                showToast("签到成功");
                if (callBack != null) {
                    callBack.onSignSuccess();
                }
            }
        };
    }

    /**
     * Concatenates each slot's cell index. Indexes run from 0 to 8, so each one is a single digit
     * and four slots give four characters. For example, picks 4, 0, 7, 1 give "4071".
     */
    final String getSelectedIndexes() {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < statusList.size(); index++) {
            builder.append(String.valueOf(statusList.get(index).getPosition()));
        }
        return builder.toString();

    }

    /**
     * Restores every selected slot to its initial state: no image, not selected, position 0.
     */
    final void resetSlots() {
        for (int index = 0; index < statusList.size(); index++) {
            if (statusList.get(index).isSelected()) {
                statusList.get(index).getImage().setImageBitmap(null);
                statusList.get(index).setSelected(false);
                statusList.get(index).setPosition(0);
            }
        }
    }

    /**
     * A density from 1.0 up to, but not including, 2.5 counts as small. So 2.0 gives true, while
     * 3.0 and 0.75 give false.
     */
    private boolean isSmallScreen() {
        float density = getResources().getDisplayMetrics().density;
        if (density >= 1.0 && density < 2.5) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Small screens get 7/8 of the screen width and smaller buttons. Others get 4/5: at 1080 px
     * wide, dialogWidth is 864.
     */
    private void adjustLayout() {
        if (isSmallScreen()) {
            dialogWidth = (getResources().getDisplayMetrics().widthPixels) * 7 / 8;
            deleteButton.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), 35.0f);
            deleteButton.getLayoutParams().height = DisPlayUtil.dip2px((Context) getActivity(), 30.0f);
            certImage.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), 130.0f);
            certImage.getLayoutParams().height = DisPlayUtil.dip2px((Context) getActivity(), 30.0f);
        } else {
            dialogWidth = (getResources().getDisplayMetrics().widthPixels) * 4 / 5;
        }
        getDialog().getWindow().getAttributes().width = dialogWidth;
        // dip2px is applied to a single icon width and the result is then tripled, so any rounding
        // happens once and is scaled by three.
        gridView.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), ICON_WIDTH_DP) * GRID_SIZE;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rebuilt after a rotation: the id comes back from the saved state, the callback is the
        // activity that SignTask handed in.
        if (savedInstanceState != null) {
            verifyId = savedInstanceState.getString("verifyId");
            callBack = (SignCallBack) getActivity();
        }
        // Order matters here: initViews creates the slots and cell positions that initGrid uses,
        // and requestCaptcha relies on signAdapter and cropCanvas from initGrid.
        initViews();
        initGrid();
        adjustLayout();
        requestCaptcha();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("verifyId", verifyId);
    }

    boolean refreshRequested = false;

    /**
     * With no network it only hides the spinner and returns, so the flag stays set for the next
     * attempt.
     */
    final void requestCaptcha() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            new ToastUtils(getActivity()).showToast2("网络未连接");
            progressBar.setVisibility(View.GONE);
            return;
        }

        String id = new RandomGUID().digest;
        // A "change" click fetches the image under a fresh random id, which the answer is sent
        // under once that image shows; the first load uses the given verifyId.
        final String fetchId = refreshRequested ? id : verifyId;
        APIHelper.getInstance().getSignOperation(SoraApplication.getInstance(), fetchId, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A null cropCanvas means onDismiss has already run, so the late result is
                // dropped.
                if (cropCanvas == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showToast("验证码获取失败");
            }

            @Override
            public void onResponse(Bitmap bitmap) {
                if (cropCanvas == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (bitmap == null) {
                    showToast("验证码获取失败");
                    // A null image counts as a failure and also asks TokenManager to refresh the
                    // long token.
                    new TokenManager().refreshToken(1, UserInfoManger.getInstance().getLongToken(), null);
                } else {
                    // Picks made on the previous image no longer apply.
                    resetSlots();
                    verifyId = fetchId;
                    sourceBitmap = bitmap;
                    signAdapter.setBitmap(sourceBitmap);
                    signAdapter.notifyDataSetChanged();
                    // The rectangle (0,120)-(160,160) lies just below the grid cells, whose rows
                    // end at y=120. That strip is scaled into the crop bitmap and shown, as a
                    // copy, in certImage.
                    cropCanvas.drawBitmap(sourceBitmap, new Rect(0, 120, 160, 160), new Rect(0, 0, cropCanvas.getWidth(), cropCanvas.getHeight()), paint);
                    certImage.setImageBitmap(Bitmap.createBitmap(cropBitmap));
                }
            }

        });
        // Cleared straight after the request is queued, before its response arrives. The choice of
        // id was already captured in fetchId.
        refreshRequested = false;
    }

    /**
     * After this runs, both bitmaps are recycled. cropBitmap and cropCanvas are nulled, and
     * pending fetch callbacks see that and return early.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
            cropCanvas = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * One answer slot: the ImageView that shows the picked cell, whether it is filled, and the
     * index of that cell. The constructor shrinks the surrounding frame to 35×30 dp on small
     * screens and does not keep a reference to the frame.
     */
    class ImageViewSignStatus {
        ImageView image;
        boolean selected;
        int position;

        public ImageViewSignStatus(ViewGroup frame, ImageView image, boolean selected, int position) {
            this.image = image;
            this.selected = selected;
            this.position = position;
            if (isSmallScreen()) {
                frame.getLayoutParams().width = DisPlayUtil.dip2px((Context) getActivity(), 35.0f);
                frame.getLayoutParams().height = DisPlayUtil.dip2px((Context) getActivity(), 30.0f);
            }
        }

        public void setImage(ImageView image) {
            this.image = image;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ImageView getImage() {
            return this.image;
        }

        public boolean isSelected() {
            return selected;
        }

        public int getPosition() {
            return position;
        }
    }
}
