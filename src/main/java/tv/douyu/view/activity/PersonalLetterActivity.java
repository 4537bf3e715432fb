/*
 * Lists the signed-in user's private messages in a pull-to-refresh swipe list, where each message
 * can be opened, swiped to delete, or checked in an edit mode for batch delete or mark-as-read.
 * Each list load goes through requestList, and its callback fills the adapter, then posts a
 * message to the handler to finish the refresh or load-more state of the list. The delete and
 * mark-read buttons first store their choice in dialogAction or selectedIds, and the dialog and
 * API callbacks read those fields later. A successful delete reloads page one through onRetry,
 * while a successful mark-read only updates the loaded models in place.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.evmeto.refreshlistview.RefreshListView;
import com.evmeto.refreshlistview.UpdateTimeID;
import com.evmeto.swipemenurefreshlistview.SwipeMenu;
import com.evmeto.swipemenurefreshlistview.SwipeMenuCreator;
import com.evmeto.swipemenurefreshlistview.SwipeMenuItem;
import com.evmeto.swipemenurefreshlistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.PersonalLetterAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PersonalLetterContentModel;
import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.LoadingHelper;
import tv.douyu.view.helper.LoadingListener;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * Acts as the list's refresh and load-more listener and as the retry listener for the loading and
 * empty overlay, so one set of callbacks drives both the first load and later reloads.
 */
public class PersonalLetterActivity extends BaseBackActivity implements RefreshListView.IXListViewListener, LoadingListener {

    /**
     * 页码
     */
    static int currentPage = 1;
    /**
     * Select-all toggle in the bottom bar; it shares checkedChangeListener with editCheckBox, and
     * the listener tells them apart by reference.
     */
    CheckBox checkAllBox;

    SwipeMenuListView listView;

    RelativeLayout bottomLayout;
    PersonalLetterAnim anim;
    PersonalLetterAdapter adapter;
    private UserInfoManger userInfoManager;
    ToastUtils toastUtils;
    MyAlertDialog alertDialog;

    private Button readButton;

    private Button deleteButton;

    LoadingHelper loadingHelper;

    private List<PersonalLetterModel> cachedItems = new ArrayList<>();
    /**
     * Models picked by the last batch delete or mark-read pass; the mark-read success callback
     * sets their status from this list.
     */
    List<PersonalLetterModel> selectedItems = new ArrayList<>();
    /**
     * Comma-terminated id list sent to the server; for checked ids 7 and 9 it becomes "7,9,".
     */
    private String selectedIds = "";
    String deleteId = "";
    /**
     * Chooses what the dialog's positive button does: 100 deletes every checked item, 101 deletes
     * only deleteId.
     */
    int dialogAction = 0;
    /**
     * Handler message codes: 101 ends a refresh and 102 ends a load-more, matching the cases in
     * handler.
     */
    static int MSG_REFRESH = 101;
    static int MSG_LOAD_MORE = 102;

    /**
     * Handles the bottom-bar buttons; delete waits for the user to confirm in the dialog, while
     * mark-read sends its request at once.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_delete_personal_letter:
                    dialogAction = 100;
                    alertDialog.setMessage("确定要删除选中私信？");
                    alertDialog.show();
                    break;
                case R.id.button_read_personal_letter:
                    markCheckedAsRead();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_letter);
        initLoadingHelper();
        initViews();
    }

    /**
     * Shows the loading overlay before any request is sent; its retry action comes back to onRetry
     * in this activity.
     */
    private void initLoadingHelper() {
        loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
        loadingHelper.showLoading();
        loadingHelper.setLoadingListener(this);
    }

    /**
     * Restarts from page one, either by showing the loading overlay and refreshing, or by showing
     * the network-error overlay when offline; this is also the reload that runs after a successful
     * delete.
     */
    @Override
    public void onRetry() {
        currentPage = 1;
        if (SoraApplication.getInstance().isNetworkConnected()) {
            loadingHelper.showLoading();
            onRefresh();
        } else {
            // The overlay layout is hidden before the error is shown, so only the network-error
            // view stays visible.
            loadingHelper.setLayoutVisibility(View.GONE);
            loadingHelper.showNetworkError();
        }
    }

    CheckBox editCheckBox;

