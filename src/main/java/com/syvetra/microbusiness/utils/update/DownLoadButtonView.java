/*
 * Draws a pill-shaped update button that shows a label while idle and a filled progress bar with a
 * percentage while downloading. Callers drive it through setStatus and setDownloadPercent. Each
 * changes the shared status and percent fields, then invalidates so onDraw repaints from them. The
 * first percent update also moves an idle button into the downloading state. The outline, text and
 * progress paints are built once in the constructor and reused on every draw, and the percent is
 * carried across view recreation by ButtonState, which wraps the parent view's saved state.
 */
package com.syvetra.microbusiness.utils.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.AbsSavedState;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.syvetra.microbusiness.R;

public class DownLoadButtonView extends View {

    /**
     * Values for status; onDraw has a drawing branch only for idle and downloading.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    private int status = STATUS_IDLE;
    private Paint outlinePaint;
    private Paint textPaint;
    private Paint progressPaint;
    private Path path;
    /**
     * Inset in pixels from each edge for the outline; the white and green progress shapes sit one
     * pixel further in on the top, left and bottom.
     */
    private int strokePadding = 5;
    private int viewWidth;
    private int viewHeight;
    private String buttonText = "立即更新";
    /**
     * onDraw reads this without taking the lock, so volatile makes the latest value written by
     * setDownloadPercent visible to the next draw.
     */
    private volatile int downloadPercent = 0;

    public DownLoadButtonView(Context context) {
        this(context, null);
    }

    public DownLoadButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the paints and the path exist before the first onDraw.
     */
    public DownLoadButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        path = new Path();
    }


    private void initPaints() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(getResources().getColor(R.color.app_main_color));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0f);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.app_main_color));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.GREEN);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caches the size for onDraw, which builds every shape from these two fields; until the
        // first size change both are zero.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float textWidth;
        float height;
        switch (status){
            case STATUS_IDLE:
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Text height is the ceiling of descent minus a negative ascent, e.g. ascent -15.2
                // and descent 4.1 give 20; the baseline below is (viewHeight + height) / 2 -
                // strokePadding, so a 60px view gives 40 - 5 = 35.
                height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                textWidth = textPaint.measureText(buttonText);
                path.reset();
                // The corner radius is half the view height, so the ends are full semicircles;
                // viewHeight / 2 is integer division, so a 61px view gives a radius of 30.
                path.addRoundRect(new RectF(strokePadding , strokePadding , viewWidth - strokePadding, viewHeight - strokePadding), viewHeight / 2, viewHeight / 2, Path.Direction.CW);
                canvas.drawText(buttonText, (viewWidth - textWidth) / 2, (viewHeight + height) / 2 - strokePadding, textPaint);
                canvas.drawPath(path, outlinePaint);
                break;
            case STATUS_DOWNLOADING:
                Paint.FontMetrics fontMetrics1 = textPaint.getFontMetrics();
                height =(float) Math.ceil(fontMetrics1.descent - fontMetrics1.ascent);
                String text = downloadPercent  + "%";
                textWidth = textPaint.measureText(text);
                path.reset();
                path.addRoundRect(new RectF(strokePadding, strokePadding , viewWidth - strokePadding, viewHeight - strokePadding), viewHeight / 2, viewHeight / 2, Path.Direction.CW);
                canvas.drawPath(path, outlinePaint);
                // The bar is drawn in an offscreen layer: the white rounded rect sets the shape,
                // then the green rect is drawn with SRC_IN, which keeps green only where the white
                // shape already has pixels, so the bar's ends follow the rounded outline.
                int layerId= canvas.saveLayer(new RectF(0, 0, viewWidth, viewHeight),progressPaint,Canvas.ALL_SAVE_FLAG);
                progressPaint.setXfermode(null);
                progressPaint.setColor(Color.WHITE);
                canvas.drawRoundRect(new RectF(strokePadding +1, strokePadding+1, viewWidth - strokePadding -1, viewHeight - strokePadding -1), viewHeight / 2, viewHeight / 2, progressPaint);
                progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                progressPaint.setColor(Color.GREEN);
                // The right edge is viewWidth * percent / 100, e.g. width 300 at 40% gives 120.
                canvas.drawRect(new RectF(strokePadding +1, strokePadding+1, viewWidth *downloadPercent/100f, viewHeight- strokePadding ),progressPaint);
                // The xfermode is cleared before the layer is composited back so that later draws
                // with this shared paint are not clipped to the shape.
                progressPaint.setXfermode(null);
                canvas.restoreToCount(layerId);
                // The text is drawn after the layer is restored so it sits above the bar.
                canvas.drawText(text, (viewWidth - textWidth) / 2, (viewHeight + height) / 2 - strokePadding, textPaint);
                break;
        }
    }

    /**
     * Downloading disables the view; every other status enables it again so taps reach it.
     */
    public synchronized void setStatus(int status) {
        this.status = status;
        if (status == STATUS_DOWNLOADING) {
            //进入下载中状态
            setEnabled(false);
        } else {
            setEnabled(true);
        }
        invalidate();
    }

    /**
     * Setting a percent implies downloading: a button in any other status is switched to
     * downloading and disabled before the value is stored. The value is stored as given, without a
     * range check.
     */
    public synchronized void setDownloadPercent(int downloadPercent) {
        if (status != STATUS_DOWNLOADING) {
            status = STATUS_DOWNLOADING;
            setEnabled(false);
        }
        this.downloadPercent = downloadPercent;
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ButtonState ss = new ButtonState(superState);
        ss.savedPercent = this.downloadPercent;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        //判断类型是否和当前类匹配
        if (!(state instanceof ButtonState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        //类型匹配则强制转换
        ButtonState ss = (ButtonState) state;
        //加载父元件状态
        super.onRestoreInstanceState(ss.getSuperState());
        //加载自己新增的状态
        this.downloadPercent = ss.savedPercent;
    }

    protected static class ButtonState extends AbsSavedState {
        int savedPercent;

        ButtonState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the parent state first, then one int, the same order writeToParcel writes them.
         */
        protected ButtonState(Parcel in) {
            super(in);
            this.savedPercent = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.savedPercent);
        }

        /**
         * The platform uses this creator to rebuild the state from a parcel; the class loader
         * argument is not used.
         */
        public static final Creator<ButtonState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ButtonState>() {


            @Override
            public ButtonState createFromParcel(Parcel source, ClassLoader loader) {
                return new ButtonState(source);
            }

            @Override
            public ButtonState[] newArray(int size) {
                return new ButtonState[size];
            }
        });
    }
}
