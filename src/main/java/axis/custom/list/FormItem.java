/*
 * Wraps one host-rendered form in a list row of the given size: the constructor asks the form
 * interface for a new view inside this layout and attaches the named form to it.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.custom.define.AxisFormInterface;

public class FormItem extends FrameLayout {

    private int m_viewKey = 0;
    private String m_strFormName = null;

    public FormItem(Context context, AxisFormInterface.piAxisFormInterface formInterface,String formName, int width, int height) {

        super(context);
        m_strFormName = formName;
        setLayoutParams(new AbsListView.LayoutParams(width, height));

        // createView must come first, as its returned key is what attachForm and callers of
        // getViewKey address.
        m_viewKey = formInterface.createView(new Rect(0, 0, width, height), this);
        formInterface.attachForm(m_viewKey, formName);

    }
    public String getFormName(){
        return m_strFormName;
    }
    public int getViewKey(){
        return m_viewKey;
    }
}
