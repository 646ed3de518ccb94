/*
 * Row with an icon and a text that switch between two messages and two icons each time the state
 * flips. A true state shows message with onDrawable; a false state shows altMessage with
 * offDrawable. getCurrentMessage and getCurrentDrawable make that choice, and
 * setMessageHideAndShow, initViewState and the touch toggle all write both results back to the
 * views. Text styling comes from the EncryptionView attributes, read once in the constructor.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetra.microbusiness.R;

public class EncryptionText extends LinearLayout {

    private boolean state;
    //当前隐藏文字状态的值
    private String message;
    //当前显示文字的值
    private String altMessage;
    //图标
    private ImageView imageView;
    private TextView messageView;
    private Drawable onDrawable;
    private Drawable offDrawable;


    public EncryptionText(Context context) {
        this(context,null);
    }

    public EncryptionText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EncryptionText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        initViews(context,attrs);//初始化控件,传递上下文参数和属性集参数
    }

    private void initViews(Context context, AttributeSet attrs) {
        //加载布局
        View v = LayoutInflater.from(context).inflate(R.layout.item_encryption_layout, null);
        //加载自定义的属性
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.EncryptionView);

        messageView = v.findViewById(R.id.tv_message_detail);
        imageView = v.findViewById(R.id.iv_picture);

        //loading picture state source
        onDrawable = typedArray.getDrawable(R.styleable.EncryptionView_encryption_on_drawable);
        offDrawable = typedArray.getDrawable(R.styleable.EncryptionView_encryption_off_drawable);

        // Only ellipsize value 3 is mapped, to truncation at the end; other values keep the
        // default. A maxLines of 0 leaves the line count unlimited.
        int ellipsizemode=typedArray.getInteger(R.styleable.EncryptionView_encryption_ellipsize,0);
        int maxLines=typedArray.getInteger(R.styleable.EncryptionView_encryption_max_lines,0);
        // Read as a raw integer and passed straight to setTextColor, so the attribute must hold a
        // color value; without it the text is black.
        int textColor=typedArray.getInteger(R.styleable.EncryptionView_encryption_text_color,context.getResources().getColor(R.color.black));
        // Read as a plain integer and passed to setTextSize, which treats it as sp; the default is
        // 12.
        int textSize=typedArray.getInteger(R.styleable.EncryptionView_encryption_text_size,12);
        typedArray.recycle();


        messageView.setTextColor(textColor);
        messageView.setTextSize(textSize);
        if(ellipsizemode==3) {
            messageView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if(maxLines!=0){
            messageView.setMaxLines(maxLines);
        }
        addView(v);

        // Runs with state false and no messages yet, so the text starts empty and the off icon is
        // shown.
        initViewState();
    }


    //当前文字状态
    public boolean getCurrentState() {
        return state;
    }

    public void setMessageHideAndShow(String message,String altMessage){

        this.message = message;
        this.altMessage = altMessage;
        initViewState();
    }

    public String getCurrentMessage() {

        if (!getCurrentState()) {
            // A null or empty message is shown as empty text.
            return TextUtils.isEmpty(altMessage) ? "" : altMessage;
        } else {
            return TextUtils.isEmpty(message) ? "" : message;
        }
    }

    public Drawable getCurrentDrawable() {
        if (!getCurrentState()) {
            return offDrawable;
        } else {
            return onDrawable;
        }
    }


    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event that reaches this method flips the state once; whether the rest of a gesture
        // after the down event is delivered depends on super's return value, which follows whether
        // the view is clickable.
        toggleState();
        return super.onTouchEvent(event);
    }

    //切换当前状态
    private void toggleState() {
        state=!state;
        imageView.setImageDrawable(getCurrentDrawable());
        messageView.setText(getCurrentMessage());

    }

    /**
     * 初始化组件状态
     */
    public void initViewState(boolean initstate){
        // Sets the state explicitly before refreshing; the no-argument form keeps the current
        // state.
        state=initstate;
        imageView.setImageDrawable(getCurrentDrawable());
        messageView.setText(getCurrentMessage());
    }

    public void initViewState(){
        imageView.setImageDrawable(getCurrentDrawable());
        messageView.setText(getCurrentMessage());
    }



}
