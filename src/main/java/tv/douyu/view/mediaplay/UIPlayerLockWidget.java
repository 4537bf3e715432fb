/*
 * Lock toggle button that slides in and out and reports clicks and animation steps to the host
 * listener. A click flips the lock state and sends the button's id with msg1 1 when now locked.
 * The hidden flag records the direction of the last animation started, and cancelled makes the end
 * callback do nothing after cancelLockAnimation has jumped straight to a final visibility.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class UIPlayerLockWidget extends FrameLayout implements View.OnClickListener {

	private ImageView lockImage;
	private Context context;
	/**
	 * Only updateLockIcon changes this, so the icon always matches it.
	 */
	private boolean locked;
	private static final String TAG = "ZC_UIPlayerLockWidget";
	private Animation showAnimation;
	private Animation dismissAnimation;
	private UIEventListener eventListener;
	/**
	 * Set by cancelLockAnimation; animateIn and animateOut clear it so their end callbacks run
	 * again.
	 */
	private boolean cancelled = false;
	/**
	 * Target of the latest animation, not the current visibility; isHidden reads the visibility
	 * instead.
	 */
	private boolean hidden = false;

	public UIPlayerLockWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public UIPlayerLockWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public UIPlayerLockWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_player_lock_widget, this);
		lockImage = (ImageView) findViewById(R.id.player_lock_image);
		lockImage.setOnClickListener(this);
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);

		dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
		dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
		showAnimation.setAnimationListener(new MyAnimatorListener(false));
	}

	public void setLockShown(boolean isShowing) {

		if (isShowing) {
			animateIn();

		} else {
			animateOut();
		}
	}

	public void animateIn() {
		cancelled = false;
		hidden = false;
		startAnimation(showAnimation);
	}

	/**
	 * Reverts an animation still running to its starting state: an unfinished slide-out leaves the
	 * button VISIBLE, an unfinished slide-in leaves it GONE, and hidden is updated to match.
	 */
	public void cancelLockAnimation() {

		cancelled = true;

		if (hidden) {
			if (!dismissAnimation.hasEnded()) {
				clearAnimation();
				hidden = false;
				setVisibility(View.VISIBLE);//不播放动画
			}
		} else {
			if (!showAnimation.hasEnded()) {
				clearAnimation();
				hidden = true;
				setVisibility(View.GONE);//不播放动画
			}
		}
	}

	public void animateOut() {
		cancelled = false;
		hidden = true;
		startAnimation(dismissAnimation);
	}

	public boolean isHidden() {
		return getVisibility() != View.VISIBLE;
	}

	public void updateLockIcon(boolean flag) {
		if (flag) {

			locked = true;
			lockImage.setImageResource(R.drawable.pad_play_lock);
		} else {
			lockImage.setImageResource(R.drawable.pad_play_unlock);
			locked = false;
		}
	}

	public boolean isLocked() {
		return locked;
	}

	public void setListener(UIEventListener eventListener) {
		this.eventListener = eventListener;
	}

	@Override
	public void onClick(View v) {
		if (v == lockImage) {
			// The state is flipped before the event is sent, so msg1 already reports the new
			// state: locking sends 1, unlocking 0.
			updateLockIcon(!locked);
		}
		if (eventListener != null) {
			eventListener.onUIEvent(v.getId(), null, !locked ? 0 : 1, 0);
		}
	}

	class MyAnimatorListener implements Animation.AnimationListener {
		private boolean hideOnEnd;

		MyAnimatorListener(boolean hideOnEnd) {
			this.hideOnEnd = hideOnEnd;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The view is made visible first so both directions can animate; 5002 reports the
			// start with SOURCE_LOCK and msg2 1 when sliding in.
			setVisibility(View.VISIBLE);
			if (eventListener != null)
				eventListener.onUIEvent(5002, null, UIPlayerInfoWidget.SOURCE_LOCK, !hidden ? 1 : 0);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// After a cancel, the visibility set by cancelLockAnimation is kept and no 6003 event
			// is sent.
			if (!cancelled) {
				if (hideOnEnd) {
					setVisibility(View.GONE);
				} else {
					setVisibility(View.VISIBLE);
				}
				if (eventListener != null)
					eventListener.onUIEvent(6003, null, UIPlayerInfoWidget.SOURCE_LOCK, !hidden ? 1 : 0);
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}
	}

}
