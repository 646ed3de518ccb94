/*
 * One tab of the bottom bar: it inflates a layout holding an icon, a label and a badge view, and
 * switches between a normal and a selected look. attach stores the title, the two color resources
 * and the two image resources and shows the normal look; selectStatus and reset then swap the
 * label color and icon. BottomNavigator drives these calls and reads badgeView directly.
 */
package com.syvetra.microbusiness.view.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.syvetra.microbusiness.R;

public class NavigatorItem extends LinearLayout {
    public ImageView icon;
    public TextView label;
    public View badgeView;
    private String title;
    private int normalImageRes;
    private int selectedImageRes;
    private int normalTextColor ;
    private int selectedTextColor ;
    private Fragment fragment;

    public NavigatorItem(Context context) {
        this(context, null);
    }

    public NavigatorItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigatorItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this item as root adds the layout's views as its children, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_naivgator_item,this);

        icon = findViewById(R.id.iv_tab_icon);
        label = findViewById(R.id.text);
        badgeView = findViewById(R.id.badge);
    }

    public void attach(String title, int normalTextColor, int selectedTextColor, int normalImageRes, int selectedImageRes, Fragment fragment) {
        this.title = title;
        this.normalImageRes = normalImageRes;
        this.selectedImageRes = selectedImageRes;
        this.fragment = fragment;
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        setText(title);

        setTextColor(normalTextColor);
        setImageResource(normalImageRes);
    }

    /**
     * Relies on attach having stored the selected resources first.
     */
    public void selectStatus() {
        setTextColor(selectedTextColor);
        setImageResource(selectedImageRes);
    }
    public void reset(){
        setTextColor(normalTextColor);
        setImageResource(normalImageRes);
    }
    public void setText(String text) {
        label.setText(text);
    }

    /**
     * id is a color resource id, not a color value; ContextCompat resolves it through this view's
     * context.
     */
    public void setTextColor(int id) {
        label.setTextColor(ContextCompat.getColor(getContext(), id));
    }

    public void setImageResource(int id) {
        icon.setImageResource(id);
    }

}
