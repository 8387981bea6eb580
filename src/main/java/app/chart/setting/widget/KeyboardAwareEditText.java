/*
 * Text field that reports soft keyboard show and hide to a KeyboardStateListener and restores its
 * earlier text when editing is abandoned. A touch records the current text and asks the listener
 * to show a dummy view. A global layout listener compares the root view height with the visible
 * window frame to estimate the keyboard height, and reports changes only while focused; focus
 * changes report directly. The Done action notifies the EditDataListener, while the back key and
 * action NONE restore the saved text; both paths clear focus and hide the keyboard.
 */
package app.chart.setting.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardAwareEditText extends EditText implements TextView.OnEditorActionListener {
	/**********************************
	 interface
	 **********************************/
	public interface KeyboardStateListener {
		/**
		 * Receives the value from setIndex, so one listener can tell several fields apart.
		 */
		void onKeyboardStateChange(int index, boolean isShown, int keyboardHeight);
		void showDummyView();
	}

	interface EditDataListener {
		void onBeforeSetValue();
		void onAfterSetValue();
	}

	/**********************************
	 field
	 **********************************/
	public KeyboardStateListener mListener;
	private InputMethodManager inputMethodManager;
	private int index;
	/**
	 * Captured on each touch-down and written back when editing is cancelled.
	 */
	private String savedText = "";
	/**
	 * Updated only in onFocusChanged while a KeyboardStateListener is set; it gates the
	 * layout-driven reports.
	 */
	private boolean focused = false; 
	/**
	 * Last positive gap between the root height and the visible frame height; a gap of zero or
	 * less leaves it unchanged.
	 */
	private int keyboardHeight = 0; 
	/**
	 * Holds the last reported height so repeats are skipped; it starts at 0 and takes the root
	 * height on the first layout.
	 */
	private int lastLayoutHeight = 0;
	private EditDataListener editDataListener;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	
	/**********************************
	  Methods
	 **********************************/	
	public KeyboardAwareEditText(Context context) {
		super(context);
	    inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
	    setOnEditorActionListener(this);
	    
	
	    setOnTouchListener(new OnTouchListener() {									    	
			@Override
			public boolean onTouch(View arg0, MotionEvent aEvent) {
				if (aEvent.getAction() == MotionEvent.ACTION_DOWN) {
					Rect r = new Rect();
	                ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
	               if (mListener != null ) {
			      		mListener.showDummyView();
			        }
					savedText = getText().toString();
				}
			    
				// Returning false lets EditText handle the touch normally, so focus and cursor
				// placement still work.
				return false;
			}
		});
		
	    
	    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {
	                Rect r = new Rect();
	                ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
	                // Example: with root 1800 and visible frame 1100, keyboardHeight becomes 700;
	                // if lastLayoutHeight is already 700 nothing is reported, otherwise a shown
	                // report goes out and lastLayoutHeight becomes 700.
	                if(lastLayoutHeight == 0) lastLayoutHeight = getRootView().getHeight();
	                
	                if (getRootView().getHeight() - r.height() > 0)
	                	keyboardHeight = getRootView().getHeight() - r.height();

	                if ( mListener == null ) return;
	                if ( !focused ) return;
	                if (lastLayoutHeight ==  (getRootView().getHeight() - r.height() ) ) return;
	      
	                	// Equal heights report nothing here; hiding is then reported by
	                	// onFocusChanged when focus clears.
	                	if (getRootView().getHeight() > r.height()) {
		                	mListener.onKeyboardStateChange(index, true, keyboardHeight);
		                	lastLayoutHeight = keyboardHeight;
		                }  else if	(getRootView().getHeight() < r.height()) { 
		                	
		                	mListener.onKeyboardStateChange(index, false, 0);
		                	lastLayoutHeight =  getRootView().getHeight() ;
		                }  
	                  
	            }
	        });
	}
	
	public boolean getFlag () {
		return focused;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps the listener the constructor added from being registered twice when
		// the view is attached again.
		getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}
	 
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {		
	    // Any action other than Done or None returns false without touching focus or the keyboard.
	    if (actionId == EditorInfo.IME_ACTION_DONE) {
	    	//Do something after setting.
			if (editDataListener != null)
				editDataListener.onAfterSetValue();
	    } else if (actionId == EditorInfo.IME_ACTION_NONE) {
				 // Text is restored only when an EditDataListener is set.
				 if (editDataListener != null)
					 setText(savedText);
	    } else {
	        return false;
	    }
	    
	    clearFocus();
		inputMethodManager.hideSoftInputFromWindow (getWindowToken(), 0);   	 
			
	    // Returns false even after handling, so the default editor action processing still runs.
	    return false;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// On release of the back key the text is restored, focus cleared and the keyboard hidden,
		// and the event is still passed on.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
				
			 if (editDataListener != null)
				 setText(savedText);
	    		clearFocus();
				inputMethodManager.hideSoftInputFromWindow (getWindowToken(), 0); 
		}			

		return super.onKeyPreIme(keyCode, event);
	}
	
	@Override
	protected void onFocusChanged(boolean aFocused, int direction, Rect previouslyFocusedRect) {		
		Rect r = new Rect();
        ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
       // Without a KeyboardStateListener the focused flag is never updated, so the layout listener
       // never reports either.
       if (mListener == null ) {
    	   super.onFocusChanged(aFocused, direction, previouslyFocusedRect);
    	   return;
       }
       
       if ( aFocused ) {
       		focused = true;
       		// Reports the last measured keyboardHeight, which is 0 until a layout pass has seen
       		// the keyboard.
       		mListener.onKeyboardStateChange(index, true, keyboardHeight);
       } else {
       		focused = false;
       		mListener.onKeyboardStateChange(index, false, 0);
       }
       super.onFocusChanged(aFocused, direction, previouslyFocusedRect);	
	}	

	public void setEditDataListener(EditDataListener aListener) {
		editDataListener = aListener;
	}

	public void  setIndex (int aIndex) {
		index = aIndex;
	}
	
	public void setOnKeyboardStateChangeListener(KeyboardStateListener aListener) {
		mListener = aListener;
	}
}
