/*
 * Builds the calculator view at the height the keyboard set and wires every button to edit one
 * shared text, the display. The number and operator keys, backspace and clear only change that
 * text. "=" replaces it with the result of the static evaluate, whose recursive-descent Parser
 * reads sums of products of signed numbers. Insert is the only step that writes into the editor.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.RepeatListener;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Calculator panel. The keys of the calculatorKeys grid append their label to the expression,
 * "=" evaluates it, and "Insert" commits what the display shows into the field.
 */
public class WidgetCalculator extends KeyboardWidget {

    TextView calculatorDisplay;
    ViewGroup calculatorKeys;
    Button calculatorClearBtn, calculatorEqualBtn, calculatorInsertBtn;
    ImageButton calculatorBackSpaceBtn, calculatorCloseBtn;

    /**
     * Shown on the display in place of a result. Typing or backspace clears it first, and Insert
     * ignores it.
     */
    static final String ERROR = "Error";

    public WidgetCalculator() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with the context from setContext, then sized to getHeight() so the panel fills
        // the space the keys took.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_calculator, container, false);
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight()));

        calculatorDisplay = root.findViewById(R.id.calculatorDisplay);
        calculatorKeys = root.findViewById(R.id.calculatorKeys);
        calculatorClearBtn = root.findViewById(R.id.calculatorClearBtn);
        calculatorEqualBtn = root.findViewById(R.id.calculatorEqualBtn);
        calculatorInsertBtn = root.findViewById(R.id.calculatorInsertBtn);
        calculatorBackSpaceBtn = root.findViewById(R.id.calculatorBackSpaceBtn);
        calculatorCloseBtn = root.findViewById(R.id.calculatorCloseBtn);

        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = calculatorDisplay.getText().toString();
                if (text.equals(ERROR)) text = "";
                calculatorDisplay.setText(text + ((Button) v).getText());
            }
        };
        // Only direct children of calculatorKeys get the listener, and the listener casts each one
        // to Button, so the grid must hold Buttons directly.
        for (int i = 0; i < calculatorKeys.getChildCount(); i++) {
            calculatorKeys.getChildAt(i).setOnClickListener(keyListener);
        }

        calculatorClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculatorDisplay.setText("");
            }
        });

        calculatorBackSpaceBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = calculatorDisplay.getText().toString();
                if (text.equals(ERROR)) text = "";
                calculatorDisplay.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
            }
        }));

        calculatorEqualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculatorDisplay.setText(evaluate(calculatorDisplay.getText().toString()));
            }
        });

        calculatorInsertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = calculatorDisplay.getText().toString();
                // Nothing is written for an empty display or for "Error". Otherwise commitText()
                // lets the keyboard commit its pending word before the number goes in after it.
                if (text.isEmpty() || text.equals(ERROR)) return;
                commitText();
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().commitText(text, 1);
                }
            }
        });

        calculatorCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        return root;
    }

    /**
     * Evaluates + − × ÷ (also - * /) with the usual precedence, unary minus and a trailing % on a
     * number (5% is 0.05). Returns the result to 12 significant digits, e.g. "0.1+0.2" gives
     * "0.3", or "Error" for a malformed expression or a division by zero.
     */
    static String evaluate(String expression) {
        if (expression.isEmpty()) return "";
        try {
            Parser parser = new Parser(expression);
            double value = parser.expression();
            // The parser stops at the first character it cannot use, so leftover text, like the
            // "x" in "2x", leaves pos short of the length. 1/0 gives Infinity and 0/0 gives NaN;
            // all three cases end in "Error".
            if (parser.pos != expression.length() || Double.isNaN(value) || Double.isInfinite(value)) return ERROR;
            // new BigDecimal(double) keeps the binary error, so 0.1+0.2 gives 0.30000000000000004.
            // Rounding to 12 significant digits gives 0.300000000000, stripTrailingZeros leaves
            // 0.3, and toPlainString avoids exponent form.
            return new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return ERROR;
        }
    }

    private static class Parser {
        final String s;
        int pos = 0;

        Parser(String s) {
            this.s = s;
        }

        boolean eat(String chars) {
            if (pos < s.length() && chars.indexOf(s.charAt(pos)) >= 0) {
                pos++;
                return true;
            }
            return false;
        }

        /**
         * Lowest precedence: a left-to-right chain of terms, so "8-3-2" is (8-3)-2 = 3.
         */
        double expression() {
            double value = term();
            while (true) {
                if (eat("+")) value += term();
                else if (eat("−-")) value -= term();
                else return value;
            }
        }

        /**
         * Binds tighter than + and −, so "2+3×4" gives 2+12 = 14. It also runs left to right, so
         * "8/4/2" gives 1.
         */
        double term() {
            double value = factor();
            while (true) {
                if (eat("×*")) value *= factor();
                else if (eat("÷/")) value /= factor();
                else return value;
            }
        }

        double factor() {
            // Unary minus applies to the factor that follows and can repeat, so "5--3" is 5 − (−3)
            // = 8 and "2×-3" is −6.
            if (eat("−-")) return -factor();
            int start = pos;
            while (pos < s.length() && "0123456789.".indexOf(s.charAt(pos)) >= 0) pos++;
            double value = Double.parseDouble(s.substring(start, pos));
            // The percent applies only to the number before it: "50%" is 0.5 and "200×5%" is 10.
            if (eat("%")) value /= 100;
            return value;
        }
    }
}
