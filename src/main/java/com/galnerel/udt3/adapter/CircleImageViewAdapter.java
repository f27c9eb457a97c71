/*
 * Builds a fresh grid of picture views on every getView call and ignores convertView, so each
 * redraw uses the current list and ratio. setDatalist stores a copy of the list, and each click
 * handler passes that copy to CircleBigImage together with the index of the tapped picture.
 */
package com.galnerel.udt3.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.utils.CircleBigImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a circle post in one list row (a ListView in a list row is only as tall as its
 * first row): one picture full width, width:height given by prop (default 3:2), more in rows of
 * three squares; a tap opens the picture viewer at that picture.
 */
public class CircleImageViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> datalist = new ArrayList<>();
    private float prop = 1.5f;

    public CircleImageViewAdapter(Context context) {
        this.context = context;
    }

    public void setDatalist(List<String> datalist) {
        // A copy, so later changes to the caller's list do not reach the grid.
        this.datalist = new ArrayList<>(datalist);
    }

    /**
     * Keeps the current value, 1.5 unless replaced, when the text does not parse or is not above
     * zero; null and "abc" both land in the catch, and "0" is skipped so width / ratio never gets
     * a zero ratio.
     */
    public void setProp(String prop) {
        try {
            float p = Float.parseFloat(prop);
            if (p > 0) {
                this.prop = p;
            }
        } catch (Exception e) {
            // no usable proportion: keep the default
        }
    }

    @Override
    public int getCount() {
        // Everything is drawn as one row that holds the whole grid, or as no row when the list is
        // empty.
        return datalist.isEmpty() ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole list for any position, to match the single row.
        return datalist;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One picture fills the width at ratio prop; any other count uses three square columns.
        int columns = datalist.size() == 1 ? 1 : 3;
        final float ratio = columns == 1 ? prop : 1;
        // 4 dp in pixels, truncated; at density 2.0 that is 8 px, used as each line's bottom
        // padding and as the right margin between pictures.
        int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout line = null;
        for (int i = 0; i < datalist.size(); i++) {
            // A new line starts at every multiple of columns: with five pictures, lines start at 0
            // and 3 and hold 3 and 2 pictures.
            if (i % columns == 0) {
                line = new LinearLayout(context);
                // The weight sum equals columns, so a short last line keeps its cells at one third
                // of the width instead of stretching them.
                line.setWeightSum(columns);
                line.setPadding(0, 0, 0, gap);
                grid.addView(line);
            }
            ImageView imageView = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    // Height follows the given width: 600 px wide at ratio 1.5 gives 400 px.
                    // setMeasuredDimension is required here because super.onMeasure is not called.
                    setMeasuredDimension(width, (int) (width / ratio));
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // The last cell of each line gets no right margin, so the cells line up with the right
            // edge.
            params.rightMargin = i % columns == columns - 1 ? 0 : gap;
            line.addView(imageView, params);
            Glide.with(context).load(datalist.get(i)).placeholder(R.drawable.zhanweitu).into(imageView);
            // Copied to a final local so each click handler opens the viewer at its own picture.
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CircleBigImage.class);
                    intent.putStringArrayListExtra("arraylist", datalist);
                    intent.putExtra("postion", index);
                    context.startActivity(intent);
                }
            });
        }
        return grid;
    }
}
