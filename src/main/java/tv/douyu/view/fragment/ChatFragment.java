/*
 * Shows a room's chat as a scrolling list of styled lines, with a follow bar for the anchor.
 * Handlers registered on the default EventBus turn each message event into a
 * SpannableStringBuilder with colour and image spans, append it to the messages list that
 * ChatAdapter reads, and refresh the adapter only when the event's notify flag is set. Gift lines
 * take a detour: the gift bean is looked up, its image is loaded asynchronously, and the line is
 * built in the load callback. RoomBean and FollowEvent events fill in the anchor name, avatar and
 * follow state.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.ChatAdapter;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.RcvGiftEvent;
import tv.douyu.view.eventbus.RcvGiveYuWanEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.view.MyImageSpan;

/**
 * 聊天Fragment
 */
public class ChatFragment extends SoraFragment {
	private static final String TAG = "ChatFragment";
	@InjectView(R.id.chat_list)
	ListView chat_list;
	ChatAdapter adapter;

	/**
	 * 关注(热心)相关
	 */
	@InjectView(R.id.rl_follow)
	RelativeLayout rl_follow;
	@InjectView(R.id.iv_anchor_pic)
	ImageView iv_anchor_pic;
	@InjectView(R.id.tv_anchor_name)
	TextView tv_anchor_name;
	@InjectView(R.id.ll_follow)
	LinearLayout ll_follow;
	
	@InjectView(R.id.iv_heart)
	ImageView iv_heart;
	@InjectView(R.id.tv_follow)
	TextView tv_follow;

