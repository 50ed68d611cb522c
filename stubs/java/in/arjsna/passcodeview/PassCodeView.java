/*
 * Stand-in for the PIN keypad view of in.arjsna:passcodeview, which is not served here. A real
 * view: a row showing one dot per digit and a keypad of buttons (1-9, 0 and a delete key). Tapping
 * a key adds its digit, up to the digit length (4 unless set), and hands the whole text to the
 * text-change listener. Only the members the app calls.
 */
package in.arjsna.passcodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassCodeView extends LinearLayout {
    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private final StringBuilder text = new StringBuilder();
    private final TextView digitsView;
    private final LinearLayout keypad;
    private TextChangeListener listener;
    private int digitLength = 4;
    private int keyTextColor;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        digitsView = new TextView(context);
        digitsView.setGravity(Gravity.CENTER);
        addView(digitsView);
        keypad = new LinearLayout(context);
        keypad.setOrientation(VERTICAL);
        addView(keypad);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> pressKey(key));
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            keypad.addView(line);
        }
        showDigits();
    }

    /** A tap on the key with this label ("0"-"9", or "\u232B" to delete the last digit). */
    public void pressKey(String key) {
        if (key.equals("\u232B")) {
            if (text.length() == 0) {
                return;
            }
            text.deleteCharAt(text.length() - 1);
        } else if (text.length() < digitLength) {
            text.append(key);
        } else {
            return;
        }
        showDigits();
        if (listener != null) {
            listener.onTextChanged(text.toString());
        }
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public void setKeyTextColor(int color) {
        keyTextColor = color;
        for (int row = 0; row < keypad.getChildCount(); row++) {
            LinearLayout line = (LinearLayout) keypad.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                ((Button) line.getChildAt(col)).setTextColor(color);
            }
        }
        digitsView.setTextColor(color);
    }

    public int getKeyTextColor() {
        return keyTextColor;
    }

    public void setDigitLength(int digitLength) {
        this.digitLength = digitLength;
        clearText();
    }

    /** Empties the entered digits without calling the listener. */
    public void clearText() {
        text.setLength(0);
        showDigits();
    }

    public void clear() {
        clearText();
    }

    private void showDigits() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < digitLength; i++) {
            dots.append(i < text.length() ? "\u25CF" : "\u25CB");
        }
        digitsView.setText(dots);
    }
}
