/*
 * Wraps PensionSearchViewAdapter so that click listeners receive the tag text without its
 * position.
 */
package com.galnerel.udt3.fragment.product_searchview.searchviewadapter;

import android.view.View;

import com.galnerel.udt3.fragment.pension_searchview.searchviewadapter.PensionSearchViewAdapter;

/**
 * 故事/设计搜索页的热门标签, the same tag grid as the homestay search; a tap reports the tag text.
 */
public class ProductSearchViewAdapter extends PensionSearchViewAdapter {
    public ProductSearchViewAdapter() {
        super(null);
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, String text);
    }

    public void setOnItemClickListener(final RecyclerViewItemClickListener listener) {
        // The wrapper drops the position and forwards the view and str; listener must not be null,
        // because the wrapper calls it on every tap without a check.
        super.setOnItemClickListener(new PensionSearchViewAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String str) {
                listener.onItemClick(view, str);
            }
        });
    }
}
