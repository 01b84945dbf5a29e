/*
 * Draws one page of a gas-use bar chart. newInstance packs the page's records and its slot count
 * into the fragment arguments, initView reads them back and showBars rebuilds the bar row from
 * scratch. Every slot is inflated from the same item layout. A slot with a record gets value and
 * reading-time labels and a bar whose height is shared with the space above it by layout weights.
 * A slot past the end of the data hides its value and bar but keeps its place.
 */
package com.seltaza.igas.ui.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.IOTGasUse;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用气记录柱状图的一页：barCount 个等宽的位置（按日 7 个，按月 6 个），每条记录一根柱子，
 * 柱高按本页最大用气量折算，柱上是用气量，柱下是抄表时间；最后一页不足时右边留空
 */
public class GasRecordFragment extends ESBaseFragment {

    /**
     * Argument keys used by newInstance to store the values and by initView to read them back.
     */
    private static final String ARG_DATA = "data";
    private static final String ARG_BAR_COUNT = "barCount";

    private List<IOTGasUse> data;
    /**
     * Number of slots to draw; it can be larger than data.size(), and records beyond it are never
     * drawn.
     */
    private int barCount;

    /**
     * @param data     本页的记录（每页一份新的列表）
     * @param barCount 一页的柱子数
     */
    public static GasRecordFragment newInstance(ArrayList<IOTGasUse> data, int barCount) {
        GasRecordFragment fragment = new GasRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, data);
        args.putInt(ARG_BAR_COUNT, barCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_gas_record;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        super.initView();
        Bundle args = getArguments();
        // Unchecked cast; newInstance stores an ArrayList, so the cast to List holds for arguments
        // built there.
        data = (List<IOTGasUse>) args.getSerializable(ARG_DATA);
        barCount = args.getInt(ARG_BAR_COUNT);
        // Missing data becomes an empty list, so showBars can loop over it and draws only empty
        // slots.
        if (data == null) {
            data = new ArrayList<>();
        }
        showBars();
    }

    private void showBars() {
        LinearLayout barsLl = (LinearLayout) getView().findViewById(R.id.gas_record_bars_ll);
        // Old slots are removed first, so calling showBars again does not stack a second set of
        // bars.
        barsLl.removeAllViews();
        // Starts at 0, so max stays 0 when every volume parses to 0 or less, and that case takes
        // the no-bar branch below.
        double max = 0;
        for (IOTGasUse gasUse : data) {
            max = Math.max(max, StringUtils.parseDouble(gasUse.getCycleTotalVolume()));
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Runs barCount times whatever the data size, so every page has the same number of slots.
        for (int i = 0; i < barCount; i++) {
            View barItem = inflater.inflate(R.layout.item_gas_record_bar, barsLl, false);
            TextView valueTv = (TextView) barItem.findViewById(R.id.gas_bar_value_tv);
            TextView labelTv = (TextView) barItem.findViewById(R.id.gas_bar_label_tv);
            View spaceV = barItem.findViewById(R.id.gas_bar_space_v);
            View barV = barItem.findViewById(R.id.gas_bar_v);
            if (i < data.size()) {
                IOTGasUse gasUse = data.get(i);
                double volume = StringUtils.parseDouble(gasUse.getCycleTotalVolume());
                valueTv.setText(StringUtils.trimNull(gasUse.getCycleTotalVolume(), "0"));
                labelTv.setText(StringUtils.trimNull(gasUse.getReadingTime()));
                // 柱子与其上方空白按 用气量 : (最大值 - 用气量) 分高度；全为 0 时没有柱子
                if (max > 0) {
                    // Example: with volumes 30 and 60, max is 60; the 30 record gets bar weight
                    // 0.5 and space weight 0.5, and the 60 record gets bar 1 and space 0.
                    setWeight(barV, (float) (volume / max));
                    setWeight(spaceV, (float) ((max - volume) / max));
                } else {
                    setWeight(barV, 0);
                    setWeight(spaceV, 1);
                }
            } else {
                // INVISIBLE, not GONE, so the empty slot still takes its width and the bars line
                // up with those on full pages.
                valueTv.setVisibility(View.INVISIBLE);
                barV.setVisibility(View.INVISIBLE);
            }
            barsLl.addView(barItem);
        }
    }

    /**
     * The view's existing params are cast to LinearLayout.LayoutParams, so the bar and space views
     * must sit directly in a LinearLayout in the item layout; setting the params again makes the
     * new weight take effect.
     */
    private void setWeight(View view, float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }
}
