/*
 * Builds a chat input bar that combines a text box, a paged emoticon picker and a slide-in gift
 * panel, and reports sends and gift picks to a FaceEditViewListener. Emoticon file names are read
 * from the face/gif assets at construction and split into pages of 17 icons plus a delete key.
 * They are shown in a ViewPager whose dots follow the selected page. Picking an emoticon inserts
 * its [emot:name] text under an ImageSpan, and the delete key can remove such a token before the
 * cursor in one step. The face and gift panels share the button images and visibility states. The
 * gift panel moves by a translationY animation whose start and end are passed through a Handler to
 * set its visibility and lock the buttons.
 */
package tv.douyu.view.view.faceinput;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.fragment.ChatFragment;
import tv.douyu.view.view.GridViewGallery;

/**
 * 自定义输入框
 */
public class FaceEditWidget extends RelativeLayout implements View.OnClickListener, EditText.OnEditorActionListener {

    /**
     * 赠送礼物
     */
    public ImageView presentButton;
    /**
     * 赠送礼物标记图标
     */
    public ImageView giftMarkIcon;
    /**
     * viewpager管理实例
     */
    private ViewPager facePager;
    /**
     * 表情层
     */
    LinearLayout faceContainer;
    /**
     * 礼物层
     */
    LinearLayout giftLayout;
    /**
     * 文本输入框
     */
    EditText inputBox;
    /**
     * 发送按钮
     */
    private ImageView sendButton;
    /**
     * 表情按钮
     */
    ImageView faceButton;
    /**
     * 底部布局
     */
    private RelativeLayout bottomLayout;
    /**
     * 礼物图片画廊
     */
    private GridViewGallery giftGallery;
    /**
     * 表情图片名称集合
     */
    private List<String> faceNames;
    /**
     * 表情分页的结果集合
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * 容纳底部表情分页的点的容器
     */
    private LinearLayout dotsContainer;
    /**
     * 单页表情列（6），行（3）
     */
    private int pageColumns = 6;
    /**
     * Each page has pageColumns * pageRows = 18 cells: 17 emoticons, with the delete key always in
     * the last cell.
     */
    private int pageRows = 3;
    /**
     * 上下文
     */
    Context context;
    /**
     * 输入框文字长度限制
     */
    int maxInputLength = 20;

    // 礼物布局是否显示
    boolean giftShown = false;
    /**
     * Mode value given to GridViewGallery.setData when the gift list is shown.
     */
    private static final int DEFAULT_GIFT_MODE = 1; // 礼物模式
    private static final int ALT_GIFT_MODE = 2;
    /**
     * Last list passed to setGiftData; the gift button opens the panel only when this list is
     * non-null and non-empty.
     */
    private List<GiftBean> gifts;

    TextView rechargeButton;
    private TextView yuchiText;
    private TextView goldText;
    /**
     * Set at the start of every click and sent as the first value of that click's DotManager
     * record.
     */
    private long lastClickTime;

    /**
     * Both constructors keep the context, which the keyboard helpers cast to Activity, and then
     * build the whole view tree.
     */
    public FaceEditWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FaceEditWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    /**
     * Stores the list for the gift button's emptiness check and passes it straight to the gallery.
     */
    public void setGiftData(List<GiftBean> gifts) {
        this.gifts = gifts;
        showGifts(gifts);
    }

