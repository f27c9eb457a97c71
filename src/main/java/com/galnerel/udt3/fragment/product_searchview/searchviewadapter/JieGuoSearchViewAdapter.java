/*
 * Reuses ProductAdapter for search results: setDlist hands the list to setMlist.
 * RecyclerClickListener adds no methods to RecyclerViewClickListener, so it is the same type under
 * this class's name.
 */
package com.galnerel.udt3.fragment.product_searchview.searchviewadapter;

import android.content.Context;

import com.galnerel.udt3.adapter.ProductAdapter;
import com.galnerel.udt3.modle.prouduct.ProductModelGuShiShouYe;

import java.util.List;

/**
 * 故事/设计的搜索结果, rows as on the product tab.
 */
public class JieGuoSearchViewAdapter extends ProductAdapter {
    public JieGuoSearchViewAdapter(Context context) {
        super(context);
    }

    public void setDlist(List<ProductModelGuShiShouYe> dlist) {
        setMlist(dlist);
    }

    public interface RecyclerClickListener extends RecyclerViewClickListener {
    }
}
