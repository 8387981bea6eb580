/*
 * Adds a button labelled for a message board to the listener's view, placed and sized by the
 * listener's shortcut rectangle. A tap gathers three DataManager values and the login ID, builds a
 * board URL from them and asks the same listener to load it. Callers then show or hide the button
 * from a market state code.
 */
package kr.co.cyvero.StockPredictor.main;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import axis.common.util.axImageManager;
import axis.services.login.axLogin;
import app.data.menu.DataManager;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

public class ShortCutButton  {
    private Context context = null;

    private ViewGroup parentView;
    private Button shortcutButton = null;

    private ActionBridge listener;

    private Rect shortCutRect		= null;

    public ShortCutButton(Context c, ActionBridge listener) {
        this.listener = listener;
        this.context = c;
        // Both values must be set before initialize(), which reads them; calling initialize()
        // again adds a second button.
        parentView = this.listener.getListener().getView();
        shortCutRect = this.listener.getListener().getShortCutRect();
        initialize();
    }

    public void initialize() {
        Drawable shortCutDrawable = axImageManager.getImage(context, "images/", "icon_hidden.png");
        shortcutButton = new Button(context);
        // A rect of (10,20)-(110,70) gives a 100x50 button offset 10 right and 20 down via the
        // margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(shortCutRect.width(), shortCutRect.height(), Gravity.TOP|Gravity.LEFT);
        params.setMargins(shortCutRect.left, shortCutRect.top, 0, 0);
        shortcutButton.setLayoutParams(params);
        shortcutButton.setBackgroundDrawable(shortCutDrawable);
        shortcutButton.setText("게시판");
        parentView.addView(shortcutButton);
        shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataManager logicManager = MainActivity.getConfigure();

                String developerKey = (String) logicManager.OnRecv(82, 130, null);
                String appName =  (String) logicManager.OnRecv(83, 130, null);
                String phoneNo =  (String) logicManager.OnRecv(113, 0, null);
                String loginID = axLogin.sharedService().lu_getidNo();

                // Uri.encode percent-encodes each value so spaces or & can't break the query
                // string.
                String strUrl = String.format("https://m.stockboard.example/board/happy/list.asp?devk=%s&nick=%s&phno=%s&ver=%s&hidden=1", Uri.encode(developerKey), Uri.encode(appName), Uri.encode(phoneNo), Uri.encode(loginID));
                listener.getListener().loadUrl(strUrl);
            }

        });

    }

    public void updateShortCut(int nMarketState) {
        // Only exactly 200 shows the button; any other code hides it with GONE so it takes no
        // layout space. Must run after initialize().
        if(nMarketState == 200)
        {
            shortcutButton.setVisibility(View.VISIBLE);
        }
        else {
            shortcutButton.setVisibility(View.GONE);
        }
    }

}
