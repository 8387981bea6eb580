/*
 * Handler that carries out wizard-level requests coded by msg.what. onEvent runs directly in the
 * caller and answers synchronous requests by replacing msg.obj in place. Codes that onEvent does
 * not handle are queued to this handler, where handleMessage applies them to the wizard later.
 */
package axis.core.wizard;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.custom.define.piAxisFormListener;

public class axEvent extends Handler{

    private axWizard m_wizard;

    public axEvent(axWizard wizard){
        m_wizard = wizard;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean _result;

        // remove the window of the finished work
        if(msg.what==129){
            if(msg.obj!=null){
                axWorks work = (axWorks)msg.obj;
                m_wizard.removeWindow(work.wizardId, (ViewGroup)null);
            }
            return;
        }

        // Each argument-array case acts only when obj is present and the argument count fits;
        // otherwise the message is dropped.
        switch(msg.what){
        case 132:
            if(msg.obj!=null){
                AxisEvents.evArgs argv = (AxisEvents.evArgs)msg.obj;
                if(argv.m_countObj==8){
                    m_wizard.system.lu_createWindow((String)argv.m_obj[0], (int)argv.m_obj[1],(int)argv.m_obj[2],(int)argv.m_obj[3],(int)argv.m_obj[4],(int)argv.m_obj[5],(int)argv.m_obj[6],(int)argv.m_obj[7]);
                }
            }
            break;
        case 137:
            m_wizard.postMessage(33, (String)msg.obj, msg.arg2, 0);
            break;
        case 142:
            if(msg.obj!=null){
                AxisEvents.evArgs argv = (AxisEvents.evArgs)msg.obj;
                if(argv.m_countObj>2){
                    // A first argument of 2 selects the true flag passed on to the wizard; any
                    // other value gives false.
                    _result= (int)argv.m_obj[0]==2;
                    m_wizard.deleteRepositoryArgs(_result, (int)argv.m_obj[1], argv.m_obj);
                }
            }
            break;

        case 135:
            if(msg.obj!=null){
                AxisEvents.evArgs argv = (AxisEvents.evArgs)msg.obj;
                if(argv.m_countObj==3) m_wizard.setWorkValue((int)argv.m_obj[0],(String)argv.m_obj[1], (String)argv.m_obj[2]);
            }
            break;

        case 139:
            m_wizard.setWorkText(msg.arg1, msg.arg2, (String)msg.obj);
            break;

        case 140:
            if(msg.obj!=null){
                AxisEvents.evArgs argv = (AxisEvents.evArgs)msg.obj;
                if(argv.m_countObj==5){
                    _result= (int)argv.m_obj[0]==2;
                    m_wizard.setRepository(_result,(String)argv.m_obj[1], (String)argv.m_obj[2], (String)argv.m_obj[3], (String)argv.m_obj[4]);
                }
            }
            break;
        }
    }

	// runtime behaviour
	public void onEvent(Message msg){
		// Request-reply codes return at once with their answer in msg.obj, so the caller reads the
		// answer after the call.
		switch(msg.what){

        case 131:
            String key = (String)msg.obj;
            // An empty key leaves obj as the key itself.
            if(key.length()>0) msg.obj = m_wizard.system.lu_pop(key);
            return;
        case 130:
            // "key\tvalue"
            String args = (String)msg.obj;
            // Splits at the first tab only, so key, tab, x, tab, y stores value x, tab, y under
            // key; text with no tab is ignored.
            int pos = args.indexOf('\t');
            if(pos!=-1) m_wizard.system.lu_push(args.substring(0, pos), args.substring(pos+1));
            return;

        case 141:
            if(msg.obj!=null){
                AxisEvents.evArgs argv = (AxisEvents.evArgs)msg.obj;
                if(argv.m_countObj==4){
                    boolean _result = (int)argv.m_obj[0]==2;
                    msg.obj = m_wizard.getRepositoryValue(_result, (String)argv.m_obj[1], (String)argv.m_obj[2], (String)argv.m_obj[3]);
                }
            }
            return;
        case 136:
            msg.obj = m_wizard.getMessageValue((String)msg.obj);
            return;
        case 138:
            m_wizard.setSecureForm(msg.obj, msg.arg1, msg.arg2);
            return;
        case 133:
            msg.obj = m_wizard.getWorkData(msg.arg1, (String)msg.obj);
            return;

        case 153:
            m_wizard.setObjectSecKeyboard(msg.obj);
            return;
        case 150:
            m_wizard.setFormListener(msg.arg1, (piAxisFormListener)msg.obj);
            return;
		// Any other code is queued to this handler with uptime 10, which has already passed, so
		// handleMessage takes it as soon as the queue reaches it.
		default: sendMessageAtTime(msg, 10);
		}
	}
}
