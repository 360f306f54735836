/*
 * Finds the ViewPager with id pager in source and assigns it to StatementFragment.pager, failing
 * if it is absent or of another type; unbind clears it and throws if called again.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.shree.stop.recharge.R;

public class StatementFragment_ViewBinding implements Unbinder {
  private StatementFragment target;

  public StatementFragment_ViewBinding(StatementFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StatementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
