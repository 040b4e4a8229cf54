/*
 * Subclass that creates the instances: getInstance_ builds a new one on each call, and init_ fills
 * the inherited dialogListHelper from the held context. rebind swaps in a new context and sets the
 * helper again.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Context;

import com.renranor.starofseaapp.utils.DialogListHelper_;

public final class BasicInfoPresenter_
  extends BasicInfoPresenter
{

  private Context context_;

  private BasicInfoPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static BasicInfoPresenter_ getInstance_(Context context) {
    return new BasicInfoPresenter_(context);
  }

  private void init_() {
    dialogListHelper = DialogListHelper_.getInstance_(context_);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
