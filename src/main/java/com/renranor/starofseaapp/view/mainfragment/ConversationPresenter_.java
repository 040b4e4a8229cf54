/*
 * Presenter subclass that fills the two title colours from a Context on creation and again on
 * rebind; each getInstance_ call returns a new instance.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lc.sky.R;

public final class ConversationPresenter_ extends ConversationPresenter {
  private Context context_;

  private ConversationPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static ConversationPresenter_ getInstance_(Context context) {
    return new ConversationPresenter_(context);
  }

  private void init_() {
    // Resolving both colours here is what gives changTextColor and initTitle non-zero values.
    red = ContextCompat.getColor(context_, R.color.red);
    biaoti = ContextCompat.getColor(context_, R.color.biaoti);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
