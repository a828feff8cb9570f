/*
 * Draws an on/off switch: a background bitmap sets the view's size and a knob bitmap is drawn over
 * it. While the finger is down the knob follows it; on release the half the finger is in picks the
 * state and the listener is told.
 */
package com.example.xianji.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.xianji.R;

public class MyButton extends View {
    /**
     * bitmap is the knob and bitmap1 the background; both stay null until their setters run, and
     * onMeasure and onDraw read their sizes.
     */
    Bitmap bitmap,bitmap1;

    public MyButton(Context context) {
        super(context);

    }
    public MyButton(Context context, AttributeSet attrs) {

        super(context,attrs);
    }


    //设置设置开滑动按钮的默认属性
    public  void setSlideBackgroundResourse(int slideButtonBackground) {
        bitmap=BitmapFactory.decodeResource(getResources(), slideButtonBackground);

    }
    /**
     * Also called from onTouchEvent to swap the background image during a drag.
     */
    public  void setSwitchBackgroundResourse(int switchBackground){
        bitmap1=BitmapFactory.decodeResource(getResources(), switchBackground);
    }

    //开关状态
    public  enum ButtonState{
        open,close;
    }
    /**
     * Starts closed; setButtonState changes only this field, so the knob moves at the next draw.
     */
    ButtonState buttonState=ButtonState.close;
    public void setButtonState(ButtonState State){
        this.buttonState=State;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: a 100x40 background gives a 100x40 view whatever the
        // parent asks.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //控件大小取开关背景的宽和高
        setMeasuredDimension(bitmap1.getWidth(), bitmap1.getHeight());

    }

    private int cuurrentX;
    /**
     * True from ACTION_DOWN to ACTION_UP; while it is true, onDraw follows the finger instead of
     * the state.
     */
    private boolean isSliding=false;


    @Override
    protected void onDraw(Canvas canvas) {
        //画布
        super.onDraw(canvas);
        //画背景和滑动按钮
        //1.画背景
        canvas.drawBitmap(bitmap1,0,0,null);
        //2.画按钮
        //加滑动
        int left = cuurrentX - bitmap.getWidth()/2;
        // The knob is centred on the finger and clamped to the track: with a background 100 wide,
        // a knob 40 wide and the finger at 90, left is 70, clamped to 60.
        if(isSliding){
            if (left < 0){
                left=0;
            }else if(left >(bitmap1.getWidth()-bitmap.getWidth())){
                left=bitmap1.getWidth()-bitmap.getWidth();
            }
            canvas.drawBitmap(bitmap,left,0,null);
        }//加点击多状态判断
        else{
            if(buttonState == ButtonState.open){
                canvas.drawBitmap(bitmap,(bitmap1.getWidth()-bitmap.getWidth()),0,null);

            }else{
                canvas.drawBitmap(bitmap,0,0,null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        cuurrentX = (int) event.getX();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //按下更新画面
                isSliding=true;
                break;
            case MotionEvent.ACTION_MOVE:
                //移动
                int centX = bitmap1.getWidth()/2;
                // Moving only previews the side by swapping the background; the state changes at
                // release. With width 100 the centre is 50, and x 50 counts as closed.
                if (cuurrentX <=centX){
                    //画关开关
                    setSwitchBackgroundResourse(R.drawable.kaiguan);


                }else{
                    setSwitchBackgroundResourse(R.drawable.kaiguan1);
                }
                break;
            case MotionEvent.ACTION_UP:
                //停止
                isSliding=false;
                int cent = bitmap1.getWidth()/2;
                if (cuurrentX <=cent){
                    //画关开关
                    if(buttonState!=ButtonState.close){

                        this.buttonState = ButtonState.close;
                        // The listener call and the background swap happen only when the state
                        // changes and a listener is set.
                        if(listner!=null){
                            listner.OnToggleStateChange(buttonState);

                            setSwitchBackgroundResourse(R.drawable.kaiguan);
                        }
                    }

                }else{
                    if(buttonState!=ButtonState.open){
                        this.buttonState = ButtonState.open;
                        if(listner!=null){
                            listner.OnToggleStateChange(buttonState);
                            setSwitchBackgroundResourse(R.drawable.kaiguan1);
                        }
                    }
                }
                break;

        }
        // Redraws after every event so the knob tracks the finger; returning true keeps MOVE and
        // UP events coming.
        postInvalidate();
        return true;
    }
    private OnToggleStateChangeListner listner;
    public interface OnToggleStateChangeListner{
        void OnToggleStateChange(ButtonState buttonState);
    }
    public void setOnToggleStateChangeListner(OnToggleStateChangeListner listner){
        this.listner=listner;

    }
}
