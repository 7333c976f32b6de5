/*
 * Scroll view whose height can be capped by an XML attribute; the constructors read the cap and
 * onMeasure applies it.
 */
package com.obvivan.agent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obvivan.agent.R;

public class MyScrollView extends ScrollView {

    public int fixedHeight;
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyScrollView);
        // The default is the field's initial 0, so leaving the attribute out disables the cap;
        // match_parent or wrap_content give negative values, which also disable it.
        fixedHeight = a.getLayoutDimension(0, fixedHeight);
        a.recycle();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyScrollView);
        fixedHeight = a.getLayoutDimension(0, fixedHeight);
        a.recycle();
    }
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec;
        // AT_MOST lets short content stay short. For example, with a cap of 300px, 500px of
        // content measures 300px and scrolls, while 100px of content measures 100px.
        if (fixedHeight > 0) {
            expandSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST);
        } else {
            expandSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
