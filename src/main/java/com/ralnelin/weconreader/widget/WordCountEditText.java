/*
 * A multi-line text box with a live "length/max" counter, built as a RelativeLayout that creates
 * its own EditText and counter TextView. Constructors take the text, size, hint, hint colour,
 * maximum and counter visibility from layout attributes, or use defaults. initViews then builds
 * both children, installs a length cap plus a character filter, and keeps the counter current
 * through a text watcher. onMeasure and onLayout size and place the pair by hand: the edit text on
 * top, and the counter in the bottom-right corner when it is shown. The remaining public methods
 * pass text calls through to the inner EditText.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.Logger;

import java.util.Locale;

public class WordCountEditText extends RelativeLayout {

    /**
     * Cap on the edit text's length, also shown as the right-hand number of the counter.
     */
    private static final int DEFAULT_MAX_LENGTH = 5000;
    /**
     * As an ARGB colour int, 0 has zero alpha; it is the hint colour whenever the attribute is
     * absent.
     */
    private static final int DEFAULT_TEXT_COLOR = 0x0;
    /**
     * Treated as pixels, because initViews applies textSize with COMPLEX_UNIT_PX.
     */
    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final boolean DEFAULT_SHOW_COUNT = true;

    protected Context context;

    protected EditText editText;
    protected TextView countView;

    /**
     * text, hint, hintColor and textSize are pushed to the views once, in initViews; changing them
     * afterwards has no effect.
     */
    private String text;
    private String hint;
    private int hintColor;
    private int textSize;

    /**
     * Unlike the fields above, these are also read after construction: maxCount by the counter
     * watcher and applyLengthFilter, and showCount by onLayout.
     */
    private int maxCount;
    private boolean showCount;

    /**
     * No attributes are read here, so text and hint stay null and the box starts empty with no
     * hint.
     */
    public WordCountEditText(Context context) {
        super(context);
        this.context = context;
        maxCount = DEFAULT_MAX_LENGTH;
        textSize = DEFAULT_TEXT_SIZE;
        initViews();
    }

    /**
     * Attributes must be read before initViews, which applies them.
     */
    public WordCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    public WordCountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    protected void readAttributes(AttributeSet attrs) {
        // Values are read by position, so each index below must match that attribute's position in
        // the WriteLayout styleable. The array is recycled at the end and must not be read after
        // that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WriteLayout);
        text = typedArray.getString(0);
        textSize = typedArray.getDimensionPixelSize(1, DEFAULT_TEXT_SIZE);
        hint = typedArray.getString(2);
        hintColor = typedArray.getColor(3, DEFAULT_TEXT_COLOR);
        maxCount = typedArray.getInteger(4, DEFAULT_MAX_LENGTH);
        showCount = typedArray.getBoolean(5, DEFAULT_SHOW_COUNT);
        typedArray.recycle();
    }

    /**
     * The one-argument constructor skips readAttributes, so on that path showCount is false, and
     * maxCount and textSize hold their defaults here.
     */
    protected void initViews() {
        countView = new TextView(context);
        editText = new EditText(context);

        countView.setId(R.id.tv_WordCount);
        // A hidden counter is GONE, so measureChildren skips it and it adds nothing to the
        // measured size.
        countView.setVisibility(showCount ? VISIBLE : GONE);
        editText.setBackground(null);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);
        editText.setPadding(0, 0, 0, 0);

        // The counter is added first, then the edit text. onLayout later places both children
        // itself, so these params only affect the RelativeLayout pass in super.onMeasure.
        LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(countView, countParams);
        LayoutParams editTextParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(editText, editTextParams);

        editText.setText(text);
        // textSize is already in pixels, either from getDimensionPixelSize or from the pixel
        // default, hence COMPLEX_UNIT_PX.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setHint(hint);
        editText.setHintTextColor(hintColor);
        // Sets the initial counter; for example, text "hello" with maxCount 5000 reads 5/5000.
        countView.setText(String.format(Locale.getDefault(), "%d/%d", editText.length(), maxCount));
        // Filters run in array order. LengthFilter first trims the insertion so the text stays
        // within maxCount, then the anonymous filter strips characters from what is left, so the
        // result can end up shorter than the cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null tells the framework to keep the source unchanged. That happens
                // for empty input and for any source that is not a String, such as spanned text.
                String newSource = null;
                if (source.length() > 0 && source instanceof String) {
                    // Removes every character outside the bracketed class of ASCII letters,
                    // digits, newline and the listed code points and punctuation. A plain space is
                    // not in this class, so it is removed.
                    newSource = ((String) source).replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5\n\u3000\uff0c\u3002\u3001\u201c\u201d\uff1b\uff1a\uff1f\uff01\u2026\u300a\u300b\\[\\]\\(\\)%,\\.\"\";:\\?\\!)]", "");
                    Logger.log("xxx source:%s,newSource:%s", source, newSource);
                }
                return newSource;
            }
        }});

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText, append and filtered typing, so the
                // counter shows the length after filtering.
                countView.setText(String.format(Locale.getDefault(), "%d/%d", s.length(), maxCount));
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int etHeight = editText.getMeasuredHeight();
        int countWidth = countView.getMeasuredWidth();
        int countHeight = countView.getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        if (showCount) {
            countView.layout(viewWidth - countWidth, viewHeight - countHeight, viewWidth, viewHeight);
            editText.layout(paddingStart, paddingTop, viewWidth - paddingEnd, viewHeight - countHeight);
        } else {
            editText.layout(paddingStart, paddingTop, viewWidth - paddingEnd, viewHeight - paddingBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0, height = 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            width += child.getMeasuredWidth();
            height += child.getMeasuredHeight();
        }
        height += getPaddingTop() + getPaddingBottom();

        width = widthMode != MeasureSpec.AT_MOST ? widthSize : width;
        height = heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED ? height : heightSize;

        setMeasuredDimension(width, height);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the inner EditText's live Editable, so edits made through it update both the view
     * and the counter.
     */
    public Editable getText() {
        return getEditText().getText();
    }

    /**
     * TextView.setText runs the installed input filters, so the text is capped at maxCount and
     * filtered like typed input.
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setText(@StringRes int stringId) {
        editText.setText(stringId);
    }

    public void append(CharSequence text) {
        editText.append(text);
    }

    /**
     * Extra watchers run alongside the counter watcher added in initViews.
     */
    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Replaces the whole filter array, so any filter added through getEditText() is dropped;
     * maxCount is read at the time of the call.
     */
    public void applyLengthFilter() {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String newSource = null;
                if (source.length() > 0 && source instanceof String) {
                    // Same removal as in initViews, except that a plain space is in the allowed
                    // class and survives.
                    newSource = ((String) source).replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5\n\u3000 \uff0c\u3002\u3001\u201c\u201d\uff1b\uff1a\uff1f\uff01\u2026\u300a\u300b\\[\\]\\(\\)%,\\.\"\";:\\?\\!)]", "");
                    Logger.log("xxx source:%s,newSource:%s", source, newSource);
                }
                return newSource;
            }
        }});
    }
}