    /**
     * Only a getYuwan_r() value of "0" does anything: it rereads the stored "gold1" value into the
     * label. The update is posted to the main looper, so this may be called from another thread.
     */
    public void setNYuWanTxt(YuwanBean yuwan) {
        switch (yuwan.getYuwan_r()) {
            case "0":
                if (goldText != null) {
                    Handler handler = new Handler(Looper.getMainLooper());  //获取到主线程里面的Handler，来处理更新UI的操作
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshGold();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 初始化布局和组件
     */
    private void initViews() {
        // Inflates into this layout itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_face_edit_widget, this);
        // Names must be loaded before setupPager, which sizes the pages from them.
        loadFaceNames();

        bottomLayout = (RelativeLayout) findViewById(me.imid.swipebacklayout.lib.R.id.bottom);
        faceButton = (ImageView) findViewById(R.id.image_face);
        sendButton = (ImageView) findViewById(R.id.send_sms);
        presentButton = (ImageView) findViewById(R.id.btn_present);
        giftMarkIcon = (ImageView) findViewById(R.id.iv_mark_liwu);
        inputBox = (EditText) findViewById(R.id.input_sms);
        faceContainer = (LinearLayout) findViewById(R.id.chat_face_container);
        giftLayout = (LinearLayout) findViewById(R.id.gift_layout);
        goldText = (TextView) findViewById(R.id.yuwan_txt);
        yuchiText = (TextView) findViewById(R.id.yuchi_txt);
        rechargeButton = (TextView) findViewById(R.id.recharge_btn);
        rechargeButton.setOnClickListener(this);
        giftGallery = (GridViewGallery) findViewById(R.id.gvg);
        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        presentButton.setOnClickListener(this);
        // 触摸输入框时隐藏其他所有面板
        inputBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the box closes both panels at once, with no slide. It returns false so
                // the EditText still handles the touch and places the cursor.
                resetPanels();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInputFromInputMethod(inputBox.getWindowToken(), 0);
                return false;
            }
        });
        inputBox.setOnEditorActionListener(this);

        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        facePager.setOnPageChangeListener(new PageChange());
        dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        // Runs last because it needs facePager, dotsContainer and the loaded names.
        setupPager();
    }

    /**
     * Shows the stored "gold1" config value as it is.
     */
    final void refreshGold() {
        String gold = UserInfoManger.getInstance().getConfigString("gold1");
        goldText.setText(gold);
    }

    /**
     * Saves the value under "yu_ci" and then shows what config returns, so the label matches the
     * stored value. The log line prints the value from before the save.
     */
    public void setYuChi(String yu_ci) {
        LogUtil.verbose("getUserInfo1", "getUserInfo1" + UserInfoManger.getInstance().getConfigString("yu_ci"));
        UserInfoManger.getInstance().saveConfigString("yu_ci", yu_ci);
        yuchiText.setText(UserInfoManger.getInstance().getConfigString("yu_ci"));
    }


    // 隐藏表情标签
    public boolean hideFacePanel() {
        // Returns true only when the face panel was visible and has been closed, so the caller
        // learns whether anything was hidden.
        boolean handledBack = false;
        if (faceContainer.getVisibility() == VISIBLE) {
            faceContainer.setVisibility(GONE);
            faceButton.setImageResource(R.drawable.btn_face_bg);
            handledBack = true;
        }
        return handledBack;
    }

    // 隐藏礼物标签
    public boolean hideGiftPanel() {
        // Tests for VISIBLE, so a panel left INVISIBLE after its hide slide counts as closed.
        // Closing runs the slide-out animation.
        boolean handledBack = false;
        if (giftLayout.getVisibility() == VISIBLE) {
            setGiftVisibility(false);
            presentButton.setBackgroundResource(R.drawable.btn_present_bg);
            handledBack = true;
        }
        return handledBack;
    }

    // 设置输入框输入字数
    public void setMaxLegth(int max) {
        // Keeps the base limit that the emoticon code raises from and returns to, and applies it
        // as a length filter at once.
        maxInputLength = max;
        setMaxInput(maxInputLength);
    }

