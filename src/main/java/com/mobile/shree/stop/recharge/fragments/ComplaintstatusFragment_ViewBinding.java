/*
 * Connects ComplaintstatusFragment to its layout: the constructor finds the complaint field and
 * the OK button by id, stores them in the fragment and sends clicks, filtered for rapid repeats,
 * to the fragment's onClick; unbind sets those fields to null and detaches the listener.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.shree.stop.recharge.R;

public class ComplaintstatusFragment_ViewBinding implements Unbinder {
  private ComplaintstatusFragment target;

  private View buttonClickView;

  public ComplaintstatusFragment_ViewBinding(final ComplaintstatusFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view is not an EditText,
    // so a wrong layout fails when the views are bound.
    target.editComplaint = Utils.findRequiredViewAsType(source, R.id.edit_complaint, "field 'editComplaint'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_complaintok, "field 'buttonComplaintok' and method 'onClick'");
    target.buttonComplaintok = Utils.castView(view, R.id.button_complaintok, "field 'buttonComplaintok'", Button.class);
    buttonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintstatusFragment target = this.target;
    // Clearing target right after this check means a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editComplaint = null;
    target.buttonComplaintok = null;

    buttonClickView.setOnClickListener(null);
    buttonClickView = null;
  }
}
