/*
 * Hosts the other-games screen: a tab strip driving a view pager of OtherGamePageFragment pages,
 * plus a drop-down grid for picking a game. Both the tab models and the full game list are cached
 * as JSON strings in the shared GameTypeManager. loadPagerModels and loadGameList read those
 * strings, and the network callback fills the game list when its cache is empty. Choosing a game
 * in the picker moves or inserts its tab at index 1, flags the shifted pages for refresh, rebuilds
 * the pager and saves the new tab order.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.GameOtherBean;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.BtViewPager;

/**
 * <p/>
 * 其他也界面
 */
public class OtherGameFragment extends SoraFragment {

    // 初始的各个标题
    String[] Titles = { "全部", "英雄联盟", "炉石传说", "DOTA2" };
    /**
     * Paired by index with Titles. buildDefaultModels reads both arrays with one index, so the two
     * must keep the same length.
     */
    String[] pageIDs = { "0", "1", "2", "3" };

    /**
     * 界面
     */
    @InjectView(R.id.hsv_view)
    public HorizontalScrollView mHorizontalScrollView;
    @InjectView(R.id.hsv_content)
    public LinearLayout       mLinearLayout;
    @InjectView(R.id.img_tab)
    public ImageView          mImageView;
    @InjectView(R.id.btpager_other)
    public BtViewPager        pager;
    @InjectView(R.id.open_menu_layout)
    public RelativeLayout     open_menu_layout;
    @InjectView(R.id.hsv_text_hint)
    public TextView           hsv_text_hint;

    /**
     * Game picker, built once in setupCheckTypePopup and opened by menuClickListener.
     */
    PopupWindow               checkTypePopup;
    CheckTypeAdapter          checkTypeAdapter;

    GameTypeManager           gameTypeManager;
    /**
     * Games listed in the picker. The adapter shifts positions by one because row 0 is the fixed
     * 全部 entry.
     */
    protected List<GameOtherBean> gameList = null;

