/*
 * EditText that uses its right compound drawable as a clear button. The drawable from the layout
 * is saved at construction and shown only when there is text, and only while focused on focus
 * change. A touch released over that area empties the field. createShakeAnimation returns a new
 * jitter animation of 10 px in x and y each time it is called.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class CleanEditText extends EditText {
	// 图片
	private Drawable clearDrawable;
	// 是否获得焦点,默认是false
	private boolean focused = false;

	public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CleanEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CleanEditText(Context context) {
		super(context);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 得到所需的图片源
		clearDrawable = getCompoundDrawables()[2];
		// clearDrawable is null when no right drawable was set; showing it then just leaves the
		// slot empty.
		setOnFocusChangeListener(new FocusChangeListenerImpl());
		addTextChangedListener(new TextWatcherImpl());
		// 设置图片显示
		setClearDrawableVisible(false);
	}

	private class FocusChangeListenerImpl implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			focused = hasFocus;
			if (focused) {
				// state is true when the field is empty, so the button appears only for non-empty
				// text.
				boolean state = getText().toString().length() < 1;
				setClearDrawableVisible(!state);
			} else {
				setClearDrawableVisible(false);
			}
		}
	}

	@SuppressWarnings("unused")
	private class TextWatcherImpl implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean state = false;
			// Text changes show or hide the button without checking focus.
			if (CleanEditText.this.getText().toString().length() >= 1) {
				state = true;
			}
			// 如果长度小于1，不显示删除按钮
			setClearDrawableVisible(state);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// Hit test on x only, between the left edge of the right drawable area and the right
			// padding. Example: width 400, total right padding 60 and padding 10 accept 340 < x <
			// 390.
			boolean state = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (state) {
				this.setText("");
			}
			break;
		}
		// The event still reaches EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏或显示图片删除按钮
	 * 
	 * @param visible
	 */
	protected void setClearDrawableVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// Keeps the other three drawables and reuses the bounds they already have.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 设置1秒内晃动5下的动画
	 */
	public void startShake() {
		setAnimation(createShakeAnimation(5));
	}

	/**
	 * 加载动画
	 * 
	 * @param counts
	 *            1秒钟内晃动多少下
	 */
	public Animation createShakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
