/*
 * Connects LoginFragment to its inflated layout: the constructor finds each annotated view by id
 * in source, assigns it to the fragment's field, and forwards Login button clicks to
 * LoginFragment.onClick through a DebouncingOnClickListener. unbind undoes this by clearing every
 * field and the button listener, and it may be called only once per binding.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.shree.stop.recharge.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Held so that unbind can remove the click listener after the fragment's own field has been
   * cleared.
   */
  private View loginBtnView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these views fails at bind time instead of later.
    target.loginImg = Utils.findRequiredViewAsType(source, R.id.login_img, "field 'loginImg'", ImageView.class);
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_Email, "field 'loginEmail'", TextInputEditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_Password, "field 'loginPassword'", TextInputEditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputLayout.class);
    target.checkboxRemember = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'checkboxRemember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.Login_btn, "field 'LoginBtn' and method 'onClick'");
    target.LoginBtn = Utils.castView(view, R.id.Login_btn, "field 'LoginBtn'", Button.class);
    loginBtnView = view;
    // The debouncing listener ignores extra clicks until the current one has been handled, which
    // prevents a double tap from starting two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.radioButtonServer1 = Utils.findRequiredViewAsType(source, R.id.radioButtonServer1, "field 'radioButtonServer1'", RadioButton.class);
    target.radioButtonServer2 = Utils.findRequiredViewAsType(source, R.id.radioButtonServer2, "field 'radioButtonServer2'", RadioButton.class);
    target.radioButtonServer3 = Utils.findRequiredViewAsType(source, R.id.radioButtonServer3, "field 'radioButtonServer3'", RadioButton.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // The target is cleared first, so a second call to unbind throws instead of working on stale
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginImg = null;
    target.loginEmail = null;
    target.inputEmail = null;
    target.loginPassword = null;
    target.inputPassword = null;
    target.checkboxRemember = null;
    target.LoginBtn = null;
    target.scrollView = null;
    target.radioButtonServer1 = null;
    target.radioButtonServer2 = null;
    target.radioButtonServer3 = null;

    // Removing the listener drops the anonymous class's hold on the fragment, so the fragment can
    // be collected while the view still lives.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
