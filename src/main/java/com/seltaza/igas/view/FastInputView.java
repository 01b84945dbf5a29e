package com.seltaza.igas.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaza.igas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-amount buttons under an amount field, three to a row. A tap hands the amount to the
 * FastClickCallback (the page then writes it into its field); the page reports every edit of the
 * field back through setNumState, which highlights the button equal to the typed amount.
 */
public class FastInputView extends LinearLayout {

    private static final int COLUMNS = 3;

    public interface FastClickCallback {
        void moneyClick(String money);
    }

    private FastClickCallback callback;
    /**
     * After buildItems this list has the same size and order as itemViews, and setNumState pairs
     * the two by index.
     */
    private final List<String> moneyList = new ArrayList<>();
    private final List<TextView> itemViews = new ArrayList<>();
    private String currentAmount;

    public FastInputView(Context context) {
        super(context);
        init();
    }

    public FastInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setCallback(FastClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Amounts as one comma-separated text, for example "50,100,200".
     */
    public void setMoneyList(String moneys) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(moneys)) {
            // The pattern splits on both the ASCII and the full-width comma, so "50，100" gives two
            // amounts. Empty pieces, such as those from ",,", are dropped by the List overload.
            for (String money : moneys.split("[,，]")) {
                list.add(money);
            }
        }
        setMoneyList(list);
    }

    /**
     * Builds one button per amount; blank entries are skipped. With no amount the view hides.
     */
    public void setMoneyList(List<String> moneys) {
        moneyList.clear();
        if (moneys != null) {
            for (String money : moneys) {
                if (money != null && money.trim().length() > 0) {
                    moneyList.add(money.trim());
                }
            }
        }
        buildItems();
        setVisibility(moneyList.isEmpty() ? GONE : VISIBLE);
        // Keeps the highlight of what is already typed in the field.
        setNumState(currentAmount);
    }

    private void buildItems() {
        removeAllViews();
        itemViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 10 dp in pixels, for example 30 px at density 3. It is used both as the top margin of
        // each row after the first and as the left margin of each cell after the first.
        int gap = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < moneyList.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = gap;
                }
                addView(row, rowParams);
            }
            final String money = moneyList.get(i);
            // The item is inflated against row without being attached, so it gets
            // LinearLayout.LayoutParams, which the cast below relies on.
            TextView item = (TextView) inflater.inflate(R.layout.item_fast_input, row, false);
            item.setText(money);
            LayoutParams params = (LayoutParams) item.getLayoutParams();
            if (i % COLUMNS != 0) {
                params.leftMargin = gap;
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.moneyClick(money);
                    }
                }
            });
            row.addView(item, params);
            itemViews.add(item);
        }
        // The last row is filled up with invisible cells so its buttons keep the same width.
        if (row != null) {
            // Number of blanks needed to fill the last row. With 7 amounts, 7 % 3 = 1, so rest =
            // 2; with 6 amounts, (3 - 0) % 3 = 0, so no blank is added.
            int rest = (COLUMNS - moneyList.size() % COLUMNS) % COLUMNS;
            for (int i = 0; i < rest; i++) {
                View blank = new View(getContext());
                // Zero width with weight 1 lets the blank take its share of the row width by
                // weight; its height is 1 px.
                LayoutParams params = new LayoutParams(0, 1, 1);
                params.leftMargin = gap;
                row.addView(blank, params);
            }
        }
    }

    /**
     * Highlights the button whose amount equals the typed amount ("100" and "100.00" count as
     * equal) and clears the others.
     */
    public void setNumState(String currentAmount) {
        // The amount is stored so that a later setMoneyList can apply the same highlight to the
        // rebuilt buttons.
        this.currentAmount = currentAmount;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setSelected(sameAmount(moneyList.get(i), currentAmount));
        }
    }

    /**
     * Clears every highlight.
     */
    public void clearClick() {
        // The amount is forgotten as well, so a later setMoneyList highlights nothing.
        currentAmount = null;
        for (TextView item : itemViews) {
            item.setSelected(false);
        }
    }

    private boolean sameAmount(String money, String amount) {
        if (amount == null) {
            return false;
        }
        String typed = amount.trim();
        if (typed.length() == 0) {
            return false;
        }
        if (money.equals(typed)) {
            return true;
        }
        try {
            // The values are compared as numbers, so "100" matches "100.00". Text that is not a
            // number on either side gives false instead of throwing.
            return Double.parseDouble(money) == Double.parseDouble(typed);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