    /**
     * Tab models given to the pager, parsed from the JSON cached in gameTypeManager and reassigned
     * on each successful loadPagerModels call.
     */
    List<BtViewPagerModel>    pagerModels;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.other_game_view);
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        // setupPager runs first because it sets gameTypeManager and gameList, which the picker's
        // adapter and item listener read.
        setupPager();
        setupCheckTypePopup();

    }

    // 初始化切换，滚动界面
    private void setupPager() {
        gameTypeManager = SoraApplication.getInstance().gameTypeManager;
        gameList = new ArrayList<GameOtherBean>();

        loadPagerModels();
        // Keeps up to four pages on each side of the current one alive, so the default tabs are
        // not torn down while swiping.
        pager.setOffscreenPageLimit(4);
        // Hands the pager the model list and the tab strip views. The picker repeats this call
        // with true as the last argument after reordering.
        pager.setup(getActivity(), this, pagerModels, mHorizontalScrollView, mImageView, mLinearLayout, true, 2,
                false);

        open_menu_layout.setOnClickListener(menuClickListener);
        // Fills the picker from the cache, or starts a request when the cache is empty; in that
        // case the games arrive later through createGameListCallback.
        loadGameList();
    }

    /*
     * 设置游戏选择窗口
     */
    private void setupCheckTypePopup() {
        View popupView = LayoutInflater.from(getHostContext()).inflate(R.layout.check_type_view, null);
        GridView gv = (GridView) popupView.findViewById(R.id.otherfragment_checktype_gv);
        checkTypeAdapter = new CheckTypeAdapter();
        gv.setAdapter(checkTypeAdapter);
        gv.setOnItemClickListener(itemClickListener);
        // The popup is focusable (last argument true), so it takes input while open. The empty
        // BitmapDrawable set below lets outside taps and back dismiss it.
        checkTypePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        checkTypePopup.setAnimationStyle(R.style.PopupAnimation);
        checkTypePopup.setTouchable(true);
        checkTypePopup.setBackgroundDrawable(new BitmapDrawable());
        checkTypePopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The hint that menuClickListener shows is hidden again however the popup closes.
                hsv_text_hint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the cached tab models. When the cache is empty, the defaults are serialized, stored
     * and parsed back, so both branches build pagerModels from the same JSON. If that seeding
     * throws, the cache is emptied and pagerModels keeps its previous value.
     */
    final List<BtViewPagerModel> loadPagerModels() {
        if (TextUtils.isEmpty(gameTypeManager.getMyGameTypeContent())) {
            try {
                gameTypeManager.setMyGameTypeContent(JSONArray.toJSONString(buildDefaultModels()));
                pagerModels = JSON.parseArray(gameTypeManager.getMyGameTypeContent(), BtViewPagerModel.class);
            } catch (Exception e) {
                gameTypeManager.setMyGameTypeContent("");
            }
        } else {
            pagerModels = JSON.parseArray(gameTypeManager.getMyGameTypeContent(), BtViewPagerModel.class);
        }
        return pagerModels;
    }

    // 初始的各个标题
    private List<BtViewPagerModel> buildDefaultModels() {
        List<BtViewPagerModel> result = new ArrayList<BtViewPagerModel>();
        // Example: i = 1 gives a tab titled 英雄联盟 with page id "1".
        for (int i = 0; i < Titles.length; i++) {
            BtViewPagerModel item = new BtViewPagerModel();
            item.setTitle(Titles[i]);
            item.setPageID(pageIDs[i]);
            item.setNowClass(OtherGamePageFragment.class);
            result.add(item);
        }
        return result;
    }

    /*
     * 加载游戏列表
     */
    final void loadGameList() {
        // An empty cache means no game list is stored yet, so the list is requested. Otherwise
        // gameList is rebuilt in place from the cached JSON.
        if (TextUtils.isEmpty(gameTypeManager.getGameTypeContent())) {
            APIHelper.getInstance().getOtherGameByAll(getHostContext(), createGameListCallback());
        } else {
            gameList.clear();
            for (GameOtherBean model : JSON.parseArray(gameTypeManager.getGameTypeContent(), GameOtherBean.class)) {
                // Games with a count of zero are left out of the picker.
                if (model.getCount() == 0)
                    continue;
                gameList.add(model);
            }
        }
    }

    private DefaultListCallback createGameListCallback() {
        return new DefaultListCallback<GameOtherBean>() {
            @Override
            public void onSuccess(List<GameOtherBean> list) {
                super.onSuccess(list);
                try {
                    // The full list, zero-count games included, is cached as JSON for later
                    // loadGameList calls.
                    gameList = list;
                    gameTypeManager.setGameTypeContent(JSONArray.toJSONString(list));
                    // When the picker exists, loadGameList reloads from the cache just written.
                    // Because gameList is now the same object as list, that clears list and
                    // refills it with only the non-zero-count games, which the lines below then
                    // see.
                    if (checkTypeAdapter != null) {
                        loadGameList();
                        checkTypeAdapter.notifyDataSetChanged();
                    }
                    // Runs only while no tab order is cached. It builds the 全部 tab plus one tab
                    // for each of the first three games; for example, games A, B and C give the
                    // tabs 全部, A, B and C.
                    if (TextUtils.isEmpty(gameTypeManager.getMyGameTypeContent())) {
                        List<BtViewPagerModel> models = new ArrayList<BtViewPagerModel>();
                        BtViewPagerModel model = new BtViewPagerModel();
                        model.setTitle(Titles[0]);
                        model.setPageID(pageIDs[0]);
                        model.setNowClass(OtherGamePageFragment.class);
                        models.add(model);
                        // With fewer than three games, nothing is saved and the tab cache stays
                        // empty.
                        if (list == null || list.size() < 3)
                            return;
                        for (int i = 0; i < 3; i++) {
                            GameOtherBean game = list.get(i);
                            BtViewPagerModel item = new BtViewPagerModel();
                            item.setTitle(game.getName());
                            item.setPageID(game.getId());
                            item.setNowClass(OtherGamePageFragment.class);
                            models.add(item);
                        }
                        gameTypeManager.setMyGameTypeContent(JSONArray.toJSONString(models));
                        // Re-parses the saved JSON into pagerModels. The pager is not set up again
                        // here.
                        loadPagerModels();
                    }
                } catch (Exception e) {
                    // Any failure above empties the game cache, so the next loadGameList requests
                    // the list again.
                    gameTypeManager.setGameTypeContent("");
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        };
    }

    // 切换的事件
    private OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // A count of 1 means only the fixed 全部 row exists, so the games are reloaded, or
            // requested, before the picker opens.
            if (checkTypeAdapter.getCount() == 1) {
                loadGameList();
            }
            if (checkTypePopup != null) {
                // The hint stays visible while the popup is open; the dismiss listener hides it.
                hsv_text_hint.setVisibility(View.VISIBLE);
                checkTypePopup.showAsDropDown(view);
                checkTypeAdapter.notifyDataSetChanged();
            }
        }
    };

    // 游戏选择窗口的选择类型
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When offline, a notice is shown and the popup stays open.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                NiftyNotification.getInstance().showNotification(getActivity(), "网络断开", R.id.notify_live, null);
            } else if (position == 0) {
                pager.setCurrentItem(0);
                checkTypePopup.dismiss();
            } else {
                // Rows after 0 map to gameList entries one index lower.
                GameOtherBean curGame = checkTypeAdapter.getGameAt(position - 1);
                // If the picked game already has a tab, that tab moves to index 1. Example: tabs
                // [全部, A, B, C] and picking C gives [全部, C, A, B], and indexes 1 to 3 are flagged
                // fresh so those pages reload their content.
                for (BtViewPagerModel item : loadPagerModels()) {
                    if (item.getPageID().equals(curGame.getId())) {
                        item.setIsfresh(true);
                        pagerModels.remove(item);
                        pagerModels.add(1, item);
                        pagerModels.get(2).setIsfresh(true);
                        pagerModels.get(3).setIsfresh(true);
                        // The pager is rebuilt from the reordered list and then shows the picked
                        // game.
                        pager.setup(getActivity(), OtherGameFragment.this, pagerModels, mHorizontalScrollView,
                                mImageView, mLinearLayout, true, 2, true);
                        pager.setCurrentItem(1);

                        // Saving the order makes later loadPagerModels calls return it.
                        gameTypeManager.setMyGameTypeContent(JSONArray.toJSONString(pagerModels));

                        checkTypePopup.dismiss();
                        return;
                    }
                }
                // A game without a tab is inserted at index 1, and the tab pushed to index 4 is
                // dropped. Example: [全部, A, B, C] and picking D gives [全部, D, A, B].
                if (loadPagerModels() != null) {
                    BtViewPagerModel item = new BtViewPagerModel();
                    item.setPageID(curGame.getId());
                    item.setTitle(curGame.getName());
                    item.setNowClass(OtherGamePageFragment.class);
                    item.setIsfresh(true);
                    pagerModels.add(1, item);
                    pagerModels.remove(4);
                    pagerModels.get(2).setIsfresh(true);
                    pagerModels.get(3).setIsfresh(true);
                    pager.setup(getActivity(), OtherGameFragment.this, pagerModels, mHorizontalScrollView, mImageView,
                            mLinearLayout, true, 2, true);
                    pager.setCurrentItem(1);
                    gameTypeManager.setMyGameTypeContent(JSONArray.toJSONString(pagerModels));
                }
                checkTypePopup.dismiss();
            }
        }
    };

    /**
     * 点击游戏类型的viewhodler
     */
    class ViewHolder {
        /**
         * Holds a grid row's icon and label, so recycled rows skip findViewById.
         */
        RoundedImageView image;
        TextView         text;
    }

    /**
     * 点击游戏类型的adapter
     */
    class CheckTypeAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            // Position 0 is the 全部 row, which has no game, so it yields null.
            return position == 0 ? null : getGameAt(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // One extra row for 全部. With no game list, the grid shows just that row.
            return gameList != null ? gameList.size() + 1 : 1;
        }

        public GameOtherBean getGameAt(int position) {
            return gameList != null ? gameList.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;
            // New rows are inflated once and tagged with their holder; recycled rows read the
            // holder back from the tag.
            if (convertView == null) {
                h = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.check_type_item_view, null);
                h.image = (RoundedImageView) convertView.findViewById(R.id.item_image);
                h.text = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            if (position == 0) {
                h.image.setImageResource(R.drawable.all_type);
                h.text.setText("全部");
            } else {
                GameOtherBean game = getGameAt(position - 1);
                // Loads the game's icon into the row, passing check_type_n as the default image.
                ImageLoaderUtil.displayImage(game.getGame_icon(), h.image, R.drawable.check_type_n);
                h.text.setText(game.getName());
            }
            return convertView;
        }
    }
}
