/*
 * Shows a combo-style button whose tap opens a list of choices laid over a parent frame supplied
 * by the caller. setListItemwithParentFramewithXPositionwithYPosition records the parent, item
 * width and strings, builds one DropDownItem per string with a top, middle or bottom background,
 * and places them in the shared DropDownPopup. Tapping the anchor calls the listener's before hook
 * and adds the popup to the parent. Tapping an item shows its string as the title, reports the
 * view's own index through the after hook and removes the popup. Tapping the popup's transparent
 * backdrop removes it and reports a cancel. The chosen flag tracks whether the popup is showing.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;

public class DropDownView extends FrameLayout {
    /**
     * Position codes for the first, inner and last list item backgrounds.
     */
    public static int BTN_DROPDOWN_TOP = 0;
    public static int BTN_DROPDOWN_MIDDLE = 1;
    public static int BTN_DROPDOWN_BOTTOM = 2;
    private boolean chosen = false;
    protected OnSelectIndexListener selectListener;
    /**
     * Frame the popup is added to and removed from; it is null until the list is set, and the
     * anchor ignores taps while it is null.
     */
    protected FrameLayout parentFrame = null;
    /**
     * Width used by item backgrounds; each DropDownItem constructor reads it, so it must be set
     * before the items are built.
     */
    private int itemWidth = 0;
    /**
     * Identifies this drop-down to its listener, unlike selectedIndex, which is the position of
     * the chosen item, with -1 meaning nothing chosen yet.
     */
    protected int index = 0;
    protected int selectedIndex = -1;
    protected int initX = 0;
    protected ArrayList<String> items = null;
    /**
     * Created during field initialization, which runs after the FrameLayout constructor, so
     * getContext already works here; this one popup is reused for each opening.
     */
    protected DropDownPopup popup =new DropDownPopup(getContext());
    protected DrawableButton anchor;
    protected TextView titleView;

    /**
     * Full-screen overlay: a transparent close button fills it, and the item container sits on top
     * at the list's position.
     */
    public class DropDownPopup extends FrameLayout {
                protected FrameLayout itemContainer;
                protected Button closeButton;

                public DropDownPopup(Context context) {
                        super(context);
                        closeButton = new Button(getContext());
                        closeButton.setVisibility(Button.VISIBLE);
                        closeButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
						// A tap on the backdrop outside the items closes the list and reports a
						// cancel with this drop-down's index.
						closeButton.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									closeAppendedView();	
									if(selectListener!=null){
										selectListener.onCancelSetSelectIndex(index);
									}
								}
						});
						
								addView(closeButton);		
								// Backdrop covers 540 by 1800 in portrait and 943 by 1800 in
								// landscape, matching the popup's own size.
								if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
                                    ChartUtils.setFLayoutAuto(closeButton, 0, 0, 540, 1800); 
                                } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    ChartUtils.setFLayoutAuto(closeButton, 0, 0, 943, 1800); 
                                }
						itemContainer = new FrameLayout(getContext());
						addView(itemContainer);
				}
				
				public void addDropDownButton(ArrayList<View> itemArray, int width) {
						// Items are stacked in rows 50 high: item i starts at y = i*50, so the
						// third item starts at 100.
						for(int i=0 ; i<itemArray.size() ; i++){
							itemContainer.addView(itemArray.get(i));
							ChartUtils.setFLayoutAuto(itemArray.get(i), 0, i*50, width, 50);
						}
				}
				
				/**
				 * Positions the item container, not the whole popup; callers pass the item count
				 * times 50 as the height.
				 */
				public void setXPositionwithYPositionwithHeight(int x, int y, int width, int height) {

                        ChartUtils.setFLayoutAuto(itemContainer, x, y, width, height); 
				}
	}
	
	public class DropDownItem extends FrameLayout {
					protected TextView titleView;
					protected DrawableImageView itemBackground;
					protected int index = 0;
					protected Button clickButton;
					
					public DropDownItem(Context context) {
							super(context);
							
							itemBackground = new DrawableImageView(getContext());
							// Reads the outer view's itemWidth at construction time, so later
							// width changes do not resize existing items.
							FrameLayout.LayoutParams iParams = new FrameLayout.LayoutParams((int)FontUtil.changeUnit(itemWidth, true), (int)FontUtil.changeUnit(50f, false));
							itemBackground.setLayoutParams(iParams);
							addView(itemBackground);
							titleView = new TextView(getContext());
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
															LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
							params.setMargins((int)FontUtil.changeUnit(11f, true), 0, 0, 0);
							titleView.setLayoutParams(params);
							titleView.setTextSize(FontUtil.changeFontSize(20f));
							titleView.setTypeface(FontUtil.tfBold);
							titleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
							titleView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
							addView(titleView);
							clickButton = new Button(getContext());

							LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							clickButton.setLayoutParams(p);
							clickButton.setVisibility(Button.VISIBLE);
							clickButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
							clickButton.setOnClickListener(new OnClickListener() {
									public void onClick(View view) {
										// selectIndex gets the item's position, but the after hook
										// gets the outer view's index, so listeners learn which
										// drop-down changed and read getSelectedIndex for the
										// choice.
										selectIndex(index);
										if (selectListener != null) selectListener.onAfterSetSelectIndex(DropDownView.this.index);
										closeAppendedView();
									}
							});
							addView(clickButton);
					}
					
					public int getIndex() {
					    return index;
                    }
					
					public void makeBottomImage() {
						// The "image/" prefix feeds the external storage path; the asset fallback
						// uses image/ plus the file name.
						itemBackground.setBackgroundDrawable(DrawableCache.getInstance().getImage(getContext(), "image/" , "dropboxlist_bg_b.9.png"));
							
						
					}
					
					public void makeMidImage() {
						itemBackground.setBackgroundDrawable(DrawableCache.getInstance().getImage(getContext(), "image/" , "dropboxlist_bg_m.9.png"));
						
					}
					
					public void makeTopImage() {
						itemBackground.setBackgroundDrawable(DrawableCache.getInstance().getImage(getContext(), "image/" , "dropboxlist_bg_t.9.png"));
						
					}
					
					public void setIndex(int i) {
							index = i;
							
					}
					
					public void setItemText(String text){
							titleView.setText(text);
							
					}
	}
	
	public DropDownView(Context context) {
			super(context);

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
                ChartUtils.setFLayoutAuto(popup, 0, 0, 540, 1800); 
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ChartUtils.setFLayoutAuto(popup, 0, 0, 943, 1800); 
            }

			anchor = new DrawableButton(getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			anchor.setLayoutParams(params);
			anchor.setVisibility(Button.VISIBLE);
			anchor.setBackgroundColor(Color.argb(0, 0, 0, 0));
			// This background drawable replaces the transparent color set on the line above.
			anchor.setBackgroundDrawable(DrawableCache.getInstance().getImage(context, "image/" , "combo.9.png"));
			anchor.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
									// Taps do nothing until the list setup supplies a parent
									// frame.
									if (parentFrame == null) return;
									if (selectListener != null) {
										// The anchor's parent is this view, so the listener
										// receives the drop-down being opened.
										selectListener.onBeforeSetSelectIndex((DropDownView)v.getParent());
									}
									showAppendedView();
						}
				});
			addView(anchor);
			titleView = new TextView(getContext());
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			params1.setMargins((int)FontUtil.changeUnit(11f, true), 0, 0, 0);
			titleView.setLayoutParams(params1);
			titleView.setTextSize(FontUtil.changeFontSize(20f));
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setTypeface(FontUtil.tfBold);
			titleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			titleView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			addView(titleView);
	}
	
	/**
	 * Needs parentFrame from the list setup; removing the popup also removes its backdrop.
	 */
	public void closeAppendedView() {
		setChosen(false);
		parentFrame.removeView(popup);
	}
	
	public boolean getChosen() {
		return chosen;
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getInitX() {
		return initX;
	}
	
	public int getItemCount() {
        if (items == null) return 0;
		return items.size();
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public DropDownItem makeDropDownButtonwithItemTitlewithIndex(int position, String title, int i) {
			DropDownItem itemView = new DropDownItem(getContext());
			// A position code matching none of the three leaves the item without a background
			// image.
			if (position == BTN_DROPDOWN_TOP)	itemView.makeTopImage();
			else if (position == BTN_DROPDOWN_BOTTOM)	itemView.makeBottomImage();
			else if (position == BTN_DROPDOWN_MIDDLE)	itemView.makeMidImage();
			itemView.setItemText(title);
			itemView.setIndex(i);
			return itemView;
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Keeps the anchor the size of this view after each layout; a view from left 10 to right
		// 210 gives an anchor 200 wide.
		anchor.setLayoutParams(new FrameLayout.LayoutParams(right-left, bottom-top));
	}
	
	public void selectIndex(int index){
        // Reselecting the current index does nothing; items must already be set and the index must
        // be within them.
        if (selectedIndex != index) {
            titleView.setText(items.get(index));
            selectedIndex = index;
        }
	}
	
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
		// The same combo image is set in both states, so the flag changes nothing visible here.
		anchor.setBackgroundDrawable(DrawableCache.getInstance().getImage(getContext(), "image/" , "combo.9.png"));
	}
	
	public void setIndex(int i) {
		index = i;
	}
	
	public void setListItemwithParentFramewithXPositionwithYPosition(ArrayList<String> item, 
																																													FrameLayout parent, 
																																													int x, 
																																													int y, 
																																													int username_List_Width) {
		initX = x;
		parentFrame = parent;
		itemWidth = username_List_Width;
		// Container height is 50 per item, so 4 strings give 200.
		popup.setXPositionwithYPositionwithHeight(x, y, itemWidth, item.size()*50);
		items = item;
		ArrayList<View> itemList = new ArrayList<View>();
		for (int j=0 ; j<item.size() ; j++) {
			// The first item gets the top image and the last the bottom; one item counts as first
			// and gets top, and two items give top then bottom.
			int loc = BTN_DROPDOWN_MIDDLE;
			if (j == 0) {
				loc = BTN_DROPDOWN_TOP;
			} else if (j == item.size()-1) {
				loc = BTN_DROPDOWN_BOTTOM;
			}
			itemList.add(makeDropDownButtonwithItemTitlewithIndex(loc, item.get(j), j));
		}
		popup.addDropDownButton(itemList, username_List_Width);
	}
	
	public void setOnSetSelectIndexListener(OnSelectIndexListener listener) {
		selectListener = listener;
	}
	
	 public void setTitleText(String titleText) {
         titleView.setText(titleText);
     }
	
	public void setXPositionwithYPosition(int x, int y, int username_List_Width) {
		// Needs items from an earlier list setup, since the height comes from their count.
		popup.setXPositionwithYPositionwithHeight(x, y, username_List_Width, items.size()*50);
	}
	
	public void showAppendedView() {
		setChosen(true);
		// Adds the popup to the parent on each opening; closeAppendedView is what removes it.
		parentFrame.addView(popup);
	}
	
	/**
	 * Before fires on an anchor tap with the view, after fires on an item tap with the view's
	 * index, and cancel fires on a backdrop tap with the same index.
	 */
	public static interface OnSelectIndexListener {
	    public void onAfterSetSelectIndex(int index);
	    public void onBeforeSetSelectIndex(DropDownView view);
	    public void onCancelSetSelectIndex(int index); 
	}

}
