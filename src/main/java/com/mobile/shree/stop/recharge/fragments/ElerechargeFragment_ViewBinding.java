/*
 * Connects the fragment's annotated fields and its click handler to the inflated layout, and later
 * undoes that link. The constructor looks up each id in the source view, checks the view's type
 * and stores it in the matching fragment field, failing if a view is missing or of another type.
 * The recharge and phonebook buttons get debounced listeners that both call the fragment's single
 * onClick, which tells them apart by id. unbind clears each field and both listeners, and it may
 * be called only once.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.shree.stop.recharge.R;

public class ElerechargeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private ElerechargeFragment target;
    /**
     * The two clickable views are kept here so unbind can still remove their listeners after the
     * fragment's fields have been nulled.
     */
    private View buttonSpecialrechargeView;
    private View btnPhonebookView;

    public ElerechargeFragment_ViewBinding(final ElerechargeFragment target, View source) {
        this.target = target;

        View view;
        target.special = Utils.findRequiredViewAsType(source, R.id.special, "field 'special'", TextInputEditText.class);
        target.inputSpecial = Utils.findRequiredViewAsType(source, R.id.input_special, "field 'inputSpecial'", TextInputLayout.class);
        target.spinnerSpecialOperator = Utils.findRequiredViewAsType(source, R.id.spinner_special_operator, "field 'spinnerSpecialOperator'", Spinner.class);
        target.amountSpecial = Utils.findRequiredViewAsType(source, R.id.amount_special, "field 'amountSpecial'", TextInputEditText.class);
        target.inputSpecialAmount = Utils.findRequiredViewAsType(source, R.id.input_special_amount, "field 'inputSpecialAmount'", TextInputLayout.class);
        // The description names both the field and the method, so the error raised for a missing
        // view mentions both uses.
        view = Utils.findRequiredView(source, R.id.button_specialrecharge, "field 'buttonSpecialrecharge' and method 'onClick'");
        target.buttonSpecialrecharge = Utils.castView(view, R.id.button_specialrecharge, "field 'buttonSpecialrecharge'", Button.class);
        buttonSpecialrechargeView = view;
        // The debouncing listener ignores a click that follows another before the main thread
        // re-enables clicks, so a quick double tap starts only one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.linearSpecial = Utils.findRequiredViewAsType(source, R.id.linear_special, "field 'linearSpecial'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_phonebook, "field 'btn_phonebook' and method 'onClick'");
        target.btn_phonebook = Utils.castView(view, R.id.btn_phonebook, "field 'btn_phonebook'", Button.class);
        btnPhonebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.lvtransaction123 = Utils.findRequiredViewAsType(source, R.id.lvtransaction123, "field 'lvtransaction123'", ListView.class);
        target.namespecial = Utils.findRequiredViewAsType(source, R.id.name_special, "field 'namespecial'", TextInputEditText.class);
        target.inputspecialname = Utils.findRequiredViewAsType(source, R.id.input_special_name, "field 'inputspecialname'", TextInputLayout.class);
        target.unitspecial = Utils.findRequiredViewAsType(source, R.id.unit_special, "field 'unitspecial'", TextInputEditText.class);
        target.inputspecialunit = Utils.findRequiredViewAsType(source, R.id.input_special_unit, "field 'inputspecialunit'", TextInputLayout.class);
        target.cyclespecial = Utils.findRequiredViewAsType(source, R.id.cycle_special, "field 'cyclespecial'", TextInputEditText.class);
        target.inputspecialcycle = Utils.findRequiredViewAsType(source, R.id.input_special_cycle, "field 'inputspecialcycle'", TextInputLayout.class);
        target.accountspecial = Utils.findRequiredViewAsType(source, R.id.accountspecial, "field 'accountspecial'", TextInputEditText.class);
        target.inputspecialaccount = Utils.findRequiredViewAsType(source, R.id.inputspecialaccount, "field 'inputspecialaccount'", TextInputLayout.class);
        target.linmob = Utils.findRequiredViewAsType(source, R.id.linmob, "field 'linmob'", LinearLayout.class);
        target.linname = Utils.findRequiredViewAsType(source, R.id.linname, "field 'linname'", LinearLayout.class);
    }

    /**
     * A second call throws IllegalStateException, because target is already null by then.
     */
    public void unbind() {
        ElerechargeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.special = null;
            target.inputSpecial = null;
            target.spinnerSpecialOperator = null;
            target.amountSpecial = null;
            target.inputSpecialAmount = null;
            target.buttonSpecialrecharge = null;
            target.linearSpecial = null;
            target.btn_phonebook = null;
            target.lvtransaction123 = null;
            target.namespecial = null;
            target.inputspecialname = null;
            target.unitspecial = null;
            target.inputspecialunit = null;
            target.cyclespecial = null;
            target.inputspecialcycle = null;
            target.accountspecial = null;
            target.inputspecialaccount = null;
            target.linmob = null;
            target.linname = null;
            // These saved references are needed here because the fragment's button fields were set
            // to null just above.
            buttonSpecialrechargeView.setOnClickListener((View.OnClickListener) null);
            this.buttonSpecialrechargeView = null;
            btnPhonebookView.setOnClickListener((View.OnClickListener) null);
            this.btnPhonebookView = null;
        }
    }
}
