/*
 * Connects SearchNumberFragment to its layout. The constructor looks up the edit field and both
 * buttons in source, failing if one is missing or has the wrong type, stores them in the
 * fragment's fields, and routes clicks on both buttons to the fragment's onClick. unbind reverses
 * this by clearing the fields and listeners; a second call throws IllegalStateException.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.shree.stop.recharge.R;

public class SearchNumberFragment_ViewBinding implements Unbinder {
  private SearchNumberFragment target;

  /**
   * The button views are kept so that unbind can remove the listeners from the same views.
   */
  private View buttonComplaintokView;

  private View btnPhonebookView;

  public SearchNumberFragment_ViewBinding(final SearchNumberFragment target, View source) {
    this.target = target;

    View view;
    target.editComplaint = Utils.findRequiredViewAsType(source, R.id.edit_complaint, "field 'editComplaint'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_complaintok, "field 'buttonComplaintok' and method 'onClick'");
    target.buttonComplaintok = Utils.castView(view, R.id.button_complaintok, "field 'buttonComplaintok'", Button.class);
    buttonComplaintokView = view;
    // DebouncingOnClickListener drops a click that comes right after an earlier one, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phonebook, "field 'btn_phonebook' and method 'onClick'");
    target.btn_phonebook = Utils.castView(view, R.id.btn_phonebook, "field 'btn_phonebook'", Button.class);
    btnPhonebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchNumberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a repeated unbind fails on the null check above.
    this.target = null;

    target.editComplaint = null;
    target.buttonComplaintok = null;
    target.btn_phonebook = null;

    buttonComplaintokView.setOnClickListener(null);
    buttonComplaintokView = null;
    btnPhonebookView.setOnClickListener(null);
    btnPhonebookView = null;
  }
}