    final void setMaxInput(int max) {
        // Replaces the box's filters with one length filter. maxInputLength is left unchanged, so
        // the emoticon code can raise the cap for a while and later restore it.
        inputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only IME_ACTION_SEND, in the same way as the send button but without a click
        // record. It returns true to consume that action; every other action returns false.
        boolean handledReturnKey = false;
        // 点击软键盘“发送”按钮处理事件
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            hideKeyboard(context);
            if (faceContainer.getVisibility() == VISIBLE) {
                hideAllPanels();
            }
            if (listener != null) {
                // The listener receives the EditText itself, so reading and clearing the text is
                // up to it.
                listener.onSendText(inputBox);
            }
            handledReturnKey = true;
        }
        return handledReturnKey;
    }

    @Override
    public void onClick(View v) {
        // Taken before the switch so that each recorded branch uses this click's time.
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.recharge_btn:
                // Closes the gift panel before RechargeActivity starts.
                resetPresentButton();
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.image_face:
                // 打点统计
                DotManager.recordRoomDot(lastClickTime + "", ChatFragment.lastActiveTime + "", "v_face", "f_chat", "0", "0");
                // The face button toggles. If the panel is GONE it opens. Otherwise both panels
                // close and the keyboard is shown, which matches the keyboard icon set in
                // showFacePanel.
                if (faceContainer.getVisibility() == GONE) {
                    showFacePanel();
                } else {
                    hideAllPanels();
                    showKeyboard(context);
                }
                break;
            case R.id.send_sms:
                // 打点统计
                DotManager.recordRoomDot(lastClickTime + "", ChatFragment.lastActiveTime + "", "v_go", "f_chat", "0", "0");
                hideKeyboard(context);
                if (faceContainer.getVisibility() == VISIBLE) {
                    hideAllPanels();
                }
                if (listener != null) {
                    listener.onSendText(inputBox);
                }
                break;
            case R.id.btn_present:
                // 打点统计
                DotManager.recordRoomDot(lastClickTime + "", ChatFragment.lastActiveTime + "", "v_gift", "f_chat", "0", "0");
                // The gift panel's closed state is INVISIBLE, which is set when a hide slide ends.
                // While any slide runs, the handler has made this button unclickable.
                if (giftLayout.getVisibility() == INVISIBLE) {
                    // 未登录
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        ToastUtils toastUtils = new ToastUtils(context);
                        toastUtils.showToast2(getResources().getString(R.string.msg_logout));
                        return;
                    }

                    // Opening closes the face panel and the keyboard first, so only the gift panel
                    // is showing.
                    if (gifts != null && gifts.size() > 0) {
                        presentButton.setBackgroundResource(R.drawable.btn_present_click);
                        faceButton.setImageResource(R.drawable.btn_face_bg);
                        faceContainer.setVisibility(GONE);
                        hideKeyboard(context);
                        setGiftVisibility(true);

                        goldText.setText(UserInfoManger.getInstance().getConfigString("gold1"));
                        // Parses the stored "yu_ci" text as a decimal and rounds it half-up to two
                        // places; dividing by 1 only sets the scale. For example "12.345" becomes
                        // 12.35 and "5" becomes 5.00, and then StrUtils.stripTrailingZeros formats
                        // the shown text.
                        BigDecimal yuchi = new BigDecimal(UserInfoManger.getInstance().getConfigString("yu_ci")).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP);
                        yuchiText.setText(StrUtils.stripTrailingZeros(yuchi.toString()));
                        LogUtil.debug("SLV186", "鱼翅 " +UserInfoManger.getInstance().getConfigString("yu_ci"));
                    } else {
                        ToastUtils toastUtils = new ToastUtils(context);
                        toastUtils.showToast2(getResources().getString(R.string.msg_gift));
                    }
                } else {
                    // Any state other than INVISIBLE, VISIBLE included, is treated as open and
                    // slides the panel out.
                    presentButton.setBackgroundResource(R.drawable.btn_present_bg);
                    setGiftVisibility(false);
                }
                break;
        }
    }

    /**
     * 从Asset中加载表情图标
     */
    private void loadFaceNames() {
        // faceNames is assigned first, so it is never null afterwards; if listing fails it stays
        // empty.
        try {
            faceNames = new ArrayList<>();
            String[] faces = context.getAssets().list("face/gif");
            LogUtil.debug("cici", "faces: " + faces.length);
            for (int i = 0; i < faces.length; i++) {
                faceNames.add(faces[i]);
            }
            // Removes the delete and blank icons so they are not paged as emoticons;
            // createFacePage adds them back itself.
            faceNames.remove("emotion_del_normal.png");
            faceNames.remove("icon_white.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Pager
     */
    private void setupPager() {
        // Builds one grid page and one dot per page in the same order, so a dot's index and view
        // id both equal its page index.
        for (int i = 0; i < getPagerCount(); i++) {
            pageViews.add(createFacePage(i));
            // Sizes and margins are raw pixels: 16 by 16 dots with 20 px on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(20, 5, 20, 5);
            dotsContainer.addView(createDot(i), params);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(pageViews);
        facePager.setAdapter(mVpAdapter);
        // Marks the first dot by hand because ViewPager does not call onPageSelected for the page
        // it starts on.
        dotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * 创建页卡数（gridview个数）
     */
    private int getPagerCount() {
        // Ceiling division by 17, since one of the 18 cells is the delete key. With 40 names, 40 %
        // 17 = 6, so 40 / 17 + 1 = 3 pages; with 34 names it is exactly 2.
        int count = faceNames.size();
        return count % (pageColumns * pageRows - 1) == 0 ? count / (pageColumns * pageRows - 1) : count / (pageColumns * pageRows - 1) + 1;
    }

    /**
     * 创建点点
     */
    private ImageView createDot(int i) {
        // Takes the face_dot view out of its inflated layout and gives it the page index as its
        // id.
        ImageView localImageView = (ImageView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_face_group_dot, null).findViewById(R.id.face_dot);
        localImageView.setId(i);
        return localImageView;
    }

    /**
     * 创建表情facesize一页
     */
    private View createFacePage(int page) {
        // 装载单个表情页
        GridView subGridView = (GridView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_face_gridview, null).findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<>();
        // Copies names from page*17 up to min((page+1)*17, size). For page 2 of 40 names that is
        // indices 34 to 39, which is six names.
        subList.addAll(faceNames.subList(page * (pageColumns * pageRows - 1), (pageColumns * pageRows - 1) * (page + 1) > faceNames.size() ? faceNames.size() : (pageColumns * pageRows - 1) * (page + 1)));
        // A short last page is padded with blank icons up to 17 (11 in the 40-name case), so the
        // delete key always lands in the 18th cell.
        if (subList.size() < pageColumns * pageRows - 1) {
            LogUtil.debug("cici", "subList: " + subList.size());
            int pageCount = pageColumns * pageRows - 1 - subList.size();
            for (int i = 0; i < pageCount; i++) {
                subList.add("icon_white.png");
            }
        }
        subList.add("emotion_del_normal.png");
        FaceGVAdapter gvAdapter = new FaceGVAdapter(subList, context);
        subGridView.setAdapter(gvAdapter);
        subGridView.setGravity(Gravity.CENTER);
        subGridView.setNumColumns(pageColumns);
        // 单个表情的点击事件
        subGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // Reads the [emot:name] token from the cell's second child TextView, which
                    // FaceGVAdapter filled, rather than looking the name up by position.
                    LinearLayout linearLayout = (LinearLayout) arg1;
                    TextView text = (TextView) linearLayout.getChildAt(1);
                    String png = text.getText().toString();
                    System.out.println("png: " + png);
                    // Blank filler cells do nothing.
                    if (!png.contains("icon_white")) {
                        int textCount = inputBox.getText().toString().length();
                        if (png.contains("emotion_del_normal")) {
                            deleteChar();
                            // textCount was measured before the delete. If it was above the base
                            // limit, the raised cap is set back to maxInputLength. A length filter
                            // only checks new input, so the existing text stays.
                            if (textCount > maxInputLength) setMaxInput(maxInputLength);
                        } else {
                            // With fewer than 6 characters left, the pick is ignored. With fewer
                            // than 12 left, the cap becomes the current length plus 12. For
                            // example, with a limit of 20 and 10 typed, the cap becomes 22 and a
                            // 12-character token such as [emot:dy001] fits exactly. With 15 typed,
                            // only 5 are left and nothing is inserted.
                            if (maxInputLength - textCount < 6) return;
                            if (maxInputLength - textCount < 12) {
                                // 如果当前输入框剩余字符数小于12，当有表情输入时，输入框可输入字符数增加
                                setMaxInput(textCount + 12);
                            }
                            insertText(buildFaceSpan(png));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return subGridView;
    }


    /**
     * Turns an [emot:name] token back into the asset path face/gif/name.png. It appends the token
     * as text and covers it with an ImageSpan of the bitmap decoded at half width and height
     * (inSampleSize 2). The box shows the picture while getText() still holds the token. If the
     * asset cannot be opened, the token is returned as plain text without a span.
     */
    private SpannableStringBuilder buildFaceSpan(String faceText) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            String path = "face/gif/" + faceText.replace("[emot:", "").replace("]", "") + ".png";
            sb.append(faceText);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            InputStream in = context.getAssets().open(path);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            } finally {
                // The finally block closes the stream even when decoding throws.
                in.close();
            }
            // The span covers exactly the token's characters. EXCLUSIVE_EXCLUSIVE keeps text typed
            // next to it outside the image.
            sb.setSpan(new ImageSpan(context, bitmap), sb.length() - faceText.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * 向输入框里添加表情
     */
    private void insertText(CharSequence text) {
        // Clears any selected range first, which collapses the cursor to the old start. The text
        // then goes in at the selection end, so with no selection it is inserted at the cursor.
        int iCursorStart = Selection.getSelectionStart(inputBox.getText());
        int iCursorEnd = Selection.getSelectionEnd(inputBox.getText());
        if (iCursorStart != iCursorEnd) {
            inputBox.getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd(inputBox.getText());
        inputBox.getText().insert(iCursor, text);
    }

    /**
     * 删除表情或者文字
     */
    final void deleteChar() {
        // Empty text is left alone.
        if (inputBox.getText().length() == 0) return;
        int iCursorEnd = Selection.getSelectionEnd(inputBox.getText());
        int iCursorStart = Selection.getSelectionStart(inputBox.getText());
        // With a bare cursor at position 0 there is nothing before it to delete.
        if (iCursorEnd > 0) {
            if (iCursorEnd == iCursorStart) {
                // With a bare cursor, a token matched just before it is removed as 12 characters
                // in one step; otherwise one character is removed. A selection is removed whole.
                if (endsWithEmote(iCursorEnd)) {
                    inputBox.getText().delete(iCursorEnd - "[emot:dy001]".length(), iCursorEnd);
                } else {
                    inputBox.getText().delete(iCursorEnd - 1, iCursorEnd);
                }
            } else {
                inputBox.getText().delete(iCursorStart, iCursorEnd);
            }
        }
    }

    /**
     * 判断即将删除的字符串是否是哪一个表情
     */
    private boolean endsWithEmote(int cursor) {
        // Checks only the 12 characters before the cursor (the length of [emot:dy001]) against
        // "[emot:", then letters or digits, then "]". matches() needs the whole window, so only
        // tokens with a five-character name count. For example, "ab[emot:dy001]" with the cursor
        // at 14 matches.
        boolean endWithEmote = false;
        String content = inputBox.getText().toString().substring(0, cursor);
        if (content.length() >= "[emot:dy001]".length()) {
            String checkStr = content.substring(content.length() - "[emot:dy001]".length(), content.length());
            Pattern pattern = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");  //正则表达是筛出[emot]
            Matcher matcher = pattern.matcher(checkStr);
            endWithEmote = matcher.matches();
        }
        return endWithEmote;
    }

    /**
     * 显示表情面板
     */
    public void showFacePanel() {
        // Asks for the keyboard to hide, then changes the panels 50 ms later through this view's
        // message queue.
        hideKeyboard(context);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                faceContainer.setVisibility(VISIBLE);
                // Here the gift panel is made INVISIBLE directly, with no slide animation.
                giftLayout.setVisibility(INVISIBLE);
                presentButton.setBackgroundResource(R.drawable.btn_present_bg);
                // The face button shows the keyboard icon while the panel is open; pressing it
                // again returns to the keyboard in onClick.
                faceButton.setImageResource(R.drawable.btn_keyboard_bg);
                requestInputFocus();
            }
        }, 50);

    }

    /**
     * 请求输入框获取焦点
     */
    public void requestInputFocus() {
        // Makes the box focusable in both modes before requesting focus, so the cursor stays in
        // the box while the emoticon panel covers the keyboard area.
        LogUtil.debug("cici", "setInputFocus");
        inputBox.setFocusable(true);
        inputBox.setFocusableInTouchMode(true);
        inputBox.requestFocus();
        inputBox.requestFocusFromTouch();
    }

    // 重置按钮状态
    final void resetPanels() {
        // Unlike hideAllPanels, this hides the gift panel at once instead of sliding it, and
        // leaves giftShown and any running slide as they are.
        faceContainer.setVisibility(GONE);
        giftLayout.setVisibility(INVISIBLE);
        presentButton.setBackgroundResource(R.drawable.btn_present_bg);
        faceButton.setImageResource(R.drawable.btn_face_bg);
    }

    public void hideAllPanels() {
        // The gift panel slides out and becomes INVISIBLE only when the slide ends.
        faceContainer.setVisibility(GONE);
        setGiftVisibility(false);
        presentButton.setBackgroundResource(R.drawable.btn_present_bg);
        faceButton.setImageResource(R.drawable.btn_face_bg);
    }

    public void resetPresentButton() {
        // Slides the gift panel out and restores the button image; the face panel is left as it
        // is.
        setGiftVisibility(false);
        presentButton.setBackgroundResource(R.drawable.btn_present_bg);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context c) {
        // The context is cast to Activity, and the window token comes from the Activity's
        // currently focused view.
        Activity a = (Activity) c;
        if (a == null) {
            return;
        }

        InputMethodManager m = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInputFromInputMethod(a.getCurrentFocus().getWindowToken(), 0);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context c) {
        Activity a = (Activity) c;
        if (a == null) {
            return;
        }

        InputMethodManager m = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method manager is active and some view has focus, using that
        // view's window token.
        if (m.isActive() && a.getCurrentFocus() != null) {
            m.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 显示礼物图片
     *
     * @param images 礼物列表
     */
    private void showGifts(List<GiftBean> images) {
        // Registers the click relay before the list is handed to the gallery.
        giftGallery.setOnGiftImageClickListener(giftClickListener);
        giftGallery.setData(context, images, DEFAULT_GIFT_MODE);
    }

    GridViewGallery.onGiftImageClickListener giftClickListener = new GridViewGallery.onGiftImageClickListener() {

        @Override
        public void onGiftImageClick(int position, Object[] cs) {
            // Passes the gallery's position and payload on unchanged; picks are dropped while no
            // listener is set.
            if (listener != null) {
                listener.onGiftSelected(position, cs);
            }
        }
    };

    public void setOnFaceEditViewListener(FaceEditViewListener listener) {
        // Only one listener is held; a new call replaces the old one.
        this.listener = listener;
    }

    FaceEditViewListener listener;

    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Clears every dot and then selects the one whose index matches the new page.
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            dotsContainer.getChildAt(arg0).setSelected(true);
        }
    }

    // 使用Animator平移
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Turns the start and end of a gift slide into messages 1 and 2 for the handler below; cancel
     * and repeat send nothing.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Bound to the looper of the thread that creates the view. Message 1 runs at slide start: the
     * panel becomes VISIBLE if it is being shown, and the gift and recharge buttons stop taking
     * clicks. Message 2 runs at slide end: the panel becomes INVISIBLE if it was hidden, and the
     * buttons take clicks again. Both read giftShown when handled, so the latest target wins.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (giftShown) {
                        giftLayout.setVisibility(VISIBLE);
                    }
                    presentButton.setClickable(false);
                    rechargeButton.setClickable(false);
                    break;
                case 2:
                    if (!giftShown) {
                        giftLayout.setVisibility(View.INVISIBLE);
                    }
                    presentButton.setClickable(true);
                    rechargeButton.setClickable(true);
                    break;
            }
        }
    };

    // 显示和隐藏平移
    private void setGiftVisibility(boolean show) {
        // Cancels any running slide and builds a new set, so only one slide is active at a time.
        // giftShown is set before the start so the handler sees the target state.
        if (animatorSet != null) {
            if (animatorSet.isRunning()) animatorSet.cancel();
            animatorSet = new AnimatorSet();
            // 线性
            animatorSet.setInterpolator(new LinearInterpolator());
            this.giftShown = show;

            if (giftShown) { // 显示
                // Showing moves translationY from the measured height to 0, and hiding moves it
                // from 0 to that height. For example, with a 300 px height the panel starts 300 px
                // low and rises at constant speed over 400 ms.
                animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(giftLayout, "translationY", new float[]{giftLayout.getMeasuredHeight(), 0})});
            } else { // 隐藏
                animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(giftLayout, "translationY", new float[]{0, giftLayout.getMeasuredHeight()})});
            }
            animatorSet.addListener(animatorListener); // 事件监听，显示的时候开始显示礼物界面，隐藏的时候礼物界面不可见
            if (!animatorSet.isRunning())
                animatorSet.setDuration(400).start();
        }
    }

    /**
     * onSendText receives the input box itself; onGiftSelected receives the gallery's position and
     * payload array as the gallery sent them.
     */
    public interface FaceEditViewListener {
        void onSendText(EditText inputBox);

        void onGiftSelected(int position, Object[] cs);
    }

}
