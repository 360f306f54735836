/*
 * Connects ComplaintinFragment to its layout: the constructor finds the two text fields and the
 * button by id, stores them in the fragment's fields and sends button clicks to the fragment's
 * onClick, and unbind undoes all of this.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.shree.stop.recharge.R;

public class ComplaintinFragment_ViewBinding implements Unbinder {
  private ComplaintinFragment target;

  private View buttonClickView;

  public ComplaintinFragment_ViewBinding(final ComplaintinFragment target, View source) {
    this.target = target;

    View view;
    target.editRecharge = Utils.findRequiredViewAsType(source, R.id.edit_recharge, "field 'editRecharge'", EditText.class);
    target.editRemarks = Utils.findRequiredViewAsType(source, R.id.edit_remarks, "field 'editRemarks'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_complaint, "field 'buttonComplaint' and method 'onClick'");
    target.buttonComplaint = Utils.castView(view, R.id.button_complaint, "field 'buttonComplaint'", Button.class);
    buttonClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has finished
    // with the previous one, so a quick double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintinFragment target = this.target;
    // Because this.target is cleared first, a second unbind call fails here instead of reaching
    // the fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editRecharge = null;
    target.editRemarks = null;
    target.buttonComplaint = null;

    // Removing the listener stops a late click from calling onClick on a fragment whose views are
    // gone.
    buttonClickView.setOnClickListener(null);
    buttonClickView = null;
  }
}
