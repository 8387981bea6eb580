/*
 * Dialog button handler that closes the dialog whichever button was pressed, keeping a reference
 * to the given system object.
 */
package axis.core.wizard;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

	final axSystem 				system;
	
	DismissOnClickListener(axSystem system) {
		this.system = system;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
