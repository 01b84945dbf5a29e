package com.seltaza.igas.ui.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * Single-choice grid of fixed texts (the notice page's time ranges).
 */
public class TextOptionAdapter extends SingleSelectAdapter<String> {

    /**
     * A null array gives an empty grid. Arrays.asList is fixed-size and backed by the array, so
     * this list cannot grow or shrink.
     */
    public TextOptionAdapter(Context context, String[] options) {
        super(context, options == null ? null : Arrays.asList(options));
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
