/*
 * A LinearLayout pull header with an icon, a title and a background taken from an inflated layout,
 * whose height follows a downward drag. It does not get touch events on its own. A caller forwards
 * them through handleTouch to a GestureDetector, and the listener's onScroll sets this view's
 * height to the distance dragged since the touch went down. The icon, title and background setters
 * look up their views in the inflated layout on each call.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefresh extends LinearLayout {

    protected View rootView=null;

    protected GestureDetector gestureDetector=null;

    protected double pullThreshold = 60;

    protected Thread refreshThread;

    protected Handler handler;

    public PullToRefresh(Context context) {
        super(context);
        init(context);
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's children go into this view and the returned root is
        // this view itself, so later lookups search its children.
        rootView = layoutInflater.inflate(R.layout.pull_to_refresh, this, true);
        gestureDetector = new GestureDetector(context, new GestrueListener());
        refreshThread = new Thread(new Runnable() {
            public void run() {

            }
        });
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }

        };
    }

    public void setIcon(int iconId) {
        // The cast needs the refresh_icon view in the layout to be an ImageView.
        ImageView viewing=(ImageView) rootView.findViewById(R.id.refresh_icon);
        viewing.setImageResource(iconId);
    }

    public void setTitle(String title) {
        TextView viewing=(TextView) rootView.findViewById(R.id.refresh_title);
        viewing.setText(title);
    }

    public void setBackground(int colorId) {
        View viewing=rootView.findViewById(R.id.refresh_bg);
        viewing.setBackgroundResource(colorId);
    }

    /**
     * The detector's return value is dropped, so the caller is never told whether the event was
     * consumed.
     */
    public void handleTouch(MotionEvent motionEvent){
        gestureDetector.onTouchEvent(motionEvent);
    }

    interface RefreshListener {
        public void onPull();
        public void onRelease();
        public void onRefresh();
    }

    class GestrueListener implements GestureDetector.OnGestureListener{


        public GestrueListener() {
            super();
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // A scroll sets the height to the pull distance and keeps the width. This needs existing
            // layout params, which are reused so they stay valid for any parent.
            android.view.ViewGroup.LayoutParams lp = PullToRefresh.this.getLayoutParams();
            // Height is the drag distance from the down point: down at y=100 and now at y=250
            // gives 150px, and dragging above the start clamps to 0.
            lp.height = (int) Math.max(0, motionEvent1.getY() - motionEvent.getY());
            PullToRefresh.this.setLayoutParams(lp);
            System.out.println("onScroll");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }
}
