package axis.core.view;

import android.content.DialogInterface;

class MessageBoxClickListener3 implements DialogInterface.OnClickListener{
    final axis.core.view.axView owner;
    private final int code;
    private final String message;
	MessageBoxClickListener3(axis.core.view.axView _owner,int code, String message) {owner=_owner;
    	this.code=code; this.message=message;
    }

	/**
	 * The dialog is dismissed even when no script or onMessageBox handler exists.
	 */
	@Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        //event handling
        if(owner.m_scriptView!=null && owner.m_scriptView.hasFunction("onMessageBox"))
        	owner.m_scriptView.runScript(String.format("%s(%d, \"%s\")", "onMessageBox",code,escapeLiteral(message)));
	}

	/**
	 * Escapes text for the double-quoted script literal built in onClick, and a null message
	 * becomes "null". Example: say "hi" followed by a newline becomes say \"hi\"\n.
	 */
	private static String escapeLiteral(String s) {
		String text = String.valueOf(s);
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '\0': sb.append("\\0"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
