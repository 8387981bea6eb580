/*
 * A DropDownView whose popup never opens: showAppendedView and closeAppendedView do nothing, so
 * once a parent frame is set an anchor tap only reaches the listener's before hook. Its methods
 * with fewer parameters are overloads rather than overrides and do nothing, leaving the inherited
 * five-argument list setup and three-argument positioning in effect. Items built through that
 * inherited setup are PlainDropDownItems without a background image or text, each left at position
 * 0.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class NoPopupDropDownView extends DropDownView {
    public class PlainDropDownItem extends DropDownItem {
        public PlainDropDownItem(Context context) {
            super(context);
        }
    }

    public class PlainDropDownPopup extends DropDownPopup {
        public PlainDropDownPopup(Context context) {
            super(context);
        }

        public void addDropDownButton(ArrayList<View> itemArray) {
        }

        public void setXPositionwithYPositionwithHeight(int x, int y, int itemWidth) {
        }
    }

    PlainDropDownPopup popup2;

    public NoPopupDropDownView(Context context) {
        super(context);
    }

    @Override public void closeAppendedView() {
    }

    @Override public PlainDropDownItem makeDropDownButtonwithItemTitlewithIndex(int position, String title, int i) {
        return new PlainDropDownItem(getContext());
    }

    /**
     * Four-parameter overload; calls with the inherited five-parameter form still build the list.
     */
    public void setListItemwithParentFramewithXPositionwithYPosition(ArrayList<String> item, FrameLayout parent, int x, int y) {
    }

    public void setXPositionwithYPosition(int x, int y) {}

    @Override public void showAppendedView() {}
}