    @Override
    protected void initActionBar() {
        super.initActionBar();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        // The custom bar view holds the edit toggle; editCheckBox is set here, and onBackPressed
        // and the API callbacks rely on it.
        View mTopView = LayoutInflater.from(this).inflate(R.layout.personal_letter_top_layout, null);
        editCheckBox = (CheckBox) mTopView.findViewById(R.id.button_checkbox_edit);
        editCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        ActionBar.LayoutParams para = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(mTopView, para);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "站内私信");
    }

    /**
     * Everything below must exist before onRetry at the end, because the first request uses
     * userInfoManager and its callbacks touch the list, adapter and buttons.
     */
    private void initViews() {
        alertDialog = new MyAlertDialog(this);
        alertDialog.showButtons();
        alertDialog.setEventCallBack(eventCallBack);
        loadingDialog = new LoadingDialog(this);
        toastUtils = new ToastUtils(this);
        userInfoManager = UserInfoManger.getInstance();
        anim = new PersonalLetterAnim(this);

        deleteButton = (Button) findViewById(R.id.button_delete_personal_letter);
        deleteButton.setOnClickListener(clickListener);
        readButton = (Button) findViewById(R.id.button_read_personal_letter);
        readButton.setOnClickListener(clickListener);
        checkAllBox = (CheckBox) findViewById(R.id.checkbox_all_personal_letter);
        checkAllBox.setOnCheckedChangeListener(checkedChangeListener);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_personal_letter);

        adapter = new PersonalLetterAdapter(this, anim);
        listView = (SwipeMenuListView) findViewById(R.id.listview_personal_letter);
        listView.setUpdateTimeId(UpdateTimeID.PERSONAL_LETTER);
        // Load-more starts disabled; the handler may only disable it again once the last page is
        // known.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setMenuCreator(menuCreator);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnMenuItemClickListener(menuItemClickListener);
        onRetry();
    }

    /**
     * The page requested is taken from the list's own page index, and it overwrites the static
     * currentPage that onRetry set to 1; the argument is not used.
     */
    private void requestList(String curL) {
        currentPage = listView.getPageIndex();
        APIHelper.getInstance().getPersonalLetterList(SoraApplication.getInstance(), userInfoManager.getClientToken(), currentPage + "", (createListCallback()));
    }

    private void requestMarkRead() {
        APIHelper.getInstance().markPersonalLetterRead(SoraApplication.getInstance(), userInfoManager.getClientToken(), selectedIds, (createMarkCallback()));
    }

    private void requestDelete(String id) {
        APIHelper.getInstance().deletePersonalLetter(SoraApplication.getInstance(), userInfoManager.getClientToken(), id, (createDeleteCallback()));
    }

    /**
     * Swipe-menu clicks; index 0 is the single delete item added by menuCreator, and it asks for
     * confirmation before deleting just that message.
     */
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu,
                         int index) {
            switch (index) {
                case 0:
                    PersonalLetterModel model = adapter.getItemAt(position);
                    deleteId = model.id;
                    dialogAction = 101;
                    alertDialog.setMessage("确定要删除该私信？");
                    alertDialog.show();
                    break;
            }
            return false;
        }
    };
    /**
     * While in edit mode with items present, Back leaves edit mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (editCheckBox.isChecked() && adapter.getCount() != 0) {
            editCheckBox.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Marks the list as refreshing so the list callback replaces the adapter contents rather than
     * appending to them.
     */
    @Override
    public void onRefresh() {
        listView.setRefresh(true);
        requestList("");
    }

    /**
     * Clears the refresh flag so the list callback appends the new page to the existing items.
     */
    @Override
    public void onLoadMore() {
        listView.setRefresh(false);
        requestList("");
    }

    @Override
    public void setAnimationEnabled(boolean enabled) {
        adapter.setAnimationEnabled(enabled);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
            // Click positions are shifted by one against the adapter, so position 0 is ignored and
            // position n opens adapter item n-1.
            if (position - 1 >= 0) {
                PersonalLetterModel model = adapter.getItemAt(position - 1);
                // In edit mode a click toggles the item's check, its row tint and its checkbox
                // together, then recounts the bottom buttons.
                if (adapter.getEditMode()) {
                    CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkbox_edit_personal_letter);
                    RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.linearlayout_item);
                    if (model.isCheck()) {
                        model.setCheck(false);
                        mRelativeLayout.setBackgroundColor(Color.WHITE);
                        mCheckBox.setChecked(false);
                    } else {
                        model.setCheck(true);
                        mRelativeLayout.setBackgroundColor(Color.parseColor("#220000ff"));
                        mCheckBox.setChecked(true);
                    }
                    updateBottomButtons();
                } else {
                    // Opening a message sets its status to "1" locally before the detail screen
                    // starts, so the row is redrawn with that status at once.
                    model.status = "1";
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(PersonalLetterActivity.this, PersonalLetterInfoActivity.class);
                    intent.putExtra("id", model.id);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * One listener for two toggles: checkAllBox checks or clears every item, and editCheckBox
     * enters or leaves edit mode with the bottom bar sliding in or out.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundbutton, boolean checked) {
            // With no items, neither toggle changes the selection or the edit mode; only a toast
            // is shown.
            if (adapter.getCount() == 0) {
                toastUtils.showToast2("暂时不能操作");
            } else if (compoundbutton == checkAllBox) {
                if (checked) {
                    //全选
                    compoundbutton.setText("取消");
                    setAllChecked(true);
                } else {
                    //全不选
                    compoundbutton.setText("全选");
                    setAllChecked(false);
                }
                updateBottomButtons();
                adapter.notifyDataSetChanged();
            } else {
                if (checked) {
                    compoundbutton.setText("取消");
                    bottomLayout.setAnimation(anim.slideInFromBottom());
                    bottomLayout.setVisibility(View.VISIBLE);
                    adapter.setEditMode(true);
                } else {
                    compoundbutton.setText("编辑");
                    bottomLayout.setAnimation(anim.slideOutToBottom());
                    bottomLayout.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                    // Leaving edit mode also resets the select-all toggle, which runs this
                    // listener again for checkAllBox when its state changes, and then clears every
                    // check.
                    checkAllBox.setChecked(false);
                    setAllChecked(false);
                }

                updateBottomButtons();
                // Row animation is turned on so the adapter can animate rows into and out of edit
                // mode on this redraw.
                adapter.setAnimationEnabled(true);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Greys out both buttons and makes them unclickable when nothing is checked; otherwise enables
     * them and shows the count, for example "删除(3)" with three checked items.
     */
    final void updateBottomButtons() {
        if (getCheckedCount() == 0) {
            readButton.setTextColor(Color.parseColor("#999999"));
            deleteButton.setTextColor(Color.parseColor("#999999"));
            readButton.setClickable(false);
            deleteButton.setClickable(false);
            deleteButton.setText("删除(" + 0 + ")");
        } else {
            readButton.setTextColor(Color.parseColor("#333333"));
            deleteButton.setTextColor(Color.parseColor("#333333"));
            readButton.setClickable(true);
            deleteButton.setClickable(true);
            deleteButton.setText("删除(" + getCheckedCount() + ")");
        }
    }

    /**
     * Counts checked models over all adapter items, not just the visible rows.
     */
    private int getCheckedCount() {
        int length = 0;
        for (PersonalLetterModel model : adapter.getItems()) {
            if (model.isCheck()) {
                length++;
            }
        }
        return length;
    }

    /**
     * Collects every checked item into selectedItems and selectedIds, and sends a delete request
     * only when at least one is checked.
     */
    final void deleteCheckedLetters() {
        selectedItems.clear();
        selectedIds = "";
        for (PersonalLetterModel model : adapter.getItems()) {
            if (model.isCheck()) {
                selectedItems.add(model);
                selectedIds += model.id + ",";
            }
        }

        if (selectedItems.size() != 0) {
            requestDelete(selectedIds);
        }
    }

    /**
     * Only checked items that are still unread are sent; if every checked item is already read, a
     * toast is shown and no request is made.
     */
    final void markCheckedAsRead() {
        selectedItems.clear();
        selectedIds = "";
        for (PersonalLetterModel model : adapter.getItems()) {
            if (model.isCheck() && !model.isRead()) {
                selectedItems.add(model);
                selectedIds += model.id + ",";
            }
        }

        if (selectedItems.size() == 0) {
            toastUtils.showToast2("选中的私信已经是已读了");
        } else {
            requestMarkRead();
        }
    }

    /**
     * Changes only the models; callers must call notifyDataSetChanged for the rows to redraw.
     */
    private void setAllChecked(boolean check) {
        for (PersonalLetterModel model : adapter.getItems()) {
            model.setCheck(check);
        }
    }

    /**
     * Confirms the action chosen earlier in dialogAction; the negative button does nothing, so the
     * selection and deleteId stay as they were.
     */
    private MyAlertDialog.EventCallBack eventCallBack = new MyAlertDialog.EventCallBack() {

        @Override
        public void onPositive() {
            switch (dialogAction) {
                case 100:
                    deleteCheckedLetters();
                    break;
                case 101:
                    requestDelete(deleteId);
                    break;
            }
        }

        @Override
        public void onNegative() {

        }
    };

    /**
     * Gives each row one red swipe item 90dp wide, which is menu index 0 in menuItemClickListener.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth(DisPlayUtil.dip2px(getApplicationContext(), 90.0F));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Finishes list loads on the main thread; for each message it turns off load-more once the
     * page count stored on the first item is at or below currentPage.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 101: //refresh
                    // For example, pages = 3 on the first item with currentPage = 3 turns
                    // load-more off; with currentPage = 2 it is left as it was.
                    if (adapter.getCount() > 0) {
                        PersonalLetterModel model = adapter.getItemAt(0);
                        if (model.pages <= currentPage) {
                            listView.setPullLoadEnable(false);
                        }
                    }
                    listView.setSelection(0);
                    updateBottomButtons();
                    // msg.obj carries true from a successful load and false from an error, and it
                    // is read back through its string form.
                    listView.setRefreshSuccess(Boolean.parseBoolean(msg.obj.toString()));
                    listView.stopRefresh();
                    break;
                case 102: //loadMore
                    if (adapter.getCount() > 0) {
                        PersonalLetterModel model = adapter.getItemAt(0);
                        if (model.pages <= currentPage) {
                            listView.setPullLoadEnable(false);
                        }
                    }
                    listView.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * Builds the callback for requestList; it branches on the list's refresh flag, which onRefresh
     * or onLoadMore set before the request.
     */
    private DefaultCallback createListCallback() {
        return new DefaultCallback<PersonalLetterContentModel>() {

            @Override
            public void onFinish() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(PersonalLetterContentModel t) {
                this.onContentLoaded(t);
            }

            @Override
            public void onError(String s, String s1) {
                loadingHelper.setLayoutVisibility(View.GONE);
                // A failed load moves the static page counter back by one, so the handler's
                // last-page check uses the page before the failed one.
                currentPage--;
                toastUtils.showToast2("数据刷新失败");
                // A failed refresh still posts MSG_REFRESH with false so the list leaves its
                // refreshing state, and shows the empty message if nothing is loaded; a failed
                // load-more only posts MSG_LOAD_MORE.
                if (listView.getRefresh()) {
                    if (adapter.getCount() <= 0) {
                        loadingHelper.showEmptyMessage("您还没有任何私信");
                    }
                    Message msg = new Message();
                    msg.what = MSG_REFRESH;
                    msg.obj = false;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(MSG_LOAD_MORE);
                }
            }

            // Copies the response's total page count onto every record, because the handler reads
            // that count back from the first adapter item.
            public void onContentLoaded(PersonalLetterContentModel personalLetterContentModel) {
                loadingHelper.setLayoutVisibility(View.GONE);
                List<PersonalLetterModel> records = personalLetterContentModel.record;
                if (records == null) {
                    records = new ArrayList<>();
                }

                for (PersonalLetterModel model : records) {
                    model.pages = personalLetterContentModel.pages;
                }

                // A refresh clears the select-all toggle and replaces all items, showing the empty
                // message when the result is empty; a load-more appends the page to the existing
                // items.
                if (listView.getRefresh()) {
                    checkAllBox.setChecked(false);
                    adapter.clearItems();
                    adapter.addItems(personalLetterContentModel.record);
                    if (adapter.getCount() <= 0) {
                        loadingHelper.showEmptyMessage("您还没有任何私信");
                    }
                    Message msg = new Message();
                    msg.what = MSG_REFRESH;
                    msg.obj = true;
                    handler.sendMessage(msg);

                } else {
                    LogUtil.debug("page", personalLetterContentModel.pages + "__" + currentPage);
                    adapter.addItems(personalLetterContentModel.record);
                    handler.sendEmptyMessage(MSG_LOAD_MORE);
                }
            }
        };
    }

    public LoadingDialog loadingDialog;

    /**
     * Creating the callback also shows the progress dialog, so it appears as soon as
     * requestMarkRead builds it, and both outcomes dismiss it.
     */
    private DefaultCallback createMarkCallback() {
        loadingDialog.showMessage("请稍后...");
        return new DefaultCallback<String>() {

            @Override
            public void onFinish() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                // Unchecking the edit toggle leaves edit mode and clears every check through
                // checkedChangeListener; the items sent are then set to status "1" without a
                // reload.
                editCheckBox.setChecked(false);
                toastUtils.showToast2("私信状态设置成功");
                for (PersonalLetterModel model : selectedItems) {
                    model.status = "1";
                }
                updateBottomButtons();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s, String s1) {
                toastUtils.showToast2("私信状态设置失败，服务器异常");
                loadingDialog.dismiss();
            }


        };
    }

    /**
     * Shows the progress dialog as it is built, like createMarkCallback; success closes edit mode
     * and reloads from page one through onRetry.
     */
    private DefaultCallback createDeleteCallback() {
        loadingDialog.showMessage("请稍后...");
        return new DefaultCallback<String>() {

            @Override
            public void onFinish() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                editCheckBox.setChecked(false);
                toastUtils.showToast2("私信删除成功");
                onRetry();
            }

            @Override
            public void onError(String s, String s1) {
                toastUtils.showToast2("私信删除失败，服务器异常");
                loadingDialog.dismiss();
                // On failure, checks on the last batch selection are cleared only when edit mode
                // is already off; in edit mode they stay so the user can try again.
                if (!adapter.getEditMode()) {
                    for (PersonalLetterModel model : selectedItems) {
                        model.setCheck(false);
                    }

                }
            }


        };
    }

}
