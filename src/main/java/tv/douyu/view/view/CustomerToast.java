/*
 * Shows a popup with text and a number drawn in an asset font. It adds the Toast's view directly
 * through the window manager and removes it 3 seconds after the latest showToast call. showToast
 * creates the Toast once, updates the texts and plays a 200 ms shrink from 1.3x on the count
 * layout. addOrResetTimer then either adds the view and schedules message 1, or, if already
 * showing, reschedules it. Any message handled here calls hide, which removes the view and clears
 * showing.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public class CustomerToast {
	private View rootView;
	private Context context;
	private Toast toast;
	private TextView contentText;
	private StrokeTextView numberText;
	private LinearLayout countLayout;
	private ImageView fadeInIcon;
	private RelativeLayout iconContainer;
	private Animation animation;
	private LayoutInflater inflater;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private boolean showing;
	/**
	 * Created without a looper argument, so it binds to the constructing thread's looper and needs
	 * one there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hide();
		}
		
	};
	private ImageView giftIconView;
	private int[] comboDigitIds = new int[] {
			R.drawable.live_combo_0,
			R.drawable.live_combo_1,
			R.drawable.live_combo_2,
			R.drawable.live_combo_3,
			R.drawable.live_combo_4,
			R.drawable.live_combo_5,
			R.drawable.live_combo_6,
			R.drawable.live_combo_7,
			R.drawable.live_combo_8,
			R.drawable.live_combo_9,
			};
	public CustomerToast(Context context) {
		this.context = context;
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = R.style.custom_toast_anim_view;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// The window neither takes touches nor focus, and keeps the screen on while shown.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.CENTER;
		inflater = LayoutInflater.from(context);
		// Inflated once; every show reuses this same view.
		rootView = inflater.inflate(R.layout.live_gift_centre_view, null);
		contentText = (TextView) rootView.findViewById(R.id.board_gift_content_tv);
		fadeInIcon = (ImageView) rootView.findViewById(R.id.board_gift_icon_fadein_iv);
		numberText = (StrokeTextView) rootView.findViewById(R.id.num);
		Typeface mtypeface = Typeface.createFromAsset(this.context.getAssets(),"fonts/iconfont.ttf");
		numberText.setTypeface(mtypeface);
		countLayout = (LinearLayout) rootView.findViewById(R.id.gift_count_layout);
		iconContainer = (RelativeLayout)rootView.findViewById(R.id.board_gift_icon_fadein_container);
		// Scales from 1.3x down to normal size around the view's center.
		animation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
	}
	/**
	 * 显示Toast
	 * 
	 * @param receiver 文本内容
	 * @param number 数字内容
	 */
	public void show(String receiver,String number){
		showToast(receiver,number);
	}
	/**
	 * 
	 * @param content 文本内容
	 * @param number 数字内容
	 */
	public void showToast(String content,String number){
		// The Toast is created on the first call and only serves as a holder for rootView.
		if (toast == null) {
			toast = new Toast(context);
			toast.setView(rootView);
			toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
		} else {
			toast.setDuration(Toast.LENGTH_LONG);
		}

		setNumberText(number);
		contentText.setText(content);
						countLayout.startAnimation(animation);
		addOrResetTimer();
	}
	
	/**
	 * Looks only at fields declared by the runtime class itself; a missing field throws
	 * NoSuchFieldException.
	 */
	private static Object getPrivateField(Object source,String fileldName) throws NoSuchFieldException, IllegalAccessException{
		Field field = source.getClass().getDeclaredField(fileldName);
		Object result = null;
		if (field!=null) {
			field.setAccessible(true);
			result =  field.get(source);
		}
		return result;
	}
	
	private void setNumberText(String number){
		numberText.setText(number);
	}
	public void cancel(){
		// Does nothing before the first showToast call.
		if(toast != null){
			toast.cancel();
		}
		
	}
	
	/**
	 * 未显示时添加到窗口并开始计时，已显示时重设3秒后隐藏的定时器
	 */
	public void addOrResetTimer() {
		// The showing flag keeps the same view from being added twice, which the window manager
		// would reject.
		if (!showing) {
			showing = true;
			windowManager.addView(toast.getView(), layoutParams);
			handler.sendEmptyMessageDelayed(1, 3000);
		} else {
			// Dropping the pending message before reposting keeps one hide pending, timed from the
			// latest call.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 3000);
		}
	}
	public void hide() {
		// Requires the view to be currently added; the handler only runs it after addOrResetTimer
		// added it.
		windowManager.removeView(toast.getView());
		showing = false;
	}
}
