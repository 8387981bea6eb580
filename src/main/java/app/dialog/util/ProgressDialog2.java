/*
 * Full-screen transparent busy indicator: a FrameLayout holds a progress.png image from assets and
 * a ProgressBar, both centred. The dialog cannot be cancelled by the user.
 */
package app.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class ProgressDialog2 extends Dialog {
	public ProgressDialog2(Context context) {
		super(context, android.R.style.Theme_Translucent);
		
		// Back presses and outside touches leave the dialog open; only a dismiss call closes it.
		this.setCancelable(false);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		FrameLayout parent = new FrameLayout( getContext() );
		FrameLayout.LayoutParams parentParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
		ProgressBar pbar = new ProgressBar( getContext() );
		FrameLayout.LayoutParams pbarParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		// Gravity CENTER replaces the top-left gravity set in the constructor. The image below is
		// added with these same parameters, so the image and the bar sit centred on top of each
		// other.
		pbarParam.gravity = Gravity.CENTER;
		pbar.setLayoutParams( pbarParam );		
		try {
			InputStream is = context.getResources().getAssets().open("images/progress.png");
			if( is != null )
			{
				Drawable img = Drawable.createFromStream( is, "progress.png" );
				is.close();
				ImageView imgView = new ImageView( getContext() );				
				imgView.setBackgroundDrawable( img );
				parent.addView( imgView , pbarParam );
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		pbar.setIndeterminate( false );
		
		getWindow().setWindowAnimations(0);
		parent.setLayoutParams( parentParam );
		parent.addView( pbar );
		setContentView( parent );
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
