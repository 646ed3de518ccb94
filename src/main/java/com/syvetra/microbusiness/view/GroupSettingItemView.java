/*
 * Settings row with a title, a description and an on/off image whose state is stored in SPUtils
 * preferences under a key given in XML. The constructor first inflates the layout and reads the
 * attributes, then shows the stored state and installs the click listener. That order is required
 * because both the image and the listener need the key and image view found in the first step. A
 * click reads the stored value, flips the image and writes the flipped value back.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.syvetra.microbusiness.R;

public class GroupSettingItemView extends FrameLayout{
    private int onIconRes;
    private int offIconRes;
    /**
     * Public, and the click handler reads it at click time, so changing it points the switch at
     * another preference.
     */
    public String settingKey;
    private ImageView switchImage;
    public GroupSettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public GroupSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs,defStyleAttr);
        initSwitch();
    }

    private void initSwitch() {
        setSwitchImager(getSwitchStatus());
        switchImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean currentStatus = getSwitchStatus();
                setSwitchImager(!currentStatus);
                setSwitchStatus(!currentStatus);
            }
        });
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this,true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        settingKey = attributes.getString(R.styleable.SettingItem_si_settingKey);
        String desceText = attributes.getString(R.styleable.SettingItem_si_desc);
        String titleText = attributes.getString(R.styleable.SettingItem_si_title);
        // Fallback icons, used when the open or close attribute is absent.
        onIconRes = attributes.getResourceId(R.styleable.SettingItem_si_openIcon, R.drawable.icon_switch_open);
        offIconRes = attributes.getResourceId(R.styleable.SettingItem_si_closeIcon, R.drawable.icon_switch_close);
        switchImage = view.findViewById(R.id.iv_switch);
        TextView desce = view.findViewById(R.id.tv_desc);
        TextView title = view.findViewById(R.id.tv_tital);
        desce.setText(desceText);
        title.setText(titleText);
        // The off icon set here is replaced right away in initSwitch by the one for the stored
        // state.
        switchImage.setImageResource(offIconRes);
        attributes.recycle();
    }

    public void setSwitchImager(boolean bol){
        if(bol){
            switchImage.setImageResource(onIconRes);
        }else {
            switchImage.setImageResource(offIconRes);
        }
    }

    public boolean getSwitchStatus(){
        // A key that was never written reads as false, so a new row starts off.
        return SPUtils.getInstance().getBoolean(settingKey);
    }

    public void setSwitchStatus(boolean bol){
        SPUtils.getInstance().put(settingKey, bol);
    }

    /**
     * These overloads read and write any key and leave the image unchanged.
     */
    public boolean getSwitchStatus(String key){
        return SPUtils.getInstance().getBoolean(key);
    }

    public void setSwitchStatus(String key,boolean bol){
        SPUtils.getInstance().put(key, bol);
    }
}
