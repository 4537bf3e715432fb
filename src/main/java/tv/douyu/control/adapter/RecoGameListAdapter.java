/*
 * Lists recommended game categories. Each row has a clickable title and a nested GridView of that
 * category's rooms, backed by a new LiveGridAdapter. Tapping the title opens LiveActivity for the
 * category, and tapping a cell opens PlayerActivity for that room. Both handlers check
 * connectivity first and only show a toast when offline. The context is cast to Activity for
 * navigation, so it must be an Activity.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.activity.LiveActivity;
import tv.douyu.view.activity.PlayerActivity;

public class RecoGameListAdapter extends BaseAdapter {

	Context context;
	private List<RecoGameBean> gameList;
	ToastUtils toastUtils;

	public RecoGameListAdapter(Context context, List<RecoGameBean> list) {
		
		this.context = context;
		this.gameList = list;
		toastUtils = new ToastUtils(context);
	
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of a bean, so code that needs a row's data must read the list
		// passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		if(view ==null){
			view = LayoutInflater.from(context).inflate(R.layout.reco_game_list_item, null);
		}
		
		 LinearLayout titleLayout = ViewHolder.get(view, R.id.reco_layout);
		 TextView name = ViewHolder.get(view, R.id.reco_game_txt);
		 GridView gameGv =ViewHolder.get(view, R.id.game_gv);
		
		 final RecoGameBean bean = gameList.get(position);
		 name.setText(bean.getTitle());
		 // The listeners and the grid adapter are replaced on each bind, so a recycled row acts on
		 // the bean captured for its current position.
		 titleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SoraApplication.getInstance().isNetworkConnected()) {
					toastUtils.showToast2("网络已断开");
				}else{
					// The category is passed to LiveActivity as a GameBean under the "gameBean"
					// key, with the cate id and the CHILD_ID type.
					GameBean game = new GameBean();
					game.setName(bean.getTitle());
					game.setId(bean.getCate_id());
					game.setTypeId(GameBean.TypeID.CHILD_ID);
					Bundle bundle = new Bundle();
					bundle.putSerializable("gameBean", game);
					SwitchUtil.switchActivity((Activity) context, LiveActivity.class, bundle);
				}
				
			}
		});
		 
		 gameGv.setAdapter(new LiveGridAdapter(bean.getRoomlist()));
		 
		 gameGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					if (!SoraApplication.getInstance().isNetworkConnected()) {
						toastUtils.showToast2("网络已断开");
					}else {
						// The room id is read from the clicked cell's LiveBean in the grid's own
						// adapter and passed under "roomId".
						BaseGridAdapter adapter = (BaseGridAdapter) parent.getAdapter();
						Bundle bundle = new Bundle();
						bundle.putString("roomId", ((LiveBean)adapter.getItem(position)).getId());
						SwitchUtil.switchActivity((Activity)context,PlayerActivity.class,bundle);
					}
					
				}
			});
		 
		return view;
	}

}
