/*
 * On successful init of the shared engine in axSystem.m_tts, selects the Korean locale; missing or
 * unsupported language data shuts the engine down and clears the field, otherwise speech rate 0.9
 * is set.
 */
package axis.core.wizard;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {

	final axSystem 				system;

	TtsInitListener(axSystem sys) {
		system = sys;
	}
	
	@Override
	public void onInit(int arg) {
		if (arg == TextToSpeech.SUCCESS) {
            int r1 = axSystem.m_tts.setLanguage(Locale.KOREA);
            if ((r1 == TextToSpeech.LANG_MISSING_DATA)
                    ||(r1 == TextToSpeech.LANG_NOT_SUPPORTED)) {
            	axSystem.m_tts.shutdown();
            	axSystem.m_tts = null;
            } else {
                // configuration success.
                // set speech rate.
                axSystem.m_tts.setSpeechRate(0.9f);
            }
        }
	}

}
