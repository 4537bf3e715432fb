/*
 * Base for the app's activities. onCreate registers the activity with DYActivityManager and, from
 * API 19 on, makes the status bar translucent with a black tint; onDestroy removes the
 * registration. Every setContentView overload is followed by ButterKnife injection into this
 * activity. onPostCreate swaps the action bar title for an inflated custom layout, fills the
 * public title-bar fields and then calls the afterPostCreate hook. Pull-to-refresh callbacks are
 * passed on to onRefresh and onLoadMore, which do nothing unless a subclass overrides them.
 */
package tv.douyu.base;

import air.mobilegametv.douyu.android.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import tv.douyu.control.manager.DYActivityManager;

public abstract class SoraActivity extends ActionBarActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * These title-bar views are assigned only in initActionBar, during onPostCreate. Code that
     * reads them in a subclass's onCreate gets null.
     */
    public ImageView rightImage;
    public TextView rightButton;
    public TextView titleText;
    public ImageView orangeLine;
    public ImageView greyLine;
    public LinearLayout historyBarLayout;


    @Override
    protected  void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYActivityManager.getInstance().pushActivity(this);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices keep the
        // default status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initStatusBar() ;
        }
    }

    private void initStatusBar() {

        // The translucent flag lets the content draw under the status bar. The tint manager then
        // colours that strip with the black resource.
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        //使用颜色资源
        tintManager.setStatusBarTintResource(R.color.black);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; all other window flags are kept.
            // The change takes effect only after setAttributes is called.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection has to follow the content change, or the injected fields would not find the
        // views of the new layout. The same applies to all three overloads.
        ButterKnife.inject(getActivity2());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.inject(getActivity2());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.inject(getActivity2());
    }

    /**
     * Called at the end of onPostCreate, after initActionBar, so titleText and the other title-bar
     * fields are already assigned here.
     */
    protected void afterPostCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initActionBar();
        afterPostCreate(savedInstanceState);
    }

    protected void initActionBar() {
        // Turns on the custom view and hides the default title and logo, so only the inflated
        // layout shows in the bar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        // 自定义标题
        View customTitle = LayoutInflater.from(this).inflate(R.layout.title_action_bar, null);

        // 返回按钮的处理
        customTitle.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so a subclass override such as BaseBackActivity's
                // slide-out also applies to this button.
                onBackPressed();

            }
        });
        titleText = (TextView) customTitle.findViewById(R.id.title_txt);
        // The activity title is copied once, here. A later setTitle call does not update
        // titleText.
        titleText.setText(this.getTitle());
        rightButton = (TextView) customTitle.findViewById(R.id.btn_right);
        rightImage = (ImageView)customTitle.findViewById(R.id.image_right);
        orangeLine=(ImageView)customTitle.findViewById(R.id.line_orange);
        greyLine=(ImageView)customTitle.findViewById(R.id.line_grey);
        historyBarLayout=(LinearLayout)customTitle.findViewById(R.id.history_bar_layout);
        ActionBar.LayoutParams layoutParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(customTitle, layoutParam);
    }

    /**
     * 点击回退
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed and returns true. Any other item returns whatever the
        // superclass decides.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the pushActivity call in onCreate, so the manager drops the activity when it is
        // destroyed.
        DYActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * The pull-to-refresh callbacks hand on to onRefresh and onLoadMore, left empty for
     * subclasses to override.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        onRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        onLoadMore(refreshView);
    }

    public void onRefresh(PullToRefreshBase refreshView) {

    }

    public void onLoadMore(PullToRefreshBase refreshView) {

    }




    public Context getContext() {
        return this;
    }

    /**
     * Returns this activity. The setContentView overloads use it as the ButterKnife injection
     * target.
     */
    public Activity getActivity2() {
        return this;
    }

}
