/*
 * Runs voice input for the keyboard: onCreateView creates a SpeechRecognizer with this object as
 * its listener, labels the language, checks the audio permission and recognizer support, and
 * starts listening right away. The recognizer callbacks drive the status text and the start
 * button's background, show each partial guess as composing text and commit the first final
 * result. isVoiceTyping is set true in onReadyForSpeech and false in onEndOfSpeech or onError, and
 * decides whether the start button stops or restarts listening. The close and back buttons stop
 * and destroy the recognizer, so a new one exists only when onCreateView runs again.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.RepeatListener;
import com.aldevik.keyboard.VoiceTyping;

import java.util.ArrayList;

public class WidgetVoiceTyping extends KeyboardWidget implements RecognitionListener {

    ImageButton voiceTypingCloseBtn;
    ImageButton startVoiceTypingBtn;
    TextView voiceTypingTextView;
    TextView voiceTypingLanView;
    Button voiceTypingBackToKeyboardBtn;
    ImageButton voiceTypingSpaceBarBtn;
    ImageButton voiceTypingBackSpaceBtn;
    Button voiceTypingDotBtn;

    SpeechRecognizer speechRecognizer;
    boolean isVoiceTyping = false;

    /**
     * Language tag from the constructor, used as EXTRA_LANGUAGE and to pick the label; it must not
     * be null because onCreateView calls lan.equals. Only "en_US" and "si_LK" get a label; any
     * other tag leaves the layout's own text.
     */
    String lan;

    public WidgetVoiceTyping(String lan) {
        this.lan = lan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates through a LayoutInflater built from getContext() rather than the inflater
        // passed in.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_voice_typing, container, false);

        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight()));

        // A new recognizer is made on each view creation and lives until a close button destroys
        // it.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        speechRecognizer.setRecognitionListener(this);

        voiceTypingCloseBtn = root.findViewById(R.id.voiceTypingCloseBtn);
        startVoiceTypingBtn = root.findViewById(R.id.startVoiceTypingBtn);
        voiceTypingTextView = root.findViewById(R.id.voiceTypingTextView);
        voiceTypingLanView = root.findViewById(R.id.voiceTypingLanView);
        voiceTypingBackToKeyboardBtn = root.findViewById(R.id.voiceTypingBackToKeyboardBtn);
        voiceTypingSpaceBarBtn = root.findViewById(R.id.voiceTypingSpaceBarBtn);
        voiceTypingBackSpaceBtn = root.findViewById(R.id.voiceTypingBackSpaceBtn);
        voiceTypingDotBtn = root.findViewById(R.id.voiceTypingDotBtn);

        if (lan.equals("en_US")) {
            voiceTypingLanView.setText("English");
        } else if (lan.equals("si_LK")) {
            voiceTypingLanView.setText("සිංහල");
        }

        // When the permission is missing, the VoiceTyping activity is opened;
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity. Listening below still starts whichever way these checks go.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            voiceTypingTextView.setText("Permission required");
            Intent intent = new Intent(getContext(), VoiceTyping.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            voiceTypingTextView.setText("Your Device Not Supported");
        }

        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model with partial results on, so onPartialResults fires while the user
        // speaks.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lan);
        speechRecognizer.startListening(speechRecognizerIntent);

        voiceTypingCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listening is stopped and the recognizer released before the panel closes; the
                // next panel makes its own.
                speechRecognizer.stopListening();
                speechRecognizer.destroy();
                close();
            }
        });

        voiceTypingBackToKeyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechRecognizer.stopListening();
                speechRecognizer.destroy();
                close();
            }
        });

        startVoiceTypingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVoiceTyping only changes in the recognizer callbacks, so a tap before
                // onReadyForSpeech still calls startListening.
                if (isVoiceTyping) {
                    speechRecognizer.stopListening();
                } else {
                    speechRecognizer.startListening(speechRecognizerIntent);
                }
            }
        });

        voiceTypingSpaceBarBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Character code 32 is a space and 46 below is a full stop, both sent through the
                // widget's onKey.
                onKey(32, null);
            }
        }));

        voiceTypingBackSpaceBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardBackSpace();
            }
        }));

        voiceTypingDotBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(46, null);
            }
        }));

        return root;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // Marks listening active and swaps the start button to its active background before
        // prompting.
        isVoiceTyping = true;
        voiceTypingStart();
        voiceTypingTextView.setText("Speak Now");
    }

    @Override
    public void onBeginningOfSpeech() {
        voiceTypingTextView.setText("Listening...");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        // Raw audio buffers only change the status text; the data itself is not used.
        voiceTypingTextView.setText("Please wait...");
    }

    @Override
    public void onEndOfSpeech() {
        // End of speech resets the flag and the button background, leaving the recognizer waiting
        // for onResults or onError.
        isVoiceTyping = false;
        voiceTypingEnd();
        voiceTypingTextView.setText("Tap and Speak");
    }

    @Override
    public void onError(int error) {
        // The flag and background are reset on any error; permission, network, busy and server
        // errors get their own message, several others fall back to the "Tap and Speak" prompt,
        // and unknown codes get a generic one.
        isVoiceTyping = false;
        voiceTypingEnd();
        if (error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            voiceTypingTextView.setText("Permission required");
        } else if (error == SpeechRecognizer.ERROR_NETWORK) {
            voiceTypingTextView.setText("Please check you internet connection");
        } else if (error == SpeechRecognizer.ERROR_AUDIO) {
            voiceTypingTextView.setText("Tap and Speak");
        } else if (error == SpeechRecognizer.ERROR_CLIENT) {
            voiceTypingTextView.setText("Tap and Speak");
        } else if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
            voiceTypingTextView.setText("Voice Typing Busy");
        } else if (error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT) {
            voiceTypingTextView.setText("Tap and Speak");
        } else if (error == SpeechRecognizer.ERROR_NO_MATCH) {
            voiceTypingTextView.setText("Tap and Speak");
        } else if (error == SpeechRecognizer.ERROR_SERVER) {
            voiceTypingTextView.setText("Sever Error");
        } else if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            voiceTypingTextView.setText("Tap and Speak");
        } else {
            voiceTypingTextView.setText("Something Error. Please try again.");
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Only the first candidate is used; committing it replaces the composing text that
        // onPartialResults set, so the last guess becomes fixed text.
        String result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
        if (getCurrentInputConnection() != null) {
            getCurrentInputConnection().commitText(result, 1);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Each partial result replaces the previous composing text, so the field shows only the
        // latest guess until onResults commits.
        // A partial result may come with no guess yet, for example as speech starts.
        ArrayList<String> results = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (!results.isEmpty() && getCurrentInputConnection() != null) {
            getCurrentInputConnection().setComposingText(results.get(0), 1);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * Both helpers only swap the start button's background drawable; the callbacks call them
     * alongside updating isVoiceTyping.
     */
    void voiceTypingStart() {
        startVoiceTypingBtn.setBackgroundResource(R.drawable.voice_typing_active_background);
    }

    void voiceTypingEnd() {
        startVoiceTypingBtn.setBackgroundResource(R.drawable.voice_typing_start_button_background);
    }

}
