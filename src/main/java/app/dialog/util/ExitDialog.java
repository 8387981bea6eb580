/*
 * Confirmation dialog shown before the main activity closes. OK dismisses it and then asks the
 * MainActivity to exit, while Cancel only dismisses it. A WebView in the same layout loads a
 * remote banner page.
 */
package app.dialog.util;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class ExitDialog extends Dialog {
    private MainActivity activity = null;
    private Button okButton = null;
    private Button cancelButton = null;
    private WebView bannerView = null;
    public ExitDialog(MainActivity activity) {
        super( activity );
        // The layout must be set before findViewById, or the button and WebView lookups return
        // null.
        setContentView( R.layout.exit_dialog );
        this.activity = activity;
        // Touching outside the dialog does not close it, so only the two buttons or the back key
        // end it.
        setCanceledOnTouchOutside(false);
        setTitle( "주식창을 종료하시겠습니까?" );
        okButton = (Button)findViewById( R.id.bt_Ok );
        okButton.setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The dialog window is dismissed first, before the activity is torn down.
                dismiss();
                if( ExitDialog.this.activity != null )
                	ExitDialog.this.activity.exitActivity();
            }
        });
        cancelButton = (Button)findViewById( R.id.bt_Cancel );
        cancelButton.setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismiss();
            }
        });

        bannerView = (WebView)findViewById(R.id.web_banner);        
        bannerView.loadUrl("http://www.broadcaster.example/mobile/stockwin/close_banner.asp");
        bannerView.setVerticalScrollBarEnabled(false);
        bannerView.setHorizontalScrollBarEnabled(false);
        bannerView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The banner page gets JavaScript, script-opened windows, DOM storage and zoom controls,
        // with scroll bars hidden and geolocation off.
        bannerView.getSettings().setJavaScriptEnabled(true);
        bannerView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        bannerView.getSettings().setGeolocationEnabled(false);
        // 화면 확대, 축소 기능
        bannerView.getSettings().setBuiltInZoomControls(true);
        bannerView.getSettings().setDomStorageEnabled(true);
    }
}
