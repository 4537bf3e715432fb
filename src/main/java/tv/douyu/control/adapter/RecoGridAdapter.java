/*
 * Fills the view_reco_game_item cell for recommended live rooms with the room name, nick, viewer
 * count and a preview loaded with a loading placeholder. Cells are sized only when first inflated,
 * and recycled cells keep that size.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.LiveBean;

public class RecoGridAdapter extends BaseGridAdapter<LiveBean> {

	public RecoGridAdapter( List<LiveBean> list ) {
		super( list );
	}

	@Override
	public View getView( int position , View convertView , ViewGroup parent ) {
		if (convertView == null) {
			convertView = View.inflate( parent.getContext( ) ,
			  R.layout.view_reco_game_item , null );
			DisplayMetrics dm = new DisplayMetrics( );
			( (WindowManager) convertView.getContext( ).getSystemService(
			  Context.WINDOW_SERVICE ) ).getDefaultDisplay( ).getMetrics( dm );
			// The width is half the screen less two 8 dp gutters, and the height is 9/16 of that.
			// Example: 1080 px at density 3 gives (1080 - 48) / 2 = 516 by 516 * 9 / 16 = 290.
			int screenWidth = dm.widthPixels;
			( (ImageView) convertView.findViewById( R.id.preview_iv ) )
			  .getLayoutParams( ).width = (int) ( screenWidth - dm.density * 8 * 2 ) / 2;
			( (ImageView) convertView.findViewById( R.id.preview_iv ) )
			  .getLayoutParams( ).height = ( (ImageView) convertView
			  .findViewById( R.id.preview_iv ) ).getLayoutParams( ).width * 9 / 16;

		}
		LiveBean bean = getItem( position );
		TextView roomName = ViewHolder.get( convertView , R.id.room_name );
		TextView author = ViewHolder.get( convertView , R.id.author );
		TextView online = ViewHolder.get( convertView , R.id.online );
		roomName.setText( bean.getName( ) );
		author.setText( bean.getNick( ) );
		online.setText( bean.getOnline( ) );
		// Above 10000 the count is shown in ten-thousands to one decimal, so 25000 gives "2.5"
		// plus the suffix. Otherwise the raw text is shown.
		if (Integer.valueOf( bean.getOnline( ) ) > 10000) {
			online.setText( String.format( "%2.1f" ,
			  Integer.valueOf( bean.getOnline( ) ) / (double) 10000 ) + "万" );
		}
		else {
			online.setText( bean.getOnline( ) );
		}

		ImageView previewImage = (ImageView) convertView.findViewById( R.id.preview_iv );
		
		ImageLoaderUtil.displayImage( bean.getSrc( ) , previewImage ,
		  R.drawable.image_loading_16_9);
		return convertView;
	}

}
