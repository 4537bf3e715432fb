/*
 * Shows followed rooms with a nickname, a game name, an avatar and a toggle for each room's launch
 * reminder, and sends each toggle change to the server. A global remind status of "0" from Config
 * disables every toggle. A flip updates the row's bean and remindStates at once and then posts the
 * switch. The push tag from the reply is added or removed only when that request succeeds. Both
 * public maps are keyed by list position and overwritten whenever a position is bound again.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.UMPushUtil;
import tv.douyu.model.bean.RemindFollowListBean;

/**
 * 关注房间列表的适配器
 */
public class RemindFollowListAdapter extends BaseAdapter
{

    List<RemindFollowListBean> followList;
    Context                    context;

    private static final String TAG = "RemindFollowListAdapter";
    /**
     * Holds the last toggle bound at each position; rows are recycled, so one button can appear
     * under several positions.
     */
    public HashMap<Integer, ToggleButton> toggleButtons;
    /**
     * Filled from the bean on each bind and from each flip.
     */
    public HashMap<Integer, Boolean> remindStates;   //保存开关的状态

    public RemindFollowListAdapter(List<RemindFollowListBean> followList, Context context)
    {
        this.followList = followList;
        this.context = context;
        toggleButtons = new HashMap<Integer, ToggleButton>();
        remindStates = new HashMap<Integer, Boolean>();
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null list counts as empty; getItem and getView expect a non-null list.
        return followList == null ? 0 : followList.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return followList.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // With no parent passed, the root layout parameters from the XML are not applied to
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_follow_item, null);
        }

        TextView nickname = ViewHolder.<TextView>get(convertView, R.id.nickname_txt);
        TextView cate = ViewHolder.<TextView>get(convertView, R.id.cate_txt);
        ImageView avatar = ViewHolder.<ImageView>get(convertView, R.id.avatar_iv);
        final ToggleButton remindToggleBtn = ViewHolder.<ToggleButton>get(convertView, R.id.remind_room_tbtn);


        final RemindFollowListBean bean = followList.get(position);

        nickname.setText(bean.getNick());
        cate.setText(bean.getGameName());

        String remind = Config.getInstance(context).getRemindStatus();

        // With the global status "0" no toggle can be flipped, and rows whose reminder is on also
        // get the gray on color.
        if ("0".equals(remind))
        {
            remindToggleBtn.setEnabled(false);
            if ("1".equals(bean.getLaunchRemind()))
            {
                int onColor = context.getResources().getColor(R.color.button_gray);
                remindToggleBtn.setOnColor(onColor);
            }
        }
        else
        {
            remindToggleBtn.setEnabled(true);
        }

        // The recycled row's listener goes first, so that setting this row's state tells no one.
        remindToggleBtn.setOnToggleChanged(null);
        // A launchRemind other than "0" or "1" leaves the toggle's state untouched and adds no map
        // entry.
        if ("0".equals(bean.getLaunchRemind())) // 不开播提醒
        {
            remindToggleBtn.toggleOff();
            remindStates.put(position, false);
        }
        else if ("1".equals(bean.getLaunchRemind()))  //开播提醒
        {
            remindToggleBtn.toggleOn();
            remindStates.put(position, true);
        }

        // The listener captures this row's bean and position, so a flip edits the item inside
        // followList itself and later binds show the new state.
        remindToggleBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {
            @Override
            public void onToggle(boolean on)
            {
                String status;

                if (on)
                {
                    status = "1";
                    bean.setLaunchRemind("1");
                    remindStates.put(position, true);
                }
                else
                {
                    // The request sends "2" for off while the bean stores "0"; the server status
                    // and the bean value use separate codes.
                    status = "2";
                    bean.setLaunchRemind("0");
                    remindStates.put(position, false);

                }
                // The bean and remindStates are changed before the request is sent, whatever the
                // server then replies.
                APIHelper.getInstance().postRoomSwitch(context, bean.getId(), status, createRemindCallBack(on));
            }
        });

        ImageLoaderUtil.displayImage(bean.getAvatar(), avatar, R.drawable.image_head);

        if (remindToggleBtn != null)
        {
            toggleButtons.put(position, remindToggleBtn);
        }

        return convertView;
    }


    /**
     * On success, the first string in the reply is taken as the push tag. It is added or deleted
     * according to isAdd, the direction of the toggle that sent this request.
     */
    private RoomRemindCallBack createRemindCallBack(final boolean isAdd)
    {
        return new RoomRemindCallBack()
        {
            @Override
            public void onSuccess(List<String> obj)
            {
                super.onSuccess(obj);
                // A null reply skips the tag update; a non-null reply must hold at least one
                // string, which is read as the tag.
                if (obj != null)
                {
                    LogUtil.debug(TAG, "return tag is " + obj.get(0));
                    // isAdd is the toggle direction captured when the request was made, so two
                    // quick flips send two separate tag changes, each matching its own flip.
                    updatePushTag(obj.get(0), isAdd);
                }
            }

            @Override
            public void onError(String code, String msgResId)
            {
                super.onError(code, msgResId);
            }
        };
    }

    /**
     * 更新推送标签
     *
     * @param tag
     * @param isAdd true: 增加标签 false：删除标签
     */
    final void updatePushTag(String tag, boolean isAdd)
    {
        if (isAdd)
        {
            // Builds an add-tag task on the shared UMPushUtil instance and starts it; the delete
            // branch mirrors this with a delete task.
            UMPushUtil.getInstance().new AddTagTask(tag).execute();
        }
        else
        {
            UMPushUtil.getInstance().new DelTagTask(tag).execute();
        }
    }
}
