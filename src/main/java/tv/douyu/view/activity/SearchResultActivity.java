/*
 * Shows results for the "query" extra, choosing between two layouts based on its trimmed text.
 * When ValidateUtils.isLongNumber accepts the query, it is treated as a room id. The room card
 * then starts in LOADING, APIHelper fetches the room, and the callback moves to SUCCESS, which
 * fills the card and cover, or to FAIL, which shows a not-found message. Any other query gets a
 * two-page ViewPager of SearchLiveFragment and SearchNLiveFragment, kept in step with a
 * SegmentControl. Only the branch taken binds its views, so the fields of the other branch stay
 * null.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.fragment.SearchLiveFragment;
import tv.douyu.view.fragment.SearchNLiveFragment;

public class SearchResultActivity extends BaseBackActivity {
  ViewPager viewPager;

  SegmentControl segmentControl;

  private SearchLiveFragment liveFragment;
  private SearchNLiveFragment nLiveFragment;

  private String query;//搜索的内容

  private ImageView coverImage;
  private TextView nameText;
  private TextView onlineText;
  private TextView categoryText;

  private RelativeLayout roomLayout;
  private View emptyView;

  RoomBean room;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    // The extras must carry a non-null "query" string, or trim throws. SearchActivity always
    // supplies non-empty text here.
    query = bundle.getString("query").trim();
    if (ValidateUtils.isLongNumber(query)){
      setContentView(R.layout.result_search_room);
      bindViews();
      setupRoomView();
      search(query);
    }else {
      setContentView(R.layout.activity_search_result);
      bindTabViews();
      setupSegmentControl();
      setupFragments();
    }
  }
  private void bindViews(){
    emptyView = findViewById(R.id.abs_empty_view);
    roomLayout = (RelativeLayout) findViewById(R.id.room_layout);
    coverImage = (ImageView)findViewById(R.id.room_cover_img);
    nameText = (TextView)findViewById(R.id.room_name_txt);
    onlineText = (TextView)findViewById(R.id.text_online);
    categoryText = (TextView)findViewById(R.id.cate_txt);
  }
  private void setupRoomView(){
    // The cover takes half the screen width at a 16:9 ratio, using integer division. Example: a
    // width of 1080 gives 540, and 540*9/16 gives a height of 303.
    int screenWidth = DisPlayUtil.getScreenWidth((Context) this)/2;
    ViewGroup.LayoutParams params = coverImage.getLayoutParams();
    params.width = screenWidth;
    params.height = screenWidth * 9 / 16;
    updateState(State.LOADING);
    roomLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle=new Bundle();
        // room is null until a fetch succeeds. roomLayout stays GONE until SUCCESS, so this click
        // can only occur once room is set.
        bundle.putString("roomId",room.getId());
        SwitchUtil.switchActivity(getActivity2(), PlayerActivity.class, bundle);
      }
    });
  }
  private void bindTabViews(){
    viewPager = (ViewPager)findViewById(R.id.search_main_vp);
    segmentControl = (SegmentControl) findViewById(R.id.segment_control);
  }

  private void search(String roomId){
    APIHelper.getInstance().getRoomByRoomId(getContext(), roomId, null, new DefaultCallback<RoomBean>() {
      @Override
      public void onSuccess(RoomBean r) {
        super.onSuccess(r);
        // A null result leaves the LOADING state in place, so the empty view stays on screen.
        if (r!=null){
          room = r;
          updateState(State.SUCCESS);
          loadCover();
        }
      }

      @Override
      public void onError(String errorCode, String msg) {
        super.onError(errorCode, msg);
        updateState(State.FAIL);
      }
    } );
  }

  final void loadCover() {
    // Removes every occurrence of the literal "&size=small" from the cover URL before loading it
    // into coverImage.
    ImageLoaderUtil.displayImage(room.getCover().replace("&size=small",""), coverImage,R.drawable.image_error_16_9);
  }
  enum State {
    LOADING,
    SUCCESS,
    FAIL
  }
  private void updateState(State state){
    switch (state){
      case LOADING:
        roomLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        break;
      case SUCCESS:
        roomLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        nameText.setText(room.getName());
        // getOnline must hold a decimal integer string, or Integer.valueOf throws. Counts above
        // 10000 are shown in units of 万 with one decimal: 25300 gives 2.53, shown as "2.5万人".
        // Exactly 10000 falls to the plain "10000人" form.
        if (Integer.valueOf(room.getOnline()) > 10000) {
          double num = Integer.valueOf(room.getOnline()) / 10000.0;
          onlineText.setText(String.format("%2.1f", num) + "万人");
        } else {
          onlineText.setText(room.getOnline() + "人");
        }
        categoryText.setText(room.getGameName());
        break;
      case FAIL:
        roomLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // These three views are looked up only on failure. Hiding the retry control and the
        // progress bar leaves only the message visible.
        TextView view = ((TextView)findViewById(R.id.exception_msg));
        view.setText("没有查到房间ID为:"+query+"的房间");
        findViewById(R.id.exception_try).setVisibility(View.GONE);
        findViewById(R.id.exeption_pb).setVisibility(View.GONE);
        break;
    }
  }

  private void setupSegmentControl(){
    // The segment index mirrors the pager page: a segment click sets the page, and onPageSelected
    // sets the segment back.
    segmentControl.setSelectedIndex(0);
    segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
      @Override
      public void onSegmentControlClick(int index) {
        viewPager.setCurrentItem(index);
      }
    });
  }
  private void setupFragments(){
    List<Fragment> fragments=new ArrayList<Fragment>();
    liveFragment= SearchLiveFragment.newInstance();
    nLiveFragment= SearchNLiveFragment.newInstance();

    fragments.add(liveFragment);
    fragments.add(nLiveFragment);
    viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(),fragments));
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        segmentControl.setSelectedIndex(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    UMengUtils.trackPageStart(this,"搜索结果");
    // roomLayout is non-null only on the room-id branch. Focus moves to the card only when it is
    // showing after a successful fetch.
    if (roomLayout!=null){
      if (roomLayout.getVisibility()==View.VISIBLE){
        roomLayout.setFocusable(true);
        roomLayout.setFocusableInTouchMode(true);
        roomLayout.requestFocus();
        roomLayout.requestFocusFromTouch();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Ends the page tracking that onResume started, using the same label.
    UMengUtils.trackPageEnd(this, "搜索结果");
  }
}
