/*
 * onCreate builds one radio button per CardReaderType, and selectedType tracks the tapped one,
 * starting from the choice the constructor read from storage. The confirm path saves the choice
 * and updates the shared static reader type before dismissing. The cancel button goes through the
 * dialog's cancel listener, so it ends the same way as the back key. A touch outside does not
 * close the dialog.
 */
package com.seltaza.igas.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltaza.igas.R;
import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.utils.SharePUtils;

/**
 * Lets the user pick the Bluetooth card reader. Confirm stores the type's name under
 * iccard.Constants.SP_READER_TYPE (ToolUtils.hasSelectedReader reads it back at the next read or
 * write), makes it the current iccard.Constants.cardReaderType, closes the dialog and calls
 * onSure. Cancel (button or back) calls onCancel. The callback may be null.
 */
public class ReadersSelectDialog extends Dialog {

    public interface SelectReaderCallBack {
        void onSure();

        void onCancel();
    }

    private final SelectReaderCallBack callBack;
    private CardReaderType selectedType;

    public ReadersSelectDialog(Context context, SelectReaderCallBack callBack) {
        super(context, R.style.center_dialog_style);
        this.callBack = callBack;
        // The reader chosen last is marked when the dialog opens; with none stored yet, the current
        // default type.
        String saved = (String) SharePUtils.getData(context, Constants.SP_READER_TYPE, "");
        // An empty stored value, including the "" default returned when nothing was saved, falls
        // back to the current static type.
        this.selectedType = TextUtils.isEmpty(saved) ? Constants.cardReaderType
                : CardReaderType.getCardReaderType(saved);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_readers_select);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        RadioGroup group = (RadioGroup) findViewById(R.id.readers_rg);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Buttons follow the enum's declaration order, each with a generated id, since a
        // RadioGroup tracks its checked child by id.
        for (final CardReaderType type : CardReaderType.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(getReaderName(type));
            button.setTextSize(15);
            button.setTextColor(getContext().getResources().getColor(R.color.text_black_2));
            // The minimum height is 44 dp; at a density of 3.0 that is 132 pixels.
            button.setMinHeight((int) (44 * density));
            group.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            // When no type matches, for example when selectedType is null, no button starts
            // checked and confirm does nothing until one is tapped.
            if (type == selectedType) {
                button.setChecked(true);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap changes the choice. The initial setChecked does not fire this
                    // listener, which needs no handling because selectedType already holds that
                    // type.
                    selectedType = type;
                }
            });
        }

        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Dialog.cancel and the back key both trigger this listener, so onCancel reaches the
        // caller on either path; the dismiss in sure does not trigger it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
        findViewById(R.id.dialog_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
    }

    private void sure() {
        if (selectedType == null) {
            return;
        }
        // Stored as the constant's name, which the constructor turns back into a type through
        // getCardReaderType.
        SharePUtils.saveData(getContext(), Constants.SP_READER_TYPE, selectedType.name());
        // Also set in memory, so code that reads Constants.cardReaderType sees the new reader at
        // once.
        Constants.cardReaderType = selectedType;
        dismiss();
        if (callBack != null) {
            callBack.onSure();
        }
    }

    private String getReaderName(CardReaderType type) {
        switch (type) {
            case WATCH:
                return getContext().getString(R.string.reader_type_watch);
            case RADIOREWQUENCY:
                return getContext().getString(R.string.reader_type_radio_frequency);
            case GOLDCARD:
                return getContext().getString(R.string.reader_type_goldcard);
            // Types without their own string resource show their constant name.
            default:
                return type.name();
        }
    }
}
