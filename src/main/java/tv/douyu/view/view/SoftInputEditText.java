/*
 * An EditText that reports, once per round, when the user first touches it and when the input
 * method later finishes composing text. onTouchEvent sets the shared touched flag on the first
 * ACTION_DOWN and calls onTouched. The inner connection wrapper, placed around the input
 * connection the field hands out, clears that flag in finishComposingText and calls
 * onComposingFinished, so a composing-finished report only follows a touch. showKeyboard and
 * hideKeyboard go through the InputMethodManager fetched in init.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘开启监听类。
 */
public class SoftInputEditText extends EditText {
    private static final String TAG = "ZC_SoftInputEditText";
    private InputMethodManager inputMethodManager;
    private OnToggleListener toggleListener = null;
    /**
     * Set by the first touch and cleared by finishComposingText; while it is true, further touches
     * fire no onTouched.
     */
    private boolean touched = false;

    private class SoftInputConnectionWrapper extends InputConnectionWrapper {
        private InputConnection inputConnection;

        public SoftInputConnectionWrapper(InputConnection target, boolean mutable) {
            super(target, mutable);
            inputConnection = target;
            Log.i(TAG,"[SoftInputConnectionWrapper]"+target+","+mutable);
        }

        // 点击之后输入结束时通知监听器
        @Override
        public boolean finishComposingText() {
            Log.i(TAG, "[finishComposingText]");
            if (touched){
                touched = false;
                if (toggleListener != null) {
                    toggleListener.onComposingFinished(SoftInputEditText.this);
                }
            }
            // The call is always passed on, so composing text is finished whether or not a
            // listener is set.
            return super.finishComposingText();
        }
    }

    public SoftInputEditText(Context context) {
        super(context);
        init(context);
    }

    public SoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SoftInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor calls this, so inputMethodManager is set before showKeyboard or
     * hideKeyboard can use it.
     */
    public void init(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboard() {
        inputMethodManager.showSoftInput(this, 0);
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 是否点击了输入框
     */
    public boolean isTouched() {
        return touched;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // When the base class gives no connection, null is returned as it is; otherwise a fresh
        // connection from super is wrapped with mutable false, so finishComposingText passes
        // through the wrapper first.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // 通过包装对象的方式拦截到finishComposingText()方法的调用
        return inputConnection != null ? new SoftInputConnectionWrapper(super.onCreateInputConnection(outAttrs), false) : inputConnection;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 记录点击事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!touched){
                Log.i(TAG, "[onTouchEvent]");
                touched = true;
                if (toggleListener != null) {
                    toggleListener.onTouched(this);
                }
            }
        }
        // The event always goes on to EditText, so focus, cursor and keyboard handling still run
        // after the flag is set.
        return super.onTouchEvent(event);
    }

    public void setOnToggleListener(OnToggleListener eventListener) {
        this.toggleListener = eventListener;
    }

    public interface OnToggleListener {
        void onTouched(EditText editText);

        void onComposingFinished(EditText editText);
    }
}
