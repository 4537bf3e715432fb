/*
 * Drives a recommendation banner pager. Its pages are views built elsewhere, paired by index with
 * LiveBean entries, and each page shows its bean's preview and opens PlayerActivity for that room
 * on tap. Completed image loads are counted, and every third completion sends message 1 to the
 * supplied handler. destroyItem does nothing, so a page's view stays in the container once shown.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.pedant.SweetAlert.R;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.PlayerActivity;

public class RecoViewPageAdapter extends PagerAdapter {

	private List<View> views;
	List<LiveBean> beans;
	FragmentActivity activity;
	/**
	 * This counter is static, so all instances share it and it carries over between adapters. It
	 * resets to zero each time it reaches three.
	 */
	static int loadedCount = 0;
	Handler handler;

	public RecoViewPageAdapter( List<View> views , List<LiveBean> beans ,
	  FragmentActivity activity , Handler handler ) {
		super( );
		this.views = views;
		this.beans = beans;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void destroyItem( ViewGroup container , int position , Object object ) {

	}

	@Override
	public int getCount( ) {

		return views.size( );
	}

	@Override
	public boolean isViewFromObject( View view , Object object ) {
		return view == object;
	}

	public LiveBean getLiveBean( int position ) {
		return beans.get( position );
	}

	@Override
	public Object instantiateItem( final ViewGroup container , final int position ) {

		// An empty bean list gives a null page. Otherwise beans needs at least as many entries as
		// views, because both are read at the same position.
		if (beans.size( ) < 1) {
			return null;
		}
		final LiveBean bean = getLiveBean( position );
		final ImageView image = (ImageView) views.get( position ).findViewById( R.id.image );
		DisplayMetrics dm = new DisplayMetrics( );
		( (WindowManager) container.getContext( ).getSystemService( Context.WINDOW_SERVICE ) )
		  .getDefaultDisplay( ).getMetrics( dm );
		// The image takes the full screen width with a 16:9 height. Example: 1080 px gives 1080 /
		// 1.7777778 = 607 after truncation.
		int width = dm.widthPixels;
		image.findViewById( R.id.image ).getLayoutParams( ).width = width;
		image
		  .findViewById( R.id.image )
		  .getLayoutParams( ).height = (int) ( image
		  .findViewById( R.id.image ).getLayoutParams( ).width / 1.7777778F );

		ImageLoaderUtil.displayImage( bean.getSrc( ) , image ,
		  air.mobilegametv.douyu.android.R.drawable.image_error_16_9 ,
		  new SimpleImageLoadingListener( ) {
			  @Override
			  public void onLoadingComplete( String imageUri , View view , Bitmap loadedImage ) {
				  super.onLoadingComplete( imageUri , view , loadedImage );
				  ++loadedCount;
				  if (loadedCount == 3) {
					  handler.sendEmptyMessage( 1 );
					  loadedCount = 0;
				  }
			  }
		  } );

		image.findViewById( R.id.image ).setOnClickListener(
		  new View.OnClickListener( ) {
			  @Override
			  public void onClick( View v ) {

				  Bundle bundle = new Bundle( );
				  bundle.putString( "roomId" , bean.getId( ) );
				  SwitchUtil.switchActivity( activity , PlayerActivity.class , bundle );
			  }
		  }
		  ); // 给每一个item绑定数据
		// The view is removed first because destroyItem leaves it attached, and addView throws
		// when a child already has a parent.
		container.removeView( views.get( position ) );
		container.addView( views.get( position ) );
		return views.get( position );

	}

}
