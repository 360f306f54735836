/*
 * Connects PPrechargeFragment's bound fields and its onClick method to the views of an inflated
 * layout, and breaks that link on unbind. The constructor looks up each view by id and assigns it
 * to the fragment, failing with an error that names the field if a view is missing or has the
 * wrong type. Both buttons get a click listener that forwards the clicked view to the fragment's
 * onClick, which then switches on its id. unbind may run once: it clears the fragment's view
 * fields and removes the two listeners, so the views no longer reach the fragment.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.shree.stop.recharge.R;

public class PPrechargeFragment_ViewBinding implements Unbinder {
  private PPrechargeFragment target;

  /**
   * Kept so that unbind can detach the listeners set here.
   */
  private View buttonSpecialrechargeView;
  private View btnPhonebookView;

  @UiThread
  public PPrechargeFragment_ViewBinding(final PPrechargeFragment target, View source) {
    this.target = target;

    View view;
    target.special = Utils.findRequiredViewAsType(source, R.id.special, "field 'special'", TextInputEditText.class);
    target.inputSpecial = Utils.findRequiredViewAsType(source, R.id.input_special, "field 'inputSpecial'", TextInputLayout.class);
    target.spinnerSpecialOperator = Utils.findRequiredViewAsType(source, R.id.spinner_special_operator, "field 'spinnerSpecialOperator'", Spinner.class);
    target.amountSpecial = Utils.findRequiredViewAsType(source, R.id.amount_special, "field 'amountSpecial'", TextInputEditText.class);
    target.inputSpecialAmount = Utils.findRequiredViewAsType(source, R.id.input_special_amount, "field 'inputSpecialAmount'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.button_specialrecharge, "field 'buttonSpecialrecharge' and method 'onClick'");
    target.buttonSpecialrecharge = Utils.castView(view, R.id.button_specialrecharge, "field 'buttonSpecialrecharge'", Button.class);
    buttonSpecialrechargeView = view;
    // Drops repeated clicks that arrive in quick succession, so a double tap starts only one
    // recharge flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearSpecial = Utils.findRequiredViewAsType(source, R.id.linear_special, "field 'linearSpecial'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_phonebook, "field 'btn_phonebook' and method 'onClick'");
    target.btn_phonebook = Utils.castView(view, R.id.btn_phonebook, "field 'btn_phonebook'", Button.class);
    btnPhonebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvtransaction123 = Utils.findRequiredViewAsType(source, R.id.lvtransaction123, "field 'lvtransaction123'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PPrechargeFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners drops the views' references back to the fragment.
    buttonSpecialrechargeView.setOnClickListener(null);
    buttonSpecialrechargeView = null;
    btnPhonebookView.setOnClickListener(null);
    btnPhonebookView = null;
  }
}
