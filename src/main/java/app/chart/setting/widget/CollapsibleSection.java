/*
 * Builds a vertical section with a tappable title bar above a content area whose height toggles
 * between zero and a stored height. The constructor runs createView, which adds the title frame
 * first and the content layout second, so the title stays on top. A transparent full-width button
 * covers the title frame. Its click flips the chosen flag through setChosen, which swaps the arrow
 * image and label. It then either collapses the content to height zero, or expands it to the
 * height given in setSubView and tells the open listener which index opened. Callers fill the
 * content with setSubView and set the index and listener before the first tap.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

public class CollapsibleSection extends LinearLayout {
    ImageView background;
    ImageView divider;
    TextView arrowIcon;
    String upImageName;
    String downImageName;
    Button button;
    TextView titleView;
    FrameLayout titleFrame;
    LinearLayout contentView;
    /**
     * Called with index on every expand; the click handler uses it without a null check, so it
     * must be set through setOnOpenSelectViewListener before the section is first opened.
     */
    ChartSettingSection.SubViewOpenListener openListener;
    boolean chosen = false;
    int index = 0;
    /**
     * Unconverted height of the expanded content, stored by setSubView and passed through
     * FontUtil.changeUnit when the section opens; it is zero until then, so opening before
     * setSubView gives an empty content area.
     */
    int contentHeight = 0;
    private Context context;


    public CollapsibleSection(Context context) {
        super(context);
        this.context = context;

        this.setOrientation(VERTICAL);
        createView();
    }

    /**
     * Content starts collapsed at height zero; only the title click handler changes its height
     * afterwards.
     */
    public void createContent() {
        contentView = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        contentView.setOrientation(VERTICAL); 
        contentView.setLayoutParams(linearParams);
        contentView.setBackgroundColor(Color.WHITE); 
        addView(contentView);
    }

    public void createTitle() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        titleFrame = new FrameLayout(getContext());
        titleFrame.setLayoutParams(params);
        background = new ImageView(getContext());
        background.setVisibility(Button.VISIBLE);
        background.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting01"));
        titleFrame.addView(background);

        upImageName = "btn_up_en";
        downImageName = "btn_down";
        arrowIcon = new TextView(getContext());
        arrowIcon.setVisibility(VISIBLE);
        arrowIcon.setGravity(Gravity.CENTER);
        arrowIcon.setTextColor(Color.BLACK);
        // Must run after arrowIcon is created, since setChosen writes its background and text; it
        // starts the section in the closed state.
        setChosen(false);
        titleFrame.addView(arrowIcon);
        titleView = new TextView(getContext());
        titleFrame.addView(titleView);
        button = new Button(getContext());
        button.setVisibility(Button.VISIBLE);
        button.setBackgroundColor(Color.argb(0, 0, 0, 0));
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                LinearLayout.LayoutParams contentParams;
                // Collapsing only sets the height to zero; the sub view stays attached, so
                // reopening shows it again without another setSubView call.
                if (getChosen()) {
                    setChosen(false);
                    contentParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
                } else {
                    setChosen(true);
                    // The listener hears only openings, and it is called before the content height
                    // changes.
                    openListener.openSubView(index);
                    contentParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) FontUtil.changeUnit(contentHeight, false));
                }
                contentView.setLayoutParams(contentParams);
            }
        });
        divider = new ImageView(getContext());
        FrameLayout.LayoutParams parabola = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) FontUtil.changeUnit(1, false), Gravity.BOTTOM | Gravity.LEFT);
        parabola.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(parabola);
        divider.setBackgroundColor(ChartUtils.colorFromString("0xffe2e4e7"));
        titleFrame.addView(divider);
        // Added last so it sits above the background, arrow, title and divider and receives every
        // tap on the bar.
        titleFrame.addView(button);

        // Title pieces are placed per orientation: in portrait the arrow starts at x 490 with
        // width 50, ending at 540, the button's full width; in landscape 893 plus 50 gives 943.
        // Any other orientation value leaves these views without explicit placement.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(background, 0, 0, 490, 50);
            ChartUtils.setFLayoutAuto(arrowIcon, 490, 0, 50, 50);
            ChartUtils.setFLayoutAuto(titleView, 10, 0, 490, 50);

            ChartUtils.setFLayoutAuto(button, 0, 0, 540, 50);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setFLayoutAuto(background, 0, 0, 893, 50);
            ChartUtils.setFLayoutAuto(arrowIcon, 893, 0, 50, 50);
            ChartUtils.setFLayoutAuto(titleView, 10, 0, 893, 50);
            ChartUtils.setFLayoutAuto(button, 0, 0, 943, 50);
        }
        addView(titleFrame);
    }

    public void createView() {
        createTitle();
        createContent();
    }

    public boolean getChosen() {
        return chosen;
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    public int getIndex() {
        return index;
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * Chosen means open: it selects the up image and the first label, otherwise the down image and
     * the other label. It changes only the icon, not the content height.
     */
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        if (chosen) arrowIcon.setBackgroundDrawable(DrawableCache.getInstance().getImage(upImageName));
        else arrowIcon.setBackgroundDrawable(DrawableCache.getInstance().getImage(downImageName));
        arrowIcon.setText(chosen ? "닫기" : "열기");
    }

    /**
     * Replaces the built-in toggle listener on the title button, so afterwards taps no longer
     * expand, collapse or notify the open listener unless the new listener does so itself.
     */
    public void setClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnOpenSelectViewListener(ChartSettingSection.SubViewOpenListener listener) {
        openListener = listener;
    }

    /**
     * Replaces any previous content with one sub view; the new height takes effect at the next
     * opening, not while the section is already open.
     */
    public void setSubView(FrameLayout subView, int contentHeight) {
        contentView.removeAllViews();
        contentView.addView(subView);
        this.contentHeight = contentHeight;
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(int size) {
        titleView.setTextSize(size);
    }

    public void setTitleTypeface(Typeface face) {
        titleView.setTypeface(face);
    }

}
