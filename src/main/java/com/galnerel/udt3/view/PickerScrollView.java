/*
 * A WheelView fed a list of Pickers. setData keeps the list and shows each item's getShowConetnt
 * text. The wheel's change listener maps the new index back into that same list for
 * onSelectListener.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galnerel.udt3.bean.Pickers;
import com.galnerel.udt3.wheel.widget.OnWheelChangedListener;
import com.galnerel.udt3.wheel.widget.WheelView;
import com.galnerel.udt3.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * A wheel of Pickers. The listener hears of the user's choices; setSelected does not call it.
 */
public class PickerScrollView extends WheelView {
    private List<Pickers> list;
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once in the constructor. The wheel reports only changes made by the user, and
        // each lookup uses the list from the latest setData.
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mSelectListener != null) {
                    // newValue is a position in the adapter built from this same list, so it
                    // indexes the matching Pickers.
                    mSelectListener.onSelect(list.get(newValue));
                }
            }
        });
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<Pickers> list) {
        this.list = list;
        String[] texts = new String[list.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = list.get(i).getShowConetnt();
        }
        setViewAdapter(new ArrayWheelAdapter<String>(getContext(), texts));
    }

    public void setSelected(int index) {
        // setCurrentItem ignores indices outside the list, and no listener is told either way.
        setCurrentItem(index);
    }
}