	private int unfollowCounter; // 未关注时收到弹幕的计数器，等于3时播放关注栏动画
	private FollowManager followManager;
	AnchorOnClickListener anchorClickListener;
	/**
	 * List handed to ChatAdapter; additions show only after notifyDataSetChanged, and trimMessages
	 * keeps it near 100 entries.
	 */
	List<SpannableStringBuilder> messages = new ArrayList<SpannableStringBuilder>();
	/**
	 * buildGiftContent reads the gift name and type from this field, so the image callback sets it
	 * to the gift whose image was requested.
	 */
	GiftBean gift;
	/**
	 * Static, so shared by every instance: set to the current time in milliseconds whenever a
	 * ChatFragment becomes visible to the user.
	 */
	public static long lastActiveTime;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateContentView(inflater, container, null, R.layout.view_chat);
	}

	@Override
	protected void onContentInflated() {
		super.onContentInflated();
		onPageShown();
	}

	protected void onPageShown() {
		adapter = new ChatAdapter(getActivity(), messages);
		chat_list.setAdapter(adapter);
		chat_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list hides the keyboard first; the calls below assume the host
				// activity is a PlayerActivity.
				DeviceUtils.hideSoftKeyboard(getActivity());
				if (getActivity() != null) {
					PlayerActivity playerActivity = (PlayerActivity) getActivity();
					playerActivity.isFaceEditVisible();
					playerActivity.isFaceEditPending();
				}
				// False leaves the touch unconsumed so the ListView still scrolls.
				return false;
			}
		});

		registerEventBus();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			lastActiveTime = System.currentTimeMillis();
		}
	}

	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	/**
	 * 创建有颜色的字体串
	 */
	private SpannableStringBuilder buildColoredText(String message) {
		String content = message;
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ForegroundColorSpan textColorSp = new ForegroundColorSpan(
				Color.parseColor("#f36e21"));
		style.setSpan(textColorSp, 0, style.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * 创建欢迎消息 包含不同颜色字体
	 */
	private SpannableStringBuilder buildWelcomeContent(
			RoomWelcomeMsgBean welcomeMsg) {
		String nickname = welcomeMsg.getUserInfo().getNickname();
		// The whole line, greeting included, is coloured red, not only the nickname.
		SpannableStringBuilder style = new SpannableStringBuilder("")
				.append("欢迎").append(welcomeMsg.getUserInfo().getNickname())
				.append("进入直播间!");
		ForegroundColorSpan fontColor = new ForegroundColorSpan(
				Color.parseColor("#ff0000"));
		style.setSpan(fontColor, 0, style.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * 创建赠送鱼丸消息 包含不同颜色字体 样式： 赠送给主播 1个鱼丸
	 */
	private SpannableStringBuilder buildYuWanContent(RcvGiveYuWanMsgBean yuwan) {
		String nickname = yuwan.getUserInfo().getNickname();

		// Placeholder at the end of the line; the image span set below covers exactly these 14
		// characters so the icon appears instead of the text.
		String yuwanText = "icon_yuwan.png";
		SpannableStringBuilder mBuilder = new SpannableStringBuilder(nickname)
				.append(" ").append("赠送给主播").append(yuwan.getAmount()).append("个鱼丸")
				.append(" ").append(yuwanText);

		ForegroundColorSpan nameColor = new ForegroundColorSpan(
				Color.parseColor("#ff6000"));
		// Only the nickname, from 0 to its length, takes the orange colour.
		mBuilder.setSpan(nameColor, 0, nickname.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 设置图片,放在最后
		MyImageSpan imageSpan = new MyImageSpan(getActivity(),
				R.drawable.icon_yuwan);
		// Set last, while the placeholder is still the final run of text, so length minus 14 lands
		// on its first character.
		mBuilder.setSpan(imageSpan, mBuilder.length() - yuwanText.length(),
				mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mBuilder;
	}

	/**
	 * Shared with loadGiftImage: the load callback sets this just before calling buildGiftContent,
	 * which turns it into the inline gift image.
	 */
	Bitmap asyncBitmap = null;
	/**
	 * Placeholder the gift image span covers; its 8 characters are the last text whenever a gift
	 * of type 1 or 2 is known.
	 */
	String giftIconName = "gift.png";
	SpannableStringBuilder styleContent;
	// 样式：XXX 赠送给主播礼物名 礼物图片 N连击
	private SpannableStringBuilder buildGiftContent(GiftBroadcastBean gift) {
		LogUtil.debug("SLV186", "[getStyleContent] " + gift.toString());
		
		String nickname = gift.getSrc_ncnm();
		styleContent = new SpannableStringBuilder(nickname).append(" ").append("赠送给主播");
		
		// Types 1 and 2 get the same name plus placeholder; any other type adds neither, and
		// this.gift must be non-null because the name span below reads it.
		if (this.gift != null && "1".equals(this.gift.getType())) {
			styleContent.append(this.gift.getName()).append(" ").append(giftIconName);
		} else if (this.gift != null && "2".equals(this.gift.getType())) {
			styleContent.append(this.gift.getName()).append(" ").append(giftIconName);
		}
		ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.parseColor("#ff6000"));
		styleContent.setSpan(nameColor, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The gift name starts after the nickname, one space and the five-character 赠送给主播, hence
		// the offset 6; for nickname Tom the name span begins at index 9.
		styleContent.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6000")), nickname.length()+6, nickname.length()+6+this.gift.getName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		if (asyncBitmap != null) {
			try {
				BitmapFactory.Options mOptions = new BitmapFactory.Options();
				// inSampleSize 2 halves each side when decoding, so a 100x80 loaded image becomes
				// about 50x40 in the chat line.
				mOptions.inSampleSize = 2;
				InputStream inputStream = bitmapToStream(asyncBitmap);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, mOptions);
				ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
				// Placed before the hits suffix is appended, while the placeholder is still at the
				// end; an exception here leaves the line without an image but it is still
				// returned.
				styleContent.setSpan(imageSpan, styleContent.length() - giftIconName.length(),
						styleContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A combo count is shown only above 1, so a single gift carries no 连击 suffix.
		if (Integer.valueOf(gift.getHits()) > 1) {
			styleContent.append(gift.getHits() + "连击");
		}
		LogUtil.debug("SLV186", "async bitmap is " + asyncBitmap);
		return styleContent;
	}

	private InputStream bitmapToStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole bitmap is encoded in memory; PNG is lossless, so the quality value 100 has no
		// effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	RcvGiftEvent giftEvent;

	/**
	 * Every callback path adds exactly one line. It uses the giftEvent and gift current when the
	 * load was requested.
	 */
	private void loadGiftImage(String url) {
		// Copied into finals because a later RcvGiftEvent overwrites giftEvent and gift before
		// this load finishes.
		final RcvGiftEvent event = giftEvent;
		final GiftBean giftBean = gift;
		ImageLoaderUtil.loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Restores the field buildGiftContent reads, so the line names the gift that
				// matches this image even if other gift events arrived meanwhile.
				gift = giftBean;
				if (loadedImage != null) {
					asyncBitmap = loadedImage;
					messages.add(buildGiftContent(event.gift));
					if (event.notify) {
						adapter.notifyDataSetChanged();
					}
				} else {
					// Cleared so a null result does not reuse the previous gift's bitmap.
					asyncBitmap = null;
					messages.add(buildGiftContent(event.gift));
					if (event.notify) {
						adapter.notifyDataSetChanged();
					}
				}
			}

			// Cancellation is not overridden, so a cancelled load adds no line.
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				gift = giftBean;
				asyncBitmap = null;
				messages.add(buildGiftContent(event.gift));
				if (event.notify) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private String levelName(String level) {
		String levelName = "";
		// Unknown levels give an empty name; a null level throws NullPointerException because a
		// switch on a String dereferences it.
		switch (level) {
		case "1":
			levelName = "初级";
			break;

		case "2":
			levelName = "中级";
			break;
		case "3":
			levelName = "高级";
			break;
		}
		return levelName;
	}

	/**
	 * 创建赠送酬勤内容 格式为： XXX赠送给主播N个中级酬勤
	 * 
	 * @param cqBean
	 * @return
	 */
	private SpannableStringBuilder buildDeserveContent(DeserveBean cqBean) {
		String nickname = cqBean.getUserInfo().getNickname();
		String yuwanText = "icon_yuwan.png";
		SpannableStringBuilder builder = new SpannableStringBuilder(nickname)
				.append("赠送给主播").append(cqBean.getCnt()).append("个")
				.append(levelName(cqBean.getLev())).append("酬勤")
				.append(yuwanText);
		ForegroundColorSpan nameColor = new ForegroundColorSpan(
				Color.parseColor("#2b92ff"));
		builder.setSpan(nameColor, 0, nickname.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 设置图片,放在最后
		ImageSpan imageSpan = new ImageSpan(getActivity(), R.drawable.icon_yuwan,
				ImageSpan.ALIGN_BASELINE);
		builder.setSpan(imageSpan, builder.length() - yuwanText.length(),
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 创建弹幕消息 包含不同颜色字体
	 */
	private SpannableStringBuilder buildDanmuContent(DanmukuBean danmu) {
		// 弹幕昵称
		String name = danmu.getNickName();
		String userLevel = danmu.getUserInfo().getRoomRole();
		String isSuperAdmin = danmu.getUserInfo().getGlobalRole();
		// 弹幕内容
		String content= danmu.getContent();
		
		String logoText = "";
		int logoRes = -1;

		// Room roles 2 and 4 share the 房管 badge and 5 gets 主播; a global role of 5 is checked
		// afterwards and overrides either with 超管.
		if ("2".equals(userLevel) || "4".equals(userLevel)) {
			logoText = "房管";
			logoRes = R.drawable.icon_fg;
		} else if ("5".equals(userLevel)) {
			logoText = "主播";
			logoRes = R.drawable.icon_zb;
		}
		
		if ("5".equals(isSuperAdmin)) {
			logoText = "超管";
			logoRes = R.drawable.icon_cg;
		}

		// 0xFF << 24 is 0xFF000000, opaque black as an ARGB int.
		int color = danmu.getColor(0xFF << 24);
		String append = (new StringBuilder(logoText)).append(name).append(":").append(" ").append(content).toString();
		int logoPosition = logoText.length();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(append);
		// position is where the name starts: the badge length plus one for the space inserted
		// after it, or 0 without a badge. For badge 房管, name Tom and content hi the text is 房管
		// Tom: hi, giving name span 3 to 7 and content span 8 to 10.
		int position = logoText.length();
		if (!TextUtils.isEmpty(logoText)) {
			// Inserted after the string is built, which shifts name and content by one; position++
			// below accounts for it.
			spannableStringBuilder.insert(logoText.length(), " ");
			ImageSpan imageSpan = new MyImageSpan(getActivity(), logoRes);
			spannableStringBuilder.setSpan(imageSpan, 0, logoPosition,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			position++;
		}

		if (UserInfoManger.getInstance().isCurrentNickname(danmu.getNickName())) {
			// The name colour runs one past the name so the colon shares it; the current user's
			// own name is orange, everyone else's blue.
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6000")), position, name.length() + position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2b92ff")), position, name.length() + position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// Skips the colon and space after the name; the content uses the colour carried by the
		// message.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
				name.length() + position + 2, position + name.length() + 2
						+ danmu.getContent().length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableStringBuilder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void trimMessages(){
		LogUtil.debug("cici", "chatContents: " + messages.size());
		// Drops the oldest lines from the front; it runs before the add, so the list can hold 101
		// entries right after a message lands.
		while (messages.size() > 100) {
			messages.remove(0);
		}
	}
	public void onEventMainThread(DanmuSpeakEvent event) {
		trimMessages();
		LogUtil.info(TAG, "DanmuSpeakEvent收到了消息：" + event.danmu.getContent());
		messages.add(buildDanmuContent(event.danmu));
		if (event.notify) {
			adapter.notifyDataSetChanged();
			// iv_heart visibility doubles as the follow flag that setFollowState writes: gone
			// means followed.
			if (iv_heart.getVisibility() == View.GONE) { // 如果关注，则滚动条总是不显示
				rl_follow.setVisibility(View.GONE);
			} else { // 如果未关注，则显示，收到3条弹幕后播放动画
				rl_follow.setVisibility(View.VISIBLE);
				// Counts only refreshed messages while not followed and is never reset, so the
				// slide plays once, on the third.
				unfollowCounter++;
				if (unfollowCounter == 3) {	// 显示热心取关view动画
					animateFollowView(true);
				}
			}
		}
	}

	/**
	 * Unlike speak, yuwan and gift events, welcome lines skip trimMessages.
	 */
	public void onEventMainThread(RcvRoomWelcomeEvent event) {
		LogUtil.info(TAG, "RcvRoomWelcomeEvent收到了消息：" + event.welcomeMsg);
		messages.add(buildWelcomeContent(event.welcomeMsg));
		if (event.notify) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(RcvGiveYuWanEvent event) {
		trimMessages();
		LogUtil.info(TAG, "RcvGiveYuWanEvent收到了消息：" + event.yuWanMsg);
		messages.add(buildYuWanContent(event.yuWanMsg));
		if (event.notify) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(RcvGiftEvent event) {
		trimMessages();
		this.giftEvent = event;
		// Gift ids missing from PlayerActivity.giftMap add no line at all; known gifts add theirs
		// later, in the image callback.
		gift = getGiftBean(event.gift.getGfid());
		if(gift != null ){
			loadGiftImage(gift.getMimg());
		}
		LogUtil.info(TAG, "RcvGiftnEvent收到了消息：" + event.gift);
	}

	public GiftBean getGiftBean(String gfid) {
		return PlayerActivity.giftMap.get(gfid);
	}

	public void onEventMainThread(DanmuConnectEvent event) {
		LogUtil.info(TAG, "DanmuConnectEvent收到了消息：" + event.message);
		messages.add(buildColoredText(event.message));
		if (event.notify) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(ClearMsgEvent event) {
		LogUtil.info(TAG, "DanmuConnectEvent收到了消息：clear");
		messages.clear();
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(final RoomBean roomBean) {
		updateRoom(roomBean);
	}

	private void updateRoom(final RoomBean roomBean) {
		// A null RoomBean is ignored and leaves the previous anchor shown.
		if (roomBean == null)
			return;
		setAnchorName(roomBean.getNick());
		// Strips the &size=big parameter from the avatar URL before loading it into the anchor
		// picture.
		ImageLoaderUtil.displayImage(
				roomBean.getAvatar().replace("&size=big", ""), iv_anchor_pic);
		// Until a RoomBean arrives followManager stays null and followClick does nothing.
		followManager = FollowManager.getInstance(getActivity(), roomBean);
	}

	@OnClick(R.id.ll_follow)
	public void followClick() {
		if (followManager != null)
			followManager.onFollowClick();
	}

	public void onEventMainThread(final FollowEvent followEvent) {
		setFollowState(followEvent.getFollowed());
	}

	@OnClick(R.id.iv_sq)
	public void hideFollowView() {
		animateFollowView(false);
	}

	@OnClick(R.id.rl_follow)
	public void gotoAnchorView() {
		if (anchorClickListener != null) {
			anchorClickListener.onAnchorClick();
		}
	}

	public interface AnchorOnClickListener {
		void onAnchorClick();
	}

	public void setFollowState(boolean isFollowed) {
		if (isFollowed) {
			// Hiding iv_heart is also what the speak handler reads as followed.
			iv_heart.setVisibility(View.GONE);
			ll_follow.setBackgroundResource(R.drawable.not_follow_txt_bg);
			tv_follow.setText("已关注");
		} else {
			iv_heart.setVisibility(View.VISIBLE);
			ll_follow.setBackgroundResource(R.drawable.share_txt_bg);
			tv_follow.setText("关注");
		}
	}

	private void setAnchorName(String str) {
		str = "主播：" + str;
		SpannableStringBuilder ss = new SpannableStringBuilder(str);
		// Index 3 skips the three-character 主播： prefix, so only the name is coloured; for Tom the
		// span is 3 to 6.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF921B")), 3, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_anchor_name.setText(ss);
	}

	public void setAnchorClickListener(AnchorOnClickListener anchorClickListener) {
		this.anchorClickListener = anchorClickListener;
	}
	
	private void animateFollowView(boolean isShowing){
		// 60 dp in pixels, truncated to int; at density 1.5 that is 90.
		int d = (int) (DisPlayUtil.getDensity((Context) getActivity()) * 60.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        // Showing moves rl_follow from its resting place down by d; hiding plays the reverse back
        // to 0, each over one second.
        if(isShowing){
        	animatorSet.playTogether(new Animator[] {ObjectAnimator.ofFloat(rl_follow, "translationY", new float[] {0.0F, d})});
        }else{
        	animatorSet.playTogether(new Animator[] {ObjectAnimator.ofFloat(rl_follow, "translationY", new float[] {d, 0.0F})});
        }
		animatorSet.setDuration(1000L).start();
	}
}
